package app.util;

import com.lanvelor.model.LiveChannelInfo;

import java.util.Comparator;

/**
 * Orders LiveChannelInfo objects by id through ChannelFavorites; both arguments must be
 * LiveChannelInfo.
 */
public final class LiveChannelIdComparator implements Comparator {

    public final static LiveChannelIdComparator INSTANCE = new LiveChannelIdComparator();

    private LiveChannelIdComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        LiveChannelInfo channel1 = (LiveChannelInfo) o1;
        LiveChannelInfo channel2 = (LiveChannelInfo) o2;

        int ans = ChannelFavorites.compareById(channel1, channel2);

        return ans;
    }

}

package app.util;

import com.lanvelor.model.LiveChannelInfo;

import java.util.Comparator;

/**
 * Orders LiveChannelInfo objects by name through ChannelFavorites; both arguments must be
 * LiveChannelInfo or the casts throw ClassCastException.
 */
public final class LiveChannelInfoComparator implements Comparator {

    public final static LiveChannelInfoComparator INSTANCE = new LiveChannelInfoComparator();

    private LiveChannelInfoComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        LiveChannelInfo channel1 = (LiveChannelInfo) o1;
        LiveChannelInfo channel2 = (LiveChannelInfo) o2;
        int ans = ChannelFavorites.compareByName(channel1, channel2);
        return ans;
    }
}

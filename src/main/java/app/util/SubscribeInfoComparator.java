package app.util;

import com.lanvelor.model.SubscribeInfo;

import java.util.Comparator;

/**
 * Orders SubscribeInfo objects by id through SubscribeCache; both arguments must be SubscribeInfo.
 */
public final class SubscribeInfoComparator implements Comparator {

    public final static SubscribeInfoComparator INSTANCE = new SubscribeInfoComparator();

    private SubscribeInfoComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        SubscribeInfo channel1 = (SubscribeInfo) o1;
        SubscribeInfo channel2 = (SubscribeInfo) o2;

        int ans = SubscribeCache.compareById(channel1, channel2);

        return ans;
    }

}

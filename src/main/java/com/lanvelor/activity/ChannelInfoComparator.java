package com.lanvelor.activity;

import com.lanvelor.model.LiveChannelInfo;

import java.util.Comparator;

/**
 * Raw Comparator with a single shared instance; both arguments must be LiveChannelInfo or the
 * casts throw ClassCastException.
 */
public final class ChannelInfoComparator implements Comparator {
   public static final ChannelInfoComparator INSTANCE = new ChannelInfoComparator();

   private ChannelInfoComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      // Ordering is delegated to MainActivity.compareChannels.
      return MainActivity.compareChannels((LiveChannelInfo)first, (LiveChannelInfo)second);
   }
}

package com.lanvelor.model;

/**
 * A channel entry of the live TV list (TvInfoResp, CateChannelResp): the reply carries the fields
 * of LiveChannelInfo, so the entry is one.
 */
public class ChannelInfoResp extends LiveChannelInfo {
}

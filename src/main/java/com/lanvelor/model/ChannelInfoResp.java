package com.lanvelor.model;

/**
 * A channel entry of the live TV list (TvInfoResp, CateChannelResp); no field of it is read yet.
 */
public class ChannelInfoResp {
}

/*
 * Wraps a single event name string; the three constants supply names it can carry.
 */
package com.google.android.exoplayer2.eventbus;

public class ExoPlayerEvent {
    public static final String REPORT_ISSUE = "report_issue";
    public static final String SELECT_AUDIO_TRACK = "select_audio_track";
    public static final String SELECT_SUBTITLE = "select_subtitle";
    public String event;

    public ExoPlayerEvent(String event) {
        this.event = event;
    }
}

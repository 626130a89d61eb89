package com.lanvelor.model;

/**
 * One ad of the ad host's list; type chooses where its text shows.
 */
public class AdInfo {
    /**
     * The empty AdInfo that LiveService posts carries no ad; it only signals that
     * MyApplication.adList changed.
     */
    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}

package com.lanvelor.model;

/**
 * Subscription to a program on a channel. It keeps a reference to the LiveChannelInfo, not a copy,
 * so later changes to that object show through here. date and duration are strings with no format
 * enforced.
 */
public class SubscribeInfo {
    private String program;
    private String date;
    private String duration;
    private String description;
    private  LiveChannelInfo channelInfo;

    public LiveChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getProgram() {
        return program;
    }

    public void setChannelInfo(LiveChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}

/*
 * Plain holder for what a channel bar shows: channel name, icon and order, the current and next
 * program names, their times as strings, and an int progress value. Every field has a getter and
 * setter, and the class holds no logic.
 */
package com.lanvelor.model;

/**
 * 回调回来EPG的信息，将数据展示
 */
public class ChannelBarEpgInfo {
    private String channelName;
    private String channelIcon;
    /**
     * Kept as text rather than a number, so any ordering done on it directly is by string, not by
     * value.
     */
    private String channelOrder;
    private String currentTime;//当前时间戳
    /**
     * The times are stored as strings exactly as set; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String startTime;//节目开始时间
    private String endTime; //节目结束时间
    private String nextProgram;//下一个节目
    private String startProgram;//当前节目名称
    private int epgProgress; //节目进度

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelOrder() {
        return channelOrder;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the value as it was set; the class does not compute it from the times or keep it
     * within any range.
     */
    public int getEpgProgress() {
        return epgProgress;
    }

    public String getNextProgram() {
        return nextProgram;
    }

    public String getStartProgram() {
        return startProgram;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelOrder(String channelOrder) {
        this.channelOrder = channelOrder;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEpgProgress(int epgProgress) {
        this.epgProgress = epgProgress;
    }

    public void setNextProgram(String nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setStartProgram(String startProgram) {
        this.startProgram = startProgram;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}

package com.lanvelor.model;

/**
 * One source line of a live channel, parsed from LiveChannelInfo's url JSON.
 */
public class ChannelUrlItem {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only the name can be changed; path keeps its parsed value.
     */
    public void setName(String name) {
        this.name = name;
    }
}

package com.lanvelor.model;

/**
 * One problem-report choice: its id is sent, its name is shown.
 */
public class FeedbackInfo {
    private int id;
    private String name;

    /**
     * A no-argument constructor for Gson and other reflective creation.
     */
    public FeedbackInfo() {
    }

    public FeedbackInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds an event name and its result string in public fields. The no-argument constructor leaves
 * both null.
 */
package com.lanvelor.model;

public class TVBusEvent {
    public String event;
    public String result;

    public TVBusEvent() {
    }

    public TVBusEvent(String event, String result) {
        this.event = event;
        this.result = result;
    }
}

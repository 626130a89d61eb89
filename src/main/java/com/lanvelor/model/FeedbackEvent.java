/*
 * Carries one int code; the no-argument form leaves it at 0.
 */
package com.lanvelor.model;

public class FeedbackEvent {

	public int event;
	public FeedbackEvent() {
	}
	public FeedbackEvent(int event) {
		super();
		this.event = event;
	}

}

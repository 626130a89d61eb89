/*
 * Generic event message: an action string plus up to two untyped payloads, which stay null with
 * the shorter constructors and must be cast by receivers.
 */
package com.lanvelor.model;

public class EventBusEvent {
	public String eventAction;
	public Object eventModel1;
	public Object eventModel2;
	public EventBusEvent(String eventAction)
	{
		this.eventAction = eventAction;
	}
	public EventBusEvent(String eventAction,Object eventModel1)
	{
		this.eventAction = eventAction;
		this.eventModel1 = eventModel1;
	}
	public EventBusEvent(String eventAction,Object eventModel1,Object eventModel2)
	{
		this.eventAction = eventAction;
		this.eventModel1 = eventModel1;
		this.eventModel2 = eventModel2;
	}
}

/*
 * Carries two integers, code and retCode, as public mutable fields set by the constructor.
 */
package com.lanvelor.model;

public class StateEvent {
    public int code;
    public int retCode;

    public StateEvent(int code, int retCode) {
        this.code = code;
        this.retCode = retCode;
    }
}

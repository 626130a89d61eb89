/*
 * Carries a name and passwd pair in public fields, both set by the constructor.
 */
package com.lanvelor.model;

public class UserEvent {
    public String name;
    public String passwd;

    public UserEvent(String name, String passwd) {
        this.name = name;
        this.passwd = passwd;
    }

}

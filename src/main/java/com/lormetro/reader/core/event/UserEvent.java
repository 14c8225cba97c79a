/*
 * Event carrying an int type code, fixed at construction.
 */
package com.lormetro.reader.core.event;

public class UserEvent {
    /**
     * 1 登录成功
     */
    public final int type;

    public UserEvent(int type) {
        this.type = type;
    }
}

/*
 * A framework message posted on EventBus's default bus: its type and its payload.
 */
package com.xd.android.event;

public class XMessageEvent {
    private final XEventType type;
    private final Object data;

    public XMessageEvent(XEventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public XEventType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

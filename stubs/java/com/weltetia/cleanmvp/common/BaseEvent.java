// Stand-in for the host platform's EventBus event (com.weltetia.cleanmvp.common.BaseEvent).
package com.weltetia.cleanmvp.common;

public class BaseEvent {
    private final String type;

    public BaseEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** A readable form of the event, for logs. */
    public String getMessage() {
        return type;
    }
}

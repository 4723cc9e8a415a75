/*
 * Both getters return EventBus's one default instance, so posts and registrations made through
 * either reach each other.
 */
package com.vellato;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus.
 */
public class EventBusManager {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}

/*
 * Immutable typed event. event is an untyped Object, so a receiver must check type before casting
 * it, for example to String for type 0.
 */
package com.gartatix.ml.bean;

/**
 * A generic EventBus message; type 0 carries a toast text in event.
 */
public class EventBusData {

    private int type;
    private Object event;

    public EventBusData(int type, Object event) {
        this.type = type;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public Object getEvent() {
        return event;
    }
}

/*
 * Holds an optional payload of type T; the no-argument constructor leaves it null.
 */
package com.teltalin.util.event.base;

public class BaseEvent<T> {
    private T value;

    protected BaseEvent() {
    }

    protected BaseEvent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}

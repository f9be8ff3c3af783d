/*
 * Specializes ObjectPool for CXEvent by supplying the two factory hooks it calls: one allocating
 * the backing array of the given capacity and one building a fresh event.
 */
package com.pelritec.sdk.utils.event;

/**
 * 事件对象池类
 */
public class CXEventObjPool extends ObjectPool<CXEvent> {
    /**
     * @param capacity 对象池最大容量
     *                Construct an event pool containing {@param capacity} size
     */
    public CXEventObjPool(int capacity) {
        super(capacity);
    }

    /**
     * Override the method, return the event array  of certain size
     */
    @Override
    protected CXEvent[] createObjPool(int capacity) {
        return new CXEvent[capacity];
    }

    /**
     * Override the method, return certain new event object
     */
    @Override
    protected CXEvent createNewObj() {
        return new CXEvent();
    }
}

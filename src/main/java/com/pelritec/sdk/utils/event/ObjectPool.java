/*
 * A small pool of reusable objects: obtain hands out a kept object or a new one, recycle keeps an
 * object while there is room for at most capacity of them. Subclasses make the array and the objects.
 */
package com.pelritec.sdk.utils.event;

public abstract class ObjectPool<T> {
    private final T[] mPool;
    private int mCount = 0;

    public ObjectPool(int capacity) {
        mPool = createObjPool(capacity);
    }

    protected abstract T[] createObjPool(int capacity);

    protected abstract T createNewObj();

    public synchronized T obtain() {
        if (mCount > 0) {
            T obj = mPool[--mCount];
            mPool[mCount] = null;
            return obj;
        }
        return createNewObj();
    }

    public synchronized void recycle(T obj) {
        if (obj != null && mCount < mPool.length) {
            mPool[mCount++] = obj;
        }
    }
}

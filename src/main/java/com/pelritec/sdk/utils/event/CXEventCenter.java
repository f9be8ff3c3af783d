/*
 * The SDK's in-process event bus. Listeners register for one or more topics (registering twice
 * keeps one entry). dispatchEvent delivers at once when called on the main thread, so a screen sees
 * the event before the dispatcher goes on; from another thread it posts the delivery to the main
 * thread, because listeners update views. Delivery walks a copy of the listener list.
 */
package com.pelritec.sdk.utils.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CXEventCenter {
    private static final Map<String, List<ICXEventListener>> LISTENERS = new ConcurrentHashMap<>();
    private static final CXEventObjPool EVENT_POOL = new CXEventObjPool(16);

    public static void registerEventListener(ICXEventListener listener, String... topics) {
        if (listener == null || topics == null) {
            return;
        }
        for (String topic : topics) {
            List<ICXEventListener> list = LISTENERS.get(topic);
            if (list == null) {
                LISTENERS.putIfAbsent(topic, new CopyOnWriteArrayList<ICXEventListener>());
                list = LISTENERS.get(topic);
            }
            ((CopyOnWriteArrayList<ICXEventListener>) list).addIfAbsent(listener);
        }
    }

    public static void unregisterEventListener(ICXEventListener listener, String... topics) {
        if (listener == null || topics == null) {
            return;
        }
        for (String topic : topics) {
            List<ICXEventListener> list = LISTENERS.get(topic);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public static void dispatchEvent(String topic, int arg0, int arg1, Object obj) {
        final CXEvent event = EVENT_POOL.obtain();
        event.topic = topic;
        event.arg0 = arg0;
        event.arg1 = arg1;
        event.obj = obj;
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null || mainLooper.getThread() == Thread.currentThread()) {
            deliver(event);
        } else {
            new Handler(mainLooper).post(() -> deliver(event));
        }
    }

    private static void deliver(CXEvent event) {
        List<ICXEventListener> list = LISTENERS.get(event.topic);
        try {
            if (list != null) {
                for (ICXEventListener listener : list) {
                    listener.onCXEvent(event.topic, event.arg0, event.arg1, event.obj);
                }
            }
        } finally {
            event.reset();
            EVENT_POOL.recycle(event);
        }
    }
}

/*
 * Sends each tracking call to every EventTracker provider that ServiceLoader finds, so adding a
 * reporting backend needs only a provider registration. The loader is created once, with the
 * singleton. ServiceLoader caches the provider instances it creates while iterating, so init and
 * the later track calls reach the same tracker objects. Because of that, init must run before any
 * track method, since trackers keep objects built in init. With no providers registered, every
 * call does nothing.
 */
package com.pelritec.sdk.service.report;

import android.app.Application;

import com.pelritec.sdk.service.report.inf.EventTracker;

import java.util.ServiceLoader;

public class EventManager {

    private final ServiceLoader<EventTracker> serviceLoader;

    public static EventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventManager() {
        // Providers are looked up through EventTracker's own class loader, not the thread context
        // loader.
        serviceLoader = ServiceLoader.load(EventTracker.class, EventTracker.class.getClassLoader());
    }

    public void init(final Application context) {
        // Trackers are called in loader order. An exception thrown by one ends the loop, so the
        // trackers after it miss the call.
        for (EventTracker tracker : serviceLoader) {
            tracker.init(context);
        }
    }

    //激活
    public void trackActivation() {
        for (EventTracker tracker : serviceLoader) {
            tracker.activation();
        }
    }

    public void trackLogin() {
        for (EventTracker tracker : serviceLoader) {
            tracker.login();
        }
    }

    public void trackRegister() {
        for (EventTracker tracker : serviceLoader) {
            tracker.register();
        }
    }

    public void trackCreatedRole() {
        for (EventTracker tracker : serviceLoader) {
            tracker.createdRole();
        }
    }

    public void trackLevelUp(int level) {
        for (EventTracker tracker : serviceLoader) {
            tracker.levelUp(level);
        }
    }

    public void trackTutorialBegin() {
        for (EventTracker tracker : serviceLoader) {
            tracker.tutorialBegin();
        }
    }

    public void trackTutorialComplete() {
        for (EventTracker tracker : serviceLoader) {
            tracker.tutorialComplete();
        }
    }

    public void trackGetCoin(String extra) {
        for (EventTracker tracker : serviceLoader) {
            tracker.getCoin(extra);
        }
    }

    public void trackConsumeCoin(String extra) {
        for (EventTracker tracker : serviceLoader) {
            tracker.consumeCoin(extra);
        }
    }

    //订单支付成功
    public void trackPay(String orderId, String currency, int amount) {
        for (EventTracker tracker : serviceLoader) {
            // The amount is passed unchanged and the trackers divide it by 100, so 699 is reported
            // as 6.99.
            tracker.pay(orderId, currency, amount);
        }
    }

    public void trackCustomEvent(String eventName, String extra) {
        for (EventTracker tracker : serviceLoader) {
            tracker.customEvent(eventName, extra);
        }
    }


    private static final class InstanceHolder {
        static final EventManager INSTANCE = new EventManager();
    }
}

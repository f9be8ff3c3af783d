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
        for (EventTracker event : serviceLoader) {
            event.init(context);
        }
    }

    //激活
    public void trackActivation() {
        for (EventTracker event : serviceLoader) {
            event.activation();
        }
    }

    public void trackLogin() {
        for (EventTracker event : serviceLoader) {
            event.login();
        }
    }

    public void trackRegister() {
        for (EventTracker event : serviceLoader) {
            event.register();
        }
    }

    public void trackCreatedRole() {
        for (EventTracker event : serviceLoader) {
            event.createdRole();
        }
    }

    public void trackLevelUp(int level) {
        for (EventTracker event : serviceLoader) {
            event.levelUp(level);
        }
    }

    public void trackTutorialBegin() {
        for (EventTracker event : serviceLoader) {
            event.tutorialBegin();
        }
    }

    public void trackTutorialComplete() {
        for (EventTracker event : serviceLoader) {
            event.tutorialComplete();
        }
    }

    public void trackGetCoin(String extra) {
        for (EventTracker event : serviceLoader) {
            event.getCoin(extra);
        }
    }

    public void trackConsumeCoin(String extra) {
        for (EventTracker event : serviceLoader) {
            event.consumeCoin(extra);
        }
    }

    //订单支付成功
    public void trackPay(String orderId, String currency, int amount) {
        for (EventTracker event : serviceLoader) {
            // The amount is passed unchanged and the trackers divide it by 100, so 699 is reported
            // as 6.99.
            event.pay(orderId, currency, amount);
        }
    }

    public void trackCustomEvent(String event_name, String extra) {
        for (EventTracker event : serviceLoader) {
            event.customEvent(event_name, extra);
        }
    }


    private static final class InstanceHolder {
        static final EventManager INSTANCE = new EventManager();
    }
}

/*
 * Contract for an analytics back end: init with a Context, then one call per game milestone plus a
 * free-form named event.
 */
package com.pelritec.sdk.service.report.inf;

import android.content.Context;

public interface EventTracker {

    void init(Context context);

    void register();

    void activation();

    void login();

    void createdRole();

    void levelUp(int level);

    void tutorialBegin();

    void tutorialComplete();

    void getCoin(String coin);

    void consumeCoin(String coin);

    void pay(String orderId, String currency, int amount);

    void customEvent(String eventName, String parameters);
}

/*
 * One event on its way through CXEventCenter: its topic, two int arguments and a payload.
 * Instances are reused through CXEventObjPool.
 */
package com.pelritec.sdk.utils.event;

public class CXEvent {
    public String topic;
    public int arg0;
    public int arg1;
    public Object obj;

    public void reset() {
        topic = null;
        arg0 = 0;
        arg1 = 0;
        obj = null;
    }
}

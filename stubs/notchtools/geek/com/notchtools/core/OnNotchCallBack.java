/*
 * Stand-in for NotchTools (notchtools.geek.com.notchtools, a notch-screen helper that is not
 * served): the callback that receives the notch's properties.
 */
package notchtools.geek.com.notchtools.core;

public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}

/*
 * Stand-in for NotchTools (notchtools.geek.com.notchtools, a notch-screen helper that is not
 * served): the notch's height in pixels, read by callers as geNotchHeight (the library's spelling).
 */
package notchtools.geek.com.notchtools.core;

public class NotchProperty {
    private final int notchHeight;

    public NotchProperty(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public int geNotchHeight() {
        return notchHeight;
    }
}

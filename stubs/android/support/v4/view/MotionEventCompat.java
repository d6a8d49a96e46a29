// Replacement for the support library's MotionEventCompat (support-v4 is not served): the calls that the served
// SlidingUpPanel 3.4.0 makes, handed on to the platform as Jetifier's AndroidX classes do.
package android.support.v4.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    public static int getActionMasked(MotionEvent e) { return e.getActionMasked(); }

    public static int getActionIndex(MotionEvent e) { return e.getActionIndex(); }

    public static int findPointerIndex(MotionEvent e, int pointerId) { return e.findPointerIndex(pointerId); }

    public static int getPointerId(MotionEvent e, int index) { return e.getPointerId(index); }

    public static int getPointerCount(MotionEvent e) { return e.getPointerCount(); }

    public static float getX(MotionEvent e, int index) { return e.getX(index); }

    public static float getY(MotionEvent e, int index) { return e.getY(index); }
}

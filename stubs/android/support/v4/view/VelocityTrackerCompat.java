// Replacement for the support library's VelocityTrackerCompat (support-v4 is not served): the calls that the served
// SlidingUpPanel 3.4.0 makes, handed on to the platform.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) { return tracker.getXVelocity(pointerId); }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) { return tracker.getYVelocity(pointerId); }
}

// Replacement for the support library's ViewCompat (support-v4 is not served): the calls that the served
// SlidingUpPanel 3.4.0 makes, handed on to the platform.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean canScrollHorizontally(View v, int direction) { return v.canScrollHorizontally(direction); }

    public static boolean canScrollVertically(View v, int direction) { return v.canScrollVertically(direction); }

    public static void postInvalidateOnAnimation(View v) { v.postInvalidateOnAnimation(); }

    public static void setTranslationY(View v, float y) { v.setTranslationY(y); }
}

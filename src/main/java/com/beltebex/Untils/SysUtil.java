/*
 * Gives the screen width in pixels, and the hit test that decides whether a touch outside the
 * focused text field should hide the keyboard.
 */
package com.beltebex.Untils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SysUtil {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            // Filled with the view's top-left corner in window coordinates, which are then
            // compared with the event's x and y.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > l[0] && event.getX() < l[0] + v.getWidth()
                    && event.getY() > l[1] && event.getY() < l[1] + v.getHeight());
        }
        return false;
    }
}

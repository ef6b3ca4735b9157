/*
 * Gives every screen a short-toast shortcut; the tests read its text back through ShadowToast.
 */
package com.to_nearbyvi.app;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * The base of every screen.
 */
public class BaseActivity extends Activity {

    public void ShowToatS(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

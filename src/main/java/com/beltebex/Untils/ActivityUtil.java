/*
 * Starts another screen from an Activity, choosing between a plain start and a start for a result
 * from the request code.
 */
package com.beltebex.Untils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

    /**
     * Opens cls with the extras in bundle (may be null); a requestCode other than 0 asks for a result.
     */
    public static void jump(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Because of this check, 0 can't serve as a request code; every jump in MainActivity
        // passes 0.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

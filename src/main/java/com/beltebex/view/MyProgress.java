/*
 * Dialog whose whole content is an indeterminate ProgressBar; a touch outside doesn't close it,
 * though Back still can.
 */
package com.beltebex.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog.
 */
public class MyProgress extends Dialog {

    public MyProgress(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}

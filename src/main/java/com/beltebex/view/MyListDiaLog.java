/*
 * Builds its rows in code as one vertical LinearLayout of TextViews, with the bold title first,
 * and forwards taps through a single listener. The listener may be set any time after
 * construction; taps before that are ignored.
 */
package com.beltebex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltebex.bean.DiaLogBean;
import com.evdatia.R;

import java.util.List;

/**
 * A list dialog: the first entry is its title, each other entry a choice.
 */
public class MyListDiaLog extends Dialog {
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doClck(int ClickPositon);
    }

    /**
     * A tap on a choice calls doClck with the choice's index in list. type is the caller's kind of
     * dialog (ActivityTeizi passes 2).
     */
    public MyListDiaLog(Context context, List<DiaLogBean> list, int type) {
        super(context, R.style.dialog);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < list.size(); i++) {
            // Copied to a final local so each row's listener keeps its own index.
            final int position = i;
            TextView row = new TextView(context);
            row.setText(list.get(i).getName());
            row.setPadding(40, 30, 40, 30);
            // Row 0 gets no listener, so tapping the title does nothing, and the first choice
            // reports index 1.
            if (i == 0) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListenerInterface != null) {
                            // The dialog stays open after a tap; the listener must dismiss it if
                            // that is wanted.
                            clickListenerInterface.doClck(position);
                        }
                    }
                });
            }
            rows.addView(row);
        }
        setContentView(rows);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}

/*
 * A ViewPager with only the constructor used for XML inflation, so it can come from layouts but
 * can't be built directly in code.
 */
package com.beltebex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the banner and of the guide.
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * While mInterceput is true, takes every touch away from the children; otherwise it intercepts as
 * a plain LinearLayout does.
 */
package com.fenrorex.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, once set to intercept, takes its children's touches for itself: a tap
 * anywhere on it is its own click.
 */
public class CustomCanInteceputLinearLayout extends LinearLayout {
    private boolean mInterceput;

    public CustomCanInteceputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmInterceput(boolean interceput) {
        mInterceput = interceput;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes the gesture to this layout's own onTouchEvent instead of to its
        // children.
        return mInterceput || super.onInterceptTouchEvent(ev);
    }
}

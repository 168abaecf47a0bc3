/*
 * Text view that keeps the standard constructors and passes key presses straight to
 * AppCompatTextView, so it behaves like its parent.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class MyTextView extends AppCompatTextView {

    /**
     * Returning super's result keeps the default key handling unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

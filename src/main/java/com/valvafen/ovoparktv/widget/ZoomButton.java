/*
 * A button that grows when it gains focus and shrinks back when it loses it. onFocusChanged
 * switches the layout size between the base width and height and 120% of them. It also sets alpha
 * to 1 when focused and 0.7 otherwise. setSize replaces the base width and sets the height to one
 * third of it. Each constructor also builds two 200 ms scale animator sets, one from 1 to 1.2 and
 * one from 1.2 back to 1.
 */
package com.valvafen.ovoparktv.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ZoomButton extends AppCompatButton {
    /**
     * Base size in pixels; the focused size is computed from these two values.
     */
    private int width = 200;
    private int height = 60;
    AnimatorSet setBigger;
    AnimatorSet setNarrow;

    public ZoomButton(Context context) {
        super(context);
        initAnimation();
    }

    public ZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public ZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        //放大动画
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f);
        setBigger=new AnimatorSet();
        setBigger.play(scaleX1).with(scaleY1);
        setBigger.setDuration(200);
        //缩小动画
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 1f);
        setNarrow=new AnimatorSet();
        setNarrow.play(scaleX2).with(scaleY2);
        setNarrow.setDuration(200);
    }

    private void zoomOut() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Multiplying before dividing keeps integer precision: with the defaults, 60*120/100 = 72
        // and 200*120/100 = 240.
        layoutParams.height = height * 120 / 100;
        layoutParams.width = width * 120 / 100;
        setLayoutParams(layoutParams);
    }

    private void zoomIn() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置按钮尺寸，需要在setContentView之后进行调用
     */
    public void setSize(int width) {
        this.width = width;
        // Integer division drops any remainder: setSize(300) gives a height of 100, but
        // setSize(200) gives 66.
        this.height = width / 3;
        // The layout params belong to the parent layout, so this needs the button to be inflated
        // into its layout first, which is why the Javadoc says to call it after setContentView.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = this.width;
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            zoomOut();
            setAlpha(1f);
        } else {
            zoomIn();
            setAlpha(0.7f);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}

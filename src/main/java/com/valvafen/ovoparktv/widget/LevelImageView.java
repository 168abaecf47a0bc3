/*
 * Image view that remembers its drawable level and steps through the levels in a cycle.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LevelImageView extends AppCompatImageView {
    private int imageLevel = 0;
    private int maxLevel = 10;

    public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelImageView(Context context) {
        super(context);
    }

    /**
     * Skips repeated levels; because the stored level starts at 0, a first call with 0 never
     * reaches the drawable.
     */
    @Override
    public void setImageLevel(int level) {
        if (imageLevel == level) {
            return;
        }
        super.setImageLevel(level);
        this.imageLevel = level;
    }

    public int getImageLevel() {
        return imageLevel;
    }

    public void nextLevel() {
        // Wraps to 0 after maxLevel - 1, so with 10, level 9 goes to 0; a maxLevel of 0 makes the
        // % throw ArithmeticException.
        int next = (imageLevel + 1) % maxLevel;
        setImageLevel(next);
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}

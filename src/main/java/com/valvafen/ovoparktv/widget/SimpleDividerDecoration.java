/*
 * Draws a thin horizontal divider under RecyclerView rows. getItemOffsets reserves dividerHeight
 * pixels below every item, and onDraw paints a rectangle in dividerPaint's colour into that gap
 * for each laid-out child except the last, spanning the padded width.
 */
package com.valvafen.ovoparktv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvafen.ovoparktv.R;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint dividerPaint = new Paint();

    public SimpleDividerDecoration(Context context) {
        this.dividerPaint.setColor(context.getResources().getColor(R.color.gray_cus));
        this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen_1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the gap, including the last one, so the last row keeps blank space below
        // it even though onDraw paints nothing there.
        outRect.bottom = this.dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int childLeft = parent.getPaddingLeft();
        int childRight = parent.getWidth() - parent.getPaddingRight();
        // no divider below the last child
        for (int i = 0; i < childCount - 1; i++) {
            View view = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, so it fills exactly the gap that
            // getItemOffsets reserved.
            c.drawRect(childLeft, view.getBottom(), childRight, view.getBottom() + this.dividerHeight, this.dividerPaint);
        }
    }
}

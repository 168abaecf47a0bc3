/*
 * Gives item views focus and click listeners that enlarge a view while it has focus and report the
 * event with the item's position to one callback. setOnItemCallBack stores that callback in a
 * static field read by every MyFocusChange and MyClick. Events are forwarded only once a callback
 * has been set; until then, focus changes only scale and clicks do nothing.
 */
package com.valvafen.ovoparktv.util;

import android.view.View;

public class FocusUtil {
    /**
     * Static, so setting it through any FocusUtil instance replaces the callback for every
     * MyFocusChange and MyClick.
     */
    private static OnItemCallBack onItemCallBack;


    public void setOnItemCallBack(OnItemCallBack callback){
        onItemCallBack = callback;
    }


    /**
     * Receives the position given to the listener's constructor, not one looked up from the view.
     */
    public interface OnItemCallBack{

        void onFocusChange(View view, boolean hasFocus, int position);
        void onItemClick(View view, int position);
    }

    public static class MyFocusChange implements View.OnFocusChangeListener{
        View rl_scale;
        View tv_name;
        int position;
        public MyFocusChange(View rl_scale, View tv_name, int position) {
            this.position = position;
            this.rl_scale=rl_scale;
            this.tv_name=tv_name;
        }
        /**
         * This constructor leaves tv_name null.
         */
        public MyFocusChange(int position, View rl_scale) {
            this.position = position;
            this.rl_scale=rl_scale;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus animates rl_scale to 120% on both axes, and losing focus animates it back to
            // 100%, each starting from the view's current scale.
            if (hasFocus){
                if (rl_scale != null)
                    rl_scale.animate().scaleX(1.2f).scaleY(1.2f).start();
            }else{
                if (rl_scale != null)
                    rl_scale.animate().scaleX(1.0f).scaleY(1.0f).start();
            }
            // The callback runs on every focus change, even when rl_scale is null.
            if (onItemCallBack != null)
                onItemCallBack.onFocusChange(v, hasFocus, position);
        }
    }

    public static class MyClick implements View.OnClickListener{
        int position;
        public MyClick(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if (onItemCallBack != null)
                onItemCallBack.onItemClick(v, position);
        }
    }
}

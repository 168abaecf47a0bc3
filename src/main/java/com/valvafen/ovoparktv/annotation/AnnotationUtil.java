/*
 * Reads the ContentView annotation on an activity's class and passes its layout id to
 * setContentView. A null activity or an unannotated class is skipped, and any exception is printed
 * and ignored.
 */
package com.valvafen.ovoparktv.annotation;

import android.app.Activity;

/**
 * Annotation Util
 */
public class AnnotationUtil {

    public static void injectContentView(Activity activity){
        if(activity==null) return;
        try {
            Class clazz = activity.getClass();
            if (clazz.isAnnotationPresent(ContentView.class)) {
                ContentView contentView = (ContentView) clazz.getAnnotation(ContentView.class);
                int viewId = contentView.value();
                activity.setContentView(viewId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

/*
 * Wraps one named preferences file. setParam picks the editor method from the value's runtime
 * type, and getParam picks the getter from the default's type, so a read must pass a default of
 * the same type that was stored.
 */
package com.valvafen.ovoparktv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one preferences file: a value is read with the type of its default.
 */
public class SharedPreferencesUtils {
    private final String fileName;

    private SharedPreferencesUtils(String fileName) {
        this.fileName = fileName;
    }

    public static SharedPreferencesUtils getInstance(String fileName) {
        // Returns a new wrapper on each call; wrappers with the same name still share one file,
        // since the framework hands out one SharedPreferences per name.
        return new SharedPreferencesUtils(fileName);
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, e.g. Double, is stored as its text and can only be read back with a
            // String default.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background, so a following
        // getParam already sees the value.
        editor.apply();
    }

    public Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public void removeParam(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}

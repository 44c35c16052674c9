/*
 * Stores and reads single values in the app's private "jmportal_sp" SharedPreferences file through
 * the application context. The runtime type of the value or default picks the typed editor method
 * or getter. Every write goes through EditorCompat. It calls apply() reflectively when the lookup
 * succeeded and directly otherwise, so changes are saved asynchronously rather than through
 * commit().
 */
package com.eldero.android.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.platform.base.App;

import java.lang.reflect.Method;

/**
 * PrefsUtil工具类
 */
public class PrefsUtil {

    /**
     * 删除指定key键的值
     */
    public static void remove(String key) {
        SharedPreferences sp = App.getAppContext().getSharedPreferences("jmportal_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorCompat.applyCompat(editor);
    }

    /**
     * 设置缓存
     */
    public static void put(String key, Object value) {
        SharedPreferences sp = App.getAppContext().getSharedPreferences("jmportal_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString() text and can only be read back as a
            // String. A null value reaches this line and throws NullPointerException.
            editor.putString(key, value.toString());
        }
        EditorCompat.applyCompat(editor);
    }

    /**
     * 获取缓存
     */
    public static Object get(String key, Object defaultObject) {
        Context context = App.getAppContext();
        SharedPreferences sp = context.getSharedPreferences("jmportal_sp", Context.MODE_PRIVATE);

        // The default's type decides which getter runs, so it must match how the key was stored.
        // Reading a String entry with an Integer default throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of an unlisted type such as Double, returns null without reading
        // the file.
        return null;
    }

    /**
     * 反射查找apply的方法
     */
    private static class EditorCompat {
        /**
         * Resolved once, when EditorCompat is first used, and reused for every later write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void applyCompat(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the lookup failed or the reflective call threw. The edit is then
            // applied directly, so it is never lost.
            editor.apply();
        }
    }
}

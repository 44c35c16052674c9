/*
 * Stores and reads single values in the private preferences file "sharepreferences_data", choosing
 * the typed SharedPreferences accessor from the runtime class of the value being written or of the
 * default being read. putValue fills an editor and hands it to EditorApplyCompat, which saves with
 * apply when that method was found by reflection and could be invoked, and with commit otherwise.
 * getValue picks its getter from the default alone, so the same key must be read back with a
 * default of the type it was written as; a mismatch such as reading an Integer entry with a String
 * default makes SharedPreferences throw ClassCastException.
 */
package com.eldero.android.product.base.sichuan.chuxing.sccitychange;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsHelper {

    /**  
     * 存入key、value对
     * @param key	键
     * @param object	值
     */
    public static void putValue(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences("sharepreferences_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Five boxed types map to their own putters; any other object is stored through toString,
        // so a Double 1.5 becomes the String "1.5" and must later be read with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }else {
            editor.putString(key, object.toString());
        }
        // The edit is only saved here; without this call the puts above are discarded with the
        // editor.
        EditorApplyCompat.applyEditor(editor);

    }


    // 获取指定key对应的value

    /**
     * @param key
     * @param defaultObject
     * @return	查找到的值或者传入的默认值
     */
    public static Object getValue(Context context, String key, Object defaultObject) {

        SharedPreferences sp = context.getSharedPreferences("sharepreferences_data", Context.MODE_PRIVATE);
        // The default's class selects the getter; a default of any other type, for example a
        // Double, skips the file and returns null even when the key exists.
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

        return null;
    }

    private static class EditorApplyCompat {

        /**
         * Looked up once when the nested class is first used; stays null when
         * SharedPreferences.Editor has no public no-argument apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * A missing apply method is not an error here; the caught exception just leads to a null
         * result, which applyEditor treats as "use commit".
         */
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }
            return null;
        }

        /**
         * apply saves without waiting for the disk write; if the method is absent or invoke throws
         * any of the three caught exceptions, control falls through to commit, so the edit is
         * saved on every path that does not throw something else.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            // 测试是否可以使用 apply 方法，使用，则不使用 Commint提交
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // 不可以使用 apply 方法，则 使用 Commint提交
            editor.commit();
        }
    }

}

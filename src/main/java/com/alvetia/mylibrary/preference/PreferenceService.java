/*
 * Wraps one SharedPreferences file and its Editor behind null-guarded calls. The constructor only
 * stores the Context, so open must be called with a file name before anything reaches storage.
 * Until then every put, clear and commit does nothing, every get returns the caller's default,
 * contains returns false, and getAll returns null. Puts and clear are only staged in the shared
 * editor and reach the file when commit runs.
 */
package com.alvetia.mylibrary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * share perference 类
 */
public class PreferenceService {

    private Context context = null;
    private SharedPreferences preferences = null;
    /**
     * Created once in open and reused, so writes from several put calls build up in the same
     * pending edit until commit.
     */
    private SharedPreferences.Editor editor = null;

    /**
     * 初始化
     *
     * @param context
     */
    public PreferenceService(Context context) {
        this.context = context;
    }

    public void putBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public void putFloat(String key, float value) {
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    public void putInt(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    /**
     * The Long parameter is unboxed for the editor, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public void putString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    /**
     * commit writes synchronously, blocking the calling thread until the pending edit is stored;
     * its boolean result is dropped here.
     */
    public void commit() {
        if (editor != null) {
            editor.commit();
        }
    }

    public void clear() {
        if (editor != null) {
            editor.clear();
        }
    }

    public boolean contains(String key) {
        return preferences == null ? false : preferences.contains(key);
    }

    public void registerOnSharedPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    public void unregisteronSharedPerenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * 初始化存储对象
     */
    public void open(String preName) {
        // A null name keeps the previous file and editor (or none) in place. A new name replaces
        // both, and any uncommitted edits left in the old editor are lost.
        if (preName != null) {
            preferences = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    public Map<String, ?> getAll() {
        return preferences != null ? preferences.getAll() : null;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences != null ? preferences.getBoolean(key, defValue) : defValue;
    }

    public float getFloat(String key, float defValue) {
        return preferences != null ? preferences.getFloat(key, defValue) : defValue;
    }


    public int getInt(String key, int defValue) {
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    public String getString(String key, String defValue) {

        if (preferences == null) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }

    public long getLong(String pKey, long pDefValue) {
        return preferences != null ? preferences.getLong(pKey, pDefValue) : pDefValue;
    }


}

/*
 * Keeps the app's small settings (flags, strings and string lists) in one private
 * SharedPreferences file, reached through a single lazily created instance. Booleans and strings
 * are stored as they are, while lists are turned into JSON text with Gson and read back the same
 * way. Every write goes through apply(), so the value is readable from this instance at once and
 * is written to disk in the background.
 */
package fram.drm.byzr.com.douruimi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fram.drm.byzr.com.douruimi.base.BaseApplication;

import java.util.List;

/**
 * SharedPreferences 存储
 */
public class PreferenceStore {

    /**
     * Name of the one preference file that all reads and writes of this class use.
     */
    private static final String NAME = "douruimi_preferences";

    /**
     * Created on the first getInstance call and then reused, so every caller shares the same
     * SharedPreferences object.
     */
    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore() {
        // Opens the file with the context from BaseApplication; MODE_PRIVATE keeps it readable
        // only by this app.
        preferences = BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build their own
     * instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * 没有存过时返回true，例如首次启动的标记 first_launch_app
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 列表以json保存；没有存过时返回null
     */
    public List<String> getList(String key) {
        // A null default separates a key that was never written from one that holds an empty list,
        // which reads back as an empty list.
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List<String> element type, which Gson needs
        // to build a list of strings.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public void putList(String key, List<String> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}

/*
 * Caches one SharedPreferences wrapper per file name, opened through the VUID application. A
 * failed open is logged and leaves preferences null, and getString then returns the caller's
 * default.
 */
package app.storage;

import app.config.Logger2;

import android.content.SharedPreferences;

import com.cloud.tmc.vuid.VUID;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
    public static final Map<String, PreferenceStore> instances = new HashMap<>();
    public SharedPreferences preferences;

    public PreferenceStore(String name, int mode) {
        try {
            this.preferences = VUID.Companion.getApplication().getSharedPreferences(name, mode);
        } catch (Exception e) {
            Logger2.INSTANCE.logException(e);
        }
    }

    /**
     * One store per name, opened in private mode.
     */
    public static synchronized PreferenceStore create(String name) {
        PreferenceStore store = instances.get(name);
        // A cached store whose open failed is replaced, so each later call for that name retries
        // the open.
        if (store == null || store.preferences == null) {
            store = new PreferenceStore(name, android.content.Context.MODE_PRIVATE);
            instances.put(name, store);
        }
        return store;
    }

    public String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }
}

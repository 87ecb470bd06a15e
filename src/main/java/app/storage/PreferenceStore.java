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
        // If the lookup throws, the exception is only logged and preferences stays null.
        try {
            this.preferences = VUID.Companion.getApplication().getSharedPreferences(name, mode);
        } catch (Exception e) {
            Logger2.instance.logException(e);
        }
    }
}

// Stand-in for Tencent MMKV (its native store can't load here): only the members this app calls, doing the work its
// callers expect. Each MMKV id is a real key/value store kept in the SharedPreferences file of that id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context appContext;
    private static final Map<String, MMKV> instances = new HashMap<>();
    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The path is only reported, because the data go to the running app's SharedPreferences
        // files and not to this folder as in MMKV.
        return new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(mmapID);
            instances.put(mmapID, kv);
        }
        return kv;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public String mmapID() {
        return mmapID;
    }

    /** The running application first (so a new app in the same process gets its own files), else the one given to initialize. */
    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (Exception ignored) {
        }
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return appContext;
    }

    private SharedPreferences sp() {
        return context().getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    // ---- encode / decode ----
    public boolean encode(String key, boolean value) { putBoolean(key, value); return true; }
    public boolean encode(String key, int value) { putInt(key, value); return true; }
    public boolean encode(String key, long value) { putLong(key, value); return true; }
    public boolean encode(String key, float value) { putFloat(key, value); return true; }
    /**
     * A double is stored as "d:" followed by the number as text, so decodeString and getAll see
     * that string; decodeDouble gives the default for any value not written this way.
     */
    public boolean encode(String key, double value) { sp().edit().putString(key, "d:" + value).apply(); return true; }
    public boolean encode(String key, String value) { putString(key, value); return true; }
    public boolean encode(String key, Set<String> value) { putStringSet(key, value); return true; }

    public boolean decodeBool(String key) { return getBoolean(key, false); }
    public boolean decodeBool(String key, boolean def) { return getBoolean(key, def); }
    /**
     * If a key was written with another type, SharedPreferences throws ClassCastException here,
     * while MMKV keeps untyped bytes and does not.
     */
    public int decodeInt(String key) { return getInt(key, 0); }
    public int decodeInt(String key, int def) { return getInt(key, def); }
    public long decodeLong(String key) { return getLong(key, 0); }
    public long decodeLong(String key, long def) { return getLong(key, def); }
    public float decodeFloat(String key) { return getFloat(key, 0f); }
    public float decodeFloat(String key, float def) { return getFloat(key, def); }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double def) {
        Object v = sp().getAll().get(key);
        return v instanceof String && ((String) v).startsWith("d:") ? Double.parseDouble(((String) v).substring(2)) : def;
    }
    public String decodeString(String key) { return getString(key, null); }
    public String decodeString(String key, String def) { return getString(key, def); }
    public Set<String> decodeStringSet(String key) { return getStringSet(key, null); }
    public Set<String> decodeStringSet(String key, Set<String> def) { return getStringSet(key, def); }

    public boolean containsKey(String key) { return contains(key); }
    public void removeValueForKey(String key) { remove(key); }
    public void removeValuesForKeys(String[] keys) { for (String k : keys) remove(k); }
    public String[] allKeys() { return sp().getAll().keySet().toArray(new String[0]); }
    public long count() { return sp().getAll().size(); }
    public void clearAll() { sp().edit().clear().apply(); }
    /**
     * sync and async do nothing, and commit does not wait either; writes already go through apply,
     * whereas in MMKV sync flushes the file.
     */
    public void sync() { }
    public void async() { }

    // ---- SharedPreferences ----
    @Override public Map<String, ?> getAll() { return sp().getAll(); }
    @Override public String getString(String key, String defValue) { return sp().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return sp().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return sp().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return sp().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return sp().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return sp().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return sp().contains(key); }
    @Override public Editor edit() { return this; }
    /**
     * MMKV throws UnsupportedOperationException for these listener methods; this stub passes them
     * on to SharedPreferences.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp().unregisterOnSharedPreferenceChangeListener(l); }

    // ---- Editor: every write is applied at once, as MMKV does ----
    @Override public Editor putString(String key, String value) { sp().edit().putString(key, value).apply(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { sp().edit().putStringSet(key, values).apply(); return this; }
    @Override public Editor putInt(String key, int value) { sp().edit().putInt(key, value).apply(); return this; }
    @Override public Editor putLong(String key, long value) { sp().edit().putLong(key, value).apply(); return this; }
    @Override public Editor putFloat(String key, float value) { sp().edit().putFloat(key, value).apply(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); return this; }
    @Override public Editor remove(String key) { sp().edit().remove(key).apply(); return this; }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}

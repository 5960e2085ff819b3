// Stand-in for the LitePal ORM (not served here): the store behind LitePal and LitePalSupport. One SQLite table per
// model class (named after the class), with a column for each plain field (so where/order clauses work on them)
// and the whole object as Gson JSON (so nested beans and lists come back too). Values always go in as parameters.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalStore {
    private static final Gson GSON = new Gson();
    private static Context initContext, dbContext;
    private static SQLiteDatabase db;
    private static final Set<String> tables = new HashSet<>();

    private LitePalStore() {
    }

    public static void initialize(Context context) {
        initContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The database of the running application (a new application in the same process gets its own). */
    public static synchronized SQLiteDatabase getDatabase() {
        Context c = null;
        try {
            c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        if (c == null) c = initContext;
        if (c == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (db == null || !db.isOpen() || c != dbContext) {
            // The database name is fixed here, whereas LitePal takes the name and version from
            // litepal.xml.
            db = c.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = c;
            tables.clear();
        }
        return db;
    }

    static String q(String name) {
        return "\"" + name + "\"";
    }

    /** Plain fields of the model (up to LitePalSupport, one per name); a field named id is the row id. */
    static List<Field> columns(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("json_data")
                        || !seen.add(f.getName().toLowerCase())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    public static String table(Class<?> cls) {
        String name = cls.getSimpleName().toLowerCase();
        SQLiteDatabase d = getDatabase();
        if (tables.add(name)) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(name))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, json_data TEXT");
            for (Field f : columns(cls))
                sb.append(", ").append(q(f.getName().toLowerCase())).append(' ').append(sqlType(f.getType()));
            // Because of IF NOT EXISTS, a table that already exists keeps its columns, so a field
            // added to the model later gets no column here, whereas LitePal alters its tables when
            // the version in litepal.xml is raised.
            d.execSQL(sb.append(')').toString());
        }
        return q(name);
    }

    private static void bind(SQLiteStatement st, int i, Object v) {
        if (v == null) st.bindNull(i);
        else if (v instanceof Boolean) st.bindLong(i, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) st.bindDouble(i, ((Number) v).doubleValue());
        else if (v instanceof Number) st.bindLong(i, ((Number) v).longValue());
        else st.bindString(i, String.valueOf(v));
    }

    /** Binds json_data and each column of the object, in column order, starting at index 1. */
    private static int bindObject(SQLiteStatement st, Object obj, List<Field> cols) throws IllegalAccessException {
        st.bindString(1, GSON.toJson(obj));
        int i = 2;
        for (Field f : cols) bind(st, i++, f.get(obj));
        return i;
    }

    static long insert(Object obj) {
        String t = table(obj.getClass());
        List<Field> cols = columns(obj.getClass());
        StringBuilder names = new StringBuilder("json_data"), marks = new StringBuilder("?");
        for (Field f : cols) {
            names.append(", ").append(q(f.getName().toLowerCase()));
            marks.append(", ?");
        }
        SQLiteStatement st = getDatabase().compileStatement("INSERT INTO " + t + " (" + names + ") VALUES (" + marks + ")");
        try {
            bindObject(st, obj, cols);
            return st.executeInsert();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            st.close();
        }
    }

    static int update(Object obj, long id) {
        String t = table(obj.getClass());
        List<Field> cols = columns(obj.getClass());
        StringBuilder set = new StringBuilder("json_data = ?");
        for (Field f : cols) set.append(", ").append(q(f.getName().toLowerCase())).append(" = ?");
        SQLiteStatement st = getDatabase().compileStatement("UPDATE " + t + " SET " + set + " WHERE id = ?");
        try {
            int i = bindObject(st, obj, cols);
            st.bindLong(i, id);
            return st.executeUpdateDelete();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            st.close();
        }
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty() ? null : conditions[0];
    }

    public static int delete(Class<?> cls, String... conditions) {
        return getDatabase().delete(table(cls), where(conditions), args(conditions));
    }

    public static int count(Class<?> cls, String... conditions) {
        String w = where(conditions);
        Cursor c = getDatabase().rawQuery("SELECT COUNT(*) FROM " + table(cls) + (w == null ? "" : " WHERE " + w), args(conditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static List<Long> ids(Class<?> cls, String... conditions) {
        String w = where(conditions);
        Cursor c = getDatabase().rawQuery("SELECT id FROM " + table(cls) + (w == null ? "" : " WHERE " + w) + " ORDER BY id", args(conditions));
        List<Long> out = new ArrayList<>();
        try {
            while (c.moveToNext()) out.add(c.getLong(0));
        } finally {
            c.close();
        }
        return out;
    }

    public static <T> List<T> find(Class<T> cls, String[] conditions, String order, int limit, int offset) {
        String w = where(conditions);
        String sql = "SELECT id, json_data FROM " + table(cls) + (w == null ? "" : " WHERE " + w)
                + " ORDER BY " + (order == null || order.trim().isEmpty() ? "id" : order)
                + (limit >= 0 || offset > 0 ? " LIMIT " + limit + (offset > 0 ? " OFFSET " + offset : "") : "");
        Cursor c = getDatabase().rawQuery(sql, args(conditions));
        List<T> out = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                T obj = GSON.fromJson(c.getString(1), cls);
                if (obj instanceof LitePalSupport) ((LitePalSupport) obj).assignBaseObjId(c.getLong(0));
                out.add(obj);
            }
        } finally {
            c.close();
        }
        return out;
    }
}

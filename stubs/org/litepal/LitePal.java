// Stand-in for the LitePal ORM (not served here): the static entry points the app calls, over LitePalStore
// (a SQLite database of the running application; initialize(Context) is only needed outside an Application).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class LitePal {
    public static void initialize(Context context) {
        LitePalStore.initialize(context);
    }

    public static SQLiteDatabase getDatabase() {
        return LitePalStore.getDatabase();
    }

    public static <T> List<T> findAll(Class<T> cls, long... ids) {
        if (ids == null || ids.length == 0) return LitePalStore.find(cls, null, null, -1, 0);
        StringBuilder w = new StringBuilder("id in (");
        String[] cond = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            w.append(i == 0 ? "?" : ",?");
            cond[i + 1] = String.valueOf(ids[i]);
        }
        cond[0] = w.append(')').toString();
        return LitePalStore.find(cls, cond, null, -1, 0);
    }

    public static <T> T find(Class<T> cls, long id) {
        return where("id = ?", String.valueOf(id)).findFirst(cls);
    }

    public static <T> T findFirst(Class<T> cls) { return new FluentQuery().findFirst(cls); }
    public static <T> T findLast(Class<T> cls) { return new FluentQuery().findLast(cls); }
    public static FluentQuery where(String... conditions) { return new FluentQuery().where(conditions); }
    public static FluentQuery order(String column) { return new FluentQuery().order(column); }
    public static FluentQuery limit(int value) { return new FluentQuery().limit(value); }
    public static int count(Class<?> cls) { return LitePalStore.count(cls); }
    public static int deleteAll(Class<?> cls, String... conditions) { return LitePalStore.delete(cls, conditions); }
    public static int delete(Class<?> cls, long id) { return LitePalStore.delete(cls, "id = ?", String.valueOf(id)); }
}

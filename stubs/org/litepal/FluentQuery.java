// Stand-in for the LitePal ORM (not served here): a chained query (where / order / limit / offset) over LitePalStore.
package org.litepal;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String order;
    int limit = -1, offset;

    public FluentQuery where(String... conditions) { this.conditions = conditions; return this; }
    public FluentQuery order(String column) { this.order = column; return this; }
    public FluentQuery limit(int value) { this.limit = value; return this; }
    public FluentQuery offset(int value) { this.offset = value; return this; }

    public <T> List<T> find(Class<T> cls) {
        return LitePalStore.find(cls, conditions, order, limit, offset);
    }

    public <T> T findFirst(Class<T> cls) {
        List<T> list = LitePalStore.find(cls, conditions, order, 1, offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> cls) {
        List<T> list = find(cls);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> cls) {
        return LitePalStore.count(cls, conditions);
    }
}

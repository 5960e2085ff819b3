// Stand-in for the LitePal ORM (not served here): the base class of the app's stored models (save, update, delete),
// backed by LitePalStore.
package org.litepal.crud;

import java.lang.reflect.Field;
import java.util.List;

public class LitePalSupport {
    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Also copies the row id into a long/int field named id, as LitePal does. */
    protected void assignBaseObjId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == long.class || f.getType() == Long.class) f.set(this, id);
                else if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    public synchronized boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public synchronized void saveThrows() {
        if (isSaved() && LitePalStore.update(this, baseObjId) > 0) return;
        assignBaseObjId(LitePalStore.insert(this));
    }

    /** Updates the rows that match the conditions with this object's values, or saves it as a new row if none match. */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) return save();
        List<Long> ids = LitePalStore.ids(getClass(), conditions);
        if (ids.isEmpty()) return save();
        for (Long id : ids) LitePalStore.update(this, id);
        assignBaseObjId(ids.get(0));
        return true;
    }

    public synchronized int update(long id) {
        return LitePalStore.update(this, id);
    }

    public synchronized int delete() {
        if (!isSaved()) return 0;
        int n = LitePalStore.delete(getClass(), "id = ?", String.valueOf(baseObjId));
        clearSavedState();
        return n;
    }
}

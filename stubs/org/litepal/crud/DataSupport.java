// Stand-in for the LitePal ORM (not served here): the older model base class, the same as LitePalSupport, with its
// static queries handed on to LitePal.
package org.litepal.crud;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

import java.util.List;

public class DataSupport extends LitePalSupport {
    public static <T> List<T> findAll(Class<T> cls, long... ids) { return LitePal.findAll(cls, ids); }
    public static <T> T find(Class<T> cls, long id) { return LitePal.find(cls, id); }
    public static FluentQuery where(String... conditions) { return LitePal.where(conditions); }
    public static int deleteAll(Class<?> cls, String... conditions) { return LitePal.deleteAll(cls, conditions); }
    public static int count(Class<?> cls) { return LitePal.count(cls); }
}

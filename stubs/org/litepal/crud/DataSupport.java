// Stand-in for LitePal 1.x (not served here): a model base class stored in a table named after the class, one column per
// plain field (String, numbers, boolean) plus an "id" key; conditions are a where clause and its values, bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                if (!f.getName().equalsIgnoreCase("id")) put(values, f.getName(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (baseObjId > 0) return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        long id = db.insert(table, null, values);
        // Only baseObjId gets the new row id here. LitePal also writes it into the model's own id
        // field when there is one.
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int rows = LitePal.getDatabase().delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePal.getDatabase().update(table(modelClass), values, clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> load(Class<T> modelClass, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(model, read(cursor, i, f.getType()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The table is created lazily on first use of a model class. LitePal 1.x creates its tables
     * from the mapping listed in litepal.xml.
     */
    static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            if (f.getName().equalsIgnoreCase("id")) continue;
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == double.class || t == Double.class || t == float.class || t == Float.class ? " REAL" : " INTEGER");
        }
        LitePal.ensureTable(table, sql.append(")").toString());
        return table;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Date, char and Character fields are skipped here. LitePal 1.x stores them as columns as
     * well.
     */
    private static boolean supported(Class<?> t) {
        return t.isPrimitive() && t != char.class || t == String.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Double.class || t == Float.class || t == Boolean.class;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Double || v instanceof Float) values.put(key, ((Number) v).doubleValue());
        else values.put(key, ((Number) v).longValue());
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class) return (byte) cursor.getInt(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        return cursor.getInt(i) != 0;
    }
}

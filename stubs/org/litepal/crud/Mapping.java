// Part of the LitePal stand-in: makes an entity class's table from its fields and turns rows
// into entities and back.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Mapping {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<Class<?>> MADE = new HashSet<>();
    private static SQLiteDatabase madeIn;

    /**
     * The table of an entity class, created in the current database on first use. The lock is not
     * held while the table is made: a save in a transaction holds the database while it asks here.
     */
    public static String table(Class<?> type) {
        String name = type.getSimpleName().toLowerCase();
        SQLiteDatabase db = LitePal.getDatabase();
        if (!made(db, type, false)) {
            // Tables are made here from the class's own fields the first time it is used, while
            // LitePal creates the tables listed in litepal.xml and alters them when that file's
            // version rises; here a table that already exists keeps its columns.
            StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
            for (Field f : fields(type)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            made(db, type, true);
        }
        return name;
    }

    /** Whether the table is known to be in db; with mark, records that it now is. */
    private static synchronized boolean made(SQLiteDatabase db, Class<?> type, boolean mark) {
        if (db != madeIn) {
            MADE.clear();
            madeIn = db;
        }
        return mark ? MADE.add(type) : MADE.contains(type);
    }

    private static synchronized List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A field named id is neither stored nor filled from the row, unlike LitePal,
                    // which writes the row id into an entity's id field after a save or a find.
                    if (sqlType(f.getType()) != null && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !"id".equalsIgnoreCase(f.getName())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "real";
        }
        if (t == int.class || t == long.class || t == short.class || t == boolean.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        // char fields get no column and are skipped, although LitePal stores them.
        return null;
    }

    static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                String name = f.getName();
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof String) {
                    values.put(name, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> List<T> query(Class<T> type, String[] conditions, String limit) {
        String table = table(type);
        List<T> list = new ArrayList<>();
        // Rows always come back ordered by id here, whereas LitePal's find adds no ordering unless
        // order() is called.
        try (Cursor cursor = LitePal.getDatabase().query(table, null, clause(conditions), args(conditions),
                null, null, "id", limit)) {
            Constructor<?> shortest = shortestConstructor(type);
            while (cursor.moveToNext()) {
                list.add(read(type, shortest, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static Constructor<?> shortestConstructor(Class<?> type) {
        Constructor<?> shortest = null;
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (shortest == null || c.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = c;
            }
        }
        shortest.setAccessible(true);
        return shortest;
    }

    /** Builds the entity through the constructor, given default values, then fills its fields. */
    private static <T> T read(Class<T> type, Constructor<?> constructor, Cursor cursor) throws ReflectiveOperationException {
        Class<?>[] params = constructor.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i].isPrimitive() ? Array.get(Array.newInstance(params[i], 1), 0) : null;
        }
        T entity = type.cast(constructor.newInstance(args));
        for (Field f : fields(type)) {
            int i = cursor.getColumnIndex(f.getName());
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(entity, null);
                }
            } else if (t == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else {
                f.set(entity, new Date(cursor.getLong(i)));
            }
        }
        if (entity instanceof LitePalSupport) {
            ((LitePalSupport) entity).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
        }
        return entity;
    }

    public static int delete(Class<?> type, String... conditions) {
        return LitePal.getDatabase().delete(table(type), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

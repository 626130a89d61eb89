// Stand-in for afinal's FinalDb (net.tsz.afinal.FinalDb): annotated models kept in SQLite tables by reflection.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Keeps models in SQLite. A model's table is its {@link Table} name, made on first use; its key
 * is the {@link Id} field (or the field named id), which the database numbers when it is an int;
 * every other field of a plain type that is not {@link Transient} is a column of the same name.
 * Values go into the SQL as parameters; a where or order-by clause from a caller is used as given.
 */
public class FinalDb {
    /**
     * Only these types become columns in this stub, so a Date or char field is never stored;
     * afinal maps those types as well.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.asList(String.class, int.class, Integer.class,
            long.class, Long.class, float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class);

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(SQLiteDatabase db, boolean debug) {
        this.db = db;
        this.debug = debug;
    }

    /**
     * Opens the database of that name at that version; an older one is handed to the listener to
     * upgrade. With isDebug the SQL run is logged.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                 final DbUpdateListener dbUpdateListener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Without a listener this stub leaves the old tables as they are, whereas afinal
                // drops every table on upgrade.
                if (dbUpdateListener != null) {
                    dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        return new FinalDb(helper.getWritableDatabase(), isDebug);
    }

    /** Inserts the model; an int key is left to the database. */
    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        Object id = get(idField(clazz), entity);
        if (id instanceof String) {
            names.add(quote(idField(clazz).getName()));
            values.add(id);
        }
        for (Field field : columns(clazz)) {
            Object value = get(field, entity);
            if (value != null) {
                names.add(quote(field.getName()));
                values.add(value);
            }
        }
        String marks = TextUtils.join(",", Collections.nCopies(names.size(), "?"));
        exec(clazz, "INSERT INTO " + quote(table(clazz)) + " (" + TextUtils.join(",", names) + ") VALUES (" + marks + ")",
                values.toArray());
    }

    /** Writes the model's non-null fields to the row with its key. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Field field : columns(clazz)) {
            Object value = get(field, entity);
            if (value != null) {
                sets.add(quote(field.getName()) + "=?");
                values.add(value);
            }
        }
        values.add(get(idField(clazz), entity));
        exec(clazz, "UPDATE " + quote(table(clazz)) + " SET " + TextUtils.join(",", sets) + " WHERE "
                + quote(idField(clazz).getName()) + "=?", values.toArray());
    }

    /** Deletes the row with the model's key. */
    public void delete(Object entity) {
        deleteById(entity.getClass(), get(idField(entity.getClass()), entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        exec(clazz, "DELETE FROM " + quote(table(clazz)) + " WHERE " + quote(idField(clazz).getName()) + "=?", id);
    }

    /** Deletes the rows the where clause picks; an empty clause deletes all. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        exec(clazz, "DELETE FROM " + quote(table(clazz)) + where(strWhere));
    }

    public void deleteAll(Class<?> clazz) {
        exec(clazz, "DELETE FROM " + quote(table(clazz)));
    }

    /** The model with this key, or null. */
    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, "SELECT * FROM " + quote(table(clazz)) + " WHERE " + quote(idField(clazz).getName()) + "=?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, "SELECT * FROM " + quote(table(clazz)) + where(strWhere)
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy), null);
    }

    private void exec(Class<?> clazz, String sql, Object... args) {
        checkTable(clazz);
        if (debug) Log.d("FinalDb", sql);
        db.execSQL(sql, args);
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        checkTable(clazz);
        if (debug) Log.d("FinalDb", sql);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            Field[] fields = new Field[cursor.getColumnCount()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = field(clazz, cursor.getColumnName(i));
            }
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i] != null && !cursor.isNull(i)) {
                        fields[i].set(entity, read(cursor, i, fields[i].getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** Makes the model's table the first time the model is used. */
    private synchronized void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        Field id = idField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(table(clazz)) + " (" + quote(id.getName())
                + (id.getType() == int.class || id.getType() == Integer.class ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY"));
        for (Field field : columns(clazz)) {
            sql.append(", ").append(quote(field.getName()));
        }
        sql.append(")");
        if (debug) Log.d("FinalDb", sql.toString());
        db.execSQL(sql.toString());
        checkedTables.add(clazz);
    }

    private static String table(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Id.class)) {
                field.setAccessible(true);
                return field;
            }
            if (field.getName().equals("_id") || field.getName().equals("id")) {
                named = field;
            }
        }
        if (named == null) {
            throw new IllegalArgumentException(clazz + " has no @Id field and none named id");
        }
        named.setAccessible(true);
        return named;
    }

    /** The stored fields other than the key. */
    private static List<Field> columns(Class<?> clazz) {
        Field id = idField(clazz);
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (!field.equals(id) && !Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Transient.class)
                    && COLUMN_TYPES.contains(field.getType())) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field field(Class<?> clazz, String column) {
        Field id = idField(clazz);
        if (id.getName().equals(column)) {
            return id;
        }
        for (Field field : columns(clazz)) {
            if (field.getName().equals(column)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) == 1;
        return cursor.getString(i);
    }

    private static String where(String strWhere) {
        return TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}

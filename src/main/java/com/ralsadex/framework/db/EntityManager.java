/*
 * Maps the entity objects of one class to the rows of one SQLite table, through reflection over
 * the fields marked Id or Column. The constructor collects those fields, builds the CREATE
 * statement from them, and rebuilds the table when Table.version differs from the version recorded
 * in the factory's version table. The save path turns each field into a ContentValues entry with
 * put, and the query path turns each column back into a field with read. Both use the same field
 * list, so a column's position and type always match its field.
 */
package com.ralsadex.framework.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the entities of one class in one table: the Id field is the primary key and each Column
 * field a column of the same name.
 */
public class EntityManager<T> {

    /**
     * Matches Id's strategy 3, under which the database assigns the key.
     */
    private static final int AUTO_INCREMENT = 3;

    private final SQLiteOpenHelper mHelper;
    private final Class<T> mClass;
    private final String mTable;
    /**
     * Stays null when no field carries Id; findById and deleteById then fail on quote(mId).
     */
    private Field mId;
    private boolean mAutoId;
    /**
     * Holds the fields in the order the constructor found them: the class's own fields first, then
     * each superclass's in turn.
     */
    private final List<Field> mColumns = new ArrayList<Field>();

    EntityManager(SQLiteOpenHelper helper, Class<T> clazz, String table) {
        mHelper = helper;
        mClass = clazz;
        mTable = table;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
        // Stops at Object, so inherited entity fields also become columns.
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Id id = field.getAnnotation(Id.class);
                if (id == null && field.getAnnotation(Column.class) == null) {
                    continue;
                }
                field.setAccessible(true);
                mColumns.add(field);
                // The comma goes before every column but the first, so the list needs no trimming.
                sql.append(mColumns.size() > 1 ? ", " : "").append(quote(field)).append(' ').append(sqlType(field.getType()));
                if (id != null) {
                    mId = field;
                    mAutoId = id.strategy() == AUTO_INCREMENT;
                    sql.append(mAutoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
        }
        sql.append(')');

        // The entity class must carry Table, or this line throws a NullPointerException.
        int version = clazz.getAnnotation(Table.class).version();
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The version check, the drop and the create run in one transaction, so a failure leaves
        // neither a dropped table nor a stale version row behind.
        db.beginTransaction();
        try {
            Cursor cursor = db.query(EntityManagerFactory.VERSION_TABLE, new String[] {"version"}, "name=?",
                    new String[] {table}, null, null, null);
            // A table with no recorded version gets -1, so it is always dropped and rebuilt. For
            // example, a stored 2 against a Table version of 3 drops the table, records 3, and
            // then creates the table empty.
            int stored = cursor.moveToFirst() ? cursor.getInt(0) : -1;
            cursor.close();
            if (stored != version) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
                ContentValues values = new ContentValues();
                values.put("name", table);
                values.put("version", version);
                // Replace overwrites the table's old version row rather than adding a second one.
                db.insertWithOnConflict(EntityManagerFactory.VERSION_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // IF NOT EXISTS makes this a no-op when the version matched and the table is still
            // there.
            db.execSQL(sql.toString());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<T> findAll() {
        return query(null, null);
    }

    public T findById(String id) {
        List<T> list = query(quote(mId) + "=?", new String[] {id});
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveOrUpdateAll(List<T> entities) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                save(db, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveOrUpdate(T entity) {
        save(mHelper.getWritableDatabase(), entity);
    }

    public void deleteAll() {
        mHelper.getWritableDatabase().delete(mTable, null, null);
    }

    public void deleteById(String id) {
        mHelper.getWritableDatabase().delete(mTable, quote(mId) + "=?", new String[] {id});
    }

    /**
     * Inserts, or replaces the row with the same key. A new auto-increment key is written back.
     */
    private void save(SQLiteDatabase db, T entity) {
        try {
            ContentValues values = new ContentValues();
            for (Field field : mColumns) {
                Object value = field.get(entity);
                // A zero key under auto-increment is left out of the values, so SQLite assigns the
                // next key. A non-numeric Id field would fail this cast.
                boolean newAutoId = field == mId && mAutoId && ((Number) value).longValue() == 0;
                if (!newAutoId) {
                    put(values, quote(field), value);
                }
            }
            // Replace deletes any row that has the same key and then inserts this one, so saving
            // again updates the row. The call returns -1 on error.
            long rowId = db.insertWithOnConflict(mTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // An INTEGER PRIMARY KEY column is SQLite's rowid, so an entity that already had a key
            // gets the same value back.
            if (mAutoId && rowId != -1) {
                if (mId.getType() == long.class || mId.getType() == Long.class) {
                    mId.set(entity, rowId);
                } else {
                    mId.set(entity, (int) rowId);
                }
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<T> query(String selection, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = mHelper.getReadableDatabase().query(mTable, null, selection, args, null, null, null);
        try {
            // Every entity needs a no-argument constructor, which may be private.
            Constructor<T> constructor = mClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : mColumns) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A NULL column leaves the field at the value the constructor gave it.
                    if (!cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Column names are quoted, so that a field may bear an SQL keyword's name. */
    private static String quote(Field field) {
        return '"' + field.getName() + '"';
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return "INTEGER";
        } else if (type == String.class) {
            return "TEXT";
        }
        return "BLOB";
    }

    private static void put(ContentValues values, String key, Object value) throws IOException {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer || value instanceof Long) {
            // Integers are widened to long, so int and long fields share the INTEGER storage.
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else {
            // Any other type is stored with Java serialization. A value that is not Serializable
            // throws here, and save rethrows it as IllegalStateException.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            values.put(key, bytes.toByteArray());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) throws Exception {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        // Must mirror put: the bytes are read back with Java object serialization into the field's
        // declared type.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(index)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}

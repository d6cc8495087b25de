/*
 * Shares one SQLite database per database path and version, and hands out EntityManagers that all
 * use its single open helper. getInstance caches factories in a static map under a class lock. The
 * helper only creates the version table, which each EntityManager reads and updates to decide
 * whether its own table must be rebuilt.
 */
package com.ralsadex.framework.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One SQLite database per name (account) and version. Its tables are made on demand by
 * getEntityManager, each from its entity class.
 */
public class EntityManagerFactory {

    /** Holds the version each table was made with, see Table.version. */
    static final String VERSION_TABLE = "table_version";

    /**
     * Keyed by the database file's path plus "#" and the version. A second version of the same
     * account therefore gets its own helper on the same file.
     */
    private static final Map<String, EntityManagerFactory> sFactories = new HashMap<String, EntityManagerFactory>();

    private final SQLiteOpenHelper mHelper;

    private EntityManagerFactory(Context context, int version, String account,
            SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler errorHandler) {
        mHelper = new SQLiteOpenHelper(context, account, cursorFactory, version, errorHandler) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
            }

            // The whole-database version never migrates anything.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables are versioned one by one through Table.version.
            }
        };
    }

    public static synchronized EntityManagerFactory getInstance(Context context, int version, String account,
            SQLiteDatabase.CursorFactory cursorFactory, DatabaseErrorHandler errorHandler) {
        // The application context outlives any activity, so the cached factory doesn't hold on to
        // one.
        Context app = context.getApplicationContext();
        String key = app.getDatabasePath(account).getPath() + "#" + version;
        EntityManagerFactory factory = sFactories.get(key);
        if (factory == null) {
            factory = new EntityManagerFactory(app, version, account, cursorFactory, errorHandler);
            sFactories.put(key, factory);
        }
        return factory;
    }

    public <T> EntityManager<T> getEntityManager(Class<T> clazz, String table) {
        // Each call builds a new manager, which repeats the version check and the CREATE
        // statement, so callers may keep the returned manager.
        return new EntityManager<T>(mHelper, clazz, table);
    }
}

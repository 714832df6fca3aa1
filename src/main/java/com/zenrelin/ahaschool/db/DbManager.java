/*
 * Singleton that lends one shared writable SQLiteDatabase to DbJob callbacks. Each execute call
 * opens it through getDb, which counts users, runs the job, then calls closeDb, which decrements
 * the count and closes the helper once it reaches zero. executeUpdate commits only when doJob
 * returns without throwing. Exceptions from jobs are logged and turn the result into null. The
 * helper is created lazily from the application instance on first use.
 */
package com.zenrelin.ahaschool.db;

import android.database.sqlite.SQLiteDatabase;

import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单例管理
 */
public class DbManager {

    private final static String DETABASE_NAME = "ahaschool.db";
    private final static int DETABASE_VERSION = 6;
    /**
     * Number of callers currently holding the shared database.
     */
    private final AtomicInteger dbReference = new AtomicInteger();
    private SQLiteDatabase db;
    private SqlHelper sqlHelper;
    private static volatile DbManager instance;

    private DbManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the second null check see a fully
     * constructed instance.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    public <T> T executeQuery(DbJob<T> job) {
        if (job != null) {
            T result = null;
            db = getDb();
            try {
                result = job.doJob(db);
            } catch (Exception e) {
                LogUtil.logError("sqlite", e);
            }
            closeDb();
            return result;
        }
        return null;
    }

    /**
     * If doJob throws, setTransactionSuccessful is skipped, so endTransaction rolls back and null
     * is returned. closeDb still runs even if endTransaction throws.
     */
    public <T> T executeUpdate(DbJob<T> job) {
        if (job != null) {
            T result = null;
            db = getDb();
            try {
                db.beginTransaction();
                result = job.doJob(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logError("sqlite", e);
            } finally {
                try {
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                } finally {
                    closeDb();
                }
            }
            return result;
        }
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        if (instance != null) {
            sqlHelper.close();
        }
        super.finalize();
    }

    private synchronized void initDbHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SqlHelper(App.getInstance(), DETABASE_NAME, null, DETABASE_VERSION);
        }
    }

    private synchronized SQLiteDatabase getDb() {
        // Count the callers using the shared database; closeDb releases it when the count drops to zero
        int count = dbReference.incrementAndGet();
        // A count below 2 means it was zero or negative before the increment, for example after an
        // extra closeDb, so it is reset to exactly one holder.
        if (count < 2) {
            dbReference.set(1);
        }
        // Reopens after closeDb closed the helper or on first use.
        if (this.db == null || !this.db.isOpen()) {
            this.db = prepareDb();
        }
        return this.db;
    }

    private synchronized SQLiteDatabase prepareDb() {
        if (sqlHelper == null) {
            initDbHelper();
        }
        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            initDbHelper();
            return sqlHelper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    /**
     * Only the last holder closes the helper; a negative count is reset to zero.
     */
    private synchronized void closeDb() {
        if (sqlHelper != null) {
            int count = dbReference.decrementAndGet();
            if (count <= 0) {
                dbReference.set(0);
                sqlHelper.close();
            }
        }
    }
}

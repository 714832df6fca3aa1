/*
 * Callback that receives the database lent by DbManager and returns the job's result.
 */
package com.zenrelin.ahaschool.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbJob<T> {

    T doJob(SQLiteDatabase db);
}

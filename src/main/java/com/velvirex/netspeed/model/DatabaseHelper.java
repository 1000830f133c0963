/*
 * Opens the SQLite file that holds finished test results and hands out the DAO through which
 * screens save and read TestResult rows. The table is built only when the file is first created.
 */
package com.velvirex.netspeed.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The results database: one table of TestResult rows.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "netspeed.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade leaves
	 * the table unchanged.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, TestResult.class);
		} catch (SQLException e) {
			// onCreate cannot throw the checked SQLException, so a failed table creation surfaces
			// as an unchecked error while the database is being opened.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Version 1 is the only one: nothing to upgrade.
	}

	/**
	 * Keyed by String because the id column of TestResult holds a UUID string.
	 */
	public Dao<TestResult, String> getTestResultDao() throws SQLException {
		return getDao(TestResult.class);
	}
}

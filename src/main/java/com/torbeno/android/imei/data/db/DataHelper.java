/*
 * SQLite open helper for the file "imei.db" at schema version 1, built on ORMLite so the table
 * layout comes from the User class. Android calls onCreate when the file is first made and
 * onUpgrade when the stored version is lower than the one passed to super. The upgrade path
 * discards user rows and rebuilds the table rather than migrating them.
 */
package com.torbeno.android.imei.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.imei.data.bean.table.User;

import java.sql.SQLException;

public class DataHelper extends OrmLiteSqliteOpenHelper {
    public DataHelper(Context context) {
        // Raising this version number is what makes installed databases run onUpgrade.
        super(context, "imei.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            LogUtil.e("create user table");
            // A failure here is only logged, which leaves the database without a user table.
            TableUtils.createTable(connectionSource, User.class);
            
            LogUtil.e("create message table");
        } catch (SQLException e) {
            LogUtil.e("create database error");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            LogUtil.e("drop user table");
            // Dropping first lets onCreate recreate the table without a duplicate-table error, and
            // every stored user is lost. The true flag suppresses the error when the table is
            // absent.
            TableUtils.dropTable(connectionSource, User.class, true);
            
            LogUtil.e("drop message table");
            
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            LogUtil.e("update database error");
        }
    }
    
    @Override
    public void close() {
        super.close();
    }
}

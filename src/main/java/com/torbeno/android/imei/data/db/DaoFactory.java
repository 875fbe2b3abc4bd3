/*
 * Process-wide access point to the ORMLite connection source and the user DAO. The first
 * getInstance call builds the single instance from DataHelper via OpenHelperManager, and every
 * later call returns that instance whatever Context is passed. getUserDao then lazily builds one
 * UserDao on the shared connection source.
 */
package com.torbeno.android.imei.data.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.data.db.dao.UserDao;

import java.sql.SQLException;

public class DaoFactory {
    private static DaoFactory mInstance;

    private ConnectionSource mSource;
    private UserDao        mUserDao;

    private DaoFactory(Context ctx) {
        mSource = OpenHelperManager.getHelper(ctx, DataHelper.class).getConnectionSource();
    }

    /**
     * Leaves an empty user table by dropping it (true ignores a missing table) and then recreating
     * it. An SQLException stops the sequence silently.
     */
    public void clear() {
        try {
            LogUtil.e("drop user table");
            TableUtils.dropTable(mSource, User.class, true);
            
            LogUtil.e("drop message table");
            
            LogUtil.e("create user table");
            TableUtils.createTable(mSource, User.class);
            
            LogUtil.e("create message table");
        } catch (SQLException e) {
        }
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances with
     * separate connection sources.
     */
    public static synchronized DaoFactory getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DaoFactory(ctx);
        }
        return mInstance;
    }
    
    public UserDao getUserDao() {
        // If construction throws, the field stays null, this call returns null and the next call
        // tries again.
        if (mUserDao == null) {
            try {
                mUserDao = new UserDao(mSource, User.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mUserDao;
    }
}

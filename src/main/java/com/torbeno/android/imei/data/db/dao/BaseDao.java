/*
 * Fixes the id type of every ormlite DAO that extends it to String, and passes the connection
 * source and entity class straight to BaseDaoImpl.
 */
package com.torbeno.android.imei.data.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Base of the app's DAOs: an ormlite DAO whose tables are keyed by a String id.
 */
public abstract class BaseDao<T> extends BaseDaoImpl<T, String> {

    protected BaseDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}

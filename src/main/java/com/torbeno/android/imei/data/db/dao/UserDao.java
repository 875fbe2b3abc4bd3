/*
 * Data access for User rows on top of BaseDao and ORMLite's query methods. Every method catches
 * SQLException and prints it, so callers never see an exception. They must treat a null result as
 * either nothing found or a failed query.
 */
package com.torbeno.android.imei.data.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.data.db.ColumnHelper;

import java.sql.SQLException;
import java.util.List;

public class UserDao extends BaseDao<User> {
    public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
    
    public void addUser(User info) {
        if (info != null) {
            try {
                // createOrUpdate inserts when no row has this object's id and updates otherwise,
                // so adding the same user twice leaves one row.
                this.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    
    public User getUser(String userId) {
        User user = null;
        // A null or blank id skips the query and returns null.
        if (!StringUtil.isBlank(userId)) {
            List<User> infos = null;
            try {
                infos = this.queryForEq(ColumnHelper.UserColumns.USERID, userId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (ListUtil.isNotEmpty(infos)) {
                // If several rows share the id, only the first match is returned.
                user = infos.get(0);
            }
        }
        return user;
    }
    
    public List<User> getUsers() {
        List<User> users = null;
        try {
            // Returns null, not an empty list, when the query fails.
            users = this.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return users;
    }
}

/*
 * Typed getters and setters over the preferences store named "imei", each bound to one private
 * key. Defaults differ by key: an unset user id reads as an empty string, the upgrade-check day as
 * null, and push as enabled. Callers should test for those values rather than assume a stored one.
 */
package com.torbeno.android.imei.data.pref;

import android.content.Context;

public class OuerPreferences extends BasePreferences {
    // .......... 保存key定义，禁止重复 ..........
    private static final String PREFERENCES_NAME                   = "imei";
    
    private static final String KEY_USER_ID                      = "userId";
    private static final String KEY_CHECK_UPGRADE                = "checkUpgrade";
    private static final String KEY_PUSH                         = "push";
    
    public OuerPreferences(Context context) {
        super(context, PREFERENCES_NAME);
    }
    
    /**
     * 获取用户userId
     * @return
     */
    public String getUserId() {
        return getString(KEY_USER_ID, "");
    }
    
    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }
    
    /**
     * 获取最后一次检测更新日期
     * @return
     */
    public String getCheckUpgradeDay() {
        // Null, not empty, means no check has been recorded yet.
        return getString(KEY_CHECK_UPGRADE, null);
    }
    
    /**
     * 设置最后一次检测更新日期
     * @param day
     */
    public void setCheckUpgradeDay(String day) {
        putString(KEY_CHECK_UPGRADE, day);
    }
    
    public void setEnablePush(boolean enabled) {
        putBoolean(KEY_PUSH, enabled);
    }
    
    public boolean getEnablePush() {
        // Defaults to true, so push stays on until setEnablePush(false) is stored.
        return getBoolean(KEY_PUSH, true);
    }
}

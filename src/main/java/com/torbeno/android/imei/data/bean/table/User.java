/*
 * Logged-in user's profile, stored as one row of the ORMLite table "user", keyed by the user id.
 * ORMLite maps each annotated field to its column by reflection, so renaming a field is safe but
 * renaming a columnName changes the stored schema. Every column is a plain string, with getters
 * and setters for the profile values.
 */
package com.torbeno.android.imei.data.bean.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.agnetty.base.bean.BaseBean;

/**
 * 
 * ClassName:User Function:登录后用户信息
 */
@DatabaseTable(tableName = "user")
public class User extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the table; with id = true ORMLite looks rows up, updates and deletes them by
     * this value.
     */
    @DatabaseField(columnName = "_uid", id = true)
    private String userId;

    @DatabaseField(columnName = "_authSite")
    private String authSite;

    @DatabaseField(columnName = "_appellation")
    private String appellation;

    /**
     * The field is nickName but the column is "_name"; queries by column must use the column name.
     */
    @DatabaseField(columnName = "_name")
    private String nickName;

    @DatabaseField(columnName = "_skin")
    private String skin;

    @DatabaseField(columnName = "_sex")
    private String sex;

    @DatabaseField(columnName = "_bgUrl")
    private String bgUrl;

    @DatabaseField(columnName = "_userAvaterImg")
    private String userAvaterImg;

    // 个人独白
    @DatabaseField(columnName = "_introduce")
    private String introduce;

    public String getAuthSite() {
        return authSite;
    }

    public void setAuthSite(String authSite) {
        this.authSite = authSite;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Changing the id makes ORMLite treat the object as a different row on its next create or
     * update.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAvaterImg() {
        return userAvaterImg;
    }

    public void setUserAvaterImg(String userAvaterImg) {
        this.userAvaterImg = userAvaterImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

}

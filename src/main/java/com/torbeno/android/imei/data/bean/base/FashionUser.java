/*
 * Profile record for one user: id, avatar image, nickname, sex, skin, introduction, post total,
 * background URL, appellation and a list of LessPost items. Every field is set by the constructor
 * and exposed through a getter and setter. postTotal is a string, not a number.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class FashionUser {
	private String id;
	private String userImg;
	private String nickName;
	private String sex;
	private String skin;
	private String introduce;
	private String postTotal;
	private String bgUrl;
	private String appellation;
	private List<LessPost> lessPosts;

	/**
	 * The argument order differs from the field order, since bgUrl comes seventh and postTotal
	 * eighth. Both are strings, so swapping them still compiles but stores the values in the wrong
	 * fields.
	 */
	public FashionUser(String id, String userImg, String nickName, String sex,
			String skin, String introduce, String bgUrl, String postTotal,
			String appellation, List<LessPost> lessPosts) {
		this.id = id;
		this.userImg = userImg;
		this.nickName = nickName;
		this.sex = sex;
		this.skin = skin;
		this.introduce = introduce;
		this.bgUrl = bgUrl;
		this.postTotal = postTotal;
		this.appellation = appellation;
		this.lessPosts = lessPosts;
	}

	public String getAppellation() {
		return appellation;
	}

	public void setAppellation(String appellation) {
		this.appellation = appellation;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public List<LessPost> getLessPosts() {
		return lessPosts;
	}

	public void setLessPosts(List<LessPost> lessPosts) {
		this.lessPosts = lessPosts;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getPostTotal() {
		return postTotal;
	}

	public void setPostTotal(String postTotal) {
		this.postTotal = postTotal;
	}

}

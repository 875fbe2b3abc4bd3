/*
 * Holds a user's HotPost list and a total count that is stored separately from the list size.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class MyPosts {

	private int postTotalNum;
	private List<HotPost> myPosts;

	public int getPostTotalNum() {
		return postTotalNum;
	}

	public void setPostTotalNum(int postTotalNum) {
		this.postTotalNum = postTotalNum;
	}

	public List<HotPost> getMyPosts() {
		return myPosts;
	}

	public void setMyPosts(List<HotPost> myPosts) {
		this.myPosts = myPosts;
	}

}

/*
 * Pairs a list of InfoComment with a separate comment total. The total is not taken from the list
 * size, and both fields are null or 0 until set.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class CommentsObj {

	private List<InfoComment> infoComments;
	private int commentTotal;

	public List<InfoComment> getInfoComments() {
		return infoComments;
	}

	public void setInfoComments(List<InfoComment> infoComments) {
		this.infoComments = infoComments;
	}

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

}

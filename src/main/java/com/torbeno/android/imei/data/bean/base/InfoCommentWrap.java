/*
 * Pairs a list of InfoComment with a separately stored total, which is not derived from the list
 * size.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class InfoCommentWrap {
	private List<InfoComment> infoComments;
	private int commentTotal;

	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public List<InfoComment> getInfoComments() {
		return infoComments;
	}

	public void setInfoComments(List<InfoComment> infoComments) {
		this.infoComments = infoComments;
	}

}

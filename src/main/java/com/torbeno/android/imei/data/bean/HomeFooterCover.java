/*
 * Response wrapper holding a status code, message and one EditorRecommendItem payload.
 */
package com.torbeno.android.imei.data.bean;

import com.torbeno.android.imei.data.bean.base.EditorRecommendItem;

public class HomeFooterCover {
	public String code;
	public EditorRecommendItem data;
	public String msg;
}

/*
 * Collects a user id and a JSON string of post ids. Each setter stores its value and forwards it
 * unchanged to the inherited add under the field's name. Nothing here parses the JSON.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class DeleteMyPostReq extends BaseRequest {

    private static final long serialVersionUID = 1L;
    
    private String userId;
	
	private String postIdsJson;

	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}

	public String getPostIdsJson() {
		return postIdsJson;
	}

	public void setPostIdsJson(String postIdsJson) {
		this.postIdsJson = postIdsJson;
		add("postIdsJson", postIdsJson);
	}


	
}

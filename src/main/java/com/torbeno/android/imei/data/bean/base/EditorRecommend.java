/*
 * Wraps a list of EditorRecommendItem that starts null until set.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class EditorRecommend {

	private List<EditorRecommendItem> EditorRecommendItems;

	public List<EditorRecommendItem> getEditorRecommendItems() {
		return EditorRecommendItems;
	}

	public void setEditorRecommendItems(
			List<EditorRecommendItem> editorRecommendItems) {
		// The parameter differs from the field only in letter case, so it is assigned without a
		// this qualifier.
		EditorRecommendItems = editorRecommendItems;
	}
}

/*
 * Collects the four parameters of a paged search: the content kind and the search text go to add
 * as given, and page and size as decimal text. Each setter adds only its own pair, so the request
 * holds just the parameters whose setters were called.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

/**
 * One page of search hits for keyName within one content kind.
 * Each setter stores the value and calls add under the field's own name.
 */
public class SearchReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private String contentSpec;
    private String keyName;
    private int page;
    private int size;

    public void setContentSpec(String contentSpec) {
        this.contentSpec = contentSpec;
        add("contentSpec", contentSpec);
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
        add("keyName", keyName);
    }

    public void setPage(int page) {
        this.page = page;
        add("page", String.valueOf(page));
    }

    public void setSize(int size) {
        this.size = size;
        add("size", String.valueOf(size));
    }

}

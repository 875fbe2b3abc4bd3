/*
 * Collects a site string and a product id for a product request. Each setter stores its value and
 * forwards it to the inherited add under the field's own name.
 */
package com.torbeno.android.imei.data.bean.req;

import com.torbeno.android.agnetty.base.bean.BaseRequest;

public class ProductReq extends BaseRequest{

    private static final long serialVersionUID = 1L;
    private String site;
    /**
     * 产品id
     */
    private String productId;
    public String getSite() {
        return site;
    }
    public void setSite(String site) {
        this.site = site;
        add("site", site);
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
        add("productId", productId);
    }
    
}

/*
 * Holds one product's display data: title, current and original price, info images, recommended
 * products, plus an id, a link URL and a share URL. Values arrive through one of two constructors
 * or through the setters, and leave only through the getters. No method computes or checks
 * anything.
 */
package com.torbeno.android.imei.data.bean.base;

import java.util.List;

public class Product {

    /**
     *  产品标题
     */
    private String title;

    /**
     *  产品现价
     */
    private double price;

    /**
     *  产品原价
     */
    private double defPrice;

    /**
     *  产品信息图片列表
     */
    private List<InfoImg> imgInfos;

    /**
     *  推荐产品列表
     */
    private List<RecommendedProduct> recomProducts;

    /**
     * Only the seven-argument constructor or setProductTBUrl fills this field; the five-argument
     * constructor leaves it null.
     */
    private String productTBUrl;

    public String getProductTBUrl() {
        return productTBUrl;
    }

    public void setProductTBUrl(String productTBUrl) {
        this.productTBUrl = productTBUrl;
    }

    private String id;

    /**
     * No constructor sets this field, so it stays null until setShareUrl is called.
     */
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Fills every field except shareUrl. The lists are kept by reference, so later changes to a
     * caller's list show through getImgInfos and getRecomProducts.
     */
    public Product(String id, String title, double price, double defPrice,String productTBUrl, List<InfoImg> imgInfos, List<RecommendedProduct> recomProducts) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.defPrice = defPrice;
        this.productTBUrl = productTBUrl;
        this.imgInfos = imgInfos;
        this.recomProducts = recomProducts;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDefPrice() {
        return defPrice;
    }

    public void setDefPrice(double defPrice) {
        this.defPrice = defPrice;
    }

    public List<InfoImg> getImgInfos() {
        return imgInfos;
    }

    public void setImgInfos(List<InfoImg> imgInfos) {
        this.imgInfos = imgInfos;
    }

    public List<RecommendedProduct> getRecomProducts() {
        return recomProducts;
    }

    public void setRecomProducts(List<RecommendedProduct> recomProducts) {
        this.recomProducts = recomProducts;
    }

    /**
     * Leaves id, productTBUrl and shareUrl null, so getId returns null for products built this way
     * unless setId is called afterwards.
     */
    public Product(String title, double price, double defPrice, List<InfoImg> imgInfos, List<RecommendedProduct> recomProducts) {
        this.title = title;
        this.price = price;
        this.defPrice = defPrice;
        this.imgInfos = imgInfos;
        this.recomProducts = recomProducts;
    }
}

/*
 * Read-only serializable holder that pairs a total item count with one page of ArticleItem
 * entries, and it has no setters.
 */
package com.torbeno.android.imei.data.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * Collected articles: the total count and one page of items.
 */
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totalNum;
    private List<ArticleItem> articles;

    public int getTotalNum() {
        return totalNum;
    }

    public List<ArticleItem> getArticles() {
        return articles;
    }

}

/*
 * Builds a tab page with two tabs, limited sellers and product categories, each backed by the
 * fragment class whose name is passed to addTab; the views and top bar need no setup.
 */
package com.torbeno.android.imei.ui.fragment;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseTabFragment;

public class Buy3Fragment extends BaseTabFragment {

    @Override
    protected void initViews() {
       
    }

    @Override
    protected void initTop() {
        
    }

    @Override
    protected void initTabs() {
        //时尚买手
        addTab(R.string.buy_tab_buyer_limited, LimitedSellerFragment.class.getName());
        //产品分类
        addTab(R.string.buy_tab_product_category, ProductCategoryFragment.class.getName());
    }
}

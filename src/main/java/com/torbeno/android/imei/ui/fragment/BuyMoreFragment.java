/*
 * Shows three category headers, hot, product and shop, each paired with a FlowLayout container,
 * and keeps one header underlined by a red line. initViews binds the views, sets listeners and
 * marks the first header. onClick switches the selection by clearing all three underlines, setting
 * the clicked one, and showing only the matching container. newCategoryText builds a single text
 * entry of the kind such containers hold.
 */
package com.torbeno.android.imei.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.FlowLayout;

/**
 * The annotation silences the lint warning for inflating with a null parent, which newCategoryText
 * does.
 */
@SuppressLint("InflateParams")
public class BuyMoreFragment extends BaseFullFragment implements View.OnClickListener {
    
    /**
     * The two image views also get this fragment as click listener, but their ids reach the
     * default branch of onClick, leaving any handling to super.onClick.
     */
    private ImageView mIvDesigner, 
                      mIvDiscovery;
    private TextView  mTvHotCategory,
                      mTvProductCategory,
                      mTvShopCategory;
    private FlowLayout mFlHotCatgoryContainer,
                       mFlProductCatgoryContainer,
                       mFlShopCatgoryContainer;
  
    @Override
    protected void initLayout() { 
        this.setContentView(R.layout.fragment_buyer_more);
    }

    @Override
    protected void initViews() { 
        mIvDesigner = (ImageView)findViewById(R.id.buy_more_id_designer);
        mIvDiscovery = (ImageView)findViewById(R.id.buy_more_id_discovery_shop);
        mTvHotCategory = (TextView)findViewById(R.id.buy_more_id_hotcategory);
        mTvProductCategory = (TextView)findViewById(R.id.buy_more_id_productcategory);
        mTvShopCategory = (TextView)findViewById(R.id.buy_more_id_shopcategory);   
        mFlHotCatgoryContainer = (FlowLayout)findViewById(R.id.buy_more_id_hot_category);
        mFlProductCatgoryContainer = (FlowLayout)findViewById(R.id.buy_more_id_product_category);
        mFlShopCatgoryContainer = (FlowLayout)findViewById(R.id.buy_more_id_shop_category);
        
        mIvDesigner.setOnClickListener(this);
        mIvDiscovery.setOnClickListener(this);
        mTvHotCategory.setOnClickListener(this);
        mTvProductCategory.setOnClickListener(this);
        mTvShopCategory.setOnClickListener(this);
        
        //默认选中第一个栏目
        mTvHotCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
        mTvProductCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvShopCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        
        // Each case resets all three headers and all three containers, so the result depends only
        // on the clicked id and not on the earlier selection; for example, tapping shop after hot
        // hides the hot container and underlines only shop.
        switch(v.getId()) {
        case R.id.buy_more_id_hotcategory: 
            mTvHotCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
            mTvProductCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvShopCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            
            mFlHotCatgoryContainer.setVisibility(View.VISIBLE);
            mFlProductCatgoryContainer.setVisibility(View.GONE);
            mFlShopCatgoryContainer.setVisibility(View.GONE);
            break;
        case R.id.buy_more_id_productcategory:
            mTvHotCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvProductCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
            mTvShopCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            
            mFlHotCatgoryContainer.setVisibility(View.GONE);
            mFlProductCatgoryContainer.setVisibility(View.VISIBLE);
            mFlShopCatgoryContainer.setVisibility(View.GONE);
            break;
        case R.id.buy_more_id_shopcategory:
            mTvHotCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvProductCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvShopCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.common_red_line);
            
            mFlHotCatgoryContainer.setVisibility(View.GONE);
            mFlProductCatgoryContainer.setVisibility(View.GONE);
            mFlShopCatgoryContainer.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    /**
     * 新建一个文本商品分类
     */
    public View newCategoryText(String txt){
        // Inflating with a null root ignores the layout parameters declared on the layout's root
        // element; the returned view is attached to nothing and the caller must add it to a
        // container.
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.buy_category_text, null);
        TextView tvName = (TextView)indicator.findViewById(R.id.buymore_category_id_txt);
        tvName.setText(txt);
        return indicator;
    }
}

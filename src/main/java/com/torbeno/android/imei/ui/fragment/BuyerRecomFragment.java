/*
 * Shows a pull-to-refresh list of buyer recommendations filled from three fixed items built in
 * initViews, with no network request. The adapter receives the activity and the list once, and
 * both pull refresh and pull load are enabled on the XListView.
 */
package com.torbeno.android.imei.ui.fragment;

import android.app.Activity;

import com.almevel.news.R;
import com.torbeno.android.imei.data.bean.base.BuyerRecomItem;
import com.torbeno.android.imei.ui.adapter.BuyerRecomAdapter;
import com.torbeno.android.imei.ui.base.BaseFullFragment;
import com.torbeno.android.imei.ui.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class BuyerRecomFragment extends BaseFullFragment{

    private XListView mXLvRecommendPro;
    private BuyerRecomAdapter mBuyerRecomAdapter;
    private Activity mAct;
    
    @Override
    protected void initLayout() {
        this.setContentView(R.layout.common_data_list);
    }

    @Override
    protected void initViews() {
        // The activity is stored before the adapter is created because the adapter is constructed
        // with it.
        mAct = getActivity();
        mXLvRecommendPro = (XListView)findViewById(R.id.xlv_id_data_list);
        
        // Each item is built from an id string, an image URL, a number and a description; the
        // number is the same for all three.
        List<BuyerRecomItem> items = new ArrayList<BuyerRecomItem>();
        items.add(new BuyerRecomItem("287", "http://img0.bdstatic.com/img/image/shouye/sheying0313.jpg", 123,"这是描述都会分手快烦死克拉斯看到就分开都是"));
        items.add(new BuyerRecomItem("127", "http://img0.bdstatic.com/img/image/shouye/sheying0313.jpg", 123,"这是描述收到后付款的数据恢复快累死的护肤两艘IE我饿哦i快速打开"));
        items.add(new BuyerRecomItem("37", "http://img0.bdstatic.com/img/image/shouye/sheying0313.jpg", 123,"这是描述的说法是空间等放款速度和放款速度比福克斯"));
        mBuyerRecomAdapter = new BuyerRecomAdapter(mAct,items);
        mXLvRecommendPro.setAdapter(mBuyerRecomAdapter);
        mXLvRecommendPro.setPullLoadEnable(true);
        mXLvRecommendPro.setPullRefreshEnable(true);
    }

}

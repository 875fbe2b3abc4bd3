package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;
import com.pc.android.core.util.TextResources;

import java.io.IOException;

public class EmptyView extends LinearLayout {

    /**
     * Starts GONE, so the owner must make it visible. The 0x50 alpha gives about 31% white.
     */
    public EmptyView(Context paramContext, String imagePath) {
        super(paramContext);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(17);
        setVisibility(8);
        setBackgroundColor(Color.parseColor("#50FFFFFF"));
        ImageView iv = new ImageView(paramContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // If the asset fails to load, the ImageView is still added, just empty.
            iv.setImageBitmap(ImageUtil.loadAssetBitmap(getContext(), imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(iv, new LinearLayout.LayoutParams(DimenUtil.dpToPx(paramContext, 48F),
                DimenUtil.dpToPx(paramContext, 74F)));
        TextView tv = new TextView(getContext());
        tv.setText(TextResources.getEmptyText(paramContext));
        tv.setId(2);
        // The one-argument setTextSize is in sp.
        tv.setTextSize(16F);
        tv.setTextColor(Color.GRAY);
        addView(tv, new LinearLayout.LayoutParams(-2, -2));
    }
}

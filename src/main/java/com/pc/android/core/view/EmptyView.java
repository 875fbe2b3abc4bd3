/*
 * Builds a vertical, centered placeholder of an asset image stretched to 48x74dp above a gray
 * message line. It starts hidden (GONE), so its owner must make it visible when there is nothing
 * else to show.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;
import com.pc.android.core.util.TextResources;

import java.io.IOException;

public class EmptyView extends LinearLayout {

    public EmptyView(Context context, String imagePath) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setBackgroundColor(Color.parseColor("#50FFFFFF"));
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the asset cannot be read, the trace is printed and the image view is still added
        // without a bitmap, so the message below it still shows.
        try {
            iv.setImageBitmap(ImageUtil.loadAssetBitmap(getContext(), imagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        addView(iv, new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 48F),
                DimenUtil.dpToPx(context, 74F)));
        TextView tv = new TextView(getContext());
        tv.setText(TextResources.getEmptyText(context));
        tv.setId(2);
        // The one-argument setTextSize works in sp, so this size also follows the user's font
        // scale.
        tv.setTextSize(16F);
        tv.setTextColor(Color.GRAY);
        addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}

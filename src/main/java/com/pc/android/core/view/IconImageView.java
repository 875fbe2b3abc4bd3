/*
 * ImageView that shows a bitmap read from the app's assets, stretched to its bounds by FIT_XY. It
 * also builds square RelativeLayout params sized in dp, with a 30dp default side. A failed load
 * prints the trace and leaves whatever image was already shown.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;

import java.io.IOException;

public class IconImageView extends ImageView {

    private Context context;
    private int size = 30;
    /**
     * Holds the last bitmap loaded successfully; a failed load does not clear it.
     */
    private Bitmap bitmap;

    public IconImageView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.FIT_XY);
    }

    public RelativeLayout.LayoutParams createDefaultParams() {
        return createParams(this.size);
    }

    /**
     * size is in dp, and the same pixel value is used for both width and height, so the params are
     * always square.
     */
    public RelativeLayout.LayoutParams createParams(int size) {
        int width = DimenUtil.dpToPx(this.context, size);
        return new RelativeLayout.LayoutParams(width, width);
    }

    public void loadImage(String path) {
        try {
            this.bitmap = ImageUtil.loadAssetBitmap(getContext(), path);
            setImageBitmap(this.bitmap);
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

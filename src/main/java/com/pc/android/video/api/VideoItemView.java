/*
 * Builds a grid cell entirely in code with fixed child ids. Callers fill the thumbnail, duration
 * and name by id, for example through ViewHolderUtil.findView, instead of through fields.
 */
package com.pc.android.video.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;

/**
 * A cell of the video grid: the thumbnail (id 1) with the duration (id 2) over its bottom right
 * corner, and the name (id 3) below.
 */
public class VideoItemView extends RelativeLayout {

    public VideoItemView(Context context) {
        super(context);
        // 4dp of padding on every side separates neighbouring cells.
        int pad = DimenUtil.dpToPx(context, 4);
        setPadding(pad, pad, pad, pad);

        ImageView image = new ImageView(context);
        // Ids 1 to 3 only need to be unique within this cell; the layout rules below refer to
        // them.
        image.setId(1);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full width and 110dp high; CENTER_CROP fills that box and cuts off whatever does not
        // fit.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 110)));

        TextView duration = new TextView(context);
        duration.setId(2);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(12);
        // Alpha 0x80 is 128 of 255, so the label sits on a half-transparent black band.
        duration.setBackgroundColor(Color.parseColor("#80000000"));
        LayoutParams dp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dp.addRule(ALIGN_BOTTOM, 1);
        // Aligned to the image's bottom and right edges, so the label overlaps the thumbnail's
        // corner.
        dp.addRule(ALIGN_RIGHT, 1);
        addView(duration, dp);

        TextView name = new TextView(context);
        name.setId(3);
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(14);
        // One line, cut with an ellipsis at the end, keeps every cell the same height.
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams np = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        np.addRule(BELOW, 1);
        addView(name, np);
    }

    /**
     * Placeholder shown until a thumbnail arrives.
     */
    public static Drawable defaultBackgroundDrawable() {
        // Each call returns a new drawable, so cells never share one instance.
        return new ColorDrawable(Color.parseColor("#E0E0E0"));
    }
}

package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;

/**
 * Dialog body: a white rounded panel centred in this view, with the title on top and the confirm
 * (left) and cancel (right) buttons below it.
 */
public class ConfirmView extends RelativeLayout {

    protected static final int GRAY_COLOR = Color.parseColor("#c2c2c2");
    protected static final int GREEN_COLOR = Color.parseColor("#38C72F");
    protected static final int DARK_GRAY_COLOR = Color.parseColor("#515151");

    protected TextView titleView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    private RelativeLayout panel;
    private Context context;

    /**
     * initPanel must run first, because the other init methods add their views to panel.
     */
    public ConfirmView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        initPanel();
        initTitle();
        initConfirmButton();
        initCancelButton();
    }

    private TextView createTextView(int color) {
        TextView tv = new TextView(this.context);
        // 17 is Gravity.CENTER; unit 2 is sp, so the 18sp text follows the user's font scale.
        tv.setGravity(17);
        tv.setTextSize(2, 18F);
        tv.setTextColor(color);
        return tv;
    }

    private void initPanel() {
        this.panel = new RelativeLayout(getContext());
        int pad = DimenUtil.dpToPx(this.context, 20F);
        this.panel.setPadding(pad, pad, pad, pad);
        // The third argument is the slot where the buttons pass their fill colour; -1 is opaque
        // white.
        this.panel.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 8F),
                0, -1));

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(-2, -2);
        // 13 is CENTER_IN_PARENT; the wrap-content panel sits in the middle.
        rp.addRule(13);
        addView(this.panel, rp);
    }

    private void initTitle() {
        this.titleView = createTextView(DARK_GRAY_COLOR);
        // Id 1 is the anchor that both buttons' BELOW rule (3, 1) points at, so keep them in step.
        this.titleView.setId(1);
        this.titleView.setLineSpacing(0.0F, 1.2F);

        LayoutParams lp = new LayoutParams(-1, -2);
        lp.bottomMargin = DimenUtil.dpToPx(this.context, 30F);
        this.panel.addView(this.titleView, lp);
    }

    private void initConfirmButton() {
        this.confirmButton = createTextView(-1);
        this.confirmButton.setId(3);
        this.confirmButton.setBackgroundColor(GREEN_COLOR);
        this.confirmButton.setGravity(17);
        this.confirmButton.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 4F),
                0, GREEN_COLOR));

        LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                DimenUtil.dpToPx(this.context, 46F));
        lp.addRule(3, 1);
        // 9 pins confirm to the panel's left edge; cancel uses 11 for the right edge.
        lp.addRule(9);
        this.panel.addView(this.confirmButton, lp);
    }

    private void initCancelButton() {
        this.cancelButton = createTextView(-1);
        this.cancelButton.setId(4);
        this.cancelButton.setBackgroundColor(GRAY_COLOR);
        this.cancelButton.setGravity(17);
        this.cancelButton.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 4F),
                0, GRAY_COLOR));

        LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                DimenUtil.dpToPx(this.context, 46F));
        lp.addRule(3, 1);
        lp.addRule(11);
        this.panel.addView(this.cancelButton, lp);
    }

    /**
     * With true, confirm is hidden and cancel is centred below the title. false changes nothing
     * and does not bring confirm back.
     */
    public ConfirmView setSingleButtonMode(boolean paramBoolean) {
        if (paramBoolean) {
            this.confirmButton.setVisibility(8);
            LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                    DimenUtil.dpToPx(this.context, 46F));
            lp.addRule(3, 1);
            lp.addRule(13);
            this.cancelButton.setLayoutParams(lp);
        }
        return this;
    }

    public void onDismiss() {
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setConfirmText(String text) {
        this.confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        this.cancelButton.setText(text);
    }

}

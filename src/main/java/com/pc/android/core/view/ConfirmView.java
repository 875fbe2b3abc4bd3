/*
 * Builds, in code, a rounded white card centered in this layout, holding a title above two
 * fixed-size buttons: confirm at the left edge and cancel at the right. The constructor creates
 * the panel first and then adds the title and both buttons into it. setSingleButtonMode can later
 * hide confirm and re-center cancel. Callers fill the texts through the setters, and the button
 * views are protected so subclasses can reach them.
 */
package com.pc.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pc.android.core.util.DimenUtil;
import com.pc.android.core.util.ImageUtil;

public class ConfirmView extends RelativeLayout {

    protected static final int GRAY_COLOR = Color.parseColor("#c2c2c2");
    protected static final int GREEN_COLOR = Color.parseColor("#38C72F");
    protected static final int DARK_GRAY_COLOR = Color.parseColor("#515151");

    /**
     * Created by the constructor and never null afterwards, so the setters and setSingleButtonMode
     * can use them at any time.
     */
    protected TextView titleView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    private RelativeLayout panel;
    private Context context;

    public ConfirmView(Context context) {
        super(context);
        this.context = context;
        // initPanel must run first because the title and buttons are added into this.panel, which
        // is null until it has run.
        initPanel();
        initTitle();
        initConfirmButton();
        initCancelButton();
    }

    /**
     * Shared factory for the title and both buttons: centered text in the given color, built from
     * the context saved in the constructor.
     */
    private TextView createTextView(int color) {
        TextView tv = new TextView(this.context);
        // The 18sp text follows the user's font scale.
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        tv.setTextColor(color);
        return tv;
    }

    private void initPanel() {
        this.panel = new RelativeLayout(getContext());
        // The 20dp padding is converted to pixels for the current display, so the gap around the
        // content keeps its size across screen densities.
        int pad = DimenUtil.dpToPx(this.context, 20F);
        this.panel.setPadding(pad, pad, pad, pad);
        // The third argument is the slot where the buttons pass their fill colour; here opaque
        // white.
        this.panel.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 8F),
                0, Color.WHITE));

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The wrap-content panel sits in the middle.
        rp.addRule(CENTER_IN_PARENT);
        addView(this.panel, rp);
    }

    private void initTitle() {
        this.titleView = createTextView(DARK_GRAY_COLOR);
        // Id 1 is the anchor that both buttons' BELOW rule points at, so keep them in step.
        this.titleView.setId(1);
        this.titleView.setLineSpacing(0.0F, 1.2F);

        // The title spans the panel's width, so its centered text sits across the whole card; the
        // 30dp bottom margin is the gap above the buttons.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DimenUtil.dpToPx(this.context, 30F);
        this.panel.addView(this.titleView, lp);
    }

    private void initConfirmButton() {
        this.confirmButton = createTextView(Color.WHITE);
        this.confirmButton.setId(3);
        // The plain background color is replaced a line later by a rounded drawable of the same
        // color, and the rounded drawable is what shows.
        this.confirmButton.setBackgroundColor(GREEN_COLOR);
        this.confirmButton.setGravity(Gravity.CENTER);
        this.confirmButton.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 4F),
                0, GREEN_COLOR));

        // Both buttons are 116dp by 46dp, and setSingleButtonMode repeats the same size, so change
        // all three together.
        LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                DimenUtil.dpToPx(this.context, 46F));
        lp.addRule(BELOW, 1);
        // Confirm is pinned to the panel's left edge, cancel to the right edge.
        lp.addRule(ALIGN_PARENT_LEFT);
        this.panel.addView(this.confirmButton, lp);
    }

    private void initCancelButton() {
        this.cancelButton = createTextView(Color.WHITE);
        this.cancelButton.setId(4);
        this.cancelButton.setBackgroundColor(GRAY_COLOR);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.cancelButton.setBackgroundDrawable(ImageUtil.createRoundDrawable(DimenUtil.dpToPx(getContext(), 4F),
                0, GRAY_COLOR));

        LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                DimenUtil.dpToPx(this.context, 46F));
        lp.addRule(BELOW, 1);
        lp.addRule(ALIGN_PARENT_RIGHT);
        this.panel.addView(this.cancelButton, lp);
    }

    /**
     * With true, confirm is taken out of layout (GONE), and cancel gets fresh params of the same
     * size, still below the title and now centered in the panel. false leaves the current layout
     * unchanged. Returns this so calls can be chained.
     */
    public ConfirmView setSingleButtonMode(boolean singleButton) {
        if (singleButton) {
            this.confirmButton.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(DimenUtil.dpToPx(this.context, 116F),
                    DimenUtil.dpToPx(this.context, 46F));
            lp.addRule(BELOW, 1);
            lp.addRule(CENTER_IN_PARENT);
            this.cancelButton.setLayoutParams(lp);
        }
        return this;
    }

    public void onDismiss() {
    }

    /**
     * The text setters only change text, so they may be called in any order after construction.
     */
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

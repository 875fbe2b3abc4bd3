/*
 * Builds every dialog on a shared base layout with a content area, an optional title bar, a one-
 * or two-button bottom bar and an optional loading and retry area. initBaseViews inflates
 * dialog_base and keeps its ViewStubs; content is then added into the root FrameLayout through the
 * overridden setContentView, and findViewById searches only that root. The title and button bars
 * are inflated on their first show call and only toggled visible afterwards, and all button and
 * retry clicks pass through the single onClick to optional listeners. The loading and retry views
 * exist only if mNetOption was true when initBaseViews ran.
 */
package com.torbeno.android.imei.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.base.ui.AbsDialog;
import com.torbeno.android.agnetty.utils.DeviceUtil;

public abstract class BaseDialog extends AbsDialog implements View.OnClickListener{
    protected Context mContext;
    
    private FrameLayout mFlRoot;
    
    private ViewStub mViewTop;
    
    private TextView mTvTitle;
    
    private ViewStub mViewDoubleBottom;
    
    private ViewStub mViewSingleBottom;
    
    private Button mBtnLeft;
    
    private Button mBtnRight;
    
    private Button mBtnSingle;
    
    private ProgressBar mPbLoading;
    
    private TextView mTvRetry;
    
    /**
     * Read in initBaseViews to decide whether the net stub is inflated, and checked again by the
     * loading and retry methods before they touch those views.
     */
    protected boolean mNetOption = true;
    
    public BaseDialog(Context context){
        this(context, R.style.common_dialog_theme);
        
    }
    
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        
        mContext = context;
        
    }

    @Override
    protected void initBaseViews() {
        View mViewBase = getLayoutInflater().inflate(R.layout.dialog_base, null);

        // The base layout is installed with the superclass method because this class's own
        // setContentView adds into mFlRoot, which is still null at this point.
        super.setContentView(mViewBase);
        
        mFlRoot = (FrameLayout)mViewBase.findViewById(R.id.dialog_base_id_root);
        mViewTop = (ViewStub)mViewBase.findViewById(R.id.dialog_base_id_top);
        mViewSingleBottom = (ViewStub)mViewBase.findViewById(R.id.dialog_base_id_single);
        mViewDoubleBottom = (ViewStub)mViewBase.findViewById(R.id.dialog_base_id_double);
        
        // When true, the net stub is inflated and the retry text gets this dialog as its click
        // listener; when false, mPbLoading and mTvRetry stay null.
        if(mNetOption){
            ViewStub stub = (ViewStub)mViewBase.findViewById(R.id.dialog_base_id_net);
            
            stub.inflate();
            mPbLoading = (ProgressBar)mViewBase.findViewById(R.id.base_net_id_progress);
            mTvRetry = (TextView)mViewBase.findViewById(R.id.base_net_id_retry);
            mTvRetry.setOnClickListener(this);
        }
        
        // Touching outside the window does not cancel the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(); the width is set to 90% of the
        // device width, so a 1080-pixel screen gives 972, while the height wraps the content.
        super.show();
        
        Window mWindow = this.getWindow();
        WindowManager.LayoutParams Params = mWindow.getAttributes();
        
        Params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Params.width = (int)(DeviceUtil.getDevice(mContext).getWidth() * 0.9);
        
        mWindow.setAttributes(Params);
    }
    

    @Override
    public void onClick(View v) {
        // One listener serves both double-bar buttons, the single button and the retry text, and
        // the view id decides which private handler runs.
        switch(v.getId()){
        case R.id.dialog_double_bottom_id_left:
            onLeft();
            break;
        case R.id.dialog_double_bottom_id_right:
            onRight();
            break;
        case R.id.dialog_single_bottom_id_middle:
            onSingle();
            break;
        case R.id.base_net_id_retry:
            retry();
            break;
        }
    }
    
    
    @Override
    public void setContentView(int layoutResID) {
        // Content is added, not replaced, so each call stacks another view in the root
        // FrameLayout; ids of zero or less are ignored.
        if(layoutResID > 0){
            View mView = LayoutInflater.from(mContext).inflate(layoutResID, null);
            
            mFlRoot.addView(mView);
        }
    }

    @Override
    public void setContentView(View view) {
        if(null != view){
            mFlRoot.addView(view);
        }
    }
    
    @Override
    public View findViewById(int id) {
        // Searches only the content root, so views in the title bar, the bottom bars or the net
        // area cannot be found through this method.
        return mFlRoot.findViewById(id);
    }
    
    public void setNetOption(boolean option){
        this.mNetOption = option;
    }
    
    public void showRetry(){
        // Hides both the content and the spinner and shows only the retry text; the flag check
        // keeps these calls off views that were never inflated.
        if(mNetOption){
            mFlRoot.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideRetry(){
        if(mNetOption){
            // Brings the content back but leaves the spinner's visibility as it was.
            mFlRoot.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        }
    }
    
    public void setOnRetryListener(OnRetryListener listener){
        this.mRetryListener = listener;
    }
    
    public void showLoading(){
        if(mNetOption){
            mFlRoot.setVisibility(View.GONE);
            mPbLoading.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        }
    }
    
    public void hideLoading(){
        if(mNetOption){
            mFlRoot.setVisibility(View.VISIBLE);
            mPbLoading.setVisibility(View.GONE);
        }
    }
    
    public void showTitle(String title){
        // A ViewStub can be inflated only once, so a null mTvTitle marks a stub not yet inflated;
        // later calls set the stub visible, which forwards to the view it inflated.
        if(null == mTvTitle){
            mTvTitle = (TextView)mViewTop.inflate().findViewById(R.id.dialog_top_id_title);
        } else{
            mViewTop.setVisibility(View.VISIBLE);
        }
        
        mTvTitle.setText(title);
    }
    
    public void showTitle(int resTitle){
        // The resource overloads ignore ids of zero or less, so nothing is shown for them.
        if(resTitle > 0){
            showTitle(mContext.getString(resTitle));
        }
    }
    
    public void hideTitle(){
        if(null != mTvTitle){
            mViewTop.setVisibility(View.GONE);
        }
    }
    
    public void showDouble(String left, String right){
        // A null mBtnLeft means the double bar has never been inflated; the single bar is hidden
        // in either case, so the two bars are never shown together.
        if(null == mBtnLeft){
            View mView = mViewDoubleBottom.inflate();
            
            mBtnLeft = (Button)mView.findViewById(R.id.dialog_double_bottom_id_left);
            mBtnRight = (Button)mView.findViewById(R.id.dialog_double_bottom_id_right);
            
            mBtnLeft.setOnClickListener(this);
            mBtnRight.setOnClickListener(this);
        }else{
            mViewDoubleBottom.setVisibility(View.VISIBLE);
        }
        
        mViewSingleBottom.setVisibility(View.GONE);
        
        mBtnLeft.setText(left);
        mBtnRight.setText(right);
    }
    
    public void showDouble(int resLeft, int resRight){
        // Both ids must be positive, or neither button text is changed.
        if(resLeft > 0 && resRight > 0){
            showDouble(mContext.getString(resLeft), mContext.getString(resRight));
        }
    }
    
    public void hideDouble(){
        if(null != mBtnLeft){
            mViewDoubleBottom.setVisibility(View.GONE);
        }
    }
    
    public void setOnDoubleListener(OnLeftListener leftListener, OnRightListener rightListener){
        mLeftListener = leftListener;
        mRightListener = rightListener;
    }
    
    public void showSingle(String middle){
        // Works like showDouble: the stub is inflated on the first call, and the double bar is
        // hidden so only one bottom bar is shown.
        if(null == mBtnSingle){
            View mView = mViewSingleBottom.inflate();
            
            mBtnSingle = (Button)mView.findViewById(R.id.dialog_single_bottom_id_middle);
            
            mBtnSingle.setOnClickListener(this);
        }else{
            mViewSingleBottom.setVisibility(View.VISIBLE);
        }
        
        mViewDoubleBottom.setVisibility(View.GONE);
        
        mBtnSingle.setText(middle);
    }
    
    public void showSingle(int resMiddle){
        if(resMiddle > 0){
            showSingle(mContext.getString(resMiddle));
        }
    }
    
    public void hideSingle(){
        if(null != mBtnSingle){
            mViewSingleBottom.setVisibility(View.GONE);
        }
    }
    
    public void setOnSingleListener(OnSingleListener singlerListener){
        mSingleListener = singlerListener;
    }
    
    
    
    public void setMessage(String content){
        // A new TextView is made on each call and added through setContentView, so two calls show
        // two stacked texts; a size of 16 is in scaled pixels.
        TextView mTvContent = new TextView(mContext);
        mTvContent.setText(content);
        mTvContent.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
        mTvContent.setTextSize(16);
        
        setContentView(mTvContent);
    }
    
    
    public void setMessage(int resTxt){
        if(resTxt > 0){
            setMessage(mContext.getString(resTxt));
        }
    }
    
    /**
     * Each handler does nothing when its listener was never set or was set to null.
     */
    private void onLeft(){
        if(null != mLeftListener){
            mLeftListener.onLeft();
        }
    }
    
    private void onRight(){
        if(null != mRightListener){
            mRightListener.onRight();
        }
    }
    
    private void onSingle(){
        if(null != mSingleListener){
            mSingleListener.onSingle();
        }
    }
    
    private void retry(){
        if(null != mRetryListener){
            mRetryListener.onRetry();
        }
    }
    
    /**
     * The listener fields are filled only through the public setters and read only by the private
     * handlers above.
     */
    private OnLeftListener mLeftListener;
    
    public interface OnLeftListener{
        void onLeft();
    }
    
    private OnRightListener mRightListener;
    
    public interface OnRightListener{
        void onRight();
    }
    
    private OnSingleListener mSingleListener;
    
    public interface OnSingleListener{
        void onSingle();
    }
    
    private OnRetryListener mRetryListener;
    
    public interface OnRetryListener{
        void onRetry();
    }
    
}

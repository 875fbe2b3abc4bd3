/*
 * Hosts a BaseDialog inside a fragment. onCreate builds an InnerBaseDialog on the host activity,
 * onCreateDialog hands that same instance back, and every content, title, button and loading
 * method passes straight to it. The inner dialog's init, initLayout and initViews hooks call back
 * into the fragment's methods of the same names, so subclass setup code is written on the fragment
 * while the views live in the dialog. Every passing method needs onCreate to have run, since
 * mInnerDialog is null until then.
 */
package com.torbeno.android.imei.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbeno.android.agnetty.base.ui.AbsFragmentDialog;

public abstract class BaseFragmentDialog extends AbsFragmentDialog{
    /**
     * Set only by the activity constructor; show() reads it to get the fragment manager, so show()
     * needs an instance built with that constructor.
     */
    private BaseFragmentActivity mContext;
    private InnerBaseDialog mInnerDialog;
    
    public BaseFragmentDialog(BaseFragmentActivity context){
        mContext = context;
    }

    /** The system rebuilds a fragment through its no-argument constructor. */
    public BaseFragmentDialog(){
    }
    
    public void setContentView(int layoutResID) {
        mInnerDialog.setContentView(layoutResID);
    }

    public void setContentView(View view) {
        mInnerDialog.setContentView(view);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Built from getActivity(), which a recreated fragment also has, rather than from
        // mContext, which only the activity constructor sets.
        mInnerDialog = new InnerBaseDialog(getActivity(), this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the instance built in onCreate, so all setup done through this class's methods
        // applies to the dialog that is shown.
        return mInnerDialog;
    }
    
    
    public View findViewById(int id) {
        return mInnerDialog.findViewById(id);
    }
    
    public void show(){
        // The tag is the subclass's canonical name, so all instances of one subclass share the
        // same tag in the fragment manager.
        show(mContext.getSupportFragmentManager(), this.getClass().getCanonicalName());
    }
    

    public void cancel(){
        // Dismisses the fragment instead of cancelling the inner dialog directly.
        dismiss();
    }
    
    
    public void setNetOption(boolean option){
        // This only takes effect if called before the inner dialog's base views are built, since
        // BaseDialog reads the flag only when it inflates its net area.
        mInnerDialog.setNetOption(option);
    }
    
    public void showRetry(){
        mInnerDialog.showRetry();
    }
    
    public void hideRetry(){
        mInnerDialog.hideRetry();
    }
    
    public void setOnRetryListener(BaseDialog.OnRetryListener listener){
        mInnerDialog.setOnRetryListener(listener);
    }
    
    public void showLoading(){
        mInnerDialog.showLoading();
    }
    
    public void hideLoading(){
        mInnerDialog.hideLoading();
    }
    
    public void showTitle(String title){
        mInnerDialog.showTitle(title);
    }
    
    public void showTitle(int resTitle){
        mInnerDialog.showTitle(resTitle);
    }
    
    public void hideTitle(){
        mInnerDialog.hideTitle();
    }
    
    public void showDouble(String left, String right){
        mInnerDialog.showDouble(left, right);
    }
    
    public void showDouble(int resLeft, int resRight){
        mInnerDialog.showDouble(resLeft, resRight);
    }
    
    public void hideDouble(){
        mInnerDialog.hideDouble();
    }
    
    public void setOnDoubleListener(BaseDialog.OnLeftListener leftListener, BaseDialog.OnRightListener rightListener){
        mInnerDialog.setOnDoubleListener(leftListener, rightListener);
    }
    
    public void showSingle(String middle){
        mInnerDialog.showSingle(middle);
    }
    
    public void showSingle(int resMiddle){
        mInnerDialog.showSingle(resMiddle);
    }
    
    public void hideSingle(){
        mInnerDialog.hideSingle();
    }
    
    public void setOnSingleListener(BaseDialog.OnSingleListener singlerListener){
        mInnerDialog.setOnSingleListener(singlerListener);
    }
    
    public void setMessage(String content){
        mInnerDialog.setMessage(content);
    }
    
    
    public void setMessage(int resTxt){
        mInnerDialog.setMessage(resTxt);
    }
    
    /**
     * Passes BaseDialog's setup hooks to the fragment, so a subclass of BaseFragmentDialog never
     * subclasses BaseDialog itself.
     */
    private class InnerBaseDialog extends BaseDialog{

        BaseFragmentDialog mDialog;
        
        public InnerBaseDialog(Context context, BaseFragmentDialog dialog) {
            super(context);
            
            mDialog = dialog;
        }

        @Override
        protected void init(Bundle dialogState) {
            mDialog.init(dialogState);
        }

        @Override
        protected void initLayout() {
            mDialog.initLayout();
        }

        @Override
        protected void initViews() {
            mDialog.initViews();
        }
    }
    
}

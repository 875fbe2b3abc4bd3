/*
 * Ties background tasks and local broadcast receivers to the fragment's lifetime.
 * attachDestroyFutures collects AgnettyFuture objects that onDestroy cancels. registerAction
 * registers one receiver per action string with the host activity's LocalBroadcastManager, and
 * every receiver passes its intents to the overridable onReceive hook. onDestroy cancels the
 * futures, unregisters every receiver and clears the map.
 */
package com.torbeno.android.imei.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.torbeno.android.agnetty.base.broadcast.BaseReceiver;
import com.torbeno.android.agnetty.base.ui.AbsFragment;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.LogUtil;
import com.torbeno.android.agnetty.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends AbsFragment {

	private List<AgnettyFuture> mFutures;
	
	private Map<String, FragmentReceiver> mReceiverMap;
	
	protected boolean mNetOption = true;
	
	public void attachDestroyFutures(AgnettyFuture future){
		// The list is created on the first attach; the same future can be added more than once and
		// is then cancelled once per entry.
		if(null == mFutures){
			mFutures = new ArrayList<AgnettyFuture>();
		}
		
		mFutures.add(future);
	}

	public void destroyFutures(){
		// Null entries are skipped, and the list is cleared afterwards, so a second call does
		// nothing until new futures are attached.
		if(ListUtil.isNotEmpty(mFutures)){
			for(AgnettyFuture future : mFutures){
				if(null != future){
					future.cancel();
				}
			}
			
			mFutures.clear();
		}
		
	}
	
	public void setNetOption(boolean option){
		
		mNetOption = option;
	}
	
	public BaseFragmentActivity getBaseFragmentActivity(){
	    // Returns null when the fragment is detached or its host is not a BaseFragmentActivity;
	    // the receiver methods pass this value straight to LocalBroadcastManager, so they need an
	    // attached BaseFragmentActivity host.
	    FragmentActivity mActivity = getActivity();
	    
	    BaseFragmentActivity mBaseFragmentActivity = null;
	    
	    if(mActivity instanceof BaseFragmentActivity){
	        mBaseFragmentActivity = (BaseFragmentActivity)mActivity;
	    }
	    
	    return mBaseFragmentActivity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Futures are cancelled before receivers are unregistered, and both happen after the
		// superclass's onDestroy.
		destroyFutures();
		
		if(null != mReceiverMap){
		    for(String action: mReceiverMap.keySet()){
		        LocalBroadcastManager.getInstance(getBaseFragmentActivity()).unregisterReceiver(mReceiverMap.get(action));
		    }
		    
		    mReceiverMap.clear();
		}
	}
	
	public void registerAction(String action){
	    // Blank actions are ignored, and an action that already has a receiver is not registered
	    // again, so there is at most one receiver per action.
	    if(!StringUtil.isBlank(action)){
	        if(null == mReceiverMap){
	            mReceiverMap = new HashMap<String, BaseFragment.FragmentReceiver>();
	        }
	        
	        if(!mReceiverMap.containsKey(action)){
	            FragmentReceiver mReceiver = new FragmentReceiver();
	            
	            IntentFilter mFilter = new IntentFilter();
	            mFilter.addAction(action);
	            
	            LocalBroadcastManager.getInstance(getBaseFragmentActivity()).registerReceiver(mReceiver, mFilter);
	            
	            mReceiverMap.put(action, mReceiver);
	        }
	        
	    }
	}
	
	public void unregisterAction(String action){
	    // Does nothing for blank actions or for actions that were never registered.
	    if(!StringUtil.isBlank(action)){
	        if(null != mReceiverMap && mReceiverMap.containsKey(action)){
	            LocalBroadcastManager.getInstance(getBaseFragmentActivity()).unregisterReceiver(mReceiverMap.get(action));
	        
	            mReceiverMap.remove(action);
	        }
	    }
	}
	
	/**
	 * Does nothing by default; subclasses override it, and it runs for every registered action, so
	 * an override should check intent.getAction().
	 */
	protected void onReceive(Intent intent){
	    
	}
	
	/**
	 * An inner class so it can reach the enclosing fragment's onReceive hook; null intents are
	 * dropped before the hook runs.
	 */
	private class FragmentReceiver extends BaseReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(null != intent){
                LogUtil.d(getClass().getSimpleName()+" action:"+intent.getAction());
                
                BaseFragment.this.onReceive(intent);
            }
        }
	    
	}
}

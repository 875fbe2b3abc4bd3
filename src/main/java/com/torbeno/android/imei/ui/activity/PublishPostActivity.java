/*
 * Lets a signed-in user write a post with a title, a body, a chosen board and any number of picked
 * pictures, then sends it through mOuerFuture.commitPost. initViews reads an optional preset board
 * from the Intent extras, sizes the board and picture cells from the screen width, wires the
 * add-picture and publish clicks, then calls getBbsName to fill the board list. Each picture
 * picked returns through onActivityResult, which appends its file path to mImgPaths and puts a
 * thumbnail at the front of the picture container. mBbsId is shared by the preset extra, the board
 * cells and the publish check, and the last one set wins. Both requests are attached with
 * attachDestroyFutures so their lifetime is tied to this screen.
 */
package com.torbeno.android.imei.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.BbsItem;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseFullFragmentActivity;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.dialog.WaitingDialog;
import com.torbeno.android.imei.ui.widget.FlowLayout;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PublishPostActivity extends BaseTopFragmentActivity
{
	// 输入
	private EditText mEtPostTitle;
	
	private EditText mEtPostContent;
	
	private FlowLayout mFlPicContainer;
	
	private ImageView mIvAddPic;
	
	private TextView mTvBbsName;
	
	private FlowLayout mFlBbsContainer;
	
	private TextView mTvPublish;
	
	/**
	 * Filled from the board-list result; stays null until that request completes.
	 */
	private List<BbsItem> mBbsItems;
	
	/**
	 * Local paths uploaded with the post, in pick order; a deleted thumbnail removes its path, and
	 * the same picture picked twice appears twice.
	 */
	private List<String> mImgPaths = new ArrayList<String>();

	private int mPicWidth;
	
	private int mBbsWidth;
	
	/**
	 * Board the post goes to; blank means none chosen yet, which blocks publishing.
	 */
	private String mBbsId;
	
	private String mBbsName;
	
	protected void initTop()
	{
		showLeft(R.drawable.common_back);
	}

	protected void initLayout()
	{
		setContentView(R.layout.activity_publish_post);
	}

	protected void initViews()
	{
		mBbsId = this.getIntent().getStringExtra("bbsId");
		mBbsName = this.getIntent().getStringExtra("bbsName");
		mEtPostTitle = (EditText)findViewById(R.id.publish_post_id_title);
		mEtPostContent = (EditText)findViewById(R.id.publish_post_id_content);
		mFlPicContainer = (FlowLayout)findViewById(R.id.publish_post_id_pic_container);
		mIvAddPic = (ImageView)findViewById(R.id.publish_post_id_add_pic);
		mTvBbsName = (TextView)findViewById(R.id.publish_post_id_publish_bbs_name);
		mFlBbsContainer = (FlowLayout)findViewById(R.id.publish_post_id_bbs_container);
		mTvPublish = (TextView)findViewById(R.id.publish_post_id_publish);
		
		if(StringUtil.isNotBlank(mBbsName)) mTvBbsName.setText(mBbsName);
		
		// Three board cells per row after 60dp of margins: on a 1080px-wide screen at density 3,
		// (1080 - 180) / 3 = 300px per cell.
		mBbsWidth = (int)((DeviceUtil.getDevice(this).getWidth() - 60 * DeviceUtil.getDevice(this).getDensity()) / 3.0f);
		// Four square picture cells per row after 56dp of margins: with the same screen, (1080 -
		// 168) / 4 = 228px, used for both the add button and every thumbnail.
		mPicWidth = (int)((DeviceUtil.getDevice(this).getWidth() - 56 * DeviceUtil.getDevice(this).getDensity()) / 4.0f);
		mIvAddPic.setLayoutParams(new FlowLayout.LayoutParams(mPicWidth,mPicWidth));
		
		// Retry shows only after the board list failed to load, so retrying just reloads that
		// list.
		setOnRetryListener(new BaseFullFragmentActivity.OnRetryListener()
		{
			public void onRetry()
			{
				getBbsName();
			}
		});
		
		mIvAddPic.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();  
				intent.setType("image/*");  
				intent.setAction(Intent.ACTION_GET_CONTENT);  
				// Request code 1 is the only one started here; onActivityResult does not check it.
				startActivityForResult(intent, 1);  
			}
		});
		
		mTvPublish.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Checks run in order (login, title, body, board), and only the first failure is
				// reported.
				if(OuerApplication.mUser == null)
				{
					OuerDispatcher.goLoginActivity(PublishPostActivity.this);
				}
				else
				{
					String title = mEtPostTitle.getText().toString();
					
					if(StringUtil.isBlank(title))
					{
						OuerUtil.toast(PublishPostActivity.this, "请输入标题");
					}
					else
					{
						final String content = mEtPostContent.getText().toString();
						
						if(StringUtil.isBlank(content))
						{
							OuerUtil.toast(PublishPostActivity.this, "请输入正文");
						}
						else
						{
							if(StringUtil.isBlank(mBbsId))
							{
								OuerUtil.toast(PublishPostActivity.this, "请选择论坛板块");
							}
							else
							{
								final WaitingDialog dialog = new WaitingDialog(PublishPostActivity.this,R.string.common_commiting);
								
								// Title and body are sent exactly as typed, without trimming; only
								// the blank checks apply.
								AgnettyFuture future = OuerApplication.mOuerFuture.commitPost(OuerApplication.mUser.getUserId(), 
																						title, 
																						content, 
																						mBbsId, 
																						mImgPaths, 
																						new OuerFutureListener(PublishPostActivity.this)
								{
									public void onStart(AgnettyResult result)
									{
										super.onStart(result);
										
										dialog.show();
									}
									
									public void onComplete(AgnettyResult result)
									{
										super.onComplete(result);
										
										dialog.cancel();
										
										OuerUtil.toast(PublishPostActivity.this, R.string.common_commit_ok);
										
										PublishPostActivity.this.finish();
									}
									
									public void onException(AgnettyResult result)
									{
										super.onException(result);
										
										dialog.cancel();
										
										// When the failure has no message, the dialog just closes
										// with no toast.
										if(result != null && 
											result.getException() != null &&
											StringUtil.isNotBlank(result.getException().getMessage()))
										{
											OuerUtil.toast(PublishPostActivity.this, result.getException().getMessage());
										}
									}
									
									public void onNetUnavaiable(AgnettyResult result)
									{
										super.onNetUnavaiable(result);
										
										dialog.cancel();
									}
								});
								
								// Ties the upload to this activity's destroy so it does not
								// outlive the screen.
								PublishPostActivity.this.attachDestroyFutures(future);
							}
						}
					}
				}
			}
		});
		
		this.getBbsName();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Any successful pick is taken; a cancelled picker leaves the list and the container
	    // unchanged.
	    if(resultCode == RESULT_OK)
	    {
			Uri uri = data.getData();
			
			// The stored value is whatever getRealFilePath returns for this Uri, so the delete
			// button, which calls it again on the same Uri, finds the same string.
			mImgPaths.add(getRealFilePath(this, uri));
			
			// Index 0 puts the newest picture first, ahead of the views already in the container.
			mFlPicContainer.addView(newPicView(uri),0);
	    }
		
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Loads the boards and appends one cell per board to mFlBbsContainer; the container is not
	 * cleared first. An empty or null result adds nothing.
	 */
	private void getBbsName()
	{
		AgnettyFuture future = OuerApplication.mOuerFuture.getBbsNames(new OuerFutureListener(this)
		{
			public void onStart(AgnettyResult result)
			{
				super.onStart(result);
				
				PublishPostActivity.this.showLoading();
			}
			
			public void onComplete(AgnettyResult result)
			{
				super.onComplete(result);
				
				PublishPostActivity.this.hideLoading();
				
				// The result attachment is cast unchecked to a list of BbsItem.
				mBbsItems = (List<BbsItem>)result.getAttach();
				
				if(ListUtil.isNotEmpty(mBbsItems))
				{
					for(BbsItem item : mBbsItems)
					{
						mFlBbsContainer.addView(newBbsView(item));
					}
				}
			}
			
			public void onException(AgnettyResult result)
			{
				super.onException(result);
			
				PublishPostActivity.this.showRetry();
			}
			
			public void onNetUnavaiable(AgnettyResult result)
			{
				super.onNetUnavaiable(result);
				
				PublishPostActivity.this.showRetry();
			}
		});
		
		this.attachDestroyFutures(future);
	}
	
	/**
	 * Builds one tappable board cell, width mBbsWidth. A tap only updates the label and mBbsId;
	 * nothing marks the cell as selected.
	 */
	private View newBbsView(final BbsItem item)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.layout_publish_bbs, null);
		
		TextView mTvBbs = (TextView)view.findViewById(R.id.publish_post_id_bbs_name);
		mTvBbs.getLayoutParams().width = mBbsWidth;
		mTvBbs.setText(item.getBbsName());
		
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mTvBbsName.setText(item.getBbsName());
				
				mBbsId = item.getBbsId();
			}
		});
		
		return view;
	}
	
	/**
	 * Builds a square thumbnail cell for one picked image with a delete button bound to that Uri.
	 */
	private View newPicView(final Uri uri)
	{
		final View view = LayoutInflater.from(this).inflate(R.layout.layout_publish_pic, null);
		
		ImageView mIvPic = (ImageView)view.findViewById(R.id.publish_post_id_pic);
		mIvPic.setLayoutParams(new RelativeLayout.LayoutParams(mPicWidth, mPicWidth));
		
		ImageView mIvDelete = (ImageView)view.findViewById(R.id.publish_post_id_delete_pic);
		
		mIvDelete.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The cell is hidden rather than removed from the container.
				view.setVisibility(View.GONE);
				
				// List.remove drops the first equal path, so a picture picked twice still uploads
				// once after one delete.
				mImgPaths.remove(getRealFilePath(PublishPostActivity.this, uri));
			}
		});
		
	    ContentResolver cr = this.getContentResolver();  
	    
	    try 
	    {  
	        // A missing file only logs, and data the decoder cannot read gives a null bitmap, so
	        // the cell stays blank either way. The photo is read once for its size, then decoded
	        // scaled down by a whole factor so its shorter side still fills the square cell.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
	        // A 4000x3000 photo with 228px cells gives 3000 / 228 = 13; an image smaller than a
	        // cell gives 0, raised to 1.
	        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / mPicWidth);
	        options.inJustDecodeBounds = false;
	        Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
	        
	        mIvPic.setImageBitmap(bitmap);
	    } 
	    
	    catch (FileNotFoundException e) 
	    {  
	        Log.e("Exception", e.getMessage(), e);  
	    }  
	    
		return view;
	}
	
	/** 
	 * 通过uri获取文件的绝对路径
	 * 
	 * @return 文件的绝对路径
	 */  
	public static String getRealFilePath(final Context context, final Uri uri) 
	{  
		// Resolves a local file path: no scheme or file: gives the Uri path, content: reads the
		// DATA column of the first row, and any other scheme or a missing row or column gives
		// null.
		if(uri == null) return null;  
		
		final String scheme = uri.getScheme();  
		
		String data = null;  
		
		if(scheme == null)
		{
			data = uri.getPath();  
		}
		else if(ContentResolver.SCHEME_FILE.equals(scheme))
		{  
			data = uri.getPath();  
		}
		else if(ContentResolver.SCHEME_CONTENT.equals(scheme))
		{ 
			Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null, null);  
			
			if(null != cursor)
			{  
				if(cursor.moveToFirst())
				{  
					int index = cursor.getColumnIndex(ImageColumns.DATA);  
					
					if(index > -1)
					{  
						data = cursor.getString(index);  
					}  
				}  
				
				// The cursor is closed whether or not a row was found.
				cursor.close();  
			}  
		}  
		
		return data;  
	}
}

/*
 * Shows the detail screen for one post, identified by a post id from the launching intent.
 * initViews binds the views and starts two async requests, one for the post and one for its first
 * comments; their listeners fill the header, image list and comment list as each result arrives.
 * Both listeners write into views bound in initViews, and the post listener also stores mPost,
 * which the share button reads. The top-bar buttons use mPost and mPostId to collect and share the
 * post. Leaving the screen can first open the main tab screen when the intent asks for it.
 */
package com.torbeno.android.imei.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevel.news.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.agnetty.future.core.AgnettyFuture;
import com.torbeno.android.agnetty.future.core.AgnettyResult;
import com.torbeno.android.agnetty.utils.DeviceUtil;
import com.torbeno.android.agnetty.utils.ListUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.data.bean.base.InfoComment;
import com.torbeno.android.imei.data.bean.base.InfoImg;
import com.torbeno.android.imei.data.bean.base.Post;
import com.torbeno.android.imei.data.bean.base.ShareMessage;
import com.torbeno.android.imei.data.bean.resp.CommentResp;
import com.torbeno.android.imei.data.enums.ESex;
import com.torbeno.android.imei.future.base.OuerFutureListener;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.base.BaseTopFragmentActivity;
import com.torbeno.android.imei.ui.widget.RoundImageView;
import com.torbeno.android.imei.utils.OuerUtil;

public class PostActivity extends BaseTopFragmentActivity {
    /**
     * Null until getPost completes with a non-null attachment, so the share button does nothing
     * before then.
     */
    private Post            mPost;
    private String          mPostId;
    private TextView        mTvTitle;
    private RoundImageView  mRivAvatar;
    private TextView        mTvUserName;
    private TextView        mTvAppliection;
    private ImageView       mIvSex;
    private TextView        mTvSkin;
    private LinearLayout    mLlImgs;
    private TextView        mTvCommentsNum;
    private LinearLayout    mLlComments;
    private LinearLayout    mLlCommentsNum;
    /**
     * Set once in initViews and read in each image's onLoadingComplete to turn the bitmap's aspect
     * ratio into a view height.
     */
    private float           mWidth;
    /**
     * Read from the "goMain" intent extra; when true, both back paths open the main tab screen at
     * index 0 before finishing.
     */
    private boolean         mGoMain              = false;
    private LinearLayout    mLlCommentEdit;

    /**
     * Mirrors the left top-bar button so hardware back and the on-screen back behave the same.
     */
    @Override
    public void onBackPressed() {
        if (mGoMain) {
            OuerDispatcher.goMainTabActivity(this, 0);
        }
        finish();
    }

    /**
     * The retry listener set here reloads only the post, while the one set in initViews reloads
     * both the post and the comments.
     */
    @Override
    protected void initTop() {
        this.showLeft(R.drawable.common_back);
        this.setOnLeftListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                if (mGoMain) {
                    OuerDispatcher.goMainTabActivity(PostActivity.this, 0);
                }
                finish();
            }
        });

        this.showRightImg(R.drawable.collection_normal_icon, new OnRightListener() {

            @Override
            public void onRight() {
                // Collecting needs a signed-in user, so without one the tap opens login instead.
                // With a user but a blank post id, the tap does nothing.
                if (OuerApplication.mUser == null) {
                    OuerDispatcher.goLoginActivity(PostActivity.this);
                } else if (OuerApplication.mUser != null
                        && StringUtil.isNotBlank(mPostId)) {
                    // Sends the user id, the type "post" and the post id. On success it shows a
                    // fixed toast; on failure it shows the server's message if non-blank, else a
                    // generic failure string.
                    OuerApplication.mOuerFuture.collectPostInfoPro(OuerApplication.mUser.getUserId(),
                            "post", mPostId,
                            new OuerFutureListener(PostActivity.this) {
                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);
                                    OuerUtil.toast(PostActivity.this,
                                            R.string.common_collect_ok);
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);
                                    if (result != null
                                            && result.getException() != null
                                            && StringUtil.isNotBlank(result.getException().getMessage())) {
                                        OuerUtil.toast(PostActivity.this,
                                                result.getException().getMessage());
                                    } else {
                                        OuerUtil.toast(PostActivity.this,
                                                R.string.common_collect_fail);
                                    }
                                }
                            });
                }

            }
        });

        this.showRightImg2(R.drawable.share_normal_icon, new OnRightListener() {

            @Override
            public void onRight() {
                // Sharing is possible only after the post has loaded. The post title fills both
                // the title and the content, and the first image with a non-blank URL becomes the
                // share image. If every URL is blank, no image is set.
                if (mPost != null) {
                    ShareMessage shareMessage = new ShareMessage();

                    shareMessage.setTitle(mPost.getTitle());
                    shareMessage.setContent(mPost.getTitle());
                    if (ListUtil.isNotEmpty(mPost.getPostImgInfos())) {
                        for (InfoImg infoImg : mPost.getPostImgInfos()) {
                            if (StringUtil.isNotBlank(infoImg.getImgUrl())) {
                                shareMessage.setImgUrl(infoImg.getImgUrl());
                                break;
                            }
                        }
                    }
                    shareMessage.setTargetUrl(mPost.getShareUrl());
                    OuerDispatcher.goShareActivity(PostActivity.this,
                            shareMessage, false);
                }

            }
        });
        this.setOnRetryListener(new OnRetryListener() {

            @Override
            public void onRetry() {
                getPost();
            }
        });
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_post_detail);
    }

    @Override
    protected void initViews() {

        // Screen width minus 40dp of horizontal margin, used to scale loaded images
        mWidth = DeviceUtil.getDevice(this).getWidth()-40*DeviceUtil.getDevice(this).getDensity();
        // Both values come from intent extras; "goMain" defaults to false when absent.
        mPostId = getIntent().getStringExtra("postId");
        mGoMain = getIntent().getBooleanExtra("goMain", false);
        // A blank id ends the screen at once, so no views are bound and no request is sent; later
        // code relies on this branch to keep mPostId non-blank.
        if (StringUtil.isBlank(mPostId)) {
            this.finish();
        } else {
            mTvTitle = (TextView) this.findViewById(R.id.post_detail_id_title);
            mRivAvatar = (RoundImageView) this.findViewById(R.id.post_detail_id_avater);
            mTvUserName = (TextView) this.findViewById(R.id.post_detail_id_user_name);
            mTvAppliection = (TextView) this.findViewById(R.id.post_detail_id_user_applicetion);
            mIvSex = (ImageView) this.findViewById(R.id.post_detail_id_user_sex);
            mTvSkin = (TextView) this.findViewById(R.id.post_detail_id_user_skin);
            mLlImgs = (LinearLayout) this.findViewById(R.id.post_detail_id_imgs);
            mTvCommentsNum = (TextView) this.findViewById(R.id.post_detail_id_comments_total_num);
            mLlComments = (LinearLayout) this.findViewById(R.id.post_detail_id_comments);
            mLlCommentsNum = (LinearLayout) this.findViewById(R.id.post_detail_id_comments_total);
            mLlCommentEdit= (LinearLayout) this.findViewById(R.id.post_detail_id_comments_edit);
            // Replaces the post-only retry so that a retry after a network failure reloads the
            // comments as well.
            this.setOnRetryListener(new OnRetryListener() {

                @Override
                public void onRetry() {
                    getPost();
                    getComments();
                }
            });

            getPost();
            getComments();
            
            // Tapping the count row and tapping the edit row open the same comment screen for this
            // post; they differ only in the last flag, false here and true for the edit row.
            mLlCommentsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OuerDispatcher.goCommentActivity(PostActivity.this,mPostId, "post",false);
                }
            });
            mLlCommentEdit.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    OuerDispatcher.goCommentActivity(PostActivity.this,mPostId, "post",true);                    
                }
            });

        }
    }

    /**
     * Inflates one comment row with no parent, so the row gets its layout params only when
     * getComments adds it to mLlComments. When a reply target exists, the name line joins the two
     * names with the literal "回复"; for nickname "A" and reply name "B" it reads "A回复B".
     */
    private View newCommentView(InfoComment infoComment) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_comment, null);
        ImageView mIvUserImg = (ImageView) view.findViewById(R.id.detail_comment_id_user_img);
        TextView mTvUserName = (TextView) view.findViewById(R.id.detail_comment_id_user_name);
        TextView mTvComment = (TextView) view.findViewById(R.id.detail_comment_id_content);

        OuerApplication.mImageLoader.displayImage(infoComment.getUserImg(),
                mIvUserImg, OuerApplication.mAvatarOptions);
        if(StringUtil.isNotBlank(infoComment.getReplyName())){
            mTvUserName.setText(infoComment.getNickName()+"回复"+infoComment.getReplyName());
        }else{
            mTvUserName.setText(infoComment.getNickName());
        }
        mTvComment.setText(infoComment.getComment());
        return view;
    }

    /**
     * Builds one image block. The image is shown only for a non-blank URL and the caption only for
     * a non-blank description.
     */
    private View newImageView(InfoImg infoImg) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_img, null);
        ImageView mIvImg = (ImageView) view.findViewById(R.id.detail_img_id_img);
        TextView mTvDesc = (TextView) view.findViewById(R.id.detail_img_id_desc);

        if (StringUtil.isNotBlank(infoImg.getImgUrl())) {
            mIvImg.setVisibility(View.VISIBLE);
            OuerApplication.mImageLoader.displayImage(
                    infoImg.getImgUrl(), mIvImg,
                    OuerApplication.mDefaultOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }
                        
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                        
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }
                        
                        // Scales the view's height so the image keeps its aspect ratio at width
                        // mWidth. For example, with mWidth 1000px and an 800x600 bitmap, the
                        // height is 600*1000/800 = 750. The math is done in float because mWidth
                        // is a float, and the result is truncated to int.
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if(view instanceof ImageView){
                                ImageView mIv = (ImageView) view;
                                if(loadedImage!=null){
                                    int height = (int) (loadedImage.getHeight()*mWidth/loadedImage.getWidth());
                                    mIv.getLayoutParams().height = height;
                                }
                            }
                        }
                    });

        } else {
            mIvImg.setVisibility(View.GONE);
        }
        if (StringUtil.isNotBlank(infoImg.getImgDesc())) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(infoImg.getImgDesc());
        } else {
            mTvDesc.setVisibility(View.GONE);
        }

        // A block with neither a URL nor a description is still returned and added, but it is
        // hidden so it takes no space.
        if (StringUtil.isBlank(infoImg.getImgUrl())
                && StringUtil.isBlank(infoImg.getImgDesc())) {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Loads the post and shows loading or retry states around it. The future is passed to
     * attachDestroyFutures so it is tied to this activity.
     */
    private void getPost() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getPost(
                mPostId, new OuerFutureListener(this) {

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        showRetry();
                    }

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        showLoading();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        hideLoading();
                        // A null attachment returns right after hideLoading, leaving the header
                        // and images empty and mPost null.
                        mPost = (Post) result.getAttach();
                        if (mPost == null) {
                            return;
                        }
                        mTvTitle.setText(mPost.getTitle());
                        // The author block is filled only when the post has a fashion user;
                        // otherwise those views keep their layout defaults.
                        if(mPost.getFashionUser()!=null){
                            OuerApplication.mImageLoader.displayImage(mPost.getFashionUser().getUserImg(), mRivAvatar,
                                    OuerApplication.mAvatarOptions);
                            mTvUserName.setText(mPost.getFashionUser().getNickName());
                            mTvAppliection.setText(mPost.getFashionUser().getAppellation());
                            // The comparison ignores case. Any value other than the female
                            // constant, including null, shows the male icon.
                            if (ESex.FEMALE.toString().equalsIgnoreCase(mPost.getFashionUser().getSex())) {
                                mIvSex.setImageResource(R.drawable.info_female_icon);
                            } else {
                                mIvSex.setImageResource(R.drawable.info_male_icon);
                            }
                            // The skin value is formatted into the post_skin_title string
                            // resource.
                            mTvSkin.setText(getString(R.string.post_skin_title,mPost.getFashionUser().getSkin()));
                        }
                        // Image blocks are appended after any existing children of mLlImgs;
                        // nothing clears the container first.
                        if (ListUtil.isNotEmpty(mPost.getPostImgInfos())) {
                            for (InfoImg infoImg : mPost.getPostImgInfos()) {
                                mLlImgs.addView(newImageView(infoImg));
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // On failure the retry view is shown, and a toast appears only when the
                        // exception carries a non-blank message.
                        showRetry();
                        if (result != null && result.getException() != null
                                && StringUtil.isNotBlank(result.getException().getMessage())) {
                            OuerUtil.toast(PostActivity.this, result.getException().getMessage());
                        }
                    }

                });
        this.attachDestroyFutures(future);
    }

    /**
     * Requests comments for this post with type "post" and the fixed string arguments "1" and "3".
     * The future is tied to the activity the same way as in getPost.
     */
    private void getComments() {
        AgnettyFuture future = OuerApplication.mOuerFuture.getComments(
                mPostId + "", "post", "1", "3", new OuerFutureListener(this) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        CommentResp commentResp = (CommentResp) result.getAttach();
                        if (commentResp != null) {
                            if (commentResp.getData() != null
                                    && ListUtil.isNotEmpty(commentResp.getData().getInfoComments())) {
                                // The count and the rows are set only when the comment list is
                                // non-empty; the rows are appended to mLlComments without clearing
                                // it.
                                mTvCommentsNum.setText(commentResp.getData().getCommentTotal() + "");
                                for (InfoComment infoComment : commentResp.getData()
                                        .getInfoComments()) {
                                    mLlComments.addView(newCommentView(infoComment));
                                }
                            }
                            // The section title is hidden when there is no data or the total is 0.
                            // With data whose total is 5 but whose list is empty, the title stays
                            // visible while the count text is left unset.
                            if (commentResp.getData() == null || (commentResp.getData()!=null&&commentResp.getData().getCommentTotal() ==0)) {
                                PostActivity.this.findViewById(R.id.post_detail_id_comment_new_title).setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // Unlike getPost, a comment failure shows no retry view; only a toast
                        // appears, and only for a non-blank exception message.
                        super.onException(result);
                        if (result != null && result.getException() != null
                                && StringUtil.isNotBlank(result.getException().getMessage())) {
                            OuerUtil.toast(PostActivity.this, result.getException().getMessage());
                        }
                    }
                });
        this.attachDestroyFutures(future);
    }

}

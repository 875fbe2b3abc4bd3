/*
 * Crops a photo whose path comes in the "imgPath" extra and returns the cropped image as a JPEG
 * file path. init reads the path and the aspect-ratio extras, and finishes when no path is given.
 * initViews applies the ratio to a CropImageView and loads the bitmap. Save calls crop, which
 * writes the image through processImage and returns the path under MediaStore.EXTRA_OUTPUT in a
 * RESULT_OK intent. Cancel finishes without setting a result.
 */
package com.torbeno.android.imei.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.almevel.news.R;
import com.edmodo.cropper.CropImageView;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.agnetty.utils.StringUtil;
import com.torbeno.android.imei.ui.base.BaseFullActivity;
import com.torbeno.android.imei.utils.BitmapUtils;
import com.torbeno.android.imei.utils.OuerUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片裁减.
 * 
 */
public class PhotoCropActivity extends BaseFullActivity {

    /**
     * Intent extra keys, also reused as Bundle keys when saving instance state.
     */
    public static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";//裁切框宽度比
    public static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";//裁切框高度比

    public static final String ASCEPT_FIXABLE = "ASCEPT_FIXABLE";//是否固定裁切框宽高比

    private String mPhotoPath;//intent指定imgPath

    /**
     * Both default to 10, giving a square crop box when the extras are absent.
     */
    private int mAspectRatioX = 10;
    private int mAspectRatioY = 10;
    /**
     * The field starts false, but init reads the extra with a default of true, so an intent
     * without it gets a fixed ratio.
     */
    private boolean mAspectFixable = false;

    private CropImageView mCivPhoto;// 需要裁切的照片  
    private TextView mTvCancel;//取消  
    private TextView mTvSave;//保存  

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mPhotoPath = getIntent().getStringExtra("imgPath");
        mAspectRatioX = getIntent().getIntExtra(ASPECT_RATIO_X, 10);
        mAspectRatioY = getIntent().getIntExtra(ASPECT_RATIO_Y, 10);
        mAspectFixable = getIntent().getBooleanExtra(ASCEPT_FIXABLE, true);
        // With no path the activity finishes and shows a tip instead of trying to load an image.
        if (StringUtil.isBlank(mPhotoPath)) {
            finish();
            OuerUtil.toast(this, R.string.avatar_photo_null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two ratios are saved; the fixable flag and the path are not stored here.
        outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_photo_crop);
    }

    @Override
    protected void initViews() {
        mCivPhoto = (CropImageView) findViewById(R.id.picture_crop_id_imageview);
        mTvCancel = (TextView) findViewById(R.id.picture_crop_id_cancel);
        mTvSave = (TextView) findViewById(R.id.picture_crop_id_save);

        mCivPhoto.setAspectRatio(mAspectRatioX, mAspectRatioY);
        mCivPhoto.setFixedAspectRatio(mAspectFixable);

        final Bitmap image = BitmapUtils.getBitmap(mPhotoPath, 1);
        mCivPhoto.setImageBitmap(image);

        mTvCancel.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.picture_crop_id_cancel:
                finish();
                break;
            case R.id.picture_crop_id_save:
                crop();
                break;
            default:
                break;
        }
    }

    private void crop() {
        // A result is set only when a non-empty bitmap was cropped; otherwise finish leaves the
        // default RESULT_CANCELED. If saving throws or yields no path, RESULT_OK is still returned
        // but without EXTRA_OUTPUT, so the caller must check for the extra.
        final Bitmap croppedImage = mCivPhoto.getCroppedImage();
        Intent data = new Intent();
        if (croppedImage != null && croppedImage.getWidth() > 0) {
            try {
                String path = processImage(croppedImage);
                if (StringUtil.isNotBlank(path)) {
                    data.putExtra(MediaStore.EXTRA_OUTPUT, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes all the bytes to the new
     * file, overwriting rather than appending. Returns null when no file path could be made, and
     * lets write errors propagate to crop.
     */
    private String processImage(Bitmap croppedImage) throws IOException {
        // The file is named from the current time in milliseconds plus ".jpg"; its folder is made
        // if missing (an album photo, unlike the camera's, has not made it).
        String path = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
        if (StringUtil.isNotBlank(path)) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            FileOutputStream fos = new FileOutputStream(path, false);
            fos.write(stream.toByteArray());
            fos.flush();
            stream.close();
            fos.close();
        } else {
            path = null;
        }

        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

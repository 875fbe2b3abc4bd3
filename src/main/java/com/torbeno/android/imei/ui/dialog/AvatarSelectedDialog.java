/*
 * Offers three choices for a new avatar: take a photo with the camera, pick an image from the
 * gallery, or cancel. Both photo choices start an activity for result from the stored fragment,
 * using UserFragment's request codes, so the result arrives in that fragment. Neither photo choice
 * dismisses this dialog.
 */
package com.torbeno.android.imei.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.agnetty.utils.StorageUtil;
import com.torbeno.android.imei.system.global.OuerDispatcher;
import com.torbeno.android.imei.ui.fragment.UserFragment;

import java.io.File;

public class AvatarSelectedDialog extends Dialog implements View.OnClickListener {
    private Fragment mFragment;

    /**
     * Leaves mFragment null. The two photo options dereference it, so they need the Fragment
     * constructor.
     */
    public AvatarSelectedDialog(Context context) {
        super(context);
    }

    public AvatarSelectedDialog(Fragment fragment, int theme) {
        super(fragment.getActivity(), theme);
        this.mFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avatar_selected);
        findViewById(R.id.avatar_id_take_photo).setOnClickListener(this);
        findViewById(R.id.avatar_id_photo_album).setOnClickListener(this);
        findViewById(R.id.avatar_id_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_id_take_photo:
                OuerDispatcher.goTakePhoto(mFragment, getImageURI(), UserFragment.PHOTO_TAKE_RESULT_CODE);// 调用系统拍照
                break;
            case R.id.avatar_id_photo_album:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                mFragment.startActivityForResult(intent, UserFragment.PHOTO_SELECT_RESULT_CODE);// 调用系统相册
                break;
            case R.id.avatar_id_photo_cancel:
                cancel();
                break;
        }
    }

    /**
     * A fixed file name means each capture reuses the same path. createFileDir is called before
     * the file URI is handed to goTakePhoto.
     */
    private Uri getImageURI() {// 拍照的照片保存地址
        String fileName = "take_photo_temp.jpg";
        File file = new File(StorageUtil.getFilePath(mFragment.getActivity(), fileName));
        StorageUtil.createFileDir(mFragment.getActivity(), fileName);
        return Uri.fromFile(file);
    }

}

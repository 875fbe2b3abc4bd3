/*
 * Drives the profile tab for a logged-in user. The tab shows the cached user first, then the
 * server's reply. The avatar dialog's album and camera paths pass a photo to PhotoCropActivity and
 * upload the crop, and logout from settings clears the user. Results of started activities are fed
 * back with shadowOf(main).receiveResult, and the crop screen is started for real from the
 * captured intent so that its own result can be passed back. JUnit runs tearDown before AppTest's
 * endProcess.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.almevel.news.R;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.PhotoCropActivity;
import com.torbeno.android.imei.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** The profile tab of a logged-in user: cached then fresh profile, a new avatar (album or camera, crop, upload), logout. */
public class AccountTest extends AppTest {

    /** Lets replies still on their way (the profile tab reloads on a login) land in this test, not the next. */
    @After
    public void tearDown() {
        idleFor(500);
    }

    /** A JPEG of noise (so it does not shrink), as a gallery or camera leaves one. */
    private static void writePhoto(File file, int width, int height) throws Exception {
        // Random seeded with 1 gives the same noise on every run; a random colour per pixel leaves
        // JPEG little to compress.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        // Makes the gallery folder the first time a photo is written there.
        file.getParentFile().mkdirs();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // Explicit mode at quality 1 keeps the file large, e.g. 1600x1200 of noise stays above the
        // 512 KB the camera test needs.
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(1f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            // No thumbnail or metadata: only the pixels are written.
            writer.write(null, new IIOImage(image, null, null), param);
        }
    }

    @Test
    public void profileShowsTheCachedUserThenTheServers() {
        login("ahao", "123456");
        MainTabActivity main = start(MainTabActivity.class);
        // Changes only the copy in memory; the server still holds its own nickname.
        OuerApplication.mUser.setNickName("旧的昵称"); // the copy kept on the device is out of date
        LoginTest.showUserTab(main);
        main.getSupportFragmentManager().executePendingTransactions(); // the tab shows before any reply is handled
        // The stale cached name is on screen before any reply is handled.
        assertTrue(texts(main).contains("旧的昵称"));
        // Runs the looper until the profile reply puts the server's nickname on screen.
        await(() -> texts(main).contains("阿豪"));
        // The trailing newline makes the match end right after the value.
        assertTrue(texts(main).contains("肤质：中性\n"));
        assertTrue(texts(main).contains("男士护理"));
        // The reply replaced the cached name rather than adding to it.
        assertFalse(texts(main).contains("旧的昵称"));
    }

    @Test
    public void albumPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        login("ahao", "123456");
        // Kept so the test can tell when the upload has changed the avatar.
        String before = OuerApplication.mUser.getUserAvaterImg();
        MainTabActivity main = LoginTest.userTab();
        main.findViewById(R.id.user_id_avater).performClick();
        // Clicking the avatar opens the choice dialog, which is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.avatar_id_photo_album).performClick();
        // The album choice starts a GET_CONTENT for a result, and its intent is used again to send
        // that result back.
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File photo = new File(main.getCacheDir(), "gallery/beach.jpg");
        writePhoto(photo, 480, 320);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop intent carries the picked file's own path under imgPath: the same file, not a
        // copy.
        assertEquals(photo.getPath(), crop.intent.getStringExtra("imgPath"));

        // The crop screen runs from the captured intent; its save button sets a result and
        // finishes it.
        PhotoCropActivity cropper = start(PhotoCropActivity.class, crop.intent);
        cropper.findViewById(R.id.picture_crop_id_save).performClick();
        assertTrue(cropper.isFinishing());
        // The crop's result code and intent are handed to the tab as if the system returned them.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Receiving the crop result also closes the avatar dialog.
        assertFalse(dialog.isShowing());
        // The upload finishes asynchronously, so the test waits until mUser's avatar URL changes.
        await(() -> !before.equals(OuerApplication.mUser.getUserAvaterImg()));
        String uploaded = OuerApplication.mUser.getUserAvaterImg();
        // Logging in again reloads the user from the server, so an equal URL shows the server
        // stored the new avatar.
        login("ahao", "123456"); // the server keeps it
        assertEquals(uploaded, OuerApplication.mUser.getUserAvaterImg());
    }

    /** The camera path: a photo over 512 KB is compressed before the crop; a cancelled camera crops nothing. */
    @Test
    public void cameraPhotoIsCompressedBeforeTheCrop() throws Exception {
        login("ahao", "123456");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // camera intent in this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainTabActivity main = LoginTest.userTab();
        main.findViewById(R.id.user_id_avater).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_id_take_photo).performClick();
        IntentForResult take = shadowOf(main).getNextStartedActivityForResult();
        // The output URI that the tab put in the intent is where a camera would write, so the test
        // writes the photo there.
        File shot = new File(((Uri) take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        writePhoto(shot, 1600, 1200);
        // 524288 bytes is 512 KB; the photo must be larger for the compression step to apply.
        assertTrue(shot.length() > 524288);
        // RESULT_OK with no data, as a camera given EXTRA_OUTPUT returns; the tab reads the file
        // it named.
        shadowOf(main).receiveResult(take.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        File cropped = new File(crop.intent.getStringExtra("imgPath"));
        // The crop gets a different file, from 1 byte up to 512 KB: a compressed copy, with the
        // shot left where it was.
        assertNotEquals(shot, cropped);
        assertTrue(cropped.length() > 0 && cropped.length() <= 524288);

        // the earlier photo is still at the camera's file
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_id_take_photo).performClick();
        IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        // Cancelling the second capture starts no crop, even though the first photo is still at
        // the output file.
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void logoutClosesSettingsAndResetsTheProfile() {
        login("ahao", "123456");
        MainTabActivity main = LoginTest.userTab();
        // Waits for the profile reply so that the name is on screen before logout removes it.
        await(() -> texts(main).contains("阿豪"));
        main.findViewById(R.id.user_id_setting).performClick();
        // The settings screen is started by hand from the intent the tab sent.
        SettingActivity settings = start(SettingActivity.class, nextStarted());
        settings.findViewById(R.id.setting_id_login_out).performClick();
        // Logout finishes the settings screen once its work is done.
        await(settings::isFinishing);
        assertNull(OuerApplication.mUser);
        // The saved user id becomes the empty string, not null.
        assertEquals("", OuerApplication.mPreferences.getUserId());
        // The tab, still alive, drops the name without being recreated.
        assertFalse(texts(main).contains("阿豪"));

        main.findViewById(R.id.user_id_setting).performClick();
        SettingActivity again = start(SettingActivity.class, nextStarted());
        // With no user, a fresh settings screen hides the logout button.
        assertEquals(View.GONE, again.findViewById(R.id.setting_id_login_out).getVisibility());
    }
}

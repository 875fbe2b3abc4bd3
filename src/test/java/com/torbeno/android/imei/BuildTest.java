/*
 * Checks the build itself: the action-bar library's resource ids must resolve to the app's own
 * resources, and the manifest must name OuerApplication. ValidateUtil must accept and reject
 * sample emails and phone numbers, and every layout in the app's R.layout must inflate.
 * OuerUtil.getImageLoader must keep one loader per folder name, and that loader must decode a
 * local PNG. It runs under AppRunner directly rather than extending AppTest, so AppTest's teardown
 * does not run after these tests.
 */
package com.torbeno.android.imei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.utils.OuerUtil;
import com.torbeno.android.imei.utils.ValidateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.torbeno.android.imei.start.AppRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The build: the action bar's pinned resource numbers, the manifest's Application, the layouts, the form checks. */
@RunWith(AppRunner.class)
public class BuildTest {

    @Test
    public void pinnedActionBarNumbersNameTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName maps the library's id back to a name; a number pinned to some other
        // resource would return that resource's name and fail.
        assertEquals("abb_actionbar_id_title",
                res.getResourceEntryName(com.torbeno.android.actionbar.R.id.abb_actionbar_id_title));
        assertEquals("abb_layout_actionbar",
                res.getResourceEntryName(com.torbeno.android.actionbar.R.layout.abb_layout_actionbar));
        // The right-hand button is checked by equal numbers instead: the library's constant and
        // the app's must be the same id.
        assertEquals(com.almevel.news.R.id.abb_actionbar_id_right, com.torbeno.android.actionbar.R.id.abb_actionbar_id_right);
        // The runner builds the Application that the manifest names; any other class here means
        // the manifest does not name OuerApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof OuerApplication);
    }

    @Test
    public void emailAndPhoneChecks() {
        assertTrue(ValidateUtil.isEmail("mei@example.com"));
        assertFalse(ValidateUtil.isEmail("mei.example.com"));
        // Blank and null inputs are rejected rather than throwing.
        assertFalse(ValidateUtil.isEmail("  "));
        assertFalse(ValidateUtil.isEmail(null));
        // An 11-digit number passes; letters and the empty string do not.
        assertTrue(ValidateUtil.isPhone("13800138000"));
        assertFalse(ValidateUtil.isPhone("abc"));
        assertFalse(ValidateUtil.isPhone(""));
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Every public field of R.layout is a layout id, so a layout added later is covered with
        // no change here, and the field's name labels a failure.
        for (Field layout : com.almevel.news.R.layout.class.getFields()) {
            // With attach true, inflate returns the FrameLayout it was given, so what this checks
            // is that each layout inflates without throwing.
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new FrameLayout(activity), true));
        }
    }

    /** Each image folder gets a loader of its own, configured with the app's decoder, that loads a local file. */
    @Test
    public void imageLoaderPerFolderLoadsALocalFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(file);
        // An 8x6 bitmap saved as PNG at quality 100; the decoded width read back below must be 8.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageLoader avatars = OuerUtil.getImageLoader(RuntimeEnvironment.getApplication(), "avatar");
        ImageLoader pictures = OuerUtil.getImageLoader(RuntimeEnvironment.getApplication(), "picture");
        // Different folder names give different loaders, while a repeated name returns the very
        // same object, compared by reference.
        assertNotSame(avatars, pictures);
        assertTrue(avatars == OuerUtil.getImageLoader(RuntimeEnvironment.getApplication(), "avatar"));
        Bitmap loaded = pictures.loadImageSync("file://" + file.getAbsolutePath());
        assertEquals(8, loaded.getWidth());
    }
}

package com.torbeno.android.imei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.utils.ValidateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.torbeno.android.imei.start.AppRunner;
import org.robolectric.RuntimeEnvironment;

/** The build: the action bar's pinned resource numbers, the manifest's Application, the form checks. */
@RunWith(AppRunner.class)
public class BuildTest {

    @Test
    public void pinnedActionBarNumbersNameTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("abb_actionbar_id_title",
                res.getResourceEntryName(com.torbeno.android.actionbar.R.id.abb_actionbar_id_title));
        assertEquals("abb_layout_actionbar",
                res.getResourceEntryName(com.torbeno.android.actionbar.R.layout.abb_layout_actionbar));
        assertEquals(com.almevel.news.R.id.abb_actionbar_id_right, com.torbeno.android.actionbar.R.id.abb_actionbar_id_right);
        assertTrue(RuntimeEnvironment.getApplication() instanceof OuerApplication);
    }

    @Test
    public void emailAndPhoneChecks() {
        assertTrue(ValidateUtil.isEmail("mei@example.com"));
        assertFalse(ValidateUtil.isEmail("mei.example.com"));
        assertFalse(ValidateUtil.isEmail("  "));
        assertFalse(ValidateUtil.isEmail(null));
        assertTrue(ValidateUtil.isPhone("13800138000"));
        assertFalse(ValidateUtil.isPhone("abc"));
        assertFalse(ValidateUtil.isPhone(""));
    }
}

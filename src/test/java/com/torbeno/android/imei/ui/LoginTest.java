/*
 * Account tests, all reached through the profile tab of the main screen. They start logged out,
 * open the login screen from a login-gated entry, type into its fields and read the result from
 * toasts and from the user and preferences that OuerApplication keeps. The registration and
 * third-party logins are checked the same way. The last test seeds a user the server rejects and
 * checks that login is opened only once.
 */
package com.torbeno.android.imei.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TabHost;

import com.almevel.news.R;
import com.almevel.news.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.torbeno.android.imei.AppTest;
import com.torbeno.android.imei.data.bean.table.User;
import com.torbeno.android.imei.system.global.OuerApplication;
import com.torbeno.android.imei.ui.activity.LoginActivity;
import com.torbeno.android.imei.ui.activity.MainTabActivity;
import com.torbeno.android.imei.ui.activity.RegisterActivity;
import com.torbeno.android.imei.utils.AccessTokenKeeper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Account: own login and its rules, register, QQ, Weibo and WeChat login, and a 401 sending the user to login. */
public class LoginTest extends AppTest {

    /** Lets replies still on their way (the profile tab reloads on a login) land in this test, not the next. */
    @After
    public void tearDown() {
        // Half a second of idle time lets late callbacks run while this test's state is still
        // current.
        idleFor(500);
    }

    /** The main screen on its fourth tab (我的). */
    static MainTabActivity userTab() {
        // Index 3 of the tab host is the profile tab; the short idle lets its content attach
        // before callers click into it.
        MainTabActivity main = start(MainTabActivity.class);
        showUserTab(main);
        idleFor(100);
        return main;
    }

    /** What a tap on the tab's indicator does. */
    static void showUserTab(MainTabActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
    }

    /** The profile tab, logged out: its avatar is one of the login-gated entries. */
    private static LoginActivity openLogin() {
        // While logged out, the avatar starts the login screen instead of the profile, which the
        // next assertion relies on.
        userTab().findViewById(R.id.user_id_avater).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting from the captured intent gives the screen the extras the app meant for it.
        return start(LoginActivity.class, next);
    }

    /**
     * Sets the field's text directly, so no key events or IME are involved.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the next toast. */
    private static String clickForToast(Activity screen, int id) {
        // The toast shown before the click is remembered so the wait ends only on a toast that
        // differs from it.
        String before = lastToast();
        screen.findViewById(id).performClick();
        await(() -> lastToast() != null && !lastToast().equals(before));
        String toast = lastToast();
        // Clearing the recorded toasts empties the next call's before, so a repeated message (the
        // two length rules share one) still counts as new.
        ShadowToast.reset();
        return toast;
    }

    /**
     * A good login shows the success toast, then closes the screen and fills both the in-memory
     * user and the stored user id.
     */
    @Test
    public void ownAccountLoginClosesTheScreen() {
        LoginActivity login = openLogin();
        // The flag is already set while the login screen is up, before anything is submitted.
        assertTrue(OuerApplication.mIsLoginShow);
        type(login, R.id.login_id_username, "ahao");
        type(login, R.id.login_id_password, "123456");
        assertEquals("登录成功", clickForToast(login, R.id.login_id_commit));
        await(login::isFinishing);
        assertEquals("阿豪", OuerApplication.mUser.getNickName());
        assertEquals("u5", OuerApplication.mPreferences.getUserId());
    }

    @Test
    public void loginRulesEachHaveTheirMessage() {
        LoginActivity login = openLogin();
        // Rows are username, password and expected toast, ordered so that each one breaks one
        // rule; the length rule is hit from below with 1 character and from above with 21 (a to
        // u).
        String[][] cases = {
                { "", "123456", "请输入用户名" },
                { "a", "123456", "用户名长度为2-20个字符" },
                { "abcdefghijklmnopqrstu", "123456", "用户名长度为2-20个字符" },
                { "a.hao", "123456", "用户名不能包含特殊字符" },
                { "ahao", "", "请输入密码" },
                { "ahao", "12345", "密码不能少于6位" },
                { "ahao", "654321", "用户名或密码错误" },
        };
        for (String[] c : cases) {
            type(login, R.id.login_id_username, c[0]);
            type(login, R.id.login_id_password, c[1]);
            // The label names the failing input pair, so a wrong message points at its row.
            assertEquals(c[0] + "/" + c[1], c[2], clickForToast(login, R.id.login_id_commit));
        }
        // No row logs in, so the user stays null and the screen stays open for the next try.
        assertNull(OuerApplication.mUser);
        assertFalse(login.isFinishing());
    }

    /**
     * Registering logs the new account in: the register screen closes at once and the login screen
     * below it soon after.
     */
    @Test
    public void registerLogsTheNewUserInAndClosesBothScreens() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_id_register).performClick();
        RegisterActivity register = start(RegisterActivity.class, nextStarted());
        // A name built from the clock in base 36 is new on each run, so the server never answers
        // that the name already exists.
        String name = "reg" + Long.toString(System.nanoTime(), 36);
        type(register, R.id.register_id_email, name + "@example.com");
        type(register, R.id.register_id_username, name);
        type(register, R.id.register_id_password, "secret1");
        type(register, R.id.register_id_confirm_password, "secret1");
        assertEquals("注册成功", clickForToast(register, R.id.register_id_commit));
        // The register screen is closing as soon as its toast is shown; the login screen below
        // only closes later, hence the wait.
        assertTrue(register.isFinishing());
        await(login::isFinishing);
        assertEquals(name, OuerApplication.mUser.getNickName());
    }

    @Test
    public void registerRulesEachHaveTheirMessage() {
        RegisterActivity register = start(RegisterActivity.class);
        // Rows are email, username, password, confirmation and expected message; the last row uses
        // a name the server already holds.
        String[][] cases = {
                { "", "newname", "secret1", "secret1", "请输入邮箱" },
                { "nobody.example.com", "newname", "secret1", "secret1", "邮箱格式不正确" },
                { "new@example.com", "newname", "secret1", "secret2", "两次输入的密码不一致" },
                { "new@example.com", "ahao", "secret1", "secret1", "用户名已存在" },
        };
        for (String[] c : cases) {
            type(register, R.id.register_id_email, c[0]);
            type(register, R.id.register_id_username, c[1]);
            type(register, R.id.register_id_password, c[2]);
            type(register, R.id.register_id_confirm_password, c[3]);
            // The label shows the email and confirmation, the two fields that vary between the
            // first three rows.
            assertEquals(c[0] + "/" + c[3], c[4], clickForToast(register, R.id.register_id_commit));
        }
        // None of the rows logs in, and the screen stays open.
        assertNull(OuerApplication.mUser);
        assertFalse(register.isFinishing());
    }

    @Test
    public void qqLoginSignsInWithTheQqAccount() {
        // The QQ path needs no extra screen: the click alone leads to the success toast and the
        // account's site and default nickname.
        LoginActivity login = openLogin();
        assertEquals("登录成功", clickForToast(login, R.id.login_id_qq));
        assertTrue(login.isFinishing());
        assertEquals("qq", OuerApplication.mUser.getAuthSite());
        assertTrue(OuerApplication.mUser.getNickName().startsWith("QQ用户"));
    }

    @Test
    public void weiboLoginSignsInAndKeepsTheToken() {
        LoginActivity login = openLogin();
        assertEquals("登录成功", clickForToast(login, R.id.login_id_weibo));
        assertTrue(login.isFinishing());
        assertEquals("weibo", OuerApplication.mUser.getAuthSite());
        // The Weibo token is read back from the keeper's storage, so the login persisted it and
        // did not only keep it in memory.
        assertTrue(AccessTokenKeeper.readAccessToken(login).isSessionValid());
    }

    @Test
    public void weixinLoginReturnsThroughTheEntryScreen() {
        // The WeChat login goes out to the entry screen, which then reports the result and closes
        // both itself and the login screen.
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_id_weixin).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(WXEntryActivity.class.getName(), next[0].getComponent().getClassName());
        WXEntryActivity entry = start(WXEntryActivity.class, next[0]);
        await(() -> "登录成功".equals(lastToast()));
        assertTrue(entry.isFinishing());
        await(login::isFinishing);
        assertEquals("weixin", OuerApplication.mUser.getAuthSite());
    }

    /** Every answer but a usable code closes the (transparent) entry screen with a message. */
    @Test
    public void weixinAnswersWithoutACodeCloseTheEntryScreen() {
        // Rows are error code, token and expected toast; a success code with an empty token still
        // fails, since there is no code to log in with.
        Object[][] cases = {
                { BaseResp.ErrCode.ERR_OK, "", "登录失败" },
                { BaseResp.ErrCode.ERR_USER_CANCEL, null, "已取消" },
                { BaseResp.ErrCode.ERR_AUTH_DENIED, null, "授权被拒绝" },
        };
        for (Object[] c : cases) {
            // The reply is written into a bundle the way the SDK delivers it, so the entry screen
            // reads it from its intent extras.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = (Integer) c[0];
            resp.token = (String) c[1];
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            WXEntryActivity entry = start(WXEntryActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras));
            // Appending an empty string turns the expected message into the assertion's label.
            assertTrue(c[2] + "", entry.isFinishing());
            assertEquals(c[2], lastToast());
        }
        // None of these answers logs anybody in.
        assertNull(OuerApplication.mUser);
    }

    /** A 401 from the server (a cached user it no longer knows) opens login once. */
    @Test
    public void sessionExpiryOpensLoginOnce() {
        // The user id is one the server does not know, so the profile request made by the tab gets
        // a 401.
        User gone = new User();
        gone.setUserId("u-expired");
        gone.setNickName("过期用户");
        OuerApplication.mUser = gone;
        userTab();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // A second of idle time leaves room for more 401 replies; nextStarted being null then
        // shows login was started only once.
        idleFor(1000);
        assertNull(nextStarted());
    }
}

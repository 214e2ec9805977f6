/*
 * Exercises LoginByPhoneActivity under Robolectric: the tips header from user/logintips, the SMS
 * code request with its countdown, login with the code the backend accepts, and the paths that
 * send nothing or fail. Each test opens the screen through open, which waits for exactly one tips
 * request and a non-empty title, so no later check races the header load. Phone and code are typed
 * straight into the fields and submitted through click, which first pauses past the double-click
 * window. The server's hit counts show which requests were sent at all.
 */
package com.ks.kaishustory.pages.login.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by phone with an SMS code from the backend stand-in, and its error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginByPhoneActivityTest {

    private BackendServer server;
    /**
     * Reassigned whenever a test starts the screen again, so title and codeButton always read the
     * newest instance.
     */
    private LoginByPhoneActivity login;

    @Before
    public void setUp() throws Exception {
        KaishuApplication.logOff();
        server = backend();
    }

    private void open() {
        login = start(LoginByPhoneActivity.class, new Intent());
        // Waiting for both the hit and the title keeps open from returning before the loaded
        // header is on screen.
        assertTrue(runUntil(() -> server.hits("user/logintips") == 1 && title().length() > 0));
    }

    private String title() {
        return ((TextView) login.findViewById(R.id.tv_login_tips_title)).getText().toString();
    }

    private TextView codeButton() {
        return (TextView) login.findViewById(R.id.tv_validate_code);
    }

    /** Past the half second in which a second click is dropped. */
    private static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            // Clicks within half a second of the last one count on the wall clock.
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every click pauses first, so two clicks in a row are never dropped as a double tap.
     */
    private void click(int id) {
        pause();
        login.findViewById(id).performClick();
    }

    private void askCode(String phone) {
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        click(R.id.tv_validate_code);
    }

    private void logIn(String code) {
        ((TextView) login.findViewById(R.id.et_code)).setText(code);
        click(R.id.tv_login);
    }

    @Test
    public void codeCountdownAndLoginOfANewUser() {
        open();
        assertEquals("Story gift for the baby", title());
        // An 11-digit number is accepted for a code request, unlike 12345 in the invalid-number
        // test.
        askCode("13800138000");
        assertTrue(runUntil(() -> !codeButton().isEnabled()));
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // The text is a prefix, two digits and a double quote, so the countdown still shows 10
        // seconds or more when read.
        assertTrue(codeButton().getText().toString().matches("已发送\\d\\d\""));
        // Idling 61 virtual seconds runs the whole countdown, after which the label and the
        // enabled state are back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton().getText().toString());
        assertTrue(codeButton().isEnabled());

        // 246810 is the code the backend accepts; 000000 in another test is refused.
        logIn("246810");
        assertTrue(runUntil(KaishuApplication::isLogined));
        assertEquals("13800138000", SPUtils.get("strloginphone", ""));
        // The new-user flag is stored under a key ending in the user's id, so it is kept per
        // account.
        assertEquals(true, SPUtils.get("user_is_new" + KaishuApplication.getMasterUserId(), false));
        // A first-time user goes on to the sex and birthday screen.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SexAndBirthdayPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void invalidPhoneNumberSendsNothing() {
        open();
        askCode("12345");
        logIn("246810");
        // The pause lets any toast be posted and any request go out before the hit counts are
        // read; both must still be zero.
        pause();
        assertEquals(0, server.hits("user/smscode"));
        assertEquals(0, server.hits("user/login"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A refused number leaves the button enabled, since no countdown starts.
        assertTrue(codeButton().isEnabled());
    }

    @Test
    public void wrongCodeFailsAndTheRightCodeWorksOnce() {
        open();
        askCode("13900139000");
        assertTrue(runUntil(() -> !codeButton().isEnabled()));
        logIn("000000");
        assertTrue(runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(KaishuApplication.isLogined());

        // After the refused code, the right one still logs in on the same screen.
        logIn("246810");
        assertTrue(runUntil(KaishuApplication::isLogined));
        KaishuApplication.logOff();
        ShadowToast.reset();
        // A fresh screen reuses the phone and the code without asking for a new one; the backend
        // refuses it, so a code is good for one login only.
        login = start(LoginByPhoneActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13900139000");
        logIn("246810");
        assertTrue(runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(KaishuApplication.isLogined());
    }

    @Test
    public void codeAskedAgainBeforeTheCountdownEndsIsNotSent() {
        open();
        askCode("13800138000");
        assertTrue(runUntil(() -> !codeButton().isEnabled()));
        // A second ask while the button is disabled sends nothing, leaving a single smscode hit.
        askCode("13800138000");
        pause();
        assertEquals(1, server.hits("user/smscode"));
    }

    @Test
    public void tipsNetworkErrorShowsTheBuiltInHeader() {
        // Nothing listens on port 1 of the loopback: the request fails at once.
        HttpRequestHelper.setBaseUrl("http://127.0.0.1:1/");
        login = start(LoginByPhoneActivity.class, new Intent());
        // Only a non-empty title is awaited, because the tips request never reaches a server; the
        // built-in title and subtitle fill the header instead.
        assertTrue(runUntil(() -> title().length() > 0));
        assertEquals("宝贝成长故事礼包", title());
        assertEquals("新人登录即可领取", ((TextView) login.findViewById(R.id.tv_login_tips_subtitle)).getText().toString());
    }
}

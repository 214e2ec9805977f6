/*
 * Checks the web page host activity and the login cookie helpers under Robolectric. The first test
 * launches CommonWebActivity with a URL extra and finds its WebView by walking the view tree. It
 * then drives the shadow's chrome client to see the title bar follow the page title, and clicks
 * the back button to see the activity finish. The second test sets a login on the DuerApp
 * singleton, checks that WebUtils turns the login value and the access token into cookies, then
 * logs out.
 */
package com.baidu.duer.smartmate.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.duer.sdk.R;
import com.baidu.duer.smartmate.DuerApp;
import com.baidu.duer.smartmate.web.ui.CommonWebActivity;
import com.baidu.duer.smartmate.web.utils.WebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** DU9 web page host, DU10 login cookies for the web views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebTest {

    @Test
    public void hostLoadsTheUrlShowsPageTitlesAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("extra-url", "http://127.0.0.1/page");
        ActivityController<CommonWebActivity> controller = Robolectric.buildActivity(CommonWebActivity.class, intent).setup();
        CommonWebActivity activity = controller.get();
        WebView web = findWebView(activity.findViewById(R.id.common_layout));
        // The shadow only records the URL, so this checks what the activity asked to load, not
        // that a page arrived.
        assertEquals("http://127.0.0.1/page", shadowOf(web).getLastLoadedUrl());
        // Calling the chrome client by hand simulates the page reporting its title, since the
        // shadow WebView loads nothing.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Speaker");
        assertEquals("Speaker", ((TextView) activity.findViewById(R.id.TitleBar1_Title)).getText().toString());
        activity.findViewById(R.id.TitleBar1_Left).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView, or null when there is none; every other
     * view it visits is cast to ViewGroup, so it assumes the path holds only groups and WebViews.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView found = findWebView(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loginAndAccessTokenBecomeCookies() {
        Application app = RuntimeEnvironment.getApplication();
        DuerApp.getInstance().setLogin("bduss-1", "token-1", "login-1");
        // Cookies are synced from the login first, then the token is set with false as its third
        // argument; the assertions below expect the token to be reported as a bearer value.
        WebUtils.syncLoginCookies(app);
        WebUtils.setAccessToken(app, "token-1", false);
        assertTrue(CookieManager.getInstance().getCookie(".nuomi.com").contains("BDUSS=bduss-1"));
        // The primary cookie info is the raw BDUSS value, and the secondary one is the token with
        // "Bearer " in front.
        assertEquals("bduss-1", WebUtils.getPrimaryCookieInfo());
        assertEquals("Bearer token-1", WebUtils.getSecondaryCookieInfo());
        assertTrue(WebUtils.isBearerToken());
        DuerApp.getInstance().logout();
        assertFalse(DuerApp.getInstance().isLogin());
    }
}

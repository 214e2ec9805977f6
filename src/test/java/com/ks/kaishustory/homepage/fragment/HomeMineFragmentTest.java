/*
 * Exercises the mine tab of the main screen under Robolectric. Each test starts the backend from
 * AppRunner, logs in where needed, opens the tab with mineTab and taps views found by id. It then
 * checks texts, visibility, SPUtils preferences, the backend's stored state and the started
 * activities. Results arrive asynchronously, so visible state is awaited with runUntil, often
 * together with quiet, before a later step depends on it. The BackendServer returned by backend
 * can be given a different answer per route, either before the tab loads or before onRefresh.
 * Static state such as the member info and the analysis event buffer survives between tests; the
 * After method and the event test allow for it.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.login.activity.SexAndBirthdayPerfectActivity;
import com.ks.kaishustory.pages.member.activity.MemberCenterActivity;
import com.ks.kaishustory.pages.simple.CustomerServiceActivity;
import com.ks.kaishustory.pages.robot.RobotHomeActivity;
import com.ks.kaishustory.pages.robot.RobotNetDeployActivity;
import com.ks.kaishustory.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.text;
import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.login;
import static com.ks.kaishustory.AppRunner.mineTab;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.quiet;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeMineFragmentTest {

    /** Drops the member info for the tests that follow in this JVM. */
    @After
    public void clearVip() {
        // This static field is shared by every test in the JVM. Without clearing it, the next test
        // would start with the member state left by this one.
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = null;
    }

    /**
     * Searches the view tree depth first for the first TextView whose whole text equals the given
     * string. Returns null when nothing matches, so a caller's performClick then fails the test
     * with a NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** User, counters, coupons and member state show; coupon dot cleared; speaker page; copy; avatar picture sheet; logout. */
    @Test
    public void minePage() throws Exception {
        BackendServer server = backend();
        login("u1");
        MainTabActivity main = mineTab();
        View root = main.getMineFragment().getView();
        // All four texts are awaited in one condition, so the plain asserts below run only after
        // the page has been filled.
        assertTrue(runUntil(() -> "Little Bear".equals(text(root, R.id.mine_nickname))
                && "1,234".equals(text(root, R.id.mine_listening_duration))
                && "3张".equals(text(root, R.id.mine_coupon_count))
                && "开通会员".equals(text(root, R.id.mine_member_title))));
        assertEquals("1.2万", text(root, R.id.mine_logged_days));
        assertEquals("42", text(root, R.id.mine_story_count));
        // Waiting for quiet as well as the visible dot means no load is still pending when the dot
        // is tapped.
        assertTrue(runUntil(() -> root.findViewById(R.id.mine_coupon_red).getVisibility() == View.VISIBLE && quiet()));

        // The tap must clear the dot in every place checked below: the view, the is_coupon_red
        // preference, the backend's reddot flag and the tab badge. The preference default of 1
        // makes a missing key fail.
        root.findViewById(R.id.mine_coupon).performClick();
        assertTrue(runUntil(() -> root.findViewById(R.id.mine_coupon_red).getVisibility() == View.GONE));
        assertEquals(0, SPUtils.get("is_coupon_red", 1));
        assertEquals(0, ((JSONObject) server.route("user/reddot")).getJSONObject("coupon").getIntValue("showflag"));
        assertFalse(main.isMineBadgeShown());

        root.findViewById(R.id.mine_robot).performClick();
        // The speaker row fetches the bind info before opening anything. The test therefore waits
        // for the prefix from that answer to reach the preferences before it reads the started
        // activity.
        assertTrue(runUntil(() -> "KS-Speaker".equals(SPUtils.get("robot_wifi_server_prex", ""))));
        Intent speaker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RobotHomeActivity.class.getName(), speaker.getComponent().getClassName());
        // With a bound speaker, the row opens the speaker home and passes the device id from the
        // answer.
        assertEquals("dev-1", speaker.getStringExtra("deviceId"));

        root.findViewById(R.id.mine_member).performClick();
        assertEquals(MemberCenterActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.mine_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row puts the logged-in user's id on the clipboard.
        assertEquals("u1", clipboard.getText().toString());

        root.findViewById(R.id.mine_avatar).performClick();
        // The avatar tap opens a sheet in the activity window. Its gallery option is found by its
        // text, because it is not looked up by id here.
        withText(main.getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // The started chooser wraps a GET_CONTENT intent, which is read back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        root.findViewById(R.id.mine_logout).performClick();
        // The logout confirmation is the latest dialog. Its confirm option is found by text within
        // that dialog's window.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        assertFalse(KaishuApplication.isLogined());
        assertTrue(runUntil(() -> "点击登录".equals(text(root, R.id.mine_nickname))));
        // After logout, the name shows the login prompt again and the day count falls back to "0".
        assertEquals("0", text(root, R.id.mine_logged_days));
    }

    /** Member states from the rights (running out within 7 days: the entry opens nothing; expired) and the set-up page when no speaker is bound. */
    @Test
    public void memberStatesAndUnboundSpeaker() throws Exception {
        BackendServer server = backend();
        // These answers are set before login and before the tab opens, so the first load already
        // uses them. With isvip true and remainTime 3, the remark shows the 3 days left.
        server.answer("member/rights", BackendServer.ok(JSONObject.parseObject("{\"isvip\":true,\"remainTime\":3,\"endtime\":1}")));
        server.answer("robot/bindinfo", BackendServer.ok(JSONObject.parseObject("{\"wifiName\":\"KS\",\"bind\":0}")));
        login("u1");
        MainTabActivity main = mineTab();
        View root = main.getMineFragment().getView();
        assertTrue(runUntil(() -> "3天后到期".equals(text(root, R.id.mine_member_remark))));
        assertEquals("凯叔会员", text(root, R.id.mine_member_title));
        root.findViewById(R.id.mine_member).performClick();
        // While the membership runs out within days, tapping the member row starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.answer("member/rights", BackendServer.ok(JSONObject.parseObject("{\"isvip\":true,\"remainTime\":8,\"endtime\":1}")));
        // onRefresh reloads the rights using the new answer. With remainTime 8 the remark is
        // hidden, so the cutoff lies between 3 and 8 days.
        main.getMineFragment().onRefresh();
        assertTrue(runUntil(() -> root.findViewById(R.id.mine_member_remark).getVisibility() == View.GONE));

        // With isvip false, the remark changes to the expired text and the title to the renewal
        // text.
        server.answer("member/rights", BackendServer.ok(JSONObject.parseObject("{\"isvip\":false,\"remainTime\":0,\"endtime\":1}")));
        main.getMineFragment().onRefresh();
        assertTrue(runUntil(() -> "会员已过期".equals(text(root, R.id.mine_member_remark))));
        assertEquals("会员续费", text(root, R.id.mine_member_title));

        root.findViewById(R.id.mine_robot).performClick();
        // With bind 0, the wifiName "KS" is stored as the prefix, and the row opens the network
        // set-up page instead of the speaker home.
        assertTrue(runUntil(() -> "KS".equals(SPUtils.get("robot_wifi_server_prex", ""))));
        Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RobotNetDeployActivity.class.getName(), setup.getComponent().getClassName());
    }

    /** Logged out, a row whose page needs a user (and the name, 点击登录) opens the login page; the service row opens without one. Logged in, the name opens the baby's details. */
    @Test
    public void rowsOpenLoginWhenLoggedOut() throws Exception {
        // Nobody logs in here, so every row starts out logged out.
        backend();
        MainTabActivity main = mineTab();
        View root = main.getMineFragment().getView();
        // While nobody is logged in, each of these rows, the name included, leads to the phone
        // login. next takes each started intent off the queue, so each tap is checked on its own.
        for (int row : new int[]{R.id.mine_order, R.id.mine_coupon, R.id.mine_nickname}) {
            root.findViewById(row).performClick();
            assertEquals(LoginByPhoneActivity.class.getName(), next(main).getComponent().getClassName());
        }
        // The service row opens its page even without a user.
        root.findViewById(R.id.mine_service).performClick();
        assertEquals(CustomerServiceActivity.class.getName(), next(main).getComponent().getClassName());
        login("u1");
        // Once logged in, the same name row opens the baby's details page instead of login.
        root.findViewById(R.id.mine_nickname).performClick();
        assertEquals(SexAndBirthdayPerfectActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** The name (点击登录) opens the phone login; a good login shows the user on the tab, which stays shown. */
    @Test
    public void phoneLoginShowsTheUser() throws Exception {
        backend();
        MainTabActivity main = mineTab();
        View root = main.getMineFragment().getView();
        // The tab must have finished loading while logged out before the name is tapped, otherwise
        // the prompt may not be in place yet.
        assertTrue(runUntil(() -> quiet() && "点击登录".equals(text(root, R.id.mine_nickname))));
        root.findViewById(R.id.mine_nickname).performClick();
        // follow hands back the login page that the tap opened, so its fields can be filled.
        LoginByPhoneActivity phone = (LoginByPhoneActivity) follow(main);
        ((TextView) phone.findViewById(R.id.et_phone)).setText("13700137000");
        // each tap past the half second in which the login page drops a second one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_validate_code).performClick();
        // The code button disables itself once a code is requested, which shows that the request
        // went out.
        assertTrue(runUntil(() -> !phone.findViewById(R.id.tv_validate_code).isEnabled()));
        ((TextView) phone.findViewById(R.id.et_code)).setText("246810");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_login).performClick();
        // The login happens in another activity, yet the nickname from its answer must appear on
        // this activity's mine tab.
        assertTrue(runUntil(() -> "Baby's parent".equals(text(root, R.id.mine_nickname))));
        // The id line is "ID:" followed by the logged-in user's id.
        assertEquals("ID:" + KaishuApplication.getMasterUserId(), text(root, R.id.mine_userid));
    }

    /** The tab records its showing, then each row its own my-home event (in memory, then in the database six at a time). */
    @Test
    public void rowsRecordTheirEvents() throws Exception {
        backend();
        login("u1");
        // Opening the tab records its show event first, which is why "show" leads the expected
        // list.
        View root = mineTab().getMineFragment().getView();
        int[] rows = {R.id.mine_order, R.id.mine_bought, R.id.mine_coupon, R.id.mine_recharge, R.id.mine_exchange,
                R.id.mine_download, R.id.mine_heard, R.id.mine_album, R.id.mine_generalize, R.id.mine_service,
                R.id.mine_praise, R.id.mine_message, R.id.mine_msg_list, R.id.mine_nickname, R.id.mine_logout};
        // The fifteen rows add fifteen events after "show", in row order. For example,
        // mine_generalize records "generalize-amb", mine_nickname "update-datum" and mine_logout
        // "outlogin".
        for (int row : rows) {
            root.findViewById(row).performClick();
            // a write of six events ends before the next event comes
            runUntil(() -> AnalysisBehaviorPointRecoder.tempEvents.size() <= AnalysisBehaviorPointRecoder.tempSize);
        }
        // Events in the database were written before those still buffered, so the database list
        // comes first and the buffer is appended to keep the order.
        List<AnalysisEventItem> all = new ArrayList<>(KSStoryDatabaseHelper.getInstance().getAllAnalysisEvent());
        all.addAll(AnalysisBehaviorPointRecoder.tempEvents);
        List<String> recorded = new ArrayList<>();
        for (AnalysisEventItem item : all) {
            // Only my-home events are kept, because other pages record into the same database and
            // buffer.
            if ("my-home".equals(item.page)) recorded.add(item.event);
        }
        assertEquals(Arrays.asList("show", "myorder", "mybought", "mycoupon", "rechargeKB", "exchangecode", "mydownload", "myheard",
                "myalbum", "generalize-amb", "onlineCS", "give-praise", "mylike", "messagebox", "update-datum", "outlogin"), recorded);
    }
}

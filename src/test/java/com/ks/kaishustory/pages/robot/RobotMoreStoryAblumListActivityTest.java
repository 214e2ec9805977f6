/*
 * Searches the speaker's album list by keyword and checks that free, unbought and bought albums
 * each render and react differently. Rows open an album page or a product page depending on the
 * album's state. Buying starts with a login check, then opens a pay sheet. The test then marks a
 * product bought through the adapter and checks that the row's buy button disappears. The user's
 * login state is shared app state, so the test sets it explicitly at the start.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.RobotMoreAblumListAdapter;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RobotMoreAblumListAdapter in the speaker's "more albums" page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RobotMoreStoryAblumListActivityTest {

    @Test
    public void albumsOpenPlayOrProductPageAndUnboughtOnesOfferToPay() throws Exception {
        BackendServer server = backend();
        // Logs out first so the first buy tap is sent to the login page.
        KaishuApplication.setLogined(null, false);
        RobotMoreStoryAblumListActivity page = start(RobotMoreStoryAblumListActivity.class,
                new Intent().putExtra("keyword", "恐龙"));
        RobotMoreAblumListAdapter adapter = page.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 3));
        // The page's keyword extra reaches the backend as the search parameter q.
        assertEquals("恐龙", server.lastParams("robot/searchalbums").get("q"));
        RecyclerView list = page.findViewById(R.id.robot_list);
        // The list is measured and laid out by hand at 480 by 1600, tall enough for all three rows
        // to become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View free = list.getChildAt(0);
        View unbought = list.getChildAt(1);
        View bought = list.getChildAt(2);
        assertEquals("12个故事", ((TextView) free.findViewById(R.id.tv_show_time)).getText().toString());
        // A free album hides its buy button.
        assertEquals(View.GONE, free.findViewById(R.id.bt_buy).getVisibility());
        // Its subtitle is invisible, not gone, so it still takes up its space.
        assertEquals(View.INVISIBLE, free.findViewById(R.id.seed_name_sub).getVisibility());
        // An unbought album's buy button shows its price.
        assertEquals("¥9.9", ((TextView) unbought.findViewById(R.id.bt_buy)).getText().toString());
        assertEquals(View.GONE, bought.findViewById(R.id.bt_buy).getVisibility());

        // a free and a bought album open their album page, an unbought one its product page
        adapter.innerItemListner.onSimpleItemClick(adapter, free, 0);
        // Free and bought albums open the same album page with their own ids, 91 and 93.
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(ChannelsWithGroupDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(91, album.getIntExtra("albumid", 0));
        adapter.innerItemListner.onSimpleItemClick(adapter, bought, 2);
        assertEquals(93, shadowOf(page).getNextStartedActivity().getIntExtra("albumid", 0));
        adapter.innerItemListner.onSimpleItemClick(adapter, unbought, 1);
        // An unbought album's row opens its product page rather than the album.
        assertEquals(VipProductDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // buying asks for a login first, then goes to the payment stand-in (unpaid)
        View buy = unbought.findViewById(R.id.bt_buy);
        // A buy tap while logged out opens the phone login page, and no pay sheet appears.
        adapter.innerItemListner.onItemChildClick(adapter, buy, 1);
        assertEquals(LoginByPhoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        MasterUser user = new MasterUser();
        user.setUserid("42");
        // After logging in, the same tap opens the pay sheet as a dialog.
        KaishuApplication.setLogined(user, true);
        adapter.innerItemListner.onItemChildClick(adapter, buy, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        // The payment does not complete here, so the page reports an unfinished payment in a
        // toast.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // once paid elsewhere, the album shows as bought
        adapter.notifyItemChangeBuyed(501);
        // The list is laid out again so the changed row is rebound before its buy button is
        // checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bt_buy).getVisibility());
    }
}

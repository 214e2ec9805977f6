/*
 * Drives the VIP product list and the product detail screens under Robolectric, each test first
 * starting the stub backend with backend(). The list tests build rows by hand with bind(), fire
 * the adapter's innerItemListner themselves and read the next started intent with next(). The
 * detail tests go through openDetail(), then tap real laid-out rows fetched with rowView(). rows()
 * flattens the helper's grouped data into one string, so the open group and the sort order can be
 * checked in a single assertion. Login is global state set by logIn(), so each logged-out gate is
 * clicked before it is called.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AllVipProductRecyclerAdapter;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableGroupProductAdapter;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductPagesTest {

    /**
     * Creates a holder of the view type at that position and binds it, without waiting for the
     * list to lay out. The parent is only handed to createViewHolder, and the holder is never
     * added to the list, so tests fire the adapter's listener themselves with its views.
     */
    static BaseViewHolder bind(RecyclerView parent, BaseQuickAdapter adapter, int position) {
        BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Logs in a user with id "1001" through the application's static state. It stays logged in for
     * the rest of the test, so every gate checked afterwards sees a logged-in user.
     */
    static void logIn() {
        MasterUser user = new MasterUser();
        user.setUserid("1001");
        KaishuApplication.setLogined(user, true);
    }

    /** AllVipProductRecyclerAdapter: rows load; a row opens the product; the price button buys. */
    @Test
    public void allVipProducts() throws Exception {
        backend();
        AllVipProductActivity activity = start(AllVipProductActivity.class, new Intent());
        AllVipProductRecyclerAdapter adapter = activity.getAdapter();
        // The products arrive asynchronously, so the test polls until both stub products are
        // loaded. The result is asserted so that a timeout fails here and not later on an empty
        // adapter.
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = activity.findViewById(R.id.product_recycler);
        BaseViewHolder row = bind(list, adapter, 0);
        assertEquals("¥9.9", ((android.widget.Button) row.getView(R.id.bt_buy)).getText().toString());
        assertEquals("8个故事", ((android.widget.TextView) row.getView(R.id.tv_show_time)).getText().toString());

        // Stands in for a tap on the detached row by calling the row-click listener with the bound
        // view and position 0.
        adapter.innerItemListner.onSimpleItemClick(adapter, row.itemView, 0);
        Intent detail = next(activity);
        assertEquals(VipProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product travels as a Serializable extra under "product", and its id must be that of
        // the first row.
        assertEquals(301, ((CommonProductsBean) detail.getSerializableExtra("product")).getProductid());
    }

    /** The buy gates: logged out it asks for a login; logged in the pay sheet answers unpaid; bought opens the product. */
    @Test
    public void buyGates() throws Exception {
        backend();
        AllVipProductActivity activity = start(AllVipProductActivity.class, new Intent());
        AllVipProductRecyclerAdapter adapter = activity.getAdapter();
        assertTrue(runUntil(() -> adapter.getData().size() == 2));
        RecyclerView list = activity.findViewById(R.id.product_recycler);
        View buy = bind(list, adapter, 0).getView(R.id.bt_buy);

        // This click comes before logIn(), so the buy gate must route to the phone login screen.
        adapter.innerItemListner.onItemChildClick(adapter, buy, 0);
        Intent login = next(activity);
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());

        logIn();
        adapter.innerItemListner.onItemChildClick(adapter, buy, 0);
        // Logged in but not bought, no page starts; a pay sheet dialog appears instead, and the
        // stub answers its pay button as not completed.
        assertNull(next(activity));
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_sheet_pay_tv).performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.getData().get(0).isAlreadybuyed());

        // Marks the second product as bought in the adapter's own data before rebinding, so its
        // button takes the bought branch and opens the detail page instead of the pay sheet.
        CommonProductsBean bought = adapter.getData().get(1);
        bought.setAlreadybuy(1);
        View buyBought = bind(list, adapter, 1).getView(R.id.bt_buy);
        adapter.innerItemListner.onItemChildClick(adapter, buyBought, 1);
        assertEquals(VipProductDetailActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Renders a Section as "[name]" and casts every other row to StoryBean to show its name, so a
     * row of any other type throws ClassCastException. With only the first group open, three
     * sections and two stories give "[Season 1] One Two [Season 2] [Season 3]".
     */
    private static String rows(SectionedExpandableLayoutHelper helper) {
        StringBuilder sb = new StringBuilder();
        for (Object row : helper.getDataArrayList()) {
            sb.append(row instanceof Section ? "[" + ((Section) row).getName() + "]" : ((StoryBean) row).getStoryname()).append(' ');
        }
        return sb.toString().trim();
    }

    private static View rowView(RecyclerView list, int position) {
        // Holders exist only after the list lays out, so this waits for one at the position. It is
        // looked up again on every call because a click that changes the data rebinds rows.
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens product 301 the way the list does, with a Serializable extra, and switches to the
     * story list. It then waits for five rows, three sections plus the two stories of the open
     * first group, so no test clicks before the data has arrived.
     */
    private static VipProductDetailActivity openDetail() {
        CommonProductsBean product = new CommonProductsBean(301);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipProductDetailActivity.class).putExtra("product", product);
        VipProductDetailActivity activity = start(VipProductDetailActivity.class, intent);
        activity.toStoryList();
        assertTrue(runUntil(() -> activity.getHelper().getDataArrayList().size() == 5));
        return activity;
    }

    /** SectionedExpandableGroupProductAdapter: groups open one at a time, in both orders of the sort button. */
    @Test
    public void groupsOpenOneAtATime() throws Exception {
        backend();
        VipProductDetailActivity activity = openDetail();
        SectionedExpandableLayoutHelper helper = activity.getHelper();
        RecyclerView list = activity.findViewById(R.id.product_recycler);
        assertEquals("[Season 1] One Two [Season 2] [Season 3]", rows(helper));

        // Position 3 is Season 2's header. Opening it closes Season 1, so only one group's stories
        // show at a time.
        rowView(list, 3).findViewById(R.id.product_group_layout).performClick();
        assertEquals("[Season 1] [Season 2] Three Four [Season 3]", rows(helper));

        SectionedExpandableGroupProductAdapter adapter = helper.getmSectionedExpandableGroupProductAdapter();
        // The sort button sits in the adapter's header, which the test creates and binds at
        // position 0 itself instead of finding it in the list.
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        header.itemView.findViewById(R.id.vipdetail_sort_layout).performClick();
        // Sorting reverses the sections and the stories inside the open group, and Season 2 stays
        // open.
        assertEquals("[Season 3] [Season 2] Four Three [Season 1]", rows(helper));

        // After the reversal the positions are 0 Season 3, 1 Season 2, 2 Four, 3 Three and 4
        // Season 1. Opening Season 1 closes Season 2 and shows its stories in reverse.
        rowView(list, 4).findViewById(R.id.product_group_layout).performClick();
        assertEquals("[Season 3] [Season 2] [Season 1] Two One", rows(helper));
        // Now position 2 is Season 1's header, and clicking an open group closes it, so no stories
        // remain.
        rowView(list, 2).findViewById(R.id.product_group_layout).performClick();
        assertEquals("[Season 3] [Season 2] [Season 1]", rows(helper));

        // Position 0 is Season 3, which is not yet available, so its click must leave the rows
        // unchanged.
        rowView(list, 0).findViewById(R.id.product_group_layout).performClick();
        assertEquals("a group still to come does not open", "[Season 3] [Season 2] [Season 1]", rows(helper));
    }

    /** Without purchase or membership a story plays only as an audition; one with no audition asks to buy. */
    @Test
    public void storyRowGates() throws Exception {
        backend();
        VipProductDetailActivity activity = openDetail();
        RecyclerView list = activity.findViewById(R.id.product_recycler);

        // In the first order, position 2 is "Two", a story with no audition. A tap only shows the
        // buy-first toast and starts nothing.
        rowView(list, 2).performClick();
        assertEquals("购买后才能收听哦~", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        // "One" has an audition, so it plays. The helper holds it as the current story, the open
        // group's two stories form the playing list, and the player page opens.
        rowView(list, 1).performClick();
        assertEquals("One", PlayingControlHelper.getPlayingStory().getStoryname());
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(StoryPlayerActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** A story row's download asks for a login, then queues an audition story; its comment count opens the comments. */
    @Test
    public void storyRowDownloadAndComments() throws Exception {
        backend();
        VipProductDetailActivity activity = openDetail();
        RecyclerView list = activity.findViewById(R.id.product_recycler);
        View one = rowView(list, 1);

        // While logged out, the download button opens login with a "from" extra, and the test pins
        // its value to 2.
        one.findViewById(R.id.iv_state).performClick();
        Intent login = next(activity);
        assertEquals(LoginByPhoneActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("from", -1));

        logIn();
        one.findViewById(R.id.iv_state).performClick();
        // After login the same button puts the first story into the download manager under its
        // getIdTypeKey, and the stored item must carry story id 601.
        StoryBean queued = cn.finalteam.filedownloaderfinal.AliyunKsDownManager.getInstance().getItem(activity.getHelper().getAllStoryList().get(0).getIdTypeKey());
        assertEquals(601, queued.getStoryid());

        // The comment-count area opens the comment list page.
        one.findViewById(R.id.ll_comment_count).performClick();
        Intent comments = next(activity);
        assertEquals(com.ks.kaishustory.pages.simple.StoryOrSpecialCommentListActivity.class.getName(), comments.getComponent().getClassName());
    }
}

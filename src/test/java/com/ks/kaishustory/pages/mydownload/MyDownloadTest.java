/*
 * Tests the download, batch-download, listen-history, batch-delete and purchase-gate pages. setUp
 * marks user u1 as logged in, clears membership, sets the playing product id to 0 and gives the
 * app a connected Wi-Fi network. It also removes album 2001 and stories 3001 and 3002 from the
 * process-wide download queue, so each test starts with no leftover downloads. row() measures and
 * lays out the page's recycler_view before each lookup so view holders exist for the current data.
 * played() builds history entries a few milliseconds apart so their saved times keep the order in
 * which they were played.
 */
package com.ks.kaishustory.pages.mydownload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.KSStoryDatabaseHelper;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.fromMine;
import static com.ks.kaishustory.AppRunner.follow;
import static com.ks.kaishustory.AppRunner.next;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyDownloadTest {

    @Before
    public void setUp() throws Exception {
        backend();
        MasterUser user = new MasterUser();
        user.setUserid("u1");
        // The user is logged in directly through KaishuApplication rather than through a login
        // screen.
        KaishuApplication.setLogined(user, true);
        // Every test starts with no membership; historyPurchaseGates sets sUserVip itself and
        // resets it to null at its end.
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = null;
        // a story saved to the history takes the product of what plays when it names none
        PlayingControlHelper.setBelongProductId(0);
        // The Robolectric shadow sets a connected Wi-Fi NetworkInfo as the active network that the
        // pages read through ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the download queue lives as long as the process: start from no download of album 2001
        DownloaderManager.getInstance().deleteAblum(2001);
        for (int id : new int[]{3001, 3002}) {
            StoryBean story = new StoryBean();
            story.setStoryid(id);
            DownloaderManager.getInstance().deleteTask(story);
        }
    }

    /**
     * Layout runs on every call because rows added or removed since the last pass would otherwise
     * have stale or no holders; findViewHolderForAdapterPosition returns null for a position not
     * laid out, and the assert message names that position.
     */
    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The product id decides the purchase gate: 0 is played freely, while 77 (not bought) is left
     * out of the playing list or refused, as the history tests show.
     */
    private static StoryBean played(int id, int productId) throws InterruptedException {
        StoryBean story = new StoryBean();
        story.setStoryid(id);
        story.setStoryname("story " + id);
        story.setProduct(new CommonProductsBean(productId));
        // the history keeps the wall-clock time of a play: each play a little after the one before
        Thread.sleep(5);
        return story;
    }

    /** Batch download of an album queues the ticked stories; the Mine tab's downloads show the album, whose page opens the batch download again and whose downloads play newest first and delete one by one; the album deletes with its stories. */
    @Test
    public void batchDownloadPlayAndDelete() throws Exception {
        AblumBean ablum = new AblumBean();
        ablum.setAblumid(2001);
        // The album goes in as the serialized "ablum" extra, and the page loads its stories 3001
        // and 3002.
        MyBatchDownloadActivity batch = start(MyBatchDownloadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBatchDownloadActivity.class).putExtra("ablum", ablum));
        assertTrue(runUntil(() -> batch.getAdapter().getData().size() == 2));
        // Confirm stays disabled until at least one story is ticked; the select-all label changes
        // to "取消全选" only once both are ticked.
        assertFalse(batch.findViewById(R.id.tv_confirm).isEnabled());
        batch.getAdapter().innerItemListner.onSimpleItemClick(batch.getAdapter(), row(batch, 0), 0);
        assertTrue(batch.findViewById(R.id.tv_confirm).isEnabled());
        assertEquals("全选", text(batch, R.id.tv_select_all));
        batch.getAdapter().innerItemListner.onSimpleItemClick(batch.getAdapter(), row(batch, 1), 1);
        assertEquals("取消全选", text(batch, R.id.tv_select_all));
        batch.findViewById(R.id.tv_confirm).performClick();
        // Each queued download is keyed as story id, underscore, 0, so 3001 and 3002 give "3001_0"
        // and "3002_0".
        assertNotNull(AliyunKsDownManager.getInstance().getItem("3001_0"));
        assertNotNull(AliyunKsDownManager.getInstance().getItem("3002_0"));
        // queued rows show their download state in place of the box
        assertEquals(View.GONE, row(batch, 0).findViewById(R.id.iv_select_state).getVisibility());

        MyDownloadActivity downloads = (MyDownloadActivity) fromMine(R.id.mine_download);
        // The two queued stories form a single album row in the Mine tab's downloads.
        assertEquals(1, downloads.getAdapter().getData().size());
        downloads.getAdapter().innerItemListner.onSimpleItemClick(downloads.getAdapter(), row(downloads, 0), 0);
        DownloadAblumListActivity stories = (DownloadAblumListActivity) follow(downloads);
        assertEquals(2, stories.getAdapter().getData().size());
        stories.findViewById(R.id.tv_action).performClick();
        // The album page's action button opens the batch download page again.
        assertEquals(MyBatchDownloadActivity.class.getName(), next(stories).getComponent().getClassName());

        // Clicking row 0 plays story 3001, while the playing list built from this page starts with
        // 3002.
        stories.getAdapter().innerItemListner.onSimpleItemClick(stories.getAdapter(), row(stories, 0), 0);
        assertEquals(3002, PlayingControlHelper.getPlayingList().get(0).getStoryid());
        assertEquals(3001, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(stories).getComponent().getClassName());

        // Deleting row 1 removes 3002 from the download manager at once; the state text stays
        // empty while a row remains.
        row(stories, 1).findViewById(R.id.tv_delete).performClick();
        assertNull(AliyunKsDownManager.getInstance().getItem("3002_0"));
        assertTrue(runUntil(() -> "".equals(text(stories, R.id.tv_list_state))));
        // Once the last story is gone, the state text shows "还没有下载".
        row(stories, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> "还没有下载".equals(text(stories, R.id.tv_list_state))));

        // Deleting the album row on the downloads page removes the album and its stories, shows a
        // toast, and leaves no albums in DownloaderManager.
        row(downloads, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(runUntil(() -> "删除专辑成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("还没有下载", text(downloads, R.id.tv_list_state));
        assertTrue(DownloaderManager.getInstance().getAllAblums().isEmpty());
    }

    /** The history the Mine tab opens plays only what may be played, deletes a row, and its batch delete removes the ticked stories. */
    @Test
    public void listenHistoryAndBatchDelete() throws Exception {
        // Saved in the order 4001, 4002, 4003, so the newest-first history shows 4003, 4002, 4001.
        KSStoryDatabaseHelper.getInstance().saveListnedStory(played(4001, 0));
        KSStoryDatabaseHelper.getInstance().saveListnedStory(played(4002, 77));
        KSStoryDatabaseHelper.getInstance().saveListnedStory(played(4003, 0));
        MyListenHistoryActivity history = (MyListenHistoryActivity) fromMine(R.id.mine_heard);
        assertEquals(3, history.getAdapter().getData().size());

        // Tapping 4003 builds a two-story playing list: 4002, under product 77 and not bought, is
        // left out, leaving 4003 and 4001.
        history.getAdapter().innerItemListener.onSimpleItemClick(history.getAdapter(), row(history, 0), 0);
        assertEquals(2, PlayingControlHelper.getPlayingList().size());
        assertEquals(4003, PlayingControlHelper.getPlayingStory().getStoryid());
        assertEquals(StoryPlayerActivity.class.getName(), next(history).getComponent().getClassName());
        // The tvadd child opens MyAblumListActivity with the story id passed as the string "4003".
        history.getAdapter().innerItemListener.onItemChildClick(history.getAdapter(), row(history, 0).findViewById(R.id.tvadd), 0);
        Intent add = next(history);
        assertEquals(com.ks.kaishustory.pages.myablum.MyAblumListActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("4003", add.getStringExtra("clickStoryId"));
        // The iv_state child queues row 0's story for download under "4003_0".
        history.getAdapter().innerItemListener.onItemChildClick(history.getAdapter(), row(history, 0).findViewById(R.id.iv_state), 0);
        assertNotNull(AliyunKsDownManager.getInstance().getItem("4003_0"));

        // Deleting row 2 (story 4001) removes it from both the adapter and the database.
        row(history, 2).findViewById(R.id.tv_delete).performClick();
        assertEquals(2, history.getAdapter().getData().size());
        assertEquals(2, KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false).size());

        // Batch delete starts from the history's two remaining rows; ticking one enables confirm,
        // and select-all ticks both before the confirm clears the list and the database.
        history.findViewById(R.id.tv_action).performClick();
        MyBatchDeleteActivity batch = (MyBatchDeleteActivity) follow(history);
        assertEquals(2, batch.getAdapter().getData().size());
        batch.getAdapter().innerItemListner.onSimpleItemClick(batch.getAdapter(), row(batch, 0), 0);
        assertTrue(row(batch, 0).findViewById(R.id.iv_select_state).isSelected());
        assertTrue(batch.findViewById(R.id.tv_confirm).isEnabled());
        batch.findViewById(R.id.tv_select_all).performClick();
        assertEquals("取消全选", text(batch, R.id.tv_select_all));
        batch.findViewById(R.id.tv_confirm).performClick();
        assertEquals("还没有播放记录", text(batch, R.id.tv_list_state));
        assertTrue(KSStoryDatabaseHelper.getInstance().getAllListnedStorys(false).isEmpty());
    }

    /** Purchase gates on a played story not bought: no membership offers to buy, a wrong member time is told, a member without rights is refused. */
    @Test
    public void historyPurchaseGates() throws Exception {
        KSStoryDatabaseHelper.getInstance().saveListnedStory(played(4002, 77));
        // Only the paid story 4002 is in the history, so row 0 is the gated one.
        MyListenHistoryActivity history = start(MyListenHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyListenHistoryActivity.class));
        View paid = row(history, 0);
        PlayingControlHelper.setPlayingList(new java.util.ArrayList<>(), 0);

        history.getAdapter().innerItemListener.onSimpleItemClick(history.getAdapter(), paid, 0);
        // With no membership, the click shows a dialog that offers the purchase.
        assertEquals("体验期内听过的未购买的内容，需购买后收听", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        com.ks.kaishustory.bean.vip.UserVip vip = new com.ks.kaishustory.bean.vip.UserVip();
        vip.isvip = true;
        // A member whose endtime was a minute ago gets a dialog whose message starts with
        // "会员时间异常".
        vip.endtime = System.currentTimeMillis() - 60_000;
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = vip;
        history.getAdapter().innerItemListener.onSimpleItemClick(history.getAdapter(), paid, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("会员时间异常"));

        // With endtime a day ahead (86,400,000 ms) the member still lacks rights to product 77, so
        // only a toast appears.
        vip.endtime = System.currentTimeMillis() + 86_400_000L;
        history.getAdapter().innerItemListener.onSimpleItemClick(history.getAdapter(), paid, 0);
        assertEquals("购买后才能收听哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(PlayingControlHelper.getPlayingList().isEmpty());
        // The membership is reset so it does not carry into later tests.
        com.ks.kaishustory.utils.vip.MemberUtils.sUserVip = null;
    }
}

/*
 * Tests the listen-to-heart list of the radio station, opened through the FREE region on pager
 * page 1. After two stories load, the test likes the head story through the page's like button,
 * starts a download from the first row's state icon, then skips to the next story. The adapter's
 * data, the static LisenttoHeartDataUtils.mSaveDatas list and the global playing story must all
 * move together.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.pages.broadcastingstation.adapter.LisentoHeartStoryRecyclerAdapter;
import com.ks.kaishustory.pages.broadcastingstation.uitils.LisenttoHeartDataUtils;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.pages.broadcastingstation.MorningCallTabTest.openStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListenToHeartTest {

    /** The listen-to-heart list; like the head story, skip to the next, download a row. */
    @Test
    public void likeNextAndDownload() throws Exception {
        BackendServer server = backend();
        // mSaveDatas is static and survives earlier tests in the same process, so it is emptied
        // first; otherwise the size checks of 2 and then 1 would count stale entries.
        LisenttoHeartDataUtils.mSaveDatas.clear();
        BroadcastingStationActivity station = openStation(server, "FREE");
        assertTrue(runUntil(() -> station.viewPager.getCurrentItem() == 1));
        View page = station.freeFragment.getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        LisentoHeartStoryRecyclerAdapter adapter = (LisentoHeartStoryRecyclerAdapter) list.getAdapter();
        // Waits for laid-out rows as well as data, because getChildAt(0) is used below.
        assertTrue(runUntil(() -> adapter.getData().size() == 2 && list.getChildCount() > 0));
        // The two loaded stories are mirrored in the saved list.
        assertEquals(2, LisenttoHeartDataUtils.mSaveDatas.size());

        // The page-wide lookup finds the first iv_like, the head story's. The like shows the
        // "已添加到我喜欢的" toast and adds 4001 to the backend's favorites.
        page.findViewById(R.id.iv_like).performClick();
        assertTrue(runUntil(() -> "已添加到我喜欢的".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.favorites().contains(4001));

        View row = list.getChildAt(0);
        // Calls the child-click listener directly on the first row's iv_state view with position
        // 0, which starts the download of story 4001.
        adapter.innerItemListner.onItemChildClick(adapter, row.findViewById(R.id.iv_state), 0);
        // On a mobile data connection the app first asks for confirmation, so the positive button
        // is pressed only in that case.
        if (CommonUtils.is3GConnected()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Polls the download manager until it holds an item under the key "4001_0".
        assertTrue(runUntil(() -> AliyunKsDownManager.getInstance().getItem("4001_0") != null));

        // Next drops the head story: 4002 moves to index 0, the saved list shrinks from 2 to 1,
        // and 4002 becomes the playing story.
        page.findViewById(R.id.iv_next).performClick();
        assertEquals(4002, ((StoryBean) adapter.getData().get(0)).getStoryid());
        assertEquals(1, LisenttoHeartDataUtils.mSaveDatas.size());
        assertTrue(runUntil(() -> PlayingControlHelper.getPlayingStory() != null
                && PlayingControlHelper.getPlayingStory().getStoryid() == 4002));
    }
}

/*
 * Tests the batch download dialog that AccomDownloadHelper.popDownload shows on the course page.
 * The helpers build its inputs: a play policy holding a given number of 60 s videos, a freshly
 * started course page, and the course story that downloads are named after. The tests check the
 * dialog's rows and selection count and what lands in the download queue and the album store. They
 * also check that no dialog appears without a course or without videos, and that a logged-out
 * download goes to phone login.
 */
package com.ks.kaishustory.pages.accompany;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.MutiCourseDescItem;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.finalteam.filedownloaderfinal.AliyunKsDownManager;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static com.ks.kaishustory.AppRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download one or several videos of a course from the batch dialog; the course's whole list joins as one album, only the picked videos queued. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccomDownloadTest {

    /**
     * Selection ids start at 611 plus ten times the count, which keeps the lists used here apart.
     * Seven videos get 681 to 687, two get 631 and 632, and one gets 621, so queue entries from
     * one case never match another.
     */
    private static VideoPlayPolicy policy(int count) {
        List<VideoName> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoName v = new VideoName();
            v.setSelectionId(611 + i + count * 10);
            v.setVideoname("part " + (i + 1));
            v.setDuration(60);
            videos.add(v);
        }
        MutiCourseDescItem item = new MutiCourseDescItem();
        item.contentInfo = new MutiCourseDescItem.ContentInfo();
        item.contentInfo.videoList = videos;
        VideoPlayPolicy policy = new VideoPlayPolicy();
        policy.initPlayVideoList(item);
        return policy;
    }

    /**
     * Each call starts a new page with story id 801, so a dialog from one part of the test does
     * not carry over into the next.
     */
    private static AccomCourseDetailActivity page() {
        return start(AccomCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccomCourseDetailActivity.class).putExtra("storyid", 801));
    }

    private static StoryBean course() {
        StoryBean story = new StoryBean();
        story.setStoryid(801);
        story.setStoryname("Bedtime talk");
        story.setCoverurl("http://127.0.0.1/c.png");
        return story;
    }

    @Test
    public void downloadsOneAndSeveral() throws Exception {
        backend();
        MasterUser me = new MasterUser();
        me.setUserid("u1");
        KaishuApplication.setLogined(me, true);
        CommonProductsBean product = new CommonProductsBean(55);

        // several: 7 videos offer 5 rows; select all, then download
        AccomCourseDetailActivity a = page();
        final boolean[] dismissed = {false};
        VideoPlayPolicy seven = policy(7);
        // The callback marks the dialog's dismissal, which the test waits for after the download
        // tap.
        AccomDownloadHelper.popDownload(a, 0, course(), seven, product, d -> dismissed[0] = true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_fragment5).getVisibility());
        View down = a.findViewById(R.id.batch_download_down_v);
        // The download button stays disabled until at least one row is selected.
        assertFalse(down.isEnabled());
        a.findViewById(R.id.batch_download_tv_all_select).performClick();
        // Select all picks the five rows on offer, not all seven videos.
        assertEquals("已选定5个", ((TextView) a.findViewById(R.id.batch_download_select_count_tv)).getText().toString());
        // Tapping the second row deselects it, which leaves four. That is why video 1 is missing
        // from the queue below while videos 0 and 4 are present.
        a.findViewById(R.id.view_fragment2).performClick();
        assertEquals("已选定4个", ((TextView) a.findViewById(R.id.batch_download_select_count_tv)).getText().toString());
        down.performClick();
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertTrue(runUntil(() -> dismissed[0]));
        StoryBean first = AliyunKsDownManager.getInstance().getItem(seven.mPlayVideoList.get(0).getIdType());
        assertNotNull(first);
        // A queued video is named as the course name, a colon and the video name. It takes the
        // course's story id as its band id and the product passed to popDownload.
        assertEquals("Bedtime talk:part 1", first.getStoryname());
        assertEquals(801, first.getBanduid());
        assertEquals(55, first.getProduct().getProductid());
        assertNull(AliyunKsDownManager.getInstance().getItem(seven.mPlayVideoList.get(1).getIdType()));
        assertNotNull(AliyunKsDownManager.getInstance().getItem(seven.mPlayVideoList.get(4).getIdType()));
        // the whole course list joins as an album of type 101, unqueued: selection ids become the story ids, unmatched entries voice type 7
        assertTrue(runUntil(() -> DownloaderManager.getInstance().getAllAblums().size() == 1));
        AblumBean album = (AblumBean) DownloaderManager.getInstance().getAllAblums().get(0);
        assertEquals(101, album.getAblumtype());
        assertEquals("11_100 12_100 801_7", album.getList().stream().map(StoryBean::getIdTypeKey).collect(Collectors.joining(" ")));
        assertNull(AliyunKsDownManager.getInstance().getItem("12_100"));

        // one: a single video; an already queued video's row is disabled
        AccomCourseDetailActivity b = page();
        VideoPlayPolicy one = policy(1);
        AccomDownloadHelper.popDownload(b, 0, course(), one, product, null);
        // With a single video the second row is hidden.
        assertEquals(View.GONE, b.findViewById(R.id.view_fragment2).getVisibility());
        b.findViewById(R.id.view_fragment1).performClick();
        assertEquals("已选定1个", ((TextView) b.findViewById(R.id.batch_download_select_count_tv)).getText().toString());
        b.findViewById(R.id.batch_download_down_v).performClick();
        assertNotNull(AliyunKsDownManager.getInstance().getItem(one.mPlayVideoList.get(0).getIdType()));
        AccomCourseDetailActivity c = page();
        AccomDownloadHelper.popDownload(c, 0, course(), one, product, null);
        // A new page offered the same single video disables that row, because the video is already
        // queued.
        assertFalse(c.findViewById(R.id.view_fragment1).isEnabled());
    }

    /** Logged out, the download goes to phone login; no course or no videos shows no dialog. */
    @Test
    public void loggedOutOrNothingToOffer() throws Exception {
        backend();
        AccomCourseDetailActivity a = page();
        VideoPlayPolicy two = policy(2);
        // A StoryBean with no fields set counts as no course. No dialog is built, so the download
        // button view is not found.
        AccomDownloadHelper.popDownload(a, 0, new StoryBean(), two, null, null);
        assertNull(a.findViewById(R.id.batch_download_down_v));
        // A VideoPlayPolicy whose list was never initialised also yields no dialog.
        AccomDownloadHelper.popDownload(a, 0, course(), new VideoPlayPolicy(), null, null);
        assertNull(a.findViewById(R.id.batch_download_down_v));
        AccomDownloadHelper.popDownload(a, 0, course(), two, null, null);
        a.findViewById(R.id.view_fragment1).performClick();
        a.findViewById(R.id.batch_download_down_v).performClick();
        // The download tap starts phone login instead of downloading, and nothing is queued.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertNull(AliyunKsDownManager.getInstance().getItem(two.mPlayVideoList.get(0).getIdType()));
    }
}

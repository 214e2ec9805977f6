/*
 * Exercises the app's base activity classes through small subclasses declared at the end of the
 * file. Each subclass fills in the abstract hooks with fixed names and either records what the
 * base class hands it or builds a minimal view tree with the ids it needs. The tests call the base
 * classes' entry points directly and read results from Robolectric shadows: toasts, started
 * activities, installed packages, granted permissions and network state. The list test also goes
 * through the test backend's answer for home/newuser.
 */
package com.ks.kaishustory.base.activity.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.kszhy.http.okhttp.request.RequestCall;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import static com.ks.kaishustory.AppRunner.backend;
import static com.ks.kaishustory.AppRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base screens (share sheet, photo pick, lists, download state), each through a small screen of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseScreensTest {

    /** The sheet asks for WeChat when it is missing and shares once it is installed. */
    @Test
    public void shareSheet() {
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class).setup().get();
        // The share data is a JSON string plus a source name, and the dialog this opens is read
        // back through the screen's dialog field.
        screen.popShareSheet("{\"storyid\":1}", "player");
        // No package for the share target is installed yet, so the tap only gives the install
        // toast and doshare is never called.
        screen.dialog.findViewById(R.id.view_weixinhaoyou).performClick();
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(screen.shared);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package of that name in the shadow package manager is enough for the sheet
        // to go on; the next tap reaches doshare with the circle platform.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        screen.dialog.findViewById(R.id.pengyouquan).performClick();
        assertSame(SHARE_MEDIA.WEIXIN_CIRCLE, screen.shared);
        screen.dialog.findViewById(R.id.tv_cancel).performClick();
        // Cancel dismisses the sheet, and runUntil waits for the dismissal to take effect.
        assertTrue(runUntil(() -> !screen.dialog.isShowing()));
    }

    /** Gallery pick goes to a 1:1 crop and the cropped image comes back to the screen. */
    @Test
    public void photoPickAndCrop() {
        // Granting storage first makes the gallery tap open the chooser directly instead of a
        // permission prompt; the next test covers the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        screen.picSelectSheet();
        screen.findViewById(R.id.view2).performClick();
        // The pick is started for a result, and the test keeps that intent so it can route answers
        // back to it.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // receiveResult finds the request code of the started chooser intent, so the screen's
        // onActivityResult gets the gallery's code along with the picked address.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop is asked for a 1:1 aspect ratio and a maximum width of 200 on the picked image.
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(200, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));

        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop's answer carries the output address the screen chose, and handleCropResult
        // receives exactly that address.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        assertEquals(out, screen.cropped);

        // a gallery answer without an image address is refused
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        // Answering the chooser again with no data gives the missing-address toast and leaves
        // cropped unchanged.
        assertEquals("没有收到图像地址", ShadowToast.getTextOfLatestToast());
    }

    /** A gallery pick that first asks for storage goes on to the gallery once it is granted. */
    @Test
    public void storageGrantGoesOnToTheGallery() {
        // No storage grant here, so the tap asks for it; under Robolectric that request shows up
        // as an activity started for a result with the request code.
        PhotoScreen screen = Robolectric.buildActivity(PhotoScreen.class).setup().get();
        screen.picSelectSheet();
        screen.findViewById(R.id.view2).performClick();
        // the storage prompt
        assertEquals(KSAbstractPhotoCaptureActivity.REQUEST_STORAGE_READ_ACCESS_PERMISSION, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with the same request code; with the
        // permission now granted, the screen goes on to the chooser.
        screen.onRequestPermissionsResult(KSAbstractPhotoCaptureActivity.REQUEST_STORAGE_READ_ACCESS_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    /** Pull to refresh loads the list from the backend; load more ends; empty and network-error views. */
    @Test
    public void listRefreshLoadMoreEmptyAndNetworkError() throws Exception {
        BackendServer server = backend();
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        // The first refresh sets bCanloadMore, so binding the last rows asks once for another
        // page.
        screen.onRefresh();
        assertTrue(runUntil(() -> screen.adapter.getData().size() >= 2));
        assertEquals("The Little Star", screen.adapter.getData().get(0).getStoryname());

        // the list asks for the next page as its last rows bind, then for none
        assertTrue(runUntil(() -> screen.adapter.getData().size() == 4 && !screen.bCanloadMore && !screen.adapter.isLoading()));
        assertEquals(4, screen.adapter.getData().size());
        assertEquals(1, screen.adapter.getLoadMoreViewCount()); // "没有更多了" row stays
        screen.adapterLoadEmptyMoreView();
        assertEquals(0, screen.adapter.getLoadMoreViewCount()); // the empty footer drops it

        // An empty list takes the first branch of load(): the rows are cleared and the empty view
        // is set with its text and a button back home.
        server.answer("home/newuser", "{\"errcode\":0,\"result\":{\"list\":[]}}");
        screen.onRefresh();
        assertTrue(runUntil(() -> screen.adapter.getEmptyView() != null));
        View empty = screen.adapter.getEmptyView();
        assertEquals("还没有故事", ((TextView) empty.findViewById(R.id.tv_empty)).getText().toString());
        // The home button finishes the screen and starts the main tab activity.
        empty.findViewById(R.id.tv_go_home).performClick();
        assertTrue(runUntil(screen::isFinishing));
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(ConnectivityManager.class);
        // With no active network, the refresh takes the netError path at once, so the error view
        // is there without any waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.onRefresh();
        View error = screen.adapter.getEmptyView();
        assertNotNull(error.findViewById(R.id.tv_net_retry));
        error.findViewById(R.id.tv_net_retry).performClick();
        // Four refreshes: the first one, the one after the empty answer, the offline one, and the
        // retry, which reaches onRefresh through the lambda in netError.
        assertEquals(4, screen.refreshes);
    }

    /** The playing story's download icon follows the queue: none, failed, then its progress only. */
    @Test
    public void playingStoryDownloadState() {
        StoryBean story = new StoryBean();
        story.setStoryid(7001);
        story.setStoryname("Queued");
        // The story has an id and a local path in the cache directory but no address to download
        // from.
        story.setPath(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "7001.mp3").getPath());
        // A one-story queue makes this story the playing story that is read back below.
        PlayingControlHelper.setPlayingList(new ArrayList<>(Collections.singletonList(story)), 0);
        PlayingScreen screen = Robolectric.buildActivity(PlayingScreen.class).setup().get();
        screen.subUpdateDownLoadState(PlayingControlHelper.getPlayingStory());
        // Not queued yet: the download icon shows and the progress ring is hidden.
        assertEquals(View.VISIBLE, screen.view_download.getVisibility());
        assertEquals(View.INVISIBLE, screen.progressView.getVisibility());

        // no address to fetch from: the queue fails the item
        DownloaderManager.getInstance().addTaskAndStart(Collections.singletonList(story));
        screen.subUpdateDownLoadState(story);
        assertEquals("下载异常 点击重试尝试", ShadowToast.getTextOfLatestToast());

        // A task tagged with a different key; its progress must leave the ring hidden.
        com.liulishuo.filedownloader.BaseDownloadTask other = com.liulishuo.filedownloader.FileDownloader.getImpl()
                .create("http://127.0.0.1/x").setTag("9_0");
        screen.myFileDownloadListener.progress(other, 1, 2);
        assertEquals(View.INVISIBLE, screen.progressView.getVisibility());
        com.liulishuo.filedownloader.BaseDownloadTask mine = com.liulishuo.filedownloader.FileDownloader.getImpl()
                .create("http://127.0.0.1/x").setTag(story.getIdTypeKey());
        // 512 of 2048 bytes is 512 × 100 / 2048 = 25 percent, the value the ring is expected to
        // show.
        screen.myFileDownloadListener.progress(mine, 512, 2048);
        assertEquals(View.VISIBLE, screen.progressView.getVisibility());
        assertEquals(25, (int) screen.progressView.getProgress());
    }

    /**
     * Records the platform doshare is given instead of sharing; the other overrides give the base
     * class a plain layout and fixed names.
     */
    public static class ShareScreen extends AbstractActivitySelfCustomizeShare {
        SHARE_MEDIA shared;

        @Override protected void doshare(SHARE_MEDIA platform) { shared = platform; }
        @Override protected int getLayoutResId() { return R.layout.activity_common_title; }
        @Override protected void initView(Bundle savedInstanceState) { }
        @Override protected String getTitleName() { return "share"; }
        @Override protected String getUmPageName() { return "share"; }
        @Override protected boolean isFragmentContainer() { return false; }
    }

    /**
     * Keeps the address handleCropResult receives so the crop test can compare it.
     */
    public static class PhotoScreen extends KSAbstractPhotoCaptureActivity {
        Uri cropped;

        @Override protected void handleCropResult(Uri url) { cropped = url; }
        @Override protected int getLayoutResId() { return R.layout.activity_common_title; }
        @Override protected void initView(Bundle savedInstanceState) { }
        @Override protected String getTitleName() { return "photo"; }
        @Override protected String getUmPageName() { return "photo"; }
        @Override protected boolean isFragmentContainer() { return false; }
    }

    /**
     * A list screen over StoryBean whose adapter binds nothing per row; the tests only read its
     * data, footers and empty view.
     */
    public static class ListScreen extends RecycleViewActivitySwipeRefresh<StoryBean> {
        /**
         * The row layout is the load-more footer's layout, and convert is empty, so rows show
         * nothing of the story.
         */
        final BaseQuickAdapter<StoryBean, BaseViewHolder> adapter = new BaseQuickAdapter<StoryBean, BaseViewHolder>(R.layout.view_load_more_meiyougengduo) {
            @Override protected void convert(BaseViewHolder helper, StoryBean item, int position) { }
        };
        /**
         * Counts onRefresh calls, whether they come from the test or from the network-error retry.
         */
        int refreshes;

        @Override protected BaseQuickAdapter getAdapter() { return adapter; }

        @Override
        protected void initView(Bundle savedInstanceState) {
            super.initView(savedInstanceState);
            adapter.setOnLoadMoreListener(this, getRecyclerView());
        }

        /**
         * Ignores the layout id, since getLayoutResId returns 0, and builds the tree by hand with
         * the swipe_refresh_widget and recycler_view ids.
         */
        @Override
        public void setContentView(int layoutResID) {
            LinearLayout root = new LinearLayout(this);
            SwipeRefreshLayout refresh = new SwipeRefreshLayout(this);
            refresh.setId(R.id.swipe_refresh_widget);
            RecyclerView list = new RecyclerView(this);
            list.setId(R.id.recycler_view);
            refresh.addView(list);
            root.addView(refresh, new LinearLayout.LayoutParams(-1, -1));
            // This calls the View overload, not this method, so there is no recursion.
            setContentView(root);
        }

        @Override
        public void onRefresh() {
            refreshes++;
            load(true);
        }

        @Override
        protected void onLoadMore() {
            // Gives one further page: the flag is cleared before the request, so the next
            // onLoadMore ends loading instead. Two stories per page therefore give the four rows
            // the list test waits for.
            if (bCanloadMore) {
                bCanloadMore = false;
                load(false);
            } else {
                adapterLoadComplete();
            }
        }

        /**
         * One request serves both refresh and load more. fresh decides whether the answer replaces
         * the rows and re-arms load more, or is appended to them. An empty answer always clears
         * the list and shows the empty view, whichever call it answers.
         */
        private void load(final boolean fresh) {
            HttpRequestHelper.getNewUserPageList("GMT+8", 0L, new StringCallbackRequestCall<NewUserHomeBean>() {
                @Override
                public NewUserHomeBean onResponse(RequestCall call, String response, int id) {
                    // The parsed bean is returned as the callback's result; the changes to the
                    // list happen here as side effects.
                    NewUserHomeBean bean = NewUserHomeBean.parse(response);
                    List<StoryBean> stories = new ArrayList<>();
                    for (NewUserHomeBean.HomeListBean item : bean.result.list) {
                        stories.add(item.getStory());
                    }
                    if (stories.isEmpty()) {
                        adapterFresh(stories);
                        adapterEmpty(-1, "还没有故事", true);
                    } else if (fresh) {
                        bCanloadMore = true;
                        adapterFresh(stories);
                    } else {
                        adapterLoadMore(stories);
                    }
                    return bean;
                }

                @Override
                public void netError() {
                    // The retry button calls onRefresh again, which is why refreshes counts it.
                    adapterNetworkError(v -> onRefresh());
                }
            });
        }

        @Override protected int getLayoutResId() { return 0; }
        @Override protected String getTitleName() { return "list"; }
        @Override protected String getUmPageName() { return "list"; }
        @Override protected boolean isFragmentContainer() { return false; }
    }

    public static class PlayingScreen extends StoryPlayingFatherSelfCustomizeShareAndDownload {
        @Override
        public void setContentView(int layoutResID) {
            // Builds only the two views the test reads back through progressView and
            // view_download: a progress ring and the download icon.
            FrameLayout root = new FrameLayout(this);
            DonutProgress progress = new DonutProgress(this);
            progress.setId(R.id.progress);
            SimpleDraweeView download = new SimpleDraweeView(this);
            download.setId(R.id.view_download);
            root.addView(progress);
            root.addView(download);
            setContentView(root);
        }

        @Override protected int getLayoutResId() { return 0; }
        @Override protected String getTitleName() { return "playing"; }
        @Override protected String getUmPageName() { return "playing"; }
        @Override protected boolean isFragmentContainer() { return false; }
    }
}

/*
 * Shows one album's stories with like, download-all and share actions. The album arrives as a
 * serializable intent extra and is mirrored into the static currentAblum. onResume puts the
 * instance's copy back into the static and onPause copies the static into the instance, so the
 * screen in front owns the static. onRefresh sends the album info request and, for a logged-in
 * user, the collection and download-status requests, each with a callback holding this activity.
 * Those callbacks and the click listeners reach private state through the package-static methods.
 */
package com.ks.kaishustory.pages.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.StoryClassAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.like.LikeButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * Stories of an album: like, download all, share, and on leaving an album not yet liked the offer
 * to like it. The album being shown is static, so the helpers of this package read it without the
 * activity.
 */
public class SystemAblumListActivity extends KSAbstractActivity {

    /**
     * Shared by all instances: opening another album screen replaces it, and each instance's
     * onResume puts its own album back.
     */
    private static AblumBean currentAblum;

    /**
     * This instance's album, kept so the static can be restored when this screen returns to the
     * front.
     */
    private AblumBean ablum;

    private StoryClassAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvTitle;
    private TextView tvStoryCount;
    private TextView tvListState;
    private LikeButton likeButton;
    private int storyCount;
    private boolean isMMWK;
    private boolean downloaded;
    private boolean ablumLiked;

    public static void startActivity(Context context, AblumBean ablumBean) {
        Intent intent = new Intent(context, SystemAblumListActivity.class);
        intent.putExtra("ablum", ablumBean);
        intent.putExtra("title", ablumBean == null ? "" : ablumBean.getAblumname());
        CommonUtils.startActivity(context, intent);
    }

    public static AblumBean getCurrentAblum() {
        return currentAblum;
    }

    public static void setCurrentAblum(AblumBean ablumBean) {
        currentAblum = ablumBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        // A null extra leaves whatever album the static already held.
        if (ablum != null) {
            currentAblum = ablum;
        }
        tvTitle = (TextView) findViewById(R.id.bar_title);
        tvStoryCount = (TextView) findViewById(R.id.tv_story_count);
        tvListState = (TextView) findViewById(R.id.tv_list_state);
        likeButton = (LikeButton) findViewById(R.id.like_button);
        likeButton.setVisibility(View.VISIBLE);
        likeButton.setOnLikeListener(new LikeStateListener(this));
        View share = findViewById(R.id.iv_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new ShareClickListener(this));
        View download = findViewById(R.id.iv_download_all);
        download.setVisibility(View.VISIBLE);
        download.setOnClickListener(new DownloadClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SystemAblumListActivity.this.onRefresh();
            }
        });
        // Built with the static album, which is still null here if none was passed or held.
        mAdapter = new StoryClassAdapter(currentAblum, null, false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        if (currentAblum != null) {
            setAblumTitle(this, currentAblum.getAblumname());
        }
        // With no album, onRefresh ends loading at once and sends nothing.
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores this screen's album as current, e.g. after another album screen changed the
        // static.
        if (ablum != null) {
            currentAblum = ablum;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Copies the static back, so an album object put into the static while this screen was in
        // front stays with this instance.
        if (currentAblum != null) {
            ablum = currentAblum;
        }
    }

    public StoryClassAdapter getAdapter() {
        return mAdapter;
    }

    public void onRefresh() {
        // Without an album no id exists for the requests, so loading ends and nothing is sent.
        if (currentAblum == null) {
            finishLoading(this);
            return;
        }
        showLoadingDialog();
        String ablumId = String.valueOf(currentAblum.getAblumid());
        HttpRequestHelper.getSystemAblumBeanByAblumId(ablumId, new AblumInfoCallback(this));
        // Collection and download status are requested only for a logged-in user.
        if (KaishuApplication.isLogined()) {
            HttpRequestHelper.getAblumCollectionsInfo(new CollectionsInfoCallback(this));
            HttpRequestHelper.getAblumDownloadStatus(ablumId, new DownloadStatusCallback(this));
        }
    }

    @Override
    public String getTitleName() {
        // Falls back to the intent title, which is empty when a null album was passed.
        return currentAblum == null ? getIntent().getStringExtra("title") : currentAblum.getAblumname();
    }

    @Override
    protected String getUmPageName() {
        return "专辑详情";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    /**
     * Queues every story of the album, after the mobile-data question when on mobile data.
     */
    void downloadAblumStep1() {
        // Nothing is queued without an album or stories, and without a network it returns with no
        // message.
        if (currentAblum == null || currentAblum.getList() == null || currentAblum.getList().isEmpty()) {
            return;
        }
        if (!CommonUtils.isNetworkAvailable()) {
            return;
        }
        // On mobile data the download waits for the tip dialog's click listener; otherwise it
        // starts at once.
        if (CommonUtils.is3GConnected()) {
            CommonUtils.show3GDownloadTipDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAblumStep2();
                }
            });
        } else {
            downloadAblumStep2();
        }
    }

    private void downloadAblumStep2() {
        // The download flag, icon and toast change only when downloadAblum returns true.
        if (KaishuDownUtils.downloadAblum(currentAblum, mAdapter.getFileDownloadListener())) {
            setDownloaded(this, true);
            mAdapter.notifyDataSetChanged();
            ToastUtil.showMessage("已加入下载队列");
        }
    }

    /**
     * Shares the album's page; the text carries the title given.
     */
    void popShareSheet(String title) {
        JSONObject object = new JSONObject();
        // Id 0 is recorded when no album is current.
        object.put("albumid", currentAblum == null ? 0 : currentAblum.getAblumid());
        object.put("title", title);
        AnalysisBehaviorPointRecoder.share_shareTrigger("album", object.toJSONString());
        // Always shares to WeChat, with the title as the text.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText(title).share();
    }

    /**
     * Leaving an album that is neither liked nor dismissed before offers to like it once.
     */
    @Override
    public void onBackPressed() {
        // The stored flag is read with the album id as key and false as default, so an album never
        // marked before gets the offer.
        if (currentAblum != null && !ablumLiked && !(Boolean) SPUtils.get(String.valueOf(currentAblum.getAblumid()), false)) {
            DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_ablum_collect))
                    .setGravity(Gravity.CENTER).setCancelable(true).create();
            // Product id is 0 when the album has no product.
            int productId = currentAblum.getProduct() == null ? 0 : currentAblum.getProduct().getProductid();
            dialog.findViewById(R.id.tv_collect_close).setOnClickListener(new FavoriteDialogClickListener(this, dialog, currentAblum));
            dialog.findViewById(R.id.tv_collect_confirm).setOnClickListener(new ConfirmLikeClickListener(this, currentAblum, productId, dialog));
            dialog.show();
            // Returns before super.onBackPressed, so the screen stays open while the dialog shows.
            return;
        }
        super.onBackPressed();
    }

    // Loading states

    static void showNetError(SystemAblumListActivity a) {
        a.dismissLoadingDialog();
        a.refreshLayout.setRefreshing(false);
        a.tvListState.setVisibility(View.VISIBLE);
        // The click listener is left as it was; showNetErrorWithRetry attaches one.
        a.tvListState.setText("网络不可用，点击重试");
    }

    static void showNetErrorWithRetry(SystemAblumListActivity a, View.OnClickListener retry) {
        a.tvListState.setOnClickListener(retry);
    }

    static void showLoadError(SystemAblumListActivity a) {
        a.dismissLoadingDialog();
        a.refreshLayout.setRefreshing(false);
        a.tvListState.setVisibility(View.VISIBLE);
        a.tvListState.setText("加载失败");
        // Clears any retry listener so tapping a failed-load line does nothing.
        a.tvListState.setOnClickListener(null);
    }

    static void hideLoading(SystemAblumListActivity a) {
        a.dismissLoadingDialog();
    }

    static void finishLoading(SystemAblumListActivity a) {
        a.dismissLoadingDialog();
        a.refreshLayout.setRefreshing(false);
    }

    static StoryClassAdapter getAblumView(SystemAblumListActivity a) {
        return a.mAdapter;
    }

    static void hideEmptyView(SystemAblumListActivity a) {
        a.tvListState.setVisibility(View.GONE);
        a.tvListState.setOnClickListener(null);
    }

    static void showEmptyView(SystemAblumListActivity a, int drawableId, String message, boolean showButton, View.OnClickListener listener) {
        finishLoading(a);
        a.tvListState.setVisibility(View.VISIBLE);
        a.tvListState.setText(message);
        // drawableId is passed straight through; 0 sets no top picture.
        a.tvListState.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        // The listener is attached only when showButton is true, else any old one is cleared.
        a.tvListState.setOnClickListener(showButton ? listener : null);
    }

    // Header

    static void setAblumTitle(SystemAblumListActivity a, String title) {
        a.tvTitle.setText(title);
    }

    static void setStoryCount(SystemAblumListActivity a, int count) {
        a.storyCount = count;
    }

    static int getStoryCount(SystemAblumListActivity a) {
        return a.storyCount;
    }

    static void showStoryCount(SystemAblumListActivity a, int count) {
        a.tvStoryCount.setVisibility(View.VISIBLE);
        // e.g. count 8 shows 共8节课 when isMMWK is set, else 共8个故事.
        a.tvStoryCount.setText((a.isMMWK ? "共" + count + "节课" : "共" + count + "个故事"));
    }

    // List

    static void setVoiceType(SystemAblumListActivity a, boolean isMMWK) {
        a.isMMWK = isMMWK;
    }

    static void showStoryList(SystemAblumListActivity a, List<StoryBean> stories) {
        hideEmptyView(a);
        // The adapter's album is updated before its rows are replaced.
        a.mAdapter.updateAblum(currentAblum);
        a.mAdapter.setNewData(stories);
        // Rewrites the count only when lesson wording applies and the count is already visible, so
        // a count not yet shown stays hidden.
        if (a.isMMWK && a.tvStoryCount.getVisibility() == View.VISIBLE) {
            showStoryCount(a, a.storyCount);
        }
    }

    static void setDownloaded(SystemAblumListActivity a, boolean downloaded) {
        a.downloaded = downloaded;
        ((ImageView) a.findViewById(R.id.iv_download_all)).setImageResource(downloaded ? R.drawable.down_over : R.drawable.down_begin);
    }

    // Like state

    static void setAblumLiked(SystemAblumListActivity a, boolean liked) {
        a.ablumLiked = liked;
    }

    static boolean isAblumLiked(SystemAblumListActivity a) {
        return a.ablumLiked;
    }

    static LikeButton getLikeButton(SystemAblumListActivity a) {
        return a.likeButton;
    }

    /**
     * state 1 liked, 0 not: a liked album is not offered for liking again on leaving.
     */
    static void updateFavoriteState(SystemAblumListActivity a, AblumBean ablum, int state) {
        if (ablum != null) {
            // Stored with the album id as key, the same key onBackPressed reads, e.g. state 1 for
            // album 5 stores true under 5.
            SPUtils.put(String.valueOf(ablum.getAblumid()), state == 1);
        }
    }

    static void addToFavorites(SystemAblumListActivity a) {
        if (currentAblum != null) {
            // Sent with the master user's id and the album id as a string, e.g. 5 becomes "5".
            HttpRequestHelper.toLikeFreeAblum(KaishuApplication.getMasterUserId(), currentAblum.getAblumid() + "", new LikeCallback(a));
        }
    }

    static void removeFromFavorites(SystemAblumListActivity a) {
        if (currentAblum != null) {
            // Mirrors addToFavorites, with the unlike request and UnlikeCallback.
            HttpRequestHelper.toUnLikeFreeAblum(KaishuApplication.getMasterUserId(), currentAblum.getAblumid() + "", new UnlikeCallback(a));
        }
    }
}

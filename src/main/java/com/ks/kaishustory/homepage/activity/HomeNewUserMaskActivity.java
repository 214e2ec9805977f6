/*
 * Shows a dimmed overlay that offers recommended stories or albums as cover tiles, with a tip
 * whose wording depends on a stored birth year-month. start passes at most the first two items in
 * the intent, and initView reads them back, computes an age for the tip and fills a six-span grid
 * in which each tile takes three spans, giving two tiles per row. Tapping a story tile plays it at
 * once as a one-item list. Tapping an album tile fetches the album from the server and plays its
 * chapters once a non-empty list comes back. Both paths then open the player and finish this
 * screen.
 */
package com.ks.kaishustory.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.atopom.cityselector.util.DeviceUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeNewUserMaskActivity extends KSAbstractActivity {

    /**
     * Content type that marks an item as an album; bindView and the click handler treat any other
     * value, null included, as a story.
     */
    private final String ALBUM = "ablum";

    /**
     * Trims the list before it goes into the intent: five items give a new ArrayList of the first
     * two, while one or two items, an empty list or null pass through as they are.
     */
    public static void start(Context context, List<StoryLayoutItem> list){
        Intent intent = new Intent(context, HomeNewUserMaskActivity.class);
        List<StoryLayoutItem> contentList = list;
        if (list != null && list.size() > 0) {
            // The two-item sublist is copied into its own ArrayList so the extra holds a
            // standalone list rather than a view backed by the caller's list.
            contentList = list.size() > 2 ? new ArrayList<>(list.subList(0, 2)) : contentList;
        }
        // The same key is read back in initView; a null list arrives as null and the adapter shows
        // no tiles.
        intent.putExtra("key_content_list", (Serializable) contentList);
        context.startActivity(intent);
    }

    @Override
    protected String getUmPageName() {
        return "";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_user_mask_layout;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A dim amount of 0.8 only takes effect with FLAG_DIM_BEHIND set, and the changed
        // attributes must be set back on the window to apply.
        Window window = getWindow();             //窗体的控制
        WindowManager.LayoutParams firstWindowLP = window.getAttributes();
        firstWindowLP.dimAmount = 0.8f;      //背景的灰度，取值 0~1，表示背景由透明到黑
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);       //背景变暗
        window.setAttributes(firstWindowLP);  //显示属性

        AnalysisBehaviorPointRecoder.layer_show_460("home", "收听封面");

        // May be null when the activity is started without this extra; NewUserAdapter turns null
        // into an empty list.
        List<StoryLayoutItem> contentList = (List<StoryLayoutItem>) getIntent().getSerializableExtra("key_content_list");
        TextView tip = findViewById(R.id.tv_new_user_tip_title);
        // Defaults to an empty string, so with nothing stored the default tip text stays.
        String birtdayMonth = (String) SPUtils.get("key_selected_birth", "");
        String tipStr = "宝贝点播量最高的故事\n\n点击封面立即收听";
        try {
            // The stored value is read as "year-month". A value without "-", without a month, or
            // with non-numeric parts, keeps the default tip, because the error is caught below.
            if (!TextUtils.isEmpty(birtdayMonth) && birtdayMonth.contains("-")){
                String[] s = birtdayMonth.split("-");
                if (s.length < 2) { // 异常数据，没有xx月
                    throw new NumberFormatException("no month in " + birtdayMonth);
                }
                String birthYearStr = s[0];
                String birtMonthStr = s[1];
                if (!TextUtils.isEmpty(birthYearStr)) {
                    int birthYear = Integer.parseInt(birthYearStr);
                    int birthMonth = Integer.parseInt(birtMonthStr);
                    // Only YEAR and MONTH are set, so the birthday keeps today's day of the month
                    // and the rest of the current time.
                    Calendar birthday = Calendar.getInstance();
                    birthday.set(Calendar.YEAR, birthYear);
                    // The stored month counts from 1 ("2015-1" is January), Calendar.MONTH from 0.
                    birthday.set(Calendar.MONTH, birthMonth - 1);
                    Calendar today = Calendar.getInstance();
                    // Example: a birth year five years before the current one, with a birth month
                    // two months after the current month, puts the birthday's DAY_OF_YEAR after
                    // today's and gives 5 - 1 = 4. A birth month equal to the current month counts
                    // as already reached.
                    int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
                    if (today.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR)) {
                        age -= 1;
                    }
                    // A birth in the current year, or a date in the future, would give zero or
                    // less, so the tip shows at least 1.
                    if (age <= 0) {
                        age = 1;
                    }
                    // The age goes into the string resource as text; if anything above throws,
                    // this line is skipped and the default tip stays.
                    tipStr = getResources().getString(R.string.baby_age_favourite_story, String.valueOf(age));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tip.setText(tipStr);
        RecyclerView rv = findViewById(R.id.rv_new_user_mask);
        // Six spans, with every position taking three, lay the tiles out two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 3;
            }
        });
        rv.setAdapter(new NewUserAdapter(contentList));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisBehaviorPointRecoder.layer_close_460("home", "收听封面");
                finish();
            }
        });
    }

    /**
     * Binds the intent's items to cover tiles; the list is fixed once it is built and never
     * changed here.
     */
    class NewUserAdapter extends RecyclerView.Adapter<NewUserAdapter.NewUserHolder> {

        private List<StoryLayoutItem> items;

        public NewUserAdapter(List<StoryLayoutItem> items) {
            // A null list becomes an empty one, so getItemCount returns 0 and bindView is never
            // reached.
            this.items = items == null ? new ArrayList<>() : items;
        }

        @Override
        public int getItemCount() {
            return items == null ?0 : items.size();
        }

        @Override
        public NewUserHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new NewUserHolder(LayoutInflater.from(HomeNewUserMaskActivity.this).inflate(R.layout.item_home_storyablum_recommend_ratio11, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(NewUserHolder newUserHolder, int i) {
            // 因为是GridLayoutManager，所以第二列需要手动设置右侧距离
            if (i % 2 == 1) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) newUserHolder.rootView.getLayoutParams();
                params.rightMargin = CommonUtils.dp2px(5);
                newUserHolder.itemView.setLayoutParams(params);
            }
            newUserHolder.bindView(items.get(i));
        }

        class NewUserHolder extends RecyclerView.ViewHolder {

            private final ConstraintLayout rootView;
            private final View rlAlbumCount;
            private final TextView tvAlbumCount;
            /**
             * 封面
             */
            private final SimpleDraweeView ivIcon;
            /**
             * 专辑名称/故事名称
             */
            private final TextView tvTitle;
            /**
             * 专辑/故事 简介
             */
            private final TextView tvSubtitle;

            /**
             * Rounds the cover's corners by 4dp, places a play button over it, makes both text
             * lines white and hides the flag view for every tile.
             */
            public NewUserHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.recommendview);
                ivIcon = itemView.findViewById(R.id.main_img);
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setBorder(0, 0);
                roundingParams.setCornersRadii(DeviceUtils.dp2px(4),
                        DeviceUtils.dp2px(4), DeviceUtils.dp2px(4), DeviceUtils.dp2px(4));
                GenericDraweeHierarchy hierarchy =  ivIcon.getHierarchy();
                hierarchy.setRoundingParams(roundingParams);
                rootView.addView(generatePlayButton(ivIcon));
                rlAlbumCount = itemView.findViewById(R.id.rl_count_withjump);
                tvAlbumCount = itemView.findViewById(R.id.ablum_count);
                tvTitle = itemView.findViewById(R.id.st_title);
                tvTitle.setTextColor(Color.WHITE);
                tvSubtitle = itemView.findViewById(R.id.st_subtitle);
                tvSubtitle.setTextColor(Color.WHITE);
                itemView.findViewById(R.id.tv_flag).setVisibility(View.GONE);
            }

            /**
             * The 50dp button is constrained on all four sides to the cover's id, which centres it
             * on the cover. It must therefore be added to the same ConstraintLayout that holds the
             * cover.
             */
            private View generatePlayButton(SimpleDraweeView cover) {
                ImageView ivPlayButton = new ImageView(getContext());
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DeviceUtil.dp2px(getContext(), 50), DeviceUtil.dp2px(getContext(), 50));
                params.leftToLeft = cover.getId();
                params.rightToRight = cover.getId();
                params.topToTop = cover.getId();
                params.bottomToBottom = cover.getId();
                ivPlayButton.setLayoutParams(params);
                ivPlayButton.setImageResource(R.drawable.button_new_user_mask_play);
                return ivPlayButton;
            }

            /**
             * A null item leaves the holder's previous text, image and click listener in place.
             */
            public void bindView(StoryLayoutItem storyLayoutItem) {
                if(storyLayoutItem == null) return;
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Album clicks fetch the full album in syncClickAlbum and send a click
                        // event. Story clicks play just that one story, open the player and close
                        // this screen.
                        if (ALBUM.equals(storyLayoutItem.contenttype)) {
                            final AblumBean ablumBean = storyLayoutItem.ablum;
                            if (ablumBean != null) {
                                syncClickAlbum(ablumBean);
                                uploadStatisticClick(ablumBean);
                            }
                        } else {
                            StoryBean storyBean = storyLayoutItem.story;
                            if(storyBean != null){
                                List<StoryBean> ablumChapters = new ArrayList<>();
                                ablumChapters.add(storyBean);
                                // Clearing the album means the player treats this story as a
                                // standalone one-item list, starting at index 0.
                                PlayingControlHelper.setAblumBean(null);
                                PlayingControlHelper.setTitle(storyBean.getStoryname());
                                PlayingControlHelper.setPlayingList(ablumChapters, 0);
                                PlayingControlHelper.play(HomeNewUserMaskActivity.this.context);
                                StoryPlayerActivity.show(HomeNewUserMaskActivity.this);
                                finish();
                            }
                        }
                    }

                    // Sends the album click as a JSON map. click_type, layer_id and layer_name are
                    // always empty, and product_id is empty when the album has no product.
                    private void uploadStatisticClick(AblumBean bean) {
                        if (bean == null) {
                            return;
                        }
                        Map<String, String> data = new HashMap<>();
                        data.put("click_type", "");
                        data.put("layer_id", "");
                        data.put("layer_name", "");
                        data.put("content_id", String.valueOf(bean.getAblumid()));
                        data.put("content_type", "album");
                        data.put("product_id", bean.getProduct() == null ? "" : String.valueOf(bean.getProduct().getProductid()));
                        AnalysisBehaviorPointRecoder.new_user_mask("layer_click", new Gson().toJson(data));
                    }
                });

                // Both branches set the count row's visibility because holders are reused between
                // album and story items. With a null bean the older texts remain.
                if (ALBUM.equals(storyLayoutItem.contenttype)) {
                    rlAlbumCount.setVisibility(View.VISIBLE);
                    AblumBean ablumBean = storyLayoutItem.ablum;
                    if (ablumBean != null) {
                        // The chapter count is formatted by playcountExchange and given the "个"
                        // suffix.
                        tvAlbumCount.setText(CommonUtils.playcountExchange(ablumBean.getStorycount()) + "个");
                        ivIcon.setImageURI(ablumBean.getCoverurl());
                        tvTitle.setText(ablumBean.getAblumname());
                        tvSubtitle.setText(ablumBean.getSubhead());
                    }
                } else {
                    rlAlbumCount.setVisibility(View.GONE);
                    StoryBean storyBean = storyLayoutItem.story;
                    if(storyBean != null){
                        ivIcon.setImageURI(storyBean.getCoverurl());
                        tvTitle.setText(storyBean.getStoryname());
                        tvSubtitle.setText(storyBean.getSubhead());
                    }
                }
            }
        }
    }

    /**
     * 故事专辑的播放
     */
    private void syncClickAlbum(final AblumBean ablumBean) {

        // The loading dialog is shown before the request, and each callback below (response,
        // error, network error) dismisses it.
        showLoadingDialog();

        // Reported as "0" when the album has no product.
        int pid = 0;

        if (ablumBean.getProduct() != null) {//专辑包含商品时上报 pid
            pid = ablumBean.getProduct().getProductid();
        }

        // Logs the click before the request, so it is recorded even if the fetch fails.
        AnalysisBehaviorPointRecoder.layer_click_460("home", "收听封面",
                String.valueOf(ablumBean.getAblumid()),
                "album", String.valueOf(pid), "");

        final String id = String.valueOf(ablumBean.getAblumid());

        // 拉取系统专辑，然后播放
        HttpRequestHelper.getSystemAblumBeanByAblumId(id, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {

                AblumBeanDataStoryList ablumBeanDataStoryList = AblumBeanDataStoryList.parse(response);

                // Playback starts only when the response parses, errcode is 0 and the album's
                // story list is non-empty.
                if(ablumBeanDataStoryList!=null && ablumBeanDataStoryList.errcode == 0){

                    AblumBean result = ablumBeanDataStoryList.result;

                    if(result!=null && result.getList()!=null && result.getList().size()>0){

                        // The chapter list is copied before it goes to the player, and playback
                        // starts from its first chapter.
                        List<StoryBean> ablumChapters = new ArrayList<StoryBean>(result.getList());

                        PlayingControlHelper.setAblumBean(result);
                        PlayingControlHelper.setTitle(result.getAblumname());
                        PlayingControlHelper.setPlayingList(ablumChapters, 0);
                        PlayingControlHelper.play(HomeNewUserMaskActivity.this);

                        dismissLoadingDialog();

                        StoryPlayerActivity.show(HomeNewUserMaskActivity.this);

                        finish();
                    }
                }

                // An error code, bad data or an empty list plays nothing: the dialog goes as well.
                dismissLoadingDialog();
                // The superclass result is returned whether or not playback started.
                return super.onResponse(call, response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Dismisses the dialog before passing the failure on to the superclass handling,
                // as netError does for a missing network.
                dismissLoadingDialog();
                super.onError(call, e, id);
            }

            @Override
            public void netError() {
                dismissLoadingDialog();
                super.netError();
            }
        });
    }
}

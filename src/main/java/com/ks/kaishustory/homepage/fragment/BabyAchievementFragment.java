/*
 * Shows a child's listening summary for one period (yesterday, the last seven days or the last
 * month) and lets the user share it or save it as an image. getInstance packs the period key and a
 * serializable day record into the fragment arguments. initView unpacks them, binds the views,
 * adds a hidden QR-code footer to the main column and calls setupViews, which shows either an
 * empty state or the counts, favourite story, up to eight tags and a percentile line. A share or
 * download tap runs createShareImage, which reveals the footer, waits for the next layout pass,
 * draws the main column into shareBitmap and hands it to a callback. That callback either shares
 * through the social SDK, whose listener methods here log analytics and recycle the bitmap, or
 * writes the bitmap to a file.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.babyachi.BabyAchiDetailBean;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastingStationActivity;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.BabyAchievementUtils.BitmapCreateCallback;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ksjgs.app.libmedia.utils.FileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the three action buttons and as the share listener passed to
 * every ShareAction it starts.
 */
public class BabyAchievementFragment extends AbstractFatherFragment implements View.OnClickListener, UMShareListener {
    /**
     * Argument keys shared by getInstance, which writes the arguments, and initView, which reads
     * them back.
     */
    private static final String KEY_DATE_TYPE = "key_date_type";
    private static final String KEY_DAY_BEAN = "key_day_bean";
    /**
     * Matched against three literal keys in both switches of setupViews; any other value leaves
     * the empty tip unset, or sets a null description on the content path.
     */
    private String dateType;
    private KsAvatarView layoutBabyAvatar;
    private TextView tvTimeInterval;
    private TextView tvAchieveDesc;
    private TextView tvLoggedDays;
    private TextView tvListenedStoryDuration;
    private TextView tvListenedStoryCount;
    private TextView tvBabyFavStoryName;
    private SimpleDraweeView ivFavStoryIcon;
    private TextView tvFavListenedCount;
    private TextView tvBabyAbility1;
    private TextView tvBabyAbility2;
    private TextView tvBabyAbility3;
    private TextView tvBabyAbility4;
    private TextView tvBabyAbility5;
    private TextView tvBabyAbility6;
    private TextView tvBabyAbility7;
    private TextView tvBabyAbility8;
    private View emptyView;
    private TextView tvEmptyTips;
    private LinearLayout llBeyondBaby;
    private View gotoListenStation;
    private TextView tvBeyondBaby;
    private View contentView;
    private View llLoginCount;
    private View loginCountRightMiddleLine;
    /**
     * Period data read from the arguments; null or isNotEmpty() false sends setupViews down the
     * empty-state path.
     */
    private BabyAchiDetailBean.AchieveBean.DayBean dayBean;

    /**
     * Passing the data through a Bundle rather than a field lets the framework restore it when it
     * re-creates the fragment, so DayBean must be Serializable.
     */
    public static BabyAchievementFragment getInstance(String dateType, BabyAchiDetailBean.AchieveBean.DayBean dayBean) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DATE_TYPE, dateType);
        bundle.putSerializable(KEY_DAY_BEAN, dayBean);
        BabyAchievementFragment fragment = new BabyAchievementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Relies on initView having bound every view and set dateType and dayBean first. A missing
     * user, a null dayBean or an empty dayBean shows the empty view with a period-specific tip and
     * returns early.
     */
    private void setupViews() {
        MasterUser masterUser = KaishuApplication.getMasterUser();
        if (masterUser == null || dayBean == null || !dayBean.isNotEmpty()) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            switch (dateType) {
                case "date_type_yesterday":
                    tvEmptyTips.setText("昨天没有听过的内容哦~");
                    break;
                case "date_type_recently_seven_days":
                    tvEmptyTips.setText("最近一周没有听过的内容哦~");
                    break;
                case "date_last_month":
                    tvEmptyTips.setText("最近一月没有听过的内容哦~");
                    break;
            }
            // In the empty state, the link opens the broadcasting station so the user has
            // something to listen to.
            gotoListenStation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BroadcastingStationActivity.startActivityFromTime(getActivity());
                }
            });
            // Returning here means shareAction is only created on the content path below.
            return;
        }
        // The favourite story is copied into a StoryBean and a product holder so that createQrCode
        // can build a code for it. The bitmap arrives through the callback and lands in ivQrCode
        // inside the footer, which stays hidden until a capture.
        BabyAchievementUtils babyAchievementUtils = new BabyAchievementUtils();
        BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favoriteStoryBean = dayBean.getFavoriteStory();
        if (favoriteStoryBean != null) {
        StoryBean storyBean = new StoryBean();
        storyBean.setStoryname(favoriteStoryBean.getStoryName());
        storyBean.setStoryid(favoriteStoryBean.getStoryId());
        storyBean.setAblumId(favoriteStoryBean.getContentId());
        storyBean.setFeetype(favoriteStoryBean.getFeeType());
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(favoriteStoryBean.getProductId());
        storyBean.setProduct(product);
        babyAchievementUtils.createQrCode(storyBean, new BabyAchievementUtils.OnQrCodeCreateFinishCallback() {
            @Override
            public void onCreated(Bitmap bitmap) {
                ivQrCode.setImageBitmap(bitmap);
            }
        });
        }
        // Shared by the favourite-story text below and by shareImage, so one ShareAction carries
        // both the text and the captured image.
        shareAction = new ShareAction(getActivity());
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        layoutBabyAvatar.setLoginBigIcon();
        tvTimeInterval.setText(dayBean.getTimeInterval());
        String nickName = masterUser.getNickname();
        String achieveDes = null;
        // The yesterday view hides the login-days row and its divider, since a single day has no
        // meaningful login count; the weekly and monthly views show both.
        switch (dateType) {
            case "date_type_yesterday":
                achieveDes = nickName + "正在听凯叔讲故事";
                llLoginCount.setVisibility(View.GONE);
                loginCountRightMiddleLine.setVisibility(View.GONE);
                break;
            case "date_type_recently_seven_days":
                llLoginCount.setVisibility(View.VISIBLE);
                loginCountRightMiddleLine.setVisibility(View.VISIBLE);
                achieveDes = nickName + "在凯叔讲故事收获满满";
                break;
            case "date_last_month":
                llLoginCount.setVisibility(View.VISIBLE);
                loginCountRightMiddleLine.setVisibility(View.VISIBLE);
                achieveDes = nickName + "在凯叔讲故事快乐成长";
                break;
        }
        tvAchieveDesc.setText(achieveDes);
        tvLoggedDays.setText(String.valueOf(dayBean.getLoginDays()));
        // Minutes are cast to int before formatting, so any fractional part is dropped.
        tvListenedStoryDuration.setText(CommonUtils.countFormatInEn((int) dayBean.getListenMinutes()));
        tvListenedStoryCount.setText(String.valueOf(dayBean.getListenStoryCount()));
        if (dayBean.getFavoriteStory() != null) {
            shareAction.withText(dayBean.getFavoriteStory().getStoryName());
            tvBabyFavStoryName.setText(dayBean.getFavoriteStory().getStoryName());
            ivFavStoryIcon.setImageURI(dayBean.getFavoriteStory().getCoverUrl());
            // A count of 0 or 1 hides the badge; for example, 3 listens shows it with the
            // formatted value.
            if (dayBean.getFavoriteStory().getListenCount() <= 1) {
                tvFavListenedCount.setVisibility(View.GONE);
            } else {
                tvFavListenedCount.setVisibility(View.VISIBLE);
                tvFavListenedCount.setText(CommonUtils.countFormatInEn(dayBean.getFavoriteStory().getListenCount()));

            }
        }

        // Tags are sorted with TagsBean's own ordering, then fill the eight ability slots in
        // order. With 3 tags, slots 1 to 3 get names and slots 4 to 8 keep whatever the layout
        // holds.
        if (dayBean.getTags() != null && !dayBean.getTags().isEmpty()) {
            List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> tagList = dayBean.getTags();
            Collections.sort(tagList);
            // Any exception from the tag-name formatting is printed and stops filling the
            // remaining slots.
            try {
                if (tagList.size() > 0) {
                    tvBabyAbility1.setText(CommonUtils.handleAbilityTagName(tagList.get(0).getTagName()));
                }
                if (tagList.size() > 1) {
                    tvBabyAbility2.setText(CommonUtils.handleAbilityTagName(tagList.get(1).getTagName()));
                }
                if (tagList.size() > 2) {
                    tvBabyAbility3.setText(CommonUtils.handleAbilityTagName(tagList.get(2).getTagName()));
                }
                if (tagList.size() > 3) {
                    tvBabyAbility4.setText(CommonUtils.handleAbilityTagName(tagList.get(3).getTagName()));
                }
                if (tagList.size() > 4) {
                    tvBabyAbility5.setText(CommonUtils.handleAbilityTagName(tagList.get(4).getTagName()));
                }
                if (tagList.size() > 5) {
                    tvBabyAbility6.setText(CommonUtils.handleAbilityTagName(tagList.get(5).getTagName()));
                }
                if (tagList.size() > 6) {
                    tvBabyAbility7.setText(CommonUtils.handleAbilityTagName(tagList.get(6).getTagName()));
                }
                if (tagList.size() > 7) {
                    tvBabyAbility8.setText(CommonUtils.handleAbilityTagName(tagList.get(7).getTagName()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The ratio is read as a percentage string. For "75%", splitting on "%" gives ["75"], and
        // 75 ≥ 60 shows the row; "45%" hides it. A null or non-numeric ratio throws, is caught,
        // and leaves the row's visibility unchanged.
        String ratio = dayBean.getRatio();
        try {
            String[] split = ratio.split("%");
            if (split.length > 0) {
                if (Integer.parseInt(split[0]) < 60) {
                    llBeyondBaby.setVisibility(View.GONE);
                } else {
                    llBeyondBaby.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text is set only when the row ended up visible, including the case where parsing
        // failed and the layout default was visible.
        if (llBeyondBaby.getVisibility() == View.VISIBLE) {
            tvBeyondBaby.setText(dayBean.getRatio());
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_achievement_layout;
    }

    /**
     * The column that createShareImage draws into the share bitmap, with the QR footer appended as
     * its last child.
     */
    private LinearLayout mainView;
    /**
     * Holds the latest capture. The share listener methods and onDestroy recycle it and clear it,
     * while the download path leaves it in place until the next capture or until onDestroy.
     */
    public Bitmap shareBitmap;
    /**
     * Adds the image to the ShareAction built in setupViews, which may already carry the story
     * name as text, picks the platform, and registers this fragment so the onResult, onError and
     * onCancel methods run.
     */
    private void shareImage(SHARE_MEDIA platform, Bitmap bitmap) {
        UMImage umImageContent = new UMImage(getActivity(), bitmap);
        shareAction.withMedia(umImageContent);
        shareAction.setPlatform(platform);
        shareAction.setCallback(this).share();
    }

    ShareAction shareAction;
    /**
     * The footer is inflated with mainView as its parent only for layout params; it is attached
     * explicitly after being hidden.
     */
    private View qrCodeLayout;
    private ImageView ivQrCode;
    private TextView tvBookName;

    @Override
    protected void initView(View view) {
        // The arguments must be read before setupViews, which depends on dateType and dayBean.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dateType = bundle.getString(KEY_DATE_TYPE);
            dayBean = (BabyAchiDetailBean.AchieveBean.DayBean) bundle.getSerializable(KEY_DAY_BEAN);
        }
        view.findViewById(R.id.iv_fragment_baby_achieve_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_baby_achieve_share_wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_baby_achieve_share_download).setOnClickListener(this);

        mainView = view.findViewById(R.id.ll_baby_achieve_main);
        // attachToRoot is false so the footer can be hidden before it is added at the end of
        // mainView.
        qrCodeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_baby_achi_bottom_qrcode, mainView, false);
        tvBookName = qrCodeLayout.findViewById(R.id.tv_baby_qrcode_book_name);
        ivQrCode = qrCodeLayout.findViewById(R.id.iv_baby_achi_qrcode);

        layoutBabyAvatar = (KsAvatarView)view.findViewById(R.id.iv_baby_achieve_avatar);
        tvTimeInterval = view.findViewById(R.id.tv_baby_achieve_date);
        tvAchieveDesc = view.findViewById(R.id.tv_baby_achieve_desc);
        tvLoggedDays = view.findViewById(R.id.tv_baby_logged_days);
        tvListenedStoryDuration = view.findViewById(R.id.tv_baby_listened_story_duration);
        tvListenedStoryCount = view.findViewById(R.id.tv_baby_listened_story_count);
        tvBabyFavStoryName = view.findViewById(R.id.tv_baby_favorites_story_name);
        ivFavStoryIcon = view.findViewById(R.id.iv_fragment_baby_achieve_story_icon);
        tvFavListenedCount = view.findViewById(R.id.tv_baby_achi_fav_listened_count);
        tvBabyAbility1 = view.findViewById(R.id.tv_baby_ability_1);
        tvBabyAbility2 = view.findViewById(R.id.tv_baby_ability_2);
        tvBabyAbility3 = view.findViewById(R.id.tv_baby_ability_3);
        tvBabyAbility4 = view.findViewById(R.id.tv_baby_ability_4);
        tvBabyAbility5 = view.findViewById(R.id.tv_baby_ability_5);
        tvBabyAbility6 = view.findViewById(R.id.tv_baby_ability_6);
        tvBabyAbility7 = view.findViewById(R.id.tv_baby_ability_7);
        tvBabyAbility8 = view.findViewById(R.id.tv_baby_ability_8);
        tvBeyondBaby = view.findViewById(R.id.tv_baby_beyond_many_baby_count);
        llBeyondBaby = view.findViewById(R.id.layout_beyond_child);
        emptyView = view.findViewById(R.id.ll_activity_baby_achieve_empty_view);
        tvEmptyTips = view.findViewById(R.id.tv_baby_empty_tips);
        gotoListenStation = view.findViewById(R.id.tv_baby_achieve_listen_station);
        contentView = view.findViewById(R.id.rl_baby_achi_main_content);
        llLoginCount = view.findViewById(R.id.ll_login_count);
        loginCountRightMiddleLine = view.findViewById(R.id.view_baby_achievement_middle_line);

        // The footer starts hidden so the normal screen never shows it; createShareImage turns it
        // on only for the moment of capture.
        qrCodeLayout.setVisibility(View.GONE);
        mainView.addView(qrCodeLayout);

        // Called last because it touches nearly every view bound above.
        setupViews();
    }

    /**
     * Set inside each share callback just before shareImage, then read by onResult and onCancel,
     * so the analytics report the channel of the most recent share.
     */
    private String channelName;
    @Override
    public void onClick(View v) {
        // Each button first captures the bitmap; the channel-specific work runs later in the
        // callback, after the layout pass.
        switch(v.getId()) {
            case R.id.iv_fragment_baby_achieve_share_wechat: {
                // 微信
                createShareImage(new BitmapCreateCallback() {
                    @Override
                    public void onCreated(Bitmap bitmap) {
                        channelName = "微信朋友";
                        shareImage(SHARE_MEDIA.WEIXIN, bitmap);
                        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve","share_channel","achieve","微信朋友");
                    }
                });
                break;
            }
            case R.id.iv_fragment_baby_achieve_share_wechat_circle: {
                // 微信朋友圈
                createShareImage(new BitmapCreateCallback() {
                    @Override
                    public void onCreated(Bitmap bitmap) {
                        channelName = "微信朋友圈";
                        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve","share_channel","achieve","微信朋友圈");
                    }
                });
                break;
            }
            case R.id.iv_fragment_baby_achieve_share_download: {
                // 下载
                createShareImage(new BitmapCreateCallback() {
                    @Override
                    public void onCreated(Bitmap bitmap) {
                        try {
                            // Logs the download click before the save, so it is recorded even when
                            // saving fails.
                            AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click","achieve","download");
                            //将Bitmap保存到图片目录
                            String imageName = FileUtils.generateBabyAchiImageFileName(getActivity());
                            String imagePath = FileUtils.getBabyAchiImageDir(getActivity()) + imageName;
                            FileUtils.saveBitmap(bitmap, imagePath);
                            //发送广播通知系统相册刷新
                            Uri uri = Uri.fromFile(new File(imagePath));
                            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            getActivity().sendBroadcast(localIntent);
                            ToastUtil.showMessage("图片已保存至相册");
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showMessage("保存失败,请稍后重试");
                        }

                    }
                });


                break;
            }
            default:
                break;
        }
    }

    /**
     * Showing the footer triggers a re-layout. Waiting for the next global layout means mainView's
     * measured size already includes the footer when it is drawn.
     */
    private void createShareImage(final BitmapCreateCallback callback) {
        qrCodeLayout.setVisibility(View.VISIBLE);
        if (dayBean != null) {
            if (dayBean.getFavoriteStory() != null) {
                // Fills the footer caption with the favourite story name through a format string;
                // without a favourite story, the caption keeps its previous text.
                tvBookName.setText(getResources().getString(R.string.baby_achi_book_name_value, dayBean.getFavoriteStory().getStoryName()));
            }
        }
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each tap captures exactly once instead of
                // on every later layout.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // ARGB_4444 uses half the memory of ARGB_8888 at the cost of colour depth.
                shareBitmap = Bitmap.createBitmap(mainView.getMeasuredWidth(), mainView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(shareBitmap);
                // Translating by the negative scroll offsets lines up the drawing with the view's
                // top-left corner.
                canvas.translate(-mainView.getScrollX(), -mainView.getScrollY());
                mainView.draw(canvas);
                // The footer is hidden again right after drawing and before the callback, so the
                // on-screen view returns to normal while the bitmap keeps the footer.
                qrCodeLayout.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onCreated(shareBitmap);
                }
            }
        });
    }

    /**
     * Nothing needs doing when sharing begins.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * A completed share logs success with channelName and frees the captured bitmap.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve","share_success","achieve",channelName);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * A failed share frees the bitmap and logs nothing.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * A cancelled share frees the bitmap, then logs the cancel with channelName.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve","share_cancel","achieve",channelName);
    }

    /**
     * Frees any capture still held, such as one made by the download path, which no share callback
     * recycles.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }
}

/*
 * Binds the home tab's mixed feed of StoryCustomShowItem rows to RecyclerView views, and routes
 * taps on them to playback, navigation, purchase, login and analytics. convert picks a branch per
 * view type registered in the constructor, and some branches hand off to buildUI,
 * buildUI_CampStress and dealWithZXS4ItemClick. Those binders store data objects as view tags, and
 * innerItemListner reads the tags back on clicks, so what convert tags on a view decides what a
 * click on it does. Several fields are shared across binds: fmmode holds the mode of the last
 * bound radio row, map links horizontal rows to their inner RecyclerViews for the notifyItemChange
 * methods, and the view fields serve as scratch references inside buildUI.
 */
package com.ks.kaishustory.adapter.hometab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.homepage.fragment.HomeStoryFragment;
import com.ks.kaishustory.homepage.fragment.HomeTagJumpUtil;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastStationDataUtils;
import com.ks.kaishustory.pages.broadcastingstation.BroadcastingStationActivity;
import com.ks.kaishustory.pages.broadcastingstation.CoaxSleepTipActivity;
import com.ks.kaishustory.pages.broadcastingstation.MorningCallTipActivity;
import com.ks.kaishustory.pages.list.LayoutStoryListActivity;
import com.ks.kaishustory.pages.list.SmallKnowledgeMoreListActivity;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.login.activity.TagSelectActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.simple.AllCategoriesActivity;
import com.ks.kaishustory.pages.simple.AllSpecialActivity;
import com.ks.kaishustory.pages.simple.AllVipProductActivity;
import com.ks.kaishustory.pages.special.SpecialActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ExchangeAnotherUtil;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KnowledgeCardUtil;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.video.CustomManager;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeStoryRecyclerAdapter extends BaseMultiItemQuickAdapter<StoryCustomShowItem, BaseViewHolder> {
    /**
     * Keys are the contentid of a row's first inner item, and values are the inner horizontal
     * RecyclerView bound for that row in cases 10004 and 10005. notifyItemChangeBuyed looks rows
     * up here so it can refresh one inner cell. A later row with the same first contentid replaces
     * the earlier entry, and entries are never removed in this class.
     */
    private Map<Integer, RecyclerView> map = new HashMap<>();
    /**
     * Copied from item.fmmode each time a 20005 radio row is bound, so it holds the mode of the
     * most recently bound radio row. The radio click branch and fmPointPlay both read it to pick
     * the tip screen and the analytics radio_type.
     */
    private int fmmode;

    /**
     * The fragment argument is not stored. super(null) starts the adapter with no rows, and data
     * is supplied later through the base adapter. Each addItemType call pairs a view type reported
     * by the item with a layout. 10004 and 10005 share one layout, but convert binds them
     * differently: 10004 gets the small or my-buy inner adapter, and 10005 gets the big one.
     */
    public HomeStoryRecyclerAdapter(HomeStoryFragment fragment) {
        super(null);
        addItemType(20000, R.layout.item_home_storyablum_recommend_title480);
        addItemType(20002, R.layout.item_home_storyablum_recommend_huanyihuan);
        addItemType(20001, R.layout.item_home_storyablum_recommend_adver);
        addItemType(20005, R.layout.item_home_storyablum_fm);
        addItemType(10000, R.layout.item_home_storyablum_recommend);
        addItemType(10001, R.layout.item_home_storyablum_recommend_ratio11);
        addItemType(10002, R.layout.item_home_storyablum_recommend_ratio994541);
        addItemType(20006, R.layout.item_home_lc_tag);
        addItemType(20007, R.layout.item_home_lc_classic);
        addItemType(20008, R.layout.item_story_training_stress);
        addItemType(10004, R.layout.item_home_storyablum_recommend_list);
        addItemType(10005, R.layout.item_home_storyablum_recommend_list);
        addItemType(10007, R.layout.item_home_storyablum_recommen_knowledge);
    }

    /**
     * Dispatches on the holder's view type, not on item fields, so an item must report one of the
     * types registered in the constructor. Holders are recycled, which is why most branches set
     * visibility and tags in both the shown and hidden cases; a value set in only one case would
     * carry over from the row the holder showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, StoryCustomShowItem item, int position) {
        switch (helper.getItemViewType()) {
            case 20000:
                // Section header row. An empty title hides the text view entirely instead of
                // showing an empty line.
                TextView t1View = helper.getView(R.id.t1);
                if (TextUtils.isEmpty(item.title)) {
                    t1View.setVisibility(View.GONE);
                } else {
                    t1View.setVisibility(View.VISIBLE);
                    t1View.setText(item.title);
                }
                // The "more" link appears only when showmore is 1, and layout 8 uses a different
                // label string. The item itself becomes the tag, so the view_more click branch can
                // read layout, layoutid, nextpoint and contentId from it.
                if (item.showmore == 1) {
                    if(item.layout == 8){
                        ((TextView) helper.getView(R.id.view_more)).setText(getContext().getString(R.string.show_more_12));
                    }else {
                        ((TextView) helper.getView(R.id.view_more)).setText(getContext().getString(R.string.show_more));
                    }
                    helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.view_more);
                    helper.getView(R.id.view_more).setTag(item);
                } else {
                    // The tag is cleared here so a recycled header that earlier showed a link does
                    // not keep the old item.
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                    helper.getView(R.id.view_more).setTag(null);
                }
                break;
            case 10001:
            case 10000:
            case 10002:
                buildUI(helper, item);
                break;
            case 20001:
                // Ad row. The controller is built with auto-play animations, so an animated cover
                // plays without any further call.
                SimpleDraweeView sd = helper.getView(R.id.main_img);
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = controllerBuilder
                        .setUri(item.adver.coverurl)
                        .setAutoPlayAnimations(true)
                        .build();
                sd.setController(controller);
                ImageView iv_close_ad = helper.getView(R.id.iv_close_ad);
                // allowclose 0 hides the close button. Otherwise the ad object is tagged on it for
                // the iv_close_ad click branch, which needs adverid.
                if (item.adver.allowclose == 0) {
                    iv_close_ad.setVisibility(View.GONE);
                } else {
                    iv_close_ad.setTag(item.adver);
                    iv_close_ad.setVisibility(View.VISIBLE);
                }
                // Tagging the item view with the ad sends a row tap to the ad-jump branch of
                // onSimpleItemClick. A null tag (allowclick 0) makes the tap do nothing, because
                // none of that method's instanceof tests match null.
                if (item.adver.allowclick == 0) {
                    helper.itemView.setTag(null);
                } else {
                    helper.itemView.setTag((item.adver));
                }
                helper.addOnClickListener(R.id.iv_close_ad);
                break;
            case 10004://横排列表
                // The layout manager is created once per view and then reused. Unlike case 10005,
                // a new inner adapter is built on every bind. Layout 8 gets the my-buy adapter,
                // which also receives the row's layout, index, title, id and shownumber.
                RecyclerView target1 = helper.getView(R.id.home_vip_recycler_view);
                if (target1.getLayoutManager() == null) {
                    target1.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                    if (item.layout == 8) {
                        HomeMyBuyListAdapter myBuyListAdapter = new HomeMyBuyListAdapter(getContext());
                        myBuyListAdapter.setListData(item.storyLayoutItems, item.layout, item.layoutIndex, item.title, item.layoutid, item.shownumber);
                        target1.setAdapter(myBuyListAdapter);
                    } else {
                        HomeVipListAdapterSmall smallListAdapter = new HomeVipListAdapterSmall(getContext());
                        smallListAdapter.setListData(item.storyLayoutItems);
                        target1.setAdapter(smallListAdapter);
                    }
                    // Registers the inner list under the first item's contentid, so
                    // notifyItemChangeBuyed can later refresh one inner cell instead of the whole
                    // row.
                    map.put(item.storyLayoutItems.get(0).contentid, target1);
                }
                break;
            case 10005:
                RecyclerView target3 = helper.getView(R.id.home_vip_recycler_view);
                if (target3.getLayoutManager() == null) {
                    target3.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                }
                // Case 10005 keeps one big adapter per recycled view and only swaps its data. The
                // cast below relies on the adapter installed here.
                if (target3.getAdapter() == null) {
                    target3.setAdapter(new HomeVipListAdapterBig(getContext()));
                }
                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                    HomeVipListAdapterBig bigListAdapter = (HomeVipListAdapterBig) target3.getAdapter();
                    bigListAdapter.setListData(item.storyLayoutItems);
                    map.put(item.storyLayoutItems.get(0).contentid, target3);
                }
                break;
            case 20008:
                //大视频
                buildUI_CampStress(helper, item, position);
                break;
            case 20005:
                // Radio row. fmmode values 1, 2 and 3 each select a cover drawable; any other
                // value leaves the image the holder already had.
                main_img = helper.getView(R.id.main_img);
                TextView tv_fm_name = helper.getView(R.id.tv_fm_name);
                SimpleDraweeView view_play_icon = helper.getView(R.id.view_play_icon);
                if (item != null) {
                    switch (item.fmmode) {
                        case 1:
                            FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola2);
                            break;
                        case 2:
                            FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola3);
                            break;
                        case 3:
                            FrescoUtils.bindFrescoFromResource(main_img, R.drawable.icon_baola1);
                            break;
                    }
                }
                fmmode = item.fmmode;
                // The mode integer is tagged on the item view, and the Integer branch of
                // onSimpleItemClick uses it to open the station screen for that mode.
                helper.itemView.setTag(item.fmmode);

                StoryBean fmStoryInfo = null;
                //从当前播放拿
                if (BroadcastStationDataUtils.currentFmList.size() > 0) {
                    for (int i = 0; i < BroadcastStationDataUtils.currentFmList.size(); i++) {
                        StoryBean fmStory = BroadcastStationDataUtils.currentFmList.get(i);
                        if (fmStory != null && fmStory.getStoryid() > 0 && fmStory.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            fmStoryInfo = fmStory;
                            break;
                        }
                    }

                    if (fmStoryInfo == null) {
                        fmStoryInfo = BroadcastStationDataUtils.currentFmStory;
                    }
                }

                if (fmStoryInfo != null) {
                    // The play icon carries the chosen story, so the view_play_icon click branch
                    // knows what to play or pause.
                    helper.getView(R.id.view_play_icon).setTag(fmStoryInfo);
                    helper.addOnClickListener(R.id.view_play_icon);
                    if (fmStoryInfo != null) {
                        tv_fm_name.setText(fmStoryInfo.getStoryname());
                        StoryBean nowplay = PlayingControlHelper.getPlayingStory();
                        // The name turns yellow only when the playing story is this one and the
                        // service reports play state 3, the state in which the click handlers
                        // pause instead of starting playback.
                        if (nowplay != null && nowplay.getStoryid() == fmStoryInfo.getStoryid() && (MusicServiceUtil.getCurrentPlayState() == 3)) {
                            tv_fm_name.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                        } else {
                            tv_fm_name.setTextColor(getContext().getResources().getColor(R.color.black));
                        }
                    } else {
                        tv_fm_name.setText("小熊讲故事");
                    }
                    // The pause icon appears only when the state is 3 and the service's voice id
                    // equals this story's id; every other case shows the play icon. For example,
                    // state 3 while a different story is playing shows play.
                    if (MusicServiceUtil.getCurrentPlayState() != 3) {
                        FrescoUtils.bindFrescoFromResource(view_play_icon, R.drawable.icon_fm_play);
                    } else {
                        if (fmStoryInfo.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            FrescoUtils.bindFrescoFromResource(view_play_icon, R.drawable.icon_fm_pause);
                        } else {
                            FrescoUtils.bindFrescoFromResource(view_play_icon, R.drawable.icon_fm_play);
                        }
                    }
                } else {
                    helper.getView(R.id.view_play_icon).setTag(null);
                    FrescoUtils.bindFrescoFromResource(view_play_icon, R.drawable.icon_fm_play);
                    tv_fm_name.setText("小熊讲故事");
                }
                break;
            case 20006://标签
                // Tag row. A listenItem with a non-empty contenttype is bound and tagged, so a tap
                // reaches the StoryLayoutItem branch of onSimpleItemClick and
                // HomeTagJumpUtil.tagJumpSame; otherwise the tag is cleared and a tap does
                // nothing.
                main_img = helper.getView(R.id.main_img);
                st_title = helper.getView(R.id.st_title);
                if (item != null && item.listenItem != null && !TextUtils.isEmpty(item.listenItem.contenttype)) {
                    main_img.setImageURI(item.listenItem.coverurl);
                    st_title.setText(item.listenItem.title);
                    helper.itemView.setTag(item.listenItem);
                } else {
                    helper.itemView.setTag(null);
                }
                break;
            case 20007:
                buildUI(helper, item);
                break;
            case 20002:
                // Change-another row. When at least four rows come before it, a background task
                // collects those of the four rows directly above that have layout 9 and reports
                // them as shown. Example: at position 10 it checks rows 6, 7, 8 and 9, and if two
                // of them are layout 9 a list of two is sent. Exceptions are only printed.
                if (position - 4 >= 0) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            try {
                                if (position - 4 < 0) {
                                    return null;
                                }
                                List<StoryCustomShowItem> customShowItemList = new ArrayList<>();
                                StoryCustomShowItem home4Item = getData().get(position - 4);
                                if (home4Item.layout == 9) {
                                    customShowItemList.add(home4Item);
                                }
                                StoryCustomShowItem home3Item = getData().get(position - 3);
                                if (home3Item.layout == 9) {
                                    customShowItemList.add(home3Item);
                                }
                                StoryCustomShowItem home2Item = getData().get(position - 2);
                                if (home2Item.layout == 9) {
                                    customShowItemList.add(home2Item);
                                }
                                StoryCustomShowItem home1Item = getData().get(position - 1);
                                if (home1Item.layout == 9) {
                                    customShowItemList.add(home1Item);
                                }
                                // Nothing is reported when none of the four rows has layout 9.
                                if (customShowItemList.size() <= 0) {
                                    return null;
                                }
                                AnalysisBehaviorPointRecoder.homeCommendShow(customShowItemList);
                                LogUtil.e("彩泥喜欢" + "#" + customShowItemList.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }.execute();
                }
                // All three controls carry the row item. The huanyihuan click needs the item to be
                // non-null before it acts, and the two tag-choice controls lead to tag selection
                // or login.
                helper.addOnClickListener(R.id.view_huanyihuan);
                helper.addOnClickListener(R.id.view_choose_biaoqian);
                helper.addOnClickListener(R.id.view_biaoqian_float);
                helper.getView(R.id.view_huanyihuan).setTag(item);
                helper.getView(R.id.view_choose_biaoqian).setTag(item);
                helper.getView(R.id.view_biaoqian_float).setTag(item);
                // When isbCaiyicaiTrilateral is true, both tag-choice controls are hidden.
                // Otherwise both are shown first, and the floating one is then narrowed down: once
                // its display count is over, it is hidden.
                if (ExchangeAnotherUtil.isbCaiyicaiTrilateral()) {
                    helper.getView(R.id.view_choose_biaoqian).setVisibility(View.GONE);
                    helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.view_choose_biaoqian).setVisibility(View.VISIBLE);
                    helper.getView(R.id.view_biaoqian_float).setVisibility(View.VISIBLE);
                    if (!ExchangeAnotherUtil.isinterestFloatShowCountOver()) {
                        // The first bind that qualifies (flag not yet set, user logged in,
                        // interest flag not set) sets the application-wide bInitInterest flag so
                        // this branch is not taken again, keeps the float visible and starts the
                        // ten-minute timer. Later binds hide the float when the timer is not
                        // running or the user is logged out. While the timer runs and the user is
                        // logged in, the visibility set above stays.
                        if (!KaishuApplication.bInitInterest && KaishuApplication.isLogined() && !KaishuApplication.isInterestFlagSet()) {
                            LogUtil.e("view_biaoqian_float VISIBLE");
                            //首次进入了 10分钟后才显示
                            KaishuApplication.bInitInterest = true;
                            helper.getView(R.id.view_biaoqian_float).setVisibility(View.VISIBLE);
                            KaishuApplication.startTenMinites();
                        } else if (!KaishuApplication.isTenMinitesGoing || !KaishuApplication.isLogined()) {
                            LogUtil.e("view_biaoqian_float  GONE!!!!!!!!!!!!!");
                            helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
                        }
                    } else {
                        helper.getView(R.id.view_biaoqian_float).setVisibility(View.GONE);
                    }
                }
                break;

            case 10007:
                // Knowledge row. A custom left gif URL takes priority over the bundled asset gif.
                SimpleDraweeView zhishi_play = helper.getView(R.id.simple_XZS_lockplay);
                View knowledge_card = helper.getView(R.id.img_knowledge_card);
                SimpleDraweeView simple_gif_xzs = helper.getView(R.id.simple_gif_xzs);
                if (!TextUtils.isEmpty(item.leftimgurl)) {
                    FrescoUtils.bindGifFromResourceNew(simple_gif_xzs, item.leftimgurl);
                } else {
                    FrescoUtils.bindGifFromAsset(simple_gif_xzs, "gif_xiaozhishi");
                }

                TextView xiaozhishi_update_time = helper.getView(R.id.xiaozhishi_update_time);
                if (!TextUtils.isEmpty(item.titletiptext)) {
                    xiaozhishi_update_time.setText(item.titletiptext);
                } else {
                    xiaozhishi_update_time.setText("");
                }

                // Unlike case 20000, the hidden branch here also removes the click listener.
                if (item.showmore == 1) {
                    helper.getView(R.id.view_more).setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.view_more);
                    helper.getView(R.id.view_more).setTag(item);
                } else {
                    helper.getView(R.id.view_more).setVisibility(View.GONE);
                    helper.getView(R.id.view_more).setOnClickListener(null);
                    helper.getView(R.id.view_more).setTag(null);
                }

                // Fills the four entry slots and returns the stories among them. The list is
                // tagged on the play button so that a tap plays the same stories the row shows.
                ArrayList<StoryBean> zhisHiList = dealWithZXS4ItemClick(helper, item);
                helper.addOnClickListener(R.id.simple_XZS_lockplay);
                helper.getView(R.id.simple_XZS_lockplay).setTag(item);
                // The item tag and the list tag use separate keys on the same view; the lockplay
                // click branch reads both.
                helper.getView(R.id.simple_XZS_lockplay).setTag(R.id.ks_xiaozhishi_list, zhisHiList);

                TextView xiaozhishi_logo = helper.getView(R.id.xiaozhishi_logo);
                xiaozhishi_logo.setText(item.title + "");
                // The button shows pause only when the service is in state 3 and the playing story
                // is one of this row's stories; otherwise it shows start.
                if (MusicServiceUtil.getCurrentPlayState() != 3) {//状态不对，停掉
                    FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaystart);
                } else {
                    if (isListtleKnowledgeInCurrent(zhisHiList)) {
                        FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaypause);
                    } else {
                        FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaystart);
                    }
                }

                // The card button is active only when bHascolumncard is set. The click branch
                // reads lasterupdatedate and contentId from the tagged item.
                if (item.bHascolumncard) {
                    knowledge_card.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.img_knowledge_card);
                    helper.getView(R.id.img_knowledge_card).setTag(item);
                } else {
                    knowledge_card.setVisibility(View.GONE);
                    knowledge_card.setOnClickListener(null);
                    helper.getView(R.id.img_knowledge_card).setTag(null);
                }
                break;

        }
    }

    /**
     * Gate for claiming the knowledge card. A non-positive date is logged and treated as allowed,
     * and so is any failure while reading the preference. Otherwise it needs the "xiaozhishi_"
     * plus date flag that zhishicardToListen writes; without that flag a toast is shown and false
     * is returned. The key uses CommonUtils.longToTimeNotHour, so the flag belongs to a formatted
     * date rather than an exact timestamp.
     */
    private boolean zhishicardShow(long lasterupdatedate) {
        if (lasterupdatedate <= 0) {
            LogUtil.e("lasterupdatedate 数据有问题");
            return true;
        }
        try {
            if (!(boolean) SPUtils.get("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), false)) {
                ToastUtil.showMessage("收听后才能领取哦");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Writes the flag that zhishicardShow checks, using the same key format. It is called from the
     * play button with the row's lasterupdatedate, and from a story slot with the story's sale
     * time; the two unlock the same card only if both format to the same date string. Non-positive
     * dates are ignored.
     */
    private void zhishicardToListen(long lasterupdatedate) {//记录今天来收听了
        try {
            if (lasterupdatedate <= 0) {
                return;
            }
            if (!(boolean) SPUtils.get("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), false)) {
                //记录
                SPUtils.put("xiaozhishi_" + CommonUtils.longToTimeNotHour(lasterupdatedate), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the story reported as playing has the same id as any story in the list. A
     * null list, or no playing story, gives false. Only ids are compared, not object identity.
     */
    private boolean isListtleKnowledgeInCurrent(List<StoryBean> zhisHiList) {
        if (zhisHiList != null) {
            StoryBean nowplay = PlayingControlHelper.getPlayingStory();
            if (nowplay == null) {
                return false;
            }
            for (int i = 0; i < zhisHiList.size(); i++) {
                if (nowplay.getStoryid() == zhisHiList.get(i).getStoryid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Play-button toggle for a knowledge row. If the playing story is not in this list, the
     * playing list is replaced with these stories starting at index 0, titled with the row name,
     * and playback starts. If it is in the list, state 3 pauses and state 2 restarts. State 1 sets
     * play-from to 0 and calls play but does not change the icon here. A null or empty list does
     * nothing.
     */
    private void dealWithPlayControl(SimpleDraweeView zhishi_play, List<StoryBean> zhisHiList, String products_name) {
        if (zhisHiList == null || zhisHiList.size() == 0) {
            return;
        }
        if (!isListtleKnowledgeInCurrent(zhisHiList)) {//当前播放的不是该列表
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(products_name);
            PlayingControlHelper.setPlayingList(zhisHiList, 0);
            PlayingControlHelper.setBelongProductId(-1);
            PlayingControlHelper.play(getContext());
            FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaypause);
        } else if (MusicServiceUtil.getCurrentPlayState() == 3) { //当前播放的是该列表
            // 播放中状态  暂停
            MusicServiceUtil.pausePlay(getContext());
            FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaystart);
        } else if (MusicServiceUtil.getCurrentPlayState() == 2) {
            //暂停 变成播放
            MusicServiceUtil.reStart();
            FrescoUtils.bindFrescoFromResource(zhishi_play, R.drawable.xzs_toplaypause);
        } else if (MusicServiceUtil.getCurrentPlayState() == 1) {
            //停止 变成播放
            PlayingControlHelper.setPlayFrom(0);
            PlayingControlHelper.play(getContext());
        }
    }

    /**
     * Shared card binder for types 10000, 10001, 10002 and 20007. Its view lookups go into the
     * instance fields declared below, so those fields only refer to the holder currently being
     * bound.
     */
    private void buildUI(BaseViewHolder helper, StoryCustomShowItem item) {
        // Only type 10001 gets alternating margins: bRightMargin gives 5dp on the left and 10dp on
        // the right, otherwise 10dp on the left and 5dp on the right. The cast requires the item's
        // layout params to be GridLayoutManager.LayoutParams.
        if (helper.getItemViewType() == 10001) {
            if (item.bRightMargin) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                layoutParams.leftMargin = CommonUtils.dp2px(5);
                layoutParams.rightMargin = CommonUtils.dp2px(10);
                helper.getConvertView().setLayoutParams(layoutParams);
            } else {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.getConvertView().getLayoutParams();
                layoutParams.leftMargin = CommonUtils.dp2px(10);
                layoutParams.rightMargin = CommonUtils.dp2px(5);
                helper.getConvertView().setLayoutParams(layoutParams);
            }
        }

        helper.addOnClickListener(R.id.realityprice_tv);

        main_img = helper.getView(R.id.main_img);
        st_title = helper.getView(R.id.st_title);
        st_subtitle = helper.getView(R.id.st_subtitle);
        tv_flag = helper.getView(R.id.tv_flag);
        tv_count = helper.getView(R.id.ablum_count);
        TextView tv_play_count = helper.getView(R.id.tv_play_count);
        tv_lastdesc = helper.getView(R.id.athree_ablum_lastdesc_tv);
        // The arrow view exists only in some of these layouts; when it is present it is always
        // hidden here.
        iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }

        String headerTitle = "";
        String tip = "";
        String productTip = "";
        String feetype = "";
        // Cover source order is listenItem.coverurl first, then the story's cover for a story, or
        // the album's cover and else its icon for an album. Specials and camps have no fallback.
        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            main_img.setImageURI(item.listenItem.coverurl);
        } else {
            if ("story".equals(item.listenItem.contenttype)) {
                if (item.listenItem.story != null && !TextUtils.isEmpty(item.listenItem.story.getCoverurl())) {
                    main_img.setImageURI(item.listenItem.story.getCoverurl());
                }
            } else if ("ablum".equals(item.listenItem.contenttype)) {
                if (item.listenItem.ablum != null) {
                    if (!TextUtils.isEmpty(item.listenItem.ablum.getCoverurl())) {
                        main_img.setImageURI(item.listenItem.ablum.getCoverurl());
                    } else {
                        main_img.setImageURI(item.listenItem.ablum.getIconurl());
                    }
                }
            }
        }

        // The play count is hidden by default and shown only for stories with a positive count, so
        // a recycled holder does not keep an old count.
        if (tv_play_count != null) {
            tv_play_count.setVisibility(View.GONE);
        }
        // Each content type sets the tag that onSimpleItemClick dispatches on, along with the
        // title, subtitle, tag text and fee type. A missing bean returns early, which skips the
        // title, subtitle and flag updates below.
        if ("story".equals(item.listenItem.contenttype)) {
            StoryBean story = item.listenItem.story;
            if (story == null) {
                return;
            }
            helper.itemView.setTag(story);
            headerTitle = story.getStoryname();
            tip = story.getSubhead();
            productTip = TextUtils.join(" ", story.getTagnames());
            feetype = story.getFeetype();
            CommonProductsBean product = story.getProduct();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
            if (tv_play_count != null) {
                if (story.getPlaycount() > 0) {
                    tv_play_count.setVisibility(View.VISIBLE);
                    tv_play_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
                }
            }
        } else if ("ablum".equals(item.listenItem.contenttype)) {
            AblumBean ablum = item.listenItem.ablum;
            if (ablum == null) {
                return;
            }
            helper.itemView.setTag(ablum);
            headerTitle = ablum.getAblumname();
            tip = ablum.getSubhead();
            productTip = TextUtils.join(" ", ablum.getTagnames());
            feetype = ablum.getFeetype();
            CommonProductsBean product = ablum.getProduct();
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                // Shows released and planned counts only when more stories are planned than
                // released. Example: storycount 12 and prestorycount 20 give "12/20个"; with
                // prestorycount 0 or 12 the text is "12个".
                if (ablum.getPrestorycount() > 0 && ablum.getPrestorycount() > ablum.getStorycount()) {
                    tv_count.setText(ablum.getStorycount() + "/" + ablum.getPrestorycount() + "个");
                } else {
                    tv_count.setText(ablum.getStorycount() + "个");
                }
            }
            if (tv_lastdesc != null) {
                String sss = ablum.getLastupdatedesc();
                if (TextUtils.isEmpty(sss)) {
                    tv_lastdesc.setVisibility(View.GONE);
                } else {
                    tv_lastdesc.setVisibility(View.VISIBLE);
                    tv_lastdesc.setText(sss);
                }
            }
        } else if ("special".equals(item.listenItem.contenttype)) {
            if (item.listenItem.special == null) {
                return;
            }
            helper.itemView.setTag(item.listenItem.special);
            headerTitle = item.listenItem.special.name;
            tip = item.listenItem.special.subhead;
            // Specials are given fee type "00", so they never show the VIP flag. Camps get "01",
            // but the flag is hidden again further down.
            feetype = "00";
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
        } else if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) {
                return;
            }
            helper.itemView.setTag(camp);
            headerTitle = camp.title;
            tip = camp.subtitle;
            feetype = "01";
            CommonProductsBean product = camp.product;
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.GONE);
            }
        }

        st_title.setText(headerTitle);
        if (st_subtitle != null) {
            // For rows with bCainiLike set while isbCaiyicaiTrilateral is false, the subtitle
            // shows the item's tag names joined by spaces, even if that text is empty. Otherwise
            // it shows the subhead, and it is hidden when the subhead is empty.
            if (item.bCainiLike && !ExchangeAnotherUtil.isbCaiyicaiTrilateral()) {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(productTip);
            } else {
                if (TextUtils.isEmpty(tip)) {
                    st_subtitle.setVisibility(View.GONE);
                } else {
                    st_subtitle.setVisibility(View.VISIBLE);
                    st_subtitle.setText(tip);
                }
            }
        }
        if (tv_flag != null) {
            // Fee type "01" shows the flag view and loads the VIP tag image when PrefStore has a
            // URL. Without a URL the view is shown with whatever image it already had.
            if ("01".equals(feetype)) {
                tv_flag.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())) {
                    tv_flag.setImageURI(Uri.parse(PrefStore.getInstance().getHomeVipTagUrl()));
                }
            } else {
                tv_flag.setVisibility(View.GONE);
            }

            if ("camp".equals(item.listenItem.contenttype)) {
                tv_flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scratch references reassigned by buildUI and by cases 20005 and 20006 in convert. They carry
     * no row state from one bind to the next.
     */
    private SimpleDraweeView main_img;
    private TextView st_title;
    private TextView st_subtitle;
    private SimpleDraweeView tv_flag;
    private TextView tv_count;
    private TextView tv_lastdesc;
    private View iv_toright;

    /**
     * Binder for type 20008 rows, which hold either a camp or a product_wkvideo_ablum product.
     * Both kinds need a product; without one the method returns before the status, join button and
     * titles are set. Example status texts: camp stage 3 with 120 sales gives "第3期/120人已参加", and a
     * product with 80 sales gives "80人已订阅".
     */
    private void buildUI_CampStress(BaseViewHolder helper, StoryCustomShowItem item, int position) {
        SimpleDraweeView sd_zhongxin = helper.getView(R.id.main_img);
        TextView tv_joinin = helper.getView(R.id.bt_joinin);
        TextView tv_joinin_state = helper.getView(R.id.tv_state_joinin);
        TextView tv_xiaozhishi_update_time = helper.getView(R.id.st_title);
        TextView tv_xiaozhi_update_time = helper.getView(R.id.st_subtitle);
        helper.addOnClickListener(R.id.video_item_player);

        String headerTitle = "";
        String tip = "";
        CommonProductsBean product = null;
        String join_state = "";


        if (!TextUtils.isEmpty(item.listenItem.coverurl)) {
            sd_zhongxin.setImageURI(item.listenItem.coverurl);
        }

        if (helper.getView(R.id.rl_count_withjump) != null) {
            // INVISIBLE rather than GONE keeps the space for this view reserved in the layout.
            helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
        }

        if ("camp".equals(item.listenItem.contenttype)) {
            Camp camp = item.listenItem.camp;
            if (camp == null) {
                return;
            }
            product = camp.product;
            if (product == null) {
                return;
            }
            helper.itemView.setTag(camp);
            headerTitle = camp.title;
            tip = camp.subtitle;
            join_state = "第" + camp.stage + "期" + "/" + product.getSalenumber() + "人已参加";
        } else if ("product_wkvideo_ablum".equals(item.listenItem.contenttype)) {
            product = item.listenItem.product;
            if (product == null) {
                return;
            }
            product.setContentStr(item.listenItem.contenttype);
            helper.itemView.setTag(product);
            headerTitle = product.getProductname();
            tip = product.getContentdesc();
            join_state = product.getSalenumber() + "人已订阅";
        }

        tv_joinin_state.setText(join_state);

        if (product != null) {
            // Once the product is bought, the join button is hidden but still takes up its space.
            if (product.isAlreadybuyed()) {
                tv_joinin.setVisibility(View.INVISIBLE);
            } else {
                tv_joinin.setVisibility(View.VISIBLE);
            }
        }
        tv_xiaozhishi_update_time.setText(headerTitle);
        if (TextUtils.isEmpty(tip)) {
            tv_xiaozhi_update_time.setVisibility(View.INVISIBLE);
        } else {
            tv_xiaozhi_update_time.setVisibility(View.VISIBLE);
            tv_xiaozhi_update_time.setText(tip);
        }
    }

    /**
     * Binds up to four entry slots of a knowledge row and collects their stories in slot order.
     * Each slot's text view gets three tags: the row item, the shared story list (stories only)
     * and its own story or article. The tv_zhishi click branch reads all three. Example: items
     * [story A, article B] put A in slot 1 and B in slot 2, hide slots 3 and 4, and return a list
     * holding only A.
     */
    private ArrayList<StoryBean> dealWithZXS4ItemClick(BaseViewHolder helper, StoryCustomShowItem story) {
        TextView tv_zhishi1 = helper.getView(R.id.tv_zhishi1);
        TextView tv_zhishi2 = helper.getView(R.id.tv_zhishi2);
        TextView tv_zhishi3 = helper.getView(R.id.tv_zhishi3);
        TextView tv_zhishi4 = helper.getView(R.id.tv_zhishi4);

        TextView tv_time1 = helper.getView(R.id.tv_time1);
        TextView tv_time2 = helper.getView(R.id.tv_time2);
        TextView tv_time3 = helper.getView(R.id.tv_time3);
        TextView tv_time4 = helper.getView(R.id.tv_time4);

        ArrayList<TextView> textList = new ArrayList<>();
        ArrayList<TextView> timeList = new ArrayList<>();
        textList.add(tv_zhishi1);
        textList.add(tv_zhishi2);
        textList.add(tv_zhishi3);
        textList.add(tv_zhishi4);

        timeList.add(tv_time1);
        timeList.add(tv_time2);
        timeList.add(tv_time3);
        timeList.add(tv_time4);

        // The same list instance is tagged on every story slot and keeps filling as the loop runs.
        // After the loop, every slot therefore sees all collected stories, which the click branch
        // needs to find the tapped story's index.
        ArrayList<StoryBean> zhishiList = new ArrayList<>();

        // If the row has no items, the slots keep whatever the recycled holder showed before, and
        // an empty list is returned.
        if (story.storyLayoutItems != null && story.storyLayoutItems.size() > 0) {
            List<StoryLayoutItem> storyLayoutItems = story.storyLayoutItems;
            for (int i = 0; i < textList.size(); i++) {
                if (i < storyLayoutItems.size()) {
                    textList.get(i).setVisibility(View.VISIBLE);
                    StoryLayoutItem item = storyLayoutItems.get(i);
                    if ("story".equals(item.contenttype) && item.story != null) {
                        textList.get(i).setText(item.story.getStoryname());
                        timeList.get(i).setText(item.story.getTimetext());
                        zhishiList.add(item.story);
                        // A slot is marked selected when its story id equals the id the music
                        // service is playing.
                        if (item.story.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            textList.get(i).setSelected(true);
                        } else {
                            textList.get(i).setSelected(false);
                        }
                        textList.get(i).setTag(story);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_list, zhishiList);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_storyarticle, item.story);
                    } else if ("article".equals(item.contenttype) && item.article != null) {
                        // Article slots show the article name followed by two spaces and the
                        // content id. They clear the time and are tagged with no list, so a tap
                        // opens the article instead of playing.
                        textList.get(i).setText(item.article.articlename + "  " + item.contentid);
                        timeList.get(i).setText("");
                        textList.get(i).setSelected(false);
                        textList.get(i).setTag(story);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_list, null);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_storyarticle, item.article);
                    } else {
                        timeList.get(i).setVisibility(View.GONE);
                        textList.get(i).setVisibility(View.GONE);
                        textList.get(i).setTag(null);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_list, null);
                        textList.get(i).setTag(R.id.ks_xiaozhishi_storyarticle, null);
                    }

                } else {
                    timeList.get(i).setVisibility(View.GONE);
                    textList.get(i).setVisibility(View.GONE);
                    textList.get(i).setTag(null);
                    textList.get(i).setTag(R.id.ks_xiaozhishi_list, null);
                    textList.get(i).setTag(R.id.ks_xiaozhishi_storyarticle, null);
                }
            }
        }

        // Listeners are added for all four slots, including hidden ones.
        helper.addOnClickListener(R.id.tv_zhishi1);
        helper.addOnClickListener(R.id.tv_zhishi2);
        helper.addOnClickListener(R.id.tv_zhishi3);
        helper.addOnClickListener(R.id.tv_zhishi4);
        return zhishiList;
    }

    //子标签监听
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        // Child-view click handler. Each branch reads the tags that convert or its helpers set on
        // that view.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Radio play button. In modes 1 and 3, the first tap sets jumptip1 or jumptip3 and
            // returns without playing. If first_enter_moringcall or first_enter_coaxsleep reads
            // true (the default), that tap also opens the matching tip screen with a slide-up
            // animation. Mode 2 has no tip step. The cast requires mContext to be an Activity.
            if (view.getId() == R.id.view_play_icon) {
                //记录现在选择了哪一个
                if (fmmode == 1) {
                    if (!(boolean) SPUtils.get("jumptip1", false)) {
                        SPUtils.put("jumptip1", true);
                        if ((boolean) SPUtils.get("first_enter_moringcall", true)) {
                            CommonUtils.startActivity(MorningCallTipActivity.class, mContext);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                            return;
                        } else {
                            return;
                        }
                    }
                } else if (fmmode == 3) {
                    if (!(boolean) SPUtils.get("jumptip3", false)) {
                        SPUtils.put("jumptip3", true);
                        if ((boolean) SPUtils.get("first_enter_coaxsleep", true)) {
                            CommonUtils.startActivity(CoaxSleepTipActivity.class, mContext);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                            return;
                        } else {
                            return;
                        }
                    }
                }

                // The tag is the station story chosen in case 20005; a null tag means no station
                // story was found, and the tap does nothing.
                StoryBean story = null;
                if (view.getTag() != null) {
                    story = (StoryBean) view.getTag();
                } else {
                    return;
                }
                if (story != null && story.getStoryid() > 0) {
                    // fmIndex is the story's position in the current station list, or -1 if it is
                    // absent. With -1 the list is still set and play is called; with a found
                    // index, playExistUrl starts that story by id.
                    int fmIndex = -1;
                    for (int i = 0; i < BroadcastStationDataUtils.currentFmList.size(); i++) {
                        if (BroadcastStationDataUtils.currentFmList.get(i).getStoryid() == story.getStoryid()) {
                            fmIndex = i;
                            break;
                        }
                    }
                    // Analytics are sent before the playback state changes, so the recorded play
                    // or pause matches the action that follows.
                    fmPointPlay(story.getStoryid());
                    // Tapping the station story again while it is playing pauses it.
                    if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == story.getStoryid()) {
                        //点击暂停按钮
                        MusicServiceUtil.pausePlay(getContext());
                    } else {
                        PlayingControlHelper.setAblumBean(null);
                        PlayingControlHelper.setTitle("小熊电台");
                        PlayingControlHelper.setPlayingList(BroadcastStationDataUtils.currentFmList, fmIndex);
                        PlayingControlHelper.setBelongProductId(-1);
                        if (fmIndex == -1) {//播放
                            PlayingControlHelper.play(getContext());
                        } else {
                            PlayingControlHelper.playExistUrl(getContext(), story.getStoryid());
                        }

                        //点击辅助
                        if (!(boolean) SPUtils.get(CommonUtils.getCurrentSleetSetDay() + "_fm", false)) {
                            // The fly-to-player animation runs at most once for each value
                            // returned by CommonUtils.getCurrentSleetSetDay(), and starts at the
                            // button's on-screen position. It needs the context to be
                            // MainTabActivity and getPlayingStory() to return a story right after
                            // play was called.
                            SPUtils.put(CommonUtils.getCurrentSleetSetDay() + "_fm", true);
                            int[] startLocation = new int[2];
                            view.getLocationOnScreen(startLocation);
                            int xx = startLocation[0];
                            int yy = startLocation[1];
                            ((MainTabActivity) getContext()).addAnim(PlayingControlHelper.getPlayingStory().getIconurl(), xx, yy);
                        }
                    }
                }

            } else if (view.getId() == R.id.view_choose_biaoqian || view.getId() == R.id.view_biaoqian_float) {
                // Both tag-choice controls share one path: logged-in users open tag selection as a
                // non-first-guide visit, and everyone else goes to phone login.
                pointClick("select_label");

                Intent mIntent = null;
                if (KaishuApplication.isLogined()) {
                    mIntent = new Intent(getContext(), TagSelectActivity.class);
                    mIntent.putExtra("is_from_first_guide", false);
                    getContext().startActivity(mIntent);
                } else {

                    LoginByPhoneActivity.startActivity(getContext(), 6);
                }
            } else if (view.getId() == R.id.view_huanyihuan) {
                // Replaces the four rows above the button with preloaded rows when
                // ExchangeAnotherUtil.getFore() returns a list and at least four rows come before
                // the button. Example: a button at 10 gives subList(6, 10); rows 6 to 9 are
                // cleared, the preloaded rows go in their place, and five rows from 6 are
                // refreshed, which includes the button. Writing through subList changes getData()
                // directly. Otherwise the data, the item and realPosition go to
                // getCainiLikeListData_Tihuan.
                pointClick("change_content");
                StoryCustomShowItem storyCustomShowItem = (StoryCustomShowItem) view.getTag();
                if (storyCustomShowItem != null) {
                    //提前预加载的
                    List<StoryCustomShowItem> storyCustomShowItems = ExchangeAnotherUtil.getFore();
                    int realPosition = position - 4;
                    if (storyCustomShowItems != null && realPosition >= 0) {
                        List<StoryCustomShowItem> storyCustomShowItems_new = getData().subList(realPosition, position);
                        storyCustomShowItems_new.clear();
                        storyCustomShowItems_new.addAll(storyCustomShowItems);
                        LogUtil.e("本地数据**************");
                        notifyItemRangeChanged(realPosition, 5);
                    } else {
                        LogUtil.e("去拉数据**************");
                        ExchangeAnotherUtil.getCainiLikeListData_Tihuan(getData(), storyCustomShowItem, realPosition);
                    }
                }
            } else if (view.getId() == R.id.view_more) {
                // Layout 8 rows open the purchased list for logged-in users and return before
                // analytics. Otherwise, when layoutid is above 0: nextpoint 1 opens the VIP list,
                // nextpoint 2 the specials list, a positive contentId the knowledge list, layout
                // 15 all categories, and anything else the layout's story list.
                StoryCustomShowItem storyCustomShowItem = (StoryCustomShowItem) view.getTag();
                if (storyCustomShowItem.layout == 8 && KaishuApplication.isLogined()) {
                    CommonUtils.startActivity(MyBuyedActivity.class, getContext());
                    return;
                } else {
                    if (storyCustomShowItem.layoutid > 0) {
                        if (storyCustomShowItem.nextpoint == 1) {//vipzone

                            CommonUtils.startActivity(AllVipProductActivity.class, getContext());
                        } else if (storyCustomShowItem.nextpoint == 2) {//专题
                            AllSpecialActivity.startActivity(getContext(), null);
                        } else if (storyCustomShowItem.contentId > 0) {
                            AnalysisBehaviorPointRecoder.v350_zhishi_more_click(storyCustomShowItem.contentId, CommonUtils.longToTimeNotHour(storyCustomShowItem.lasterupdatedate));
                            SmallKnowledgeMoreListActivity.startActivity(getContext(), storyCustomShowItem.contentId, storyCustomShowItem.title, true);
                        } else if (storyCustomShowItem.layout == 15) {
                            CommonUtils.startActivity(AllCategoriesActivity.class, getContext());
                        } else {
                            LayoutStoryListActivity.startActivity(getContext(), storyCustomShowItem.layoutid, storyCustomShowItem.title, "");
                        }
                    }
                }
                // Sent on every path except the layout 8 early return, including when layoutid is
                // not positive and no screen opens.
                AnalysisBehaviorPointRecoder.home_more(getMoreJsonText(storyCustomShowItem));
            } else if (view.getId() == R.id.iv_close_ad) {
                // Closing an ad stores a forbid flag keyed by the ad id, with the user id appended
                // when logged in, so logged-in users get their own flag. The row at the clicked
                // position is then removed and the whole list is refreshed.
                StoryLayoutAdver adver = (StoryLayoutAdver) view.getTag();
                if (adver != null) {
                    if (KaishuApplication.isLogined()) {
                        SPUtils.put("adforbid" + adver.adverid + "uid" + KaishuApplication.getMasterUser().getUserid(), true);
                    } else {
                        SPUtils.put("adforbid" + adver.adverid, true);
                    }
                    getData().remove(position);
                    notifyDataSetChanged();
                    AnalysisBehaviorPointRecoder.home_ad_close(getAdverJsonText(adver));
                }
            } else if (view.getId() == R.id.realityprice_tv) {
                // Price button. Products already bought only show a toast; otherwise logged-in
                // users get the payment sheet and everyone else goes to login.
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    if (productsBean.isAlreadybuyed()) {
                        ToastUtil.showMessage("您已购买啦");
                    } else {
                        if (KaishuApplication.isLogined()) {
                            PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, 0);
                        } else {
                            LoginByPhoneActivity.startActivity(getContext(), 0);
                        }
                    }
                }
            } else if (view.getId() == R.id.simple_XZS_lockplay) {
                // Tapping the knowledge play button first marks the row's date as listened, which
                // later lets zhishicardShow allow the card. The analytics flag is false when the
                // state is 3 and true otherwise; dealWithPlayControl then toggles playback.
                SimpleDraweeView simple_XZS_lockplay = (SimpleDraweeView) view;
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item != null) {
                    zhishicardToListen(item.lasterupdatedate);
                    if (MusicServiceUtil.getCurrentPlayState() == 3) {
                        AnalysisBehaviorPointRecoder.v350_zhishi_play_click(item.contentId, CommonUtils.longToTimeNotHour(item.lasterupdatedate), false);//否定的暂停
                    } else {
                        AnalysisBehaviorPointRecoder.v350_zhishi_play_click(item.contentId, CommonUtils.longToTimeNotHour(item.lasterupdatedate), true);//默认开始播放
                    }
                    List<StoryBean> zhishiList = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                    dealWithPlayControl(simple_XZS_lockplay, zhishiList, item.title);
                    return;
                }
            } else if (view.getId() == R.id.img_knowledge_card) {
                //点击大卡
                //判断是否登录
                if (!KaishuApplication.isLogined()) {
                    // Claiming a card requires login first.
                    LoginByPhoneActivity.startActivity(getContext(), 5);
                    return;
                }

                //根据更新日期判断是否收听过
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item != null) {
                    // Next comes the listened flag for the row's date. A non-positive date passes
                    // this gate but then only shows an error toast instead of requesting the card.
                    if (!zhishicardShow(item.lasterupdatedate)) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.v350_home_zhishi_card_click(item.contentId, true, CommonUtils.longToTimeNotHour(item.lasterupdatedate));
                    //开始领取
                    if (item.lasterupdatedate > 0) {
                        KnowledgeCardUtil.requestXZSCardInfo(getContext(), item.contentId, CommonUtils.longToTimeNotHour(item.lasterupdatedate));
                    } else {
                        ToastUtil.showMessage("系统错误 暂时无法领取");
                    }
                }

            } else if (view.getId() == R.id.tv_zhishi1 || view.getId() == R.id.tv_zhishi2 || view.getId() == R.id.tv_zhishi3 || view.getId() == R.id.tv_zhishi4) {
                // Entry slots require the row item tag. A StoryBean entry marks its sale time as
                // listened, logs the click, then plays the shared list from the tapped story's
                // index; if no id matches, nothing plays. A PlayingArticle entry opens the article
                // by its id.
                StoryCustomShowItem item = (StoryCustomShowItem) view.getTag();
                if (item == null) {
                    return;
                }
                if (view.getTag(R.id.ks_xiaozhishi_storyarticle) != null && view.getTag(R.id.ks_xiaozhishi_storyarticle) instanceof StoryBean) {
                    StoryBean story1 = (StoryBean) view.getTag(R.id.ks_xiaozhishi_storyarticle);
                    if (story1 != null) {
                        //点击具体故事
                        if (story1.getSaletime() > 0) {
                            zhishicardToListen(story1.getSaletime());
                        }
                        AnalysisBehaviorPointRecoder.v350_zhishi_story_click(story1.getStoryid(), "story", CommonUtils.longToTimeNotHour(item.lasterupdatedate));
                        AnalysisBehaviorPointRecoder.home_story_abulm(getXiaozhisJsonText(item, story1));
                        List<StoryBean> zhishiList = (List<StoryBean>) view.getTag(R.id.ks_xiaozhishi_list);
                        for (int i = 0; i < zhishiList.size(); i++) {
                            if (zhishiList.get(i).getStoryid() == story1.getStoryid()) {
                                PlayingControlHelper.setAblumBean(null);
                                PlayingControlHelper.setTitle(item.title);
                                PlayingControlHelper.setPlayingList(zhishiList, i);
                                PlayingControlHelper.setBelongProductId(-1);
                                PlayingControlHelper.play(getContext());
                                return;
                            }
                        }
                    }
                } else if (view.getTag(R.id.ks_xiaozhishi_storyarticle) != null && view.getTag(R.id.ks_xiaozhishi_storyarticle) instanceof PlayingArticle) {
                    PlayingArticle article = (PlayingArticle) view.getTag(R.id.ks_xiaozhishi_storyarticle);
                    //点击文章
                    AnalysisBehaviorPointRecoder.v350_zhishi_story_click(article.articleid, "article", CommonUtils.longToTimeNotHour(item.lasterupdatedate));
                    CommonUtils.getAudioDocument(getContext(), article.articleid);
                }
            }
        }

        // Row tap handler that dispatches on the type of the item view's tag. The position indexes
        // getData() directly for the analytics lookups.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 通过getTag获取
            Object object = view.getTag();
            StoryBean story = null;
            StoryBean storyBean = null;
            // Free stories, and paid ("01") stories with a positive getAuditiduration(), fetch
            // story info through clickStory. Paid stories with no such duration open their product
            // detail instead.
            if (object != null && object instanceof StoryBean) {
                storyBean = (StoryBean) object;
                if ("01".equals(storyBean.getFeetype())) {
                    if (storyBean.getAuditiduration() > 0) {
                        story = storyBean;
                        clickStory(story);
                    } else {
                        alreadyPurchasedStoryClick(storyBean);
                    }
                } else {
                    story = storyBean;
                    clickStory(story);
                }
                // The analytics lookup of the row happens after the navigation call.
                StoryCustomShowItem item = getData().get(position);
                AnalysisBehaviorPointRecoder.home_story_abulm(getStorysisJsonText(item, storyBean));

            } else if (object != null && object instanceof AblumBean) {
                // Paid albums open a detail screen chosen by the product's content type, with 13
                // going to the video detail. Without a product nothing opens, but the click is
                // still logged. Other albums open the album story list.
                AblumBean ablumBean = (AblumBean) object;
                String feetype = ablumBean.getFeetype();
                CommonProductsBean productsBean = ablumBean.getProduct();
                if ("01".equals(feetype)) {
                    if (productsBean != null) {
                        if (productsBean.getContenttype() == 13) {
                            VideoProductDetailActivity.startActivity(getContext(), productsBean, null, "home");
                        } else {
                            VipProductDetailActivity.startActivity(getContext(), productsBean, null, "home");
                        }
                    }
                } else {
                    SystemAblumListActivity.startActivity(getContext(), ablumBean);
                }
                StoryCustomShowItem item = getData().get(position);
                AnalysisBehaviorPointRecoder.home_story_abulm(getAblumsisJsonText(item, ablumBean));
            } else if (object != null && object instanceof ZTspecial) {
                ZTspecial ablumBean = (ZTspecial) object;
                if (ablumBean != null) {
                    // Specials open only when their id is positive; the click is logged either
                    // way.
                    if (ablumBean.id > 0) {
                        SpecialActivity.startActivity(getContext(), ablumBean.id);
                    }
                }
                StoryCustomShowItem item = getData().get(position);
                AnalysisBehaviorPointRecoder.home_story_abulm(getSpecialJsonText(item, ablumBean));
            } else if (object != null && object instanceof StoryLayoutAdver) {
                StoryLayoutAdver adver = (StoryLayoutAdver) object;
                if (adver != null) {
                    // Single-use ads (disposable 1) store the click time under the ad id as the
                    // key before the jump.
                    boolean disposable = adver.disposable == 1 ? true : false;
                    if (disposable) {
                        SPUtils.put(adver.adverid + "", System.currentTimeMillis());
                    }
                    AnalysisBehaviorPointRecoder.home_ad(getAdverJsonText(adver));
                    //广告跳转
                    KaishuJumpUtils.homeFlowerAdaverJump(getContext(), adver);
                }
            } else if (object != null && object instanceof StoryLayoutItem) {
                StoryLayoutItem item = (StoryLayoutItem) object;
                if (item != null) {
                    StoryCustomShowItem item2 = getData().get(position);
                    AnalysisBehaviorPointRecoder.home_story_abulm(getTagItemJsonText(item2, item));
                    HomeTagJumpUtil.tagJumpSame(getContext(), item, false);
                }
            } else if (object != null && object instanceof Camp) {
                Camp camp = (Camp) object;
                // Pauses all video players before leaving, then opens the camp detail by product
                // id. Camps without a product are only logged.
                if (camp != null) {
                    CustomManager.onPauseAll();
                    StoryCustomShowItem item = getData().get(position);
                    AnalysisBehaviorPointRecoder.home_story_abulm(getCampItemJsonText(item, camp));
                    if (camp.product != null) {
                        AnalysisBehaviorPointRecoder.more_detail_content_click(camp.product.getProductid(), "fmxly");
                        TrainingCampDetailActivity.startActivity(getContext(), camp.product.getProductid() + "");
                    }
                }
            } else if (object != null && object instanceof Integer) {
                // Integer tags come from radio rows (case 20005). A positive mode opens that
                // station for logged-in users and login for everyone else.
                int mode = (Integer) object;
                if (mode > 0) {
                    LogUtil.e("fmode = " + mode);
                    if (KaishuApplication.isLogined()) {
                        BroadcastingStationActivity.startActivity(getContext(), mode);
                    } else {
                        LoginByPhoneActivity.startActivity(getContext(), 0);
                    }
                }
            }
        }
    };

    /**
     * Formats a number of seconds as "[d天 ][h:]mm:ss". Hours appear when non-zero, or as "00:"
     * when there are days; minutes and seconds are always two digits. Example: 90061 gives d 1, h
     * 1, m 1, s 1, so "1天 1:01:01"; 59 gives "00:59". A null input gives "0".
     */
    private String refreshSumText(Integer data) {
        if (data != null && !"".equals(data)) {
            StringBuffer buffer = new StringBuffer("");
            int s = data % 60;
            int m = data % 3600 / 60;
            int h = data % (24 * 3600) / 3600;
            int d = data / (24 * 3600);
            if (d != 0) {
                buffer.append(d + "天 ");
            }
            if (h != 0) {
                buffer.append(h + ":");
            } else if (d != 0) {
                buffer.append("00:");
            }

            if (m != 0) {
                if (m < 10) {
                    buffer.append("0" + m + ":");
                } else {
                    buffer.append(m + ":");
                }
            } else {
                buffer.append("00:");
            }
            if (s != 0) {
                if (s < 10) {
                    buffer.append("0" + s);
                } else {
                    buffer.append(s);
                }
            } else {
                buffer.append("00");
            }

            return buffer.toString();
        } else {
            return "0";
        }
    }

    /**
     * Inflates item_add_more into a focusable popup sized to its content and shows it below the
     * anchor. Each call creates a new popup.
     */
    private void showPopupWindow(View anchor) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_more, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Fetches the story's global info by id through CommonNetRepUtil, with both flags false.
     */
    private void clickStory(StoryBean ablumBean) {
        CommonNetRepUtil.getGlobalStoryInfo(getContext(), ablumBean.getStoryid(), false, false);
    }

    /**
     * Exposes the base adapter's mContext. Click handlers cast it to Activity or MainTabActivity,
     * so those paths need it to be one.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Logs a home button click with user_type "logined" for logged-in users; otherwise "new" or
     * "old" comes from the user_is_new preference, which defaults to false and so to "old".
     */
    private void pointClick(String button_name) {
        JSONObject json = new JSONObject();
        json.put("button_name", button_name);
        if (KaishuApplication.isLogined()) {
            json.put("user_type", "logined");
        } else {
            boolean user_is_new = (boolean) SPUtils.get("user_is_new", false);
            json.put("user_type", user_is_new ? "new" : "old");
        }
        AnalysisBehaviorPointRecoder.home_button_click(json.toString());
    }

    /**
     * Opens the product detail for a paid story that has no audition duration, passing the story
     * along. A story with no product does nothing.
     */
    private void alreadyPurchasedStoryClick(StoryBean ablumBean) {
        if (ablumBean != null) {
            CommonProductsBean product = ablumBean.getProduct();
            if (product != null) {
                VipProductDetailActivity.startActivity(getContext(), product, ablumBean, "home");
            }
        }
    }

    /**
     * Applies the single-id update to each id. The size-1 branch gives the same result as the
     * loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productList) {
        if (productList != null) {
            if (productList.size() == 1) {
                notifyItemChangeBuyed(productList.get(0));
            } else {
                for (int i = 0; i < productList.size(); i++) {
                    notifyItemChangeBuyed(productList.get(i));
                }
            }
        }
    }

    /**
     * Marks as bought every product whose id matches and refreshes the affected view. Rows with
     * layout 3 or 6 are searched inside their inner list, and the matching inner cell is refreshed
     * through map. Other rows are checked through listenItem and refreshed at header count plus
     * data index. The outer loop visits every row, so a product that appears in several rows is
     * updated in each.
     */
    public void notifyItemChangeBuyed(int productId) {
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            if (item.layout == 3 || item.layout == 6) {
                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                    for (int j = 0; j < item.storyLayoutItems.size(); j++) {
                        StoryLayoutItem layoutItem = item.storyLayoutItems.get(j);
                        if ("ablum".equals(layoutItem.contenttype)) {
                            AblumBean ablumBean = layoutItem.ablum;
                            if (ablumBean != null) {
                                if (ablumBean.getProduct() != null) {
                                    if (ablumBean.getProduct().getProductid() == productId) {
                                        ablumBean.getProduct().setAlreadybuy(1);
                                        if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                            RecyclerView target = map.get(item.storyLayoutItems.get(0).contentid);
                                            if (target.getAdapter() != null) {
                                                target.getAdapter().notifyItemChanged(j);
                                                // In the album path the inner loop stops only when a
                                                // refresh happened. The story path below stops at
                                                // the first match even when no inner list is
                                                // registered.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if ("story".equals(layoutItem.contenttype)) {
                            StoryBean storyBean = layoutItem.story;
                            if (storyBean != null) {
                                if (storyBean.getProduct() != null) {
                                    if (storyBean.getProduct().getProductid() == productId) {
                                        storyBean.getProduct().setAlreadybuy(1);
                                        //更新那一行
                                        if (map.get(item.storyLayoutItems.get(0).contentid) != null) {
                                            RecyclerView target = map.get(item.storyLayoutItems.get(0).contentid);
                                            if (target.getAdapter() != null) {
                                                target.getAdapter().notifyItemChanged(j);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                StoryLayoutItem storyLayoutItem = item.listenItem;
                if (storyLayoutItem != null) {
                    if ("ablum".equals(storyLayoutItem.contenttype)) {
                        AblumBean ablumBean = storyLayoutItem.ablum;
                        if (ablumBean != null) {
                            if (ablumBean.getProduct() != null) {
                                if (ablumBean.getProduct().getProductid() == productId) {
                                    ablumBean.getProduct().setAlreadybuy(1);
                                    // getHeaderLayoutCount() turns the data index into the adapter
                                    // position, because header views come before the data rows.
                                    notifyItemChanged(getHeaderLayoutCount() + i);
                                }
                            }
                        }
                    } else if ("story".equals(storyLayoutItem.contenttype)) {
                        StoryBean storyBean = storyLayoutItem.story;
                        if (storyBean != null) {
                            if (storyBean.getProduct() != null) {
                                if (storyBean.getProduct().getProductid() == productId) {
                                    storyBean.getProduct().setAlreadybuy(1);
                                    notifyItemChanged(getHeaderLayoutCount() + i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes the first row with a positive layoutid, nextpoint 0 and a positive contentId that
     * holds an item with the listened item's content type and id, then returns. Example: a
     * listened story 55 refreshes only the first such row that contains story 55.
     */
    public void notifyItemChangeListned(StoryLayoutItem listenedItem) {
        for (int westIndex = 0; westIndex < getData().size(); westIndex++) {
            StoryCustomShowItem item = getData().get(westIndex);
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                //匹配
                if (item.storyLayoutItems != null && item.storyLayoutItems.size() > 0) {
                    List<StoryLayoutItem> storyLayoutItemList = item.storyLayoutItems;
                    for (int eastIndex = 0; eastIndex < storyLayoutItemList.size(); eastIndex++) {
                        if (!storyLayoutItemList.get(eastIndex).contenttype.equals(listenedItem.contenttype)) {
                            continue;
                        } else {
                            if (storyLayoutItemList.get(eastIndex).contentid == listenedItem.contentid) {
                                notifyItemChanged(getHeaderLayoutCount() + westIndex);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    //刷新电台条目和小知识条目的播放状态
    public void notifyItemChangeListned(int ablumid) {
        // Refreshes each radio row (bFM set) for which a station story can be found by the same
        // rule as case 20005. It also refreshes the first row with a positive layoutid, nextpoint
        // 0 and a positive contentId, and the loop ends at that row, so radio rows after it are
        // not visited.
        for (int i = 0; i < getData().size(); i++) {
            StoryCustomShowItem item = getData().get(i);
            if (item.bFM) {
                StoryBean fmStoryInfo = null;
                //从当前播放拿
                if (BroadcastStationDataUtils.currentFmList.size() > 0) {
                    for (int j = 0; j < BroadcastStationDataUtils.currentFmList.size(); j++) {
                        StoryBean fmStory = BroadcastStationDataUtils.currentFmList.get(j);
                        if (fmStory != null && fmStory.getStoryid() > 0 && fmStory.getStoryid() == MusicServiceUtil.getVoiceId()) {
                            fmStoryInfo = fmStory;
                            break;
                        }
                    }

                    if (fmStoryInfo == null) {
                        fmStoryInfo = BroadcastStationDataUtils.currentFmStory;
                    }
                }
                if (fmStoryInfo != null) {
                    //更新播放按钮
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
            if (item.layoutid > 0 && item.nextpoint == 0 && item.contentId > 0) {
                notifyItemChanged(getHeaderLayoutCount() + i);
                break;
            }
        }
    }

    /**
     * The analytics JSON builders share one pattern: an empty string when a required input is
     * null, otherwise row-level layout fields plus fields from the bean. This one fixes
     * contenttype to "homecamp" and uses the camp id as contentid.
     */
    private String getCampItemJsonText(StoryCustomShowItem item, Camp camp) {
        if (item == null || item.listenItem == null || camp == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("contentid", camp.id + "");
        json.put("contenttype", "homecamp");
        json.put("layoutNumber", item.layoutIndex);
        json.put("layout", item.layout);
        json.put("title", item.title);
        json.put("layoutid", item.layoutid);
        json.put("shownumber", item.shownumber);
        json.put("subscript", item.listenItem.index);
        json.put("algs", item.algs);
        json.put("alg_group", item.alggroup);
        json.put("iid", item.iid);
        return json.toString();
    }

    /**
     * Used for knowledge entries. contenttype falls back to "story" when the row has none, and
     * is_buyed and pay_type come from the story. It has no subscript or algorithm fields, and a
     * failure while building returns "{}".
     */
    private String getXiaozhisJsonText(StoryCustomShowItem item, StoryBean storyBean) {
        if (item == null || storyBean == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("contentid", storyBean.getStoryid() + "");
            String contenttype = TextUtils.isEmpty(item.contenttype) ? "story" : item.contenttype;
            json.put("contenttype", contenttype);
            json.put("layoutNumber", item.layoutIndex);
            json.put("layout", item.layout);
            json.put("title", item.title);
            json.put("layoutid", item.layoutid);
            json.put("shownumber", item.shownumber);
            json.put("is_buyed", (storyBean.isAlreadybuyed() ? "1" : "0"));
            json.put("pay_type", "01".equals(storyBean.getFeetype()) ? "pay" : "free");

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * contenttype falls back to "story". is_buyed is "1" or "0", and pay_type is "pay" only for
     * fee type "01". The listenItem index becomes subscript.
     */
    private String getStorysisJsonText(StoryCustomShowItem item, StoryBean storyBean) {
        if (item == null || item.listenItem == null ||storyBean == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("contentid", storyBean.getStoryid() + "");

            String contenttype = TextUtils.isEmpty(item.contenttype) ? "story" : item.contenttype;
            json.put("contenttype", contenttype);
            json.put("layoutNumber", item.layoutIndex);
            json.put("layout", item.layout);
            json.put("title", item.title);
            json.put("layoutid", item.layoutid);
            json.put("shownumber", item.shownumber);
            json.put("subscript", item.listenItem.index);
            json.put("is_buyed", (storyBean.isAlreadybuyed() ? "1" : "0"));
            json.put("pay_type", "01".equals(storyBean.getFeetype()) ? "pay" : "free");
            json.put("algs", item.algs);
            json.put("alg_group", item.alggroup);
            json.put("iid", item.iid);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Uses the radio mode as contentid; a negative mode yields an empty string.
     */
    private String getFMItemJsonText(StoryCustomShowItem item, int fnmode) {
        if (item == null || item.listenItem == null || fnmode < 0) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("contentid", fnmode);
        json.put("contenttype", "homefm");
        json.put("layoutNumber", item.layoutIndex);
        json.put("layout", item.layout);
        json.put("title", item.title);
        json.put("layoutid", item.layoutid);
        json.put("shownumber", item.shownumber);
        json.put("subscript", item.listenItem.index);
        json.put("algs", item.algs);
        json.put("alg_group", item.alggroup);
        json.put("iid", item.iid);
        return json.toString();
    }

    /**
     * Carries only row-level fields, for the more-link analytics.
     */
    private String getMoreJsonText(StoryCustomShowItem item) {
        if (item == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("layoutNumber", item.layoutIndex);
        json.put("layout", item.layout);
        json.put("title", item.title);
        json.put("layoutid", item.layoutid);
        json.put("shownumber", item.shownumber);
        return json.toString();
    }

    /**
     * radio_type maps fmmode 1, 2 and 3 to morning, random and sleep, and any other mode puts
     * null. play_type is "pause" when this story is already playing, which matches the branch the
     * click takes right after.
     */
    private void fmPointPlay(int storyid) {
        JSONObject json = new JSONObject();
        json.put("name", "radio");
        String btnName = null;
        if (fmmode == 1) {
            btnName = "morning";
        } else if (fmmode == 2) {
            btnName = "random";
        } else if (fmmode == 3) {
            btnName = "sleep";
        }
        json.put("radio_type", btnName);
        if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == storyid) {
            json.put("play_type", "pause");
        } else {
            json.put("play_type", "play");
        }
        AnalysisBehaviorPointRecoder.home_play_click(json.toString());
    }

    /**
     * Specials are always logged as free and not bought; contenttype falls back to "special".
     */
    private String getSpecialJsonText(StoryCustomShowItem item, ZTspecial ablumBean) {
        if (item == null || item.listenItem == null || ablumBean == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("contentid", ablumBean.id + "");
            String contenttype = TextUtils.isEmpty(item.contenttype) ? "special" : item.contenttype;
            json.put("contenttype", contenttype);
            json.put("layoutNumber", item.layoutIndex);
            json.put("layout", item.layout);
            json.put("title", item.title);
            json.put("layoutid", item.layoutid);
            json.put("shownumber", item.shownumber);
            json.put("subscript", item.listenItem.index);
            json.put("is_buyed", "0");
            json.put("pay_type", "free");
            json.put("algs", item.algs);
            json.put("alg_group", item.alggroup);
            json.put("iid", item.iid);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }

    /**
     * Uses the tapped StoryLayoutItem's own content id and type rather than the row's.
     */
    private String getTagItemJsonText(StoryCustomShowItem item, StoryLayoutItem layoutStoryitemItem) {
        if (item == null || item.listenItem == null || layoutStoryitemItem == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("contentid", layoutStoryitemItem.contentid + "");
        json.put("contenttype", layoutStoryitemItem.contenttype);
        json.put("layoutNumber", item.layoutIndex);
        json.put("layout", item.layout);
        json.put("title", item.title);
        json.put("layoutid", item.layoutid);
        json.put("shownumber", item.shownumber);
        json.put("subscript", item.listenItem.index);
        json.put("algs", item.algs);
        json.put("alg_group", item.alggroup);
        json.put("iid", item.iid);

        return json.toString();
    }

    /**
     * Ad events take their layout fields from the ad object itself, not from a
     * StoryCustomShowItem.
     */
    private String getAdverJsonText(StoryLayoutAdver adver) {
        if (adver == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("adverid", adver.adverid + "");
        json.put("contentid", adver.contentid + "");
        json.put("contenttype", adver.contenttype);
        json.put("layoutNumber", adver.layoutIndex);
        json.put("layout", adver.layout);
        json.put("title", adver.layoutTitle);
        json.put("layoutid", adver.layoutId);
        json.put("shownumber", adver.layoutShowNumber);

        return json.toString();
    }

    /**
     * is_buyed and pay_type are added only when the album has a product; contenttype falls back to
     * "ablum".
     */
    private String getAblumsisJsonText(StoryCustomShowItem item, AblumBean ablumBean) {
        if (item == null || item.listenItem == null || ablumBean == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put("contentid", ablumBean.getAblumid() + "");
        String contenttype = TextUtils.isEmpty(item.contenttype) ? "ablum" : item.contenttype;
        json.put("contenttype", contenttype);
        json.put("layoutNumber", item.layoutIndex);
        json.put("layout", item.layout);
        json.put("title", item.title);
        json.put("layoutid", item.layoutid);
        json.put("shownumber", item.shownumber);
        json.put("subscript", item.listenItem.index);

        CommonProductsBean productsBean = ablumBean.getProduct();
        if (productsBean != null) {
            json.put("is_buyed", productsBean.isAlreadybuyed() ? "1" : "0");
            json.put("pay_type", "01".equals(ablumBean.getFeetype()) ? "pay" : "free");
        }
        json.put("algs", item.algs);
        json.put("alg_group", item.alggroup);
        json.put("iid", item.iid);

        return json.toString();
    }

}

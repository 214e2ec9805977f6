/*
 * Renders a mixed RecyclerView list of parenting-tag content from StoryAblumCampMultiForQinzi
 * rows: training camps, albums, paid stories, section headers and "see more" rows. convert picks a
 * builder by view type, and each builder sets text and visibility and stores the bound bean as a
 * view tag. innerItemListener later reads those tags back to choose between login, payment,
 * detail, list and player screens. notifyItemChangeBuyed marks a product as bought in the row data
 * and refreshes that row, so the builders draw it as purchased. toPlayStroy builds a play queue
 * from bought story rows and uses the tag name from the constructor as the player title.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.simple.MoreQinziAblumListActivity;
import com.ks.kaishustory.pages.simple.MoreQinziCampListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagQinziListAdapterMulti extends RecyclerArrayAdaperDownload_V3<StoryAblumCampMultiForQinzi, BaseViewHolder> {

    /**
     * Tag this list was built for; the "see more" handlers pass it on to the album and camp list
     * screens.
     */
    private TagBean mTagBean;

    /**
     * Starts with no data and registers one layout per view type (901 camp, 902 album, 903 story,
     * 904 header, 905 see-more); each row's item type must be one of these to be bound below.
     * mViewHolderArray belongs to the base class and gets a fresh map here. tagName is copied only
     * when a tag is given; otherwise it stays null and later becomes the player title as null.
     */
    public TagQinziListAdapterMulti(TagBean mTagBean) {
        super(null);
        mViewHolderArray = new HashMap<>();
        addItemType(901, R.layout.item_qinzi_training_normal);
        addItemType(902, R.layout.item_qinziheji_recommend);
        addItemType(903, R.layout.item_qinzi_recommend_a3);
        addItemType(904, R.layout.qinzi_taglist_listtype_head);
        addItemType(905, R.layout.qinzi_taglist_listtype_morejump);
        this.mTagBean = mTagBean;
        if(mTagBean!=null) {
            this.tagName = mTagBean.getTagname();
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, StoryAblumCampMultiForQinzi item, int position) {
        // The base class binding runs first, and the type-specific binding follows so it can
        // overwrite what the base set.
        super.convert(helper, item, position);

        // A view type outside 901 to 905 gets only the base class binding.
        switch (helper.getItemViewType()) {
            case 901:
                buildUI_QinziCamp(helper, item);
                break;
            case 902:
                buildUI_AAA(helper, item);
                break;
            case 903:
                buildUI_A3(helper, item);
                break;
            case 904:
                // Header rows show the item's left and right titles in the two header text views.
                TextView tv = helper.getView(R.id.header);
                tv.setText(item.titleLeft);
                TextView tv1 = helper.getView(R.id.header_end);
                tv1.setText(item.titleRight);
                break;
            case 905:
                // Registers the button as a child click and stores moreType as its tag;
                // onItemChildClick only acts on an Integer tag of 1 (albums) or 2 (camps).
                helper.addOnClickListener(R.id.bt_lookmore);
                helper.getView(R.id.bt_lookmore).setTag(item.moreType);
                break;
        }
    }


    @Override
    public Context getContext() {
        return mContext;
    }


    /**
     * Binds a paid-story row from item.storyvalue. Price and duration views are switched according
     * to the fee type and the purchase state of the story's product.
     */
    private void buildUI_A3(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView huaprice_tv = helper.getView(R.id.huaprice_tv);
        // setFlags replaces every paint flag, so the crossed-out list price keeps only
        // strike-through and anti-aliasing.
        huaprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView st_title = helper.getView(R.id.st_title);

        TextView tv_author = helper.getView(R.id.tv_author);
        TextView tv_buyperson_count = helper.getView(R.id.tv_buyperson_count);
        TextView tv_weike_time = helper.getView(R.id.tv_weike_time);
        TextView tv_weike_time_bak = helper.getView(R.id.tv_weike_time_bak);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        TextView tv_author_desc = helper.getView(R.id.tv_author_desc);


        // Layouts without the arrow view return null here, hence the check.
        View iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }
        // With no story the method returns without touching the views, so they keep whatever the
        // recycled holder last showed.
        if (item != null && item.storyvalue != null) {
            StoryBean tagStoryBeans = item.storyvalue;

            String cover_url = tagStoryBeans.getIconurl();
            if (!TextUtils.isEmpty(cover_url)) {
                main_img.setImageURI(cover_url);
            }
            // The count block stays invisible (still taking space) until a product is known to
            // exist.
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
            }

            // The tag is cleared first so a recycled row whose story has no product cannot carry
            // an earlier bean into onSimpleItemClick; only stories with a product become clickable
            // as StoryBean.
            helper.itemView.setTag(null);
            CommonProductsBean product = tagStoryBeans.getProduct();
            if (product != null) {
                helper.itemView.setTag(tagStoryBeans);
                String title = product.getProductname();
                String fee_type = tagStoryBeans.getFeetype();
                //00免费，01付费
                if (helper.getView(R.id.rl_count_withjump) != null) {
                    helper.getView(R.id.rl_count_withjump).setVisibility(View.VISIBLE);
                }


                if (TextUtils.isEmpty(tagStoryBeans.getAuthor())) {
                    tv_author.setVisibility(View.INVISIBLE);
                } else {
                    tv_author.setVisibility(View.VISIBLE);
                    tv_author.setText(tagStoryBeans.getAuthor());
                }
                if (TextUtils.isEmpty(tagStoryBeans.getAuthordescribe())) {
                    tv_author_desc.setVisibility(View.INVISIBLE);
                } else {
                    tv_author_desc.setVisibility(View.VISIBLE);
                    tv_author_desc.setText(tagStoryBeans.getAuthordescribe());
                }


                st_title.setText(title);
                // Sale count is shown with a fixed suffix, e.g. 230 becomes "230人已购买".
                tv_buyperson_count.setText(product.getSalenumber() + "人已购买");
                // Only fee type "01" touches the price and time views; any other fee type leaves
                // them as the recycled holder had them.
                if ("01".equals(fee_type)) {
                    realityprice_tv.setVisibility(View.VISIBLE);
                    huaprice_tv.setVisibility(View.VISIBLE);
                    tv_weike_time_bak.setVisibility(View.VISIBLE);
                    // A bought story hides the prices and shows its duration instead.
                    if (product != null && product.isAlreadybuyed()) {
                        realityprice_tv.setVisibility(View.GONE);
                        huaprice_tv.setVisibility(View.GONE);
                        tv_weike_time_bak.setVisibility(View.GONE);
                        tv_weike_time.setVisibility(View.VISIBLE);
                        if (tagStoryBeans.getDuration() > 0) {
                            // Integer division drops the remainder, e.g. a duration of 125 shows
                            // "时长：2分钟"; a duration of 0 or less leaves the old text.
                            tv_weike_time.setText("时长：" + tagStoryBeans.getDuration() / 60 + "分钟");
                        }
                    } else if (product != null && product.isNotbuyed()) {
                        tv_weike_time.setVisibility(View.GONE);
                        realityprice_tv.setText(product.getStringRealityprice());
                        huaprice_tv.setText(product.getStringShowprice());
                        if (tagStoryBeans.getDuration() > 0) {
                            tv_weike_time_bak.setText("/" + tagStoryBeans.getDuration() / 60 + "分钟");
                        }
                        // When the sale price equals the list price, the struck-through price is
                        // hidden because it would only repeat the same figure.
                        if (product.getRealityprice() == product.getShowprice()) {
                            huaprice_tv.setVisibility(View.GONE);
                        } else {
                            huaprice_tv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds an album row from item.ablumvalue. The left side shows the latest update for free or
     * bought albums, and prices and sale counts for unbought paid albums. A free-trial button
     * appears only when an audition description exists.
     */
    private void buildUI_AAA(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView huaprice_tv = helper.getView(R.id.huaprice_tv);

        TextView tv_class_count = helper.getView(R.id.tv_class_count);
        TextView tv_buyedcount = helper.getView(R.id.tv_buyedcount);


        huaprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        View free_to_listen = helper.getView(R.id.free_to_listen);


        View iv_toright = helper.getView(R.id.iv_toright);
        if (iv_toright != null) {
            iv_toright.setVisibility(View.GONE);
        }
        if (item != null && item.ablumvalue != null) {
            AblumBean ablumBean = item.ablumvalue;
            // The album is stored as a tag here and again on itemView below; onSimpleItemClick
            // reads it from the clicked row to open the album.
            helper.getConvertView().setTag(ablumBean);

            String cover_url = ablumBean.getIconurl();
            if (!TextUtils.isEmpty(cover_url)) {
                main_img.setImageURI(cover_url);
            }
            // Hidden first; none of the branches below shows it again.
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
            }

            helper.itemView.setTag(ablumBean);
            String title = ablumBean.getAblumname();
            String subhead = ablumBean.getSubhead();
            String fee_type = ablumBean.getFeetype();
            st_title.setText(title);
            // An empty subhead keeps its space (INVISIBLE) so the title does not shift.
            if (TextUtils.isEmpty(subhead)) {
                st_subtitle.setVisibility(View.INVISIBLE);
            } else {
                st_subtitle.setVisibility(View.VISIBLE);
                st_subtitle.setText(subhead);
            }

            //00免费，01付费
            if ("00".equals(fee_type)) {
                // view_jumpjump is looked up without a null check, so this layout must contain it.
                helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);


                if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                    tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                } else {
                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                    tv_lastupdatedesc.setText(ablumBean.getLastupdatedesc());
                }

                if (tv_update_flag != null) {
                    // The update flag is optional in the layout; when present it shows the last
                    // update time, or collapses when there is none.
                    if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(ablumBean.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }

                // Free albums show no price, lesson count, buyer count or trial button.
                realityprice_tv.setVisibility(View.GONE);
                huaprice_tv.setVisibility(View.GONE);
                tv_class_count.setVisibility(View.GONE);
                tv_buyedcount.setVisibility(View.GONE);
                free_to_listen.setVisibility(View.GONE);

            } else if ("01".equals(fee_type)) {
                CommonProductsBean product = ablumBean.getProduct();
                if (product != null) {
                    if (product != null && product.isAlreadybuyed()) {
                        //已经购买 左侧显示上新 右侧显示 进入

                        helper.getView(R.id.view_jumpjump).setVisibility(View.VISIBLE);

                        // With no update text the jump view has no tag and no click registration,
                        // so tapping it carries no product.
                        if (TextUtils.isEmpty(ablumBean.getLastupdatedesc())) {
                            tv_lastupdatedesc.setVisibility(View.INVISIBLE);
                            helper.getView(R.id.view_jumpjump).setTag(null);
                        } else {
                            tv_lastupdatedesc.setVisibility(View.VISIBLE);
                            tv_lastupdatedesc.setText(ablumBean.getLastupdatedesc());
                            // A latest update flagged as an audition (value 1) is drawn in yellow;
                            // anything else uses the gray text color.
                            if (product.getLastupdateaudition() == 1) {
                                tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                            } else {
                                tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                            }
                            // The product is stored on the jump view and the view is registered
                            // for child clicks only when an update description exists.
                            helper.getView(R.id.view_jumpjump).setTag(product);
                            helper.addOnClickListener(R.id.view_jumpjump);
                        }

                        if (tv_update_flag != null) {
                            if (!TextUtils.isEmpty(ablumBean.getLastupdatetime())) {
                                tv_update_flag.setVisibility(View.VISIBLE);
                                tv_update_flag.setText(ablumBean.getLastupdatetime());
                            } else {
                                tv_update_flag.setVisibility(View.GONE);
                            }
                        }
                        realityprice_tv.setVisibility(View.GONE);
                        huaprice_tv.setVisibility(View.GONE);
                        tv_class_count.setVisibility(View.GONE);
                        tv_buyedcount.setVisibility(View.GONE);
                        free_to_listen.setVisibility(View.GONE);
                    } else if (product != null && product.isNotbuyed()) {

                        // Unbought paid albums show the sale price, list price, lesson count and
                        // subscriber count, and hide the jump view.
                        realityprice_tv.setVisibility(View.VISIBLE);
                        huaprice_tv.setVisibility(View.VISIBLE);
                        tv_class_count.setVisibility(View.VISIBLE);
                        tv_buyedcount.setVisibility(View.VISIBLE);
                        tv_buyedcount.setText(product.getSalenumber() + "人已订阅");
                        realityprice_tv.setText(product.getStringRealityprice());
                        huaprice_tv.setText(product.getStringShowprice());
                        // The lesson count is shown as a suffix after the price, e.g. 12 stories
                        // gives "/12课"; a count of 0 or less clears it.
                        if (ablumBean.getStorycount() > 0) {
                            tv_class_count.setText("/" + ablumBean.getStorycount() + "课");
                        } else {
                            tv_class_count.setText("");
                        }

                        if (product.getRealityprice() == product.getShowprice()) {
                            huaprice_tv.setVisibility(View.GONE);
                        } else {
                            huaprice_tv.setVisibility(View.VISIBLE);
                        }
                        helper.getView(R.id.view_jumpjump).setVisibility(View.GONE);
                    }
                    // The trial tag is reset on every bind so a recycled row keeps no stale
                    // product; only unbought albums with an audition description get the product
                    // tag and the click that opens the trial.
                    helper.getView(R.id.free_to_listen).setTag(null);
                    if (product != null) {
                        if (product.isAlreadybuyed()) {
                            free_to_listen.setVisibility(View.INVISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(ablumBean.getAuditidesc())) {
                                free_to_listen.setVisibility(View.VISIBLE);
                                helper.getView(R.id.free_to_listen).setTag(product);
                                helper.addOnClickListener(R.id.free_to_listen);
                            } else {
                                free_to_listen.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Title given to the player queue in toPlayStroy; it is set only from the constructor.
     */
    private String tagName;

    /**
     * Binds a training-camp row from item.campvalue. All optional views are hidden first, then
     * each purchase and enrolment state turns on only its own views: latest lesson, stage with
     * start date, prices with a trial button, or an ended flag.
     */
    private void buildUI_QinziCamp(BaseViewHolder helper, StoryAblumCampMultiForQinzi item) {
        SimpleDraweeView main_img = helper.getView(R.id.main_img);
        TextView st_title = helper.getView(R.id.st_title);
        TextView st_subtitle = helper.getView(R.id.st_subtitle);

        TextView realityprice_tv = helper.getView(R.id.realityprice_tv);
        TextView huaprice_tv = helper.getView(R.id.huaprice_tv);
        huaprice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView tv_lastupdatedesc = helper.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = helper.getView(R.id.tv_update_flag);
        TextView tv_over_flag = helper.getView(R.id.tv_over_flag);
        TextView free_to_listen = helper.getView(R.id.free_to_listen);

        TextView tv_stage_personcount = helper.getView(R.id.tv_stage_personcount);
        TextView tv_openclass_time = helper.getView(R.id.tv_openclass_time);


        // A camp with id 0 or less is skipped entirely, leaving the row as last bound.
        if (item.campvalue != null && item.campvalue.id > 0) {
            if (!TextUtils.isEmpty(item.campvalue.coverurl)) {
                main_img.setImageURI(item.campvalue.coverurl);
            }
            if (helper.getView(R.id.rl_count_withjump) != null) {
                helper.getView(R.id.rl_count_withjump).setVisibility(View.INVISIBLE);
            }
            Camp campvalue = item.campvalue;
            if (campvalue != null) {
                CommonProductsBean product = campvalue.product;
                if (product != null) {
                    helper.itemView.setTag(campvalue);
                    st_title.setText(campvalue.title);
                    // Resetting every optional view here is what lets each branch below show only
                    // its own subset; without it, recycled rows would keep views from another
                    // state.
                    realityprice_tv.setVisibility(View.GONE);
                    huaprice_tv.setVisibility(View.GONE);
                    tv_update_flag.setVisibility(View.GONE);
                    tv_over_flag.setVisibility(View.GONE);
                    tv_lastupdatedesc.setVisibility(View.GONE);
                    free_to_listen.setVisibility(View.GONE);
                    tv_stage_personcount.setVisibility(View.GONE);
                    tv_openclass_time.setVisibility(View.GONE);


                    // fee_type is fixed to "01", so the paid branch below is always taken for
                    // camps.
                    String fee_type = "01";
                    //00免费，01付费
                    if ("01".equals(fee_type)) {
                        //是否购买
                        if (product != null && product.isAlreadybuyed()) {
                            realityprice_tv.setVisibility(View.GONE);
                            huaprice_tv.setVisibility(View.GONE);
                            // A bought camp that has started shows its latest update time and
                            // lesson title; one that has not started shows the stage, the
                            // participant count and the start date.
                            if (campvalue.started) {
                                tv_update_flag.setVisibility(View.VISIBLE);
                                tv_lastupdatedesc.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(campvalue.lasterupdatetime)) {
                                    tv_update_flag.setVisibility(View.VISIBLE);
                                    tv_update_flag.setText(campvalue.lasterupdatetime);
                                } else {
                                    tv_update_flag.setVisibility(View.GONE);
                                }
                                if (TextUtils.isEmpty(campvalue.lastertitle)) {
                                    tv_lastupdatedesc.setVisibility(View.GONE);
                                } else {
                                    tv_lastupdatedesc.setVisibility(View.VISIBLE);
                                    tv_lastupdatedesc.setText(campvalue.lastertitle);
                                    if (product.getLastupdateaudition() == 1) {
                                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                                    } else {
                                        tv_lastupdatedesc.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                                    }
                                }
                            } else {
                                tv_stage_personcount.setVisibility(View.VISIBLE);
                                tv_openclass_time.setVisibility(View.VISIBLE);
                                // For example, stage 3 with a sale number of 120 gives
                                // "第3期/120人已参加".
                                tv_stage_personcount.setText("第" + campvalue.stage + "期/" + product.getSalenumber() + "人已参加");
                                // The start time is formatted by CommonUtils to month and day,
                                // then "开课" is appended.
                                tv_openclass_time.setText(CommonUtils.getOnlyMonthDayFormatTime(campvalue.classstarttime) + "开课");
                            }

                        } else if (product != null && product.isNotbuyed()) {
                            //未购买
                            if (campvalue.enrolmentstatus == 1) {
                                tv_stage_personcount.setVisibility(View.VISIBLE);
                                tv_stage_personcount.setText("第" + campvalue.stage + "期/" + product.getSalenumber() + "人已参加");
                                realityprice_tv.setVisibility(View.VISIBLE);
                                huaprice_tv.setVisibility(View.VISIBLE);
                                realityprice_tv.setText(product.getStringRealityprice());
                                huaprice_tv.setText(product.getStringShowprice());
                                if (product.getRealityprice() == product.getShowprice()) {
                                    // Unlike the album and story rows, an equal list price is made
                                    // INVISIBLE rather than GONE, so its space is kept.
                                    huaprice_tv.setVisibility(View.INVISIBLE);
                                } else {
                                    huaprice_tv.setVisibility(View.VISIBLE);
                                }
                                if (campvalue.hasfreetrial == 1) {
                                    helper.addOnClickListener(R.id.free_to_listen);
                                    helper.getView(R.id.free_to_listen).setTag(campvalue);
                                    free_to_listen.setVisibility(View.VISIBLE);
                                } else {
                                    free_to_listen.setVisibility(View.GONE);
                                }
                            } else if (campvalue.enrolmentstatus == 0) {
                                tv_stage_personcount.setVisibility(View.VISIBLE);
                                tv_stage_personcount.setText("第" + campvalue.stage + "期/" + product.getSalenumber() + "人已参加");
                                tv_openclass_time.setVisibility(View.VISIBLE);
                                tv_openclass_time.setText(CommonUtils.getOnlyMonthDayFormatTime(campvalue.classstarttime) + "开课");
                            } else if (campvalue.enrolmentstatus == 2) {
                                //已结束
                                tv_stage_personcount.setVisibility(View.VISIBLE);
                                tv_stage_personcount.setText("第" + campvalue.stage + "期/" + product.getSalenumber() + "人已参加");
                                tv_update_flag.setVisibility(View.GONE);
                                tv_over_flag.setVisibility(View.VISIBLE);
                                tv_over_flag.setText("已结束");
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Handles each product id in list order through the single-id version below; a null or empty
     * list does nothing, and the one-element case does the same as the loop.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null) {
            if (productids.size() == 1) {
                notifyItemChangeBuyed(productids.get(0).intValue());
            } else {
                for (int i = 0; i < productids.size(); i++) {
                    notifyItemChangeBuyed(productids.get(i).intValue());
                }
            }
        }
    }

    /**
     * Scans rows in data order and stops at the first paid ("01") row whose product id matches. It
     * sets alreadybuy to 1 on both the row bean and its product, then refreshes that row so the
     * builders redraw it as bought. Later rows with the same product are left unchanged.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            StoryAblumCampMultiForQinzi campMultiStroyAblum = getData().get(i);
            // Rows with no story, album or camp (headers and see-more rows) are skipped.
            if (campMultiStroyAblum != null && (campMultiStroyAblum.storyvalue != null || campMultiStroyAblum.ablumvalue != null || campMultiStroyAblum.campvalue != null)) {

                // The album is checked before the story and the story before the camp, so a row
                // holding several values is matched only by the first one present.
                if (campMultiStroyAblum.ablumvalue != null) {
                    String fee_type = campMultiStroyAblum.ablumvalue.getFeetype();
                    CommonProductsBean product = campMultiStroyAblum.ablumvalue.getProduct();
                    //00免费，01付费
                    if ("01".equals(fee_type)) {
                        if (product != null && product.getProductid() == productid) {
                            campMultiStroyAblum.ablumvalue.setAlreadybuy(1);
                            product.setAlreadybuy(1);
                            // Adapter positions count header views before the data, e.g. with 2
                            // headers a match at data index 3 refreshes position 5.
                            notifyItemChanged(getHeaderLayoutCount() + i);
                            return;
                        }
                    }
                } else if (campMultiStroyAblum.storyvalue != null) {
                    //故事
                    String fee_type = campMultiStroyAblum.storyvalue.getFeetype();
                    CommonProductsBean product = campMultiStroyAblum.storyvalue.getProduct();

                    //00免费，01付费
                    if ("01".equals(fee_type)) {
                        if (product != null && product.getProductid() == productid) {
                            campMultiStroyAblum.storyvalue.setAlreadybuy(1);
                            product.setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                            return;
                        }
                    }


                } else if (campMultiStroyAblum.campvalue != null) {
                    //训练营
                    String fee_type = campMultiStroyAblum.campvalue.feetype;
                    CommonProductsBean product = campMultiStroyAblum.campvalue.product;
                    //00免费，01付费
                    if ("01".equals(fee_type)) {
                        if (product != null && product.getProductid() == productid) {
                            campMultiStroyAblum.campvalue.alreadybuy = 1;
                            product.setAlreadybuy(1);
                            notifyItemChanged(getHeaderLayoutCount() + i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 列表项及子控件点击事件
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        // Child-view clicks. view.getId() chooses the branch, and the tag set while binding
        // supplies the product, the list type or the camp to act on.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.bt_buy) {
                //去购买 or 去学习
                if (!KaishuApplication.isLogined()) {
                    // Without a login the user is sent to phone login, and no payment sheet opens.
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    //未登录
                } else {
                    CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                    if (productsBean != null) {
                        // The adapter's context must be an Activity for the payment sheet cast to
                        // succeed.
                        PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, 0);
                    }
                }
            } else if (view.getId() == R.id.bt_lookmore) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    // A tag of 1 opens the album list and a tag of 2 opens the camp list; each
                    // also records a "more" event with its own label.
                    int type = (int) tag;
                    int ABLUM_TYPE = 1;
                    int McoreS_CAP = 2;
                    if (type == ABLUM_TYPE) {
                        //专辑
                        MoreQinziAblumListActivity.startActivity(getContext(), mTagBean);
                        AnalysisBehaviorPointRecoder.navdetail_more("them");
                    } else if (type == McoreS_CAP) {
                        //训练营
                        AnalysisBehaviorPointRecoder.navdetail_more("fmxly");

                        MoreQinziCampListActivity.startActivity(getContext(), mTagBean);
                    }
                }
            } else if (view.getId() == R.id.free_to_listen) {

                /**
                 * free_to_listen
                 * !isalreadybuy（试听）
                 *
                 * 点击“免费试听”
                 */
                Object tag = view.getTag();
                if (tag != null) {
                    // A product tag comes from album rows: the player fragment is switched to
                    // trial mode before the product detail opens at its middle section.
                    if (tag != null && tag instanceof CommonProductsBean) {
                        CommonProductsBean commonProductsBean = (CommonProductsBean) tag;

                        if (commonProductsBean != null) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                            VipProductDetailActivity.startActivityToMiddle(getContext(),
                                    commonProductsBean, null, "parenting-home");
                        }


                    } else if (tag != null && tag instanceof Camp) {
                        Camp camp = (Camp) tag;
                        if (camp != null && camp.product != null) {
                            int productid = 0;
                            if (camp.product.getContent() != null) {
                                productid = camp.product.getProductid();
                            }
                            AnalysisBehaviorPointRecoder.nav_detail_audition(productid, "fmxly");

                            TrainingCampDetailActivity.startActivityToFreeLook(getContext(), camp.product.getProductid() + "");
                        }
                    }
                }
            }
        }


        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int pos) {
            Object tag = view.getTag();

            if (tag != null && tag instanceof StoryBean) {
                // Both animators run together for 300 ms, scaling the row from 1 to 1.05 and back
                // as tap feedback.
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

                StoryBean storyInfo = (StoryBean) tag;
                if (storyInfo != null) {
                    AnalysisBehaviorPointRecoder.tag_click_story(storyInfo.getStoryname());
                    // Any fee type other than "01" is treated as free and plays straight away.
                    if (!"01".equals(storyInfo.getFeetype())) {
                        //免费
                        toPlayStroy(storyInfo);
                    } else {
                        CommonProductsBean product = storyInfo.getProduct();
                        if (product != null) {
                            //是否购买
                            if (product.isAlreadybuyed() && product.getContenttype() == 4) {
                                //已购买 直接播放
                                toPlayStroy(storyInfo);
                            } else {
                                //进入详情
                                AnalysisBehaviorPointRecoder.nav_detail_content_click(product.getProductid(), "mcores");
                                VipProductDetailActivity.startActivity(getContext(), product, storyInfo, "tag");
                            }
                        }
                    }
                }

            } else if (tag != null && tag instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

                AblumBean ablumBean = (AblumBean) tag;
                if (ablumBean != null) {
                    AnalysisBehaviorPointRecoder.tag_click_story(ablumBean.getAblumname());
                    // Free albums open the album's story list; paid albums open the product detail
                    // when a product exists.
                    if (!"01".equals(ablumBean.getFeetype())) {
                        //免费专辑
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else {
                        CommonProductsBean product = ablumBean.getProduct();
                        if (product != null) {
                            //进入详情
                            AnalysisBehaviorPointRecoder.nav_detail_content_click(product.getProductid(), "them");

                            VipProductDetailActivity.startActivity(getContext(), product, null, "tag");
                        }
                    }
                }


            } else if (tag != null && tag instanceof Camp) {
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();


                Camp campInfo = (Camp) tag;
                if (campInfo != null) {
                    // A camp opens its detail page only with a positive product id.
                    if (campInfo != null && campInfo.product != null && campInfo.product.getProductid() > 0) {
                        //获取商品信息 跳转
                        AnalysisBehaviorPointRecoder.nav_detail_content_click(campInfo.product.getProductid(), "fmxly");

                        TrainingCampDetailActivity.startActivity(getContext(), campInfo.product.getProductid() + "");
                    }
                }
            }
        }
    };


    /**
     * Builds the player queue from rows whose story is already bought, in list order, then starts
     * playback and opens the player screen. If no row qualifies, nothing plays.
     */
    private void toPlayStroy(StoryBean story) {
        List<StoryAblumCampMultiForQinzi> data = getData();
        if (data != null && !data.isEmpty()) {
            List<StoryBean> mStorys = new ArrayList<>();

            for (int i = 0; i < getData().size(); i++) {
                StoryAblumCampMultiForQinzi campMultiStroyAblum = getData().get(i);
                if (campMultiStroyAblum != null && campMultiStroyAblum.storyvalue != null) {
                    //只加入可播放的故事
                    if (campMultiStroyAblum.storyvalue.isAlreadybuyed()) {
                        mStorys.add(campMultiStroyAblum.storyvalue);
                    }
                }
            }

            if (mStorys.size() == 0) {
                return;
            }
            int playindex = -1;
            for (int i = 0; i < mStorys.size(); i++) {
                // Stories are matched by storyid. If the clicked story is not in the queue (for
                // instance a free story not marked as bought), playindex stays -1 and is passed on
                // unchanged.
                if (mStorys.get(i).getStoryid() == story.getStoryid()) {
                    playindex = i;
                    break;
                }
            }
            // The album is cleared and the title set before the list is handed over and playback
            // starts, so the player shows this tag rather than an earlier album.
            PlayingControlHelper.setAblumBean(null);

            PlayingControlHelper.setTitle(tagName);
            PlayingControlHelper.setPlayingList(mStorys, playindex);
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.show(getContext());

        }
        return;
    }
}

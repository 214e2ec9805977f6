/*
 * Renders a training-camp course page as a list of seven row kinds, each keyed by a numeric item
 * type that the constructor maps to its own layout. convert binds each row from the bean held on
 * its MultiCourseTabItem, and stores that bean as the tag of the view that can be tapped. The
 * shared innerItemListener then reads the bean back from the tag on a click, without looking up
 * the adapter position. Child taps lead to check-in, enrolment notice, opening ceremony,
 * certificate or customer service handling, and whole-row taps open course detail or the
 * discussion page. Check-in keeps the tapped sign bean in mSignData, which its asynchronous
 * success callback and dissmissDialog read later. The product id string is parsed to a long
 * wherever a bean needs it, and falls back to 0.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XLYCard;
import com.ks.kaishustory.bean.trainingcamp.AddCommentBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.simple.CustomerServiceActivity;
import com.ks.kaishustory.pages.trainingcamp.CampClockInActivity;
import com.ks.kaishustory.pages.trainingcamp.CampCourseDetailActivity;
import com.ks.kaishustory.pages.trainingcamp.CampDiscussActivity;
import com.ks.kaishustory.pages.xly.SchoolOpenActivity;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.XLYCardUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Multi-type adapter over MultiCourseTabItem. Each item's itemType picks both the layout and the
 * branch of convert that binds it.
 */
public class CampCourseMutiListAdapter extends BaseMultiItemQuickAdapter<MultiCourseTabItem, BaseViewHolder> {

    /**
     * Sign bean of the last tapped check-in button. It is set in onItemChildClick right before
     * clickCard, then read again by the network callback and by dissmissDialog, so these calls
     * share it.
     */
    private MyCouseDeatailData.SignInfoBean mSignData;
    /**
     * Guide dialog opened after a successful check-in. It is kept here so dissmissDialog can tell
     * whether it is still showing and close it.
     */
    private DialogPlus mCardDialog;
    /**
     * Product id exactly as the caller passed it. It is parsed to a long for sign beans and passed
     * on unchanged to course detail and the discussion bean.
     */
    private final String mProductId;

    /**
     * Passing null starts the adapter without data. Each addItemType links an itemType value to
     * the layout inflated for it, so 901 to 907 must match the values set on the items and the
     * cases handled in convert.
     */
    public CampCourseMutiListAdapter(String productId) {
        super(null);
        this.mProductId = productId;
        addItemType(901, R.layout.item_course_click_card);
        addItemType(902, R.layout.item_course_discuss);
        addItemType(903, R.layout.item_course_certificate);
        addItemType(904, R.layout.item_course_update_title);
        addItemType(905, R.layout.item_course_kecheng_listitem);
        addItemType(906, R.layout.item_course_more_tip);
        addItemType(907, R.layout.item_course_kefu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCourseTabItem item, int position) {
        switch (helper.getItemViewType()) {
            case 901:
                // Type 901 is the check-in row. Nothing is bound when the item carries no sign
                // bean.
                MyCouseDeatailData.SignInfoBean signInfoBean = item.signInfoBean;
                if (signInfoBean != null) {
                    TextView clickCardTv = helper.getView(R.id.item_clickcard_clicktv);
                    // Sign status per the existing comments: 0 not open yet, 1 can check in, 2
                    // already checked in, 3 ended. Only status 1 leaves the button enabled, and a
                    // disabled view delivers no taps, so only that state can reach clickCard.
                    int signStatus = signInfoBean.getSignStatus();
                    if (signStatus == 0) { //未到打卡时间
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        // The label joins the open and close times with a tilde. For example, open
                        // "07:00" and close "21:00" give "07:00~21:00" followed by the
                        // can-check-in suffix.
                        clickCardTv.setText(signInfoBean.getSignOpenTime() + "~" + signInfoBean.getSignCloseTime() + "可打卡");
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);
                    } else if (signStatus == 2) { //已打卡
                        clickCardTv.setText("已打卡");
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);
                    } else if (signStatus == 1) {//可打卡
                        clickCardTv.setText("打卡");
                        clickCardTv.setTextColor(Color.parseColor("#ffffff"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_yellow_solid_corner_bg);
                        clickCardTv.setEnabled(true);
                    } else if (signStatus == 3) {//已结束
                        clickCardTv.setText("已结束");
                        clickCardTv.setTextColor(Color.parseColor("#B9B9B9"));
                        clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                        clickCardTv.setEnabled(false);
                    }
                    View clickCountLayout = helper.getView(R.id.item_clickcard_clickcount_layout);

                    TextView clickCountTv = helper.getView(R.id.item_clickcard_clickcount_tv);
                    // Bounds must be set by hand because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, draws a drawable at whatever bounds it already
                    // has. Here the arrow gets 7 by 11 dp.
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_right);
                    drawable.setBounds(0, 0, CommonUtils.dp2px(7), CommonUtils.dp2px(11));
                    clickCountTv.setCompoundDrawables(null, null, drawable, null);
                    clickCountTv.setCompoundDrawablePadding(CommonUtils.dp2px(10));
                    // A count of zero or less clears the text rather than showing a zero; for
                    // example, 12 gives "12" plus the today-checked-in suffix.
                    if (signInfoBean.getTotalCount() > 0) {
                        clickCountTv.setText(signInfoBean.getTotalCount() + "人今日已打卡");
                    } else {
                        clickCountTv.setText("");
                    }
                    // Registering both ids makes the base adapter forward these taps to
                    // onItemChildClick. The tags set just below carry the sign bean there.
                    helper.addOnClickListener(R.id.item_clickcard_clicktv);
                    helper.addOnClickListener(R.id.item_clickcard_clickcount_layout);
                    clickCardTv.setTag(signInfoBean);
                    clickCountLayout.setTag(signInfoBean);
                    TextView desctv = helper.getView(R.id.item_clickcard_desctv);
                    desctv.setText(signInfoBean.getSignDesc());
                }
                break;
            case 902:
                // Type 902 is the discussion row. The whole item view is tagged, so a row tap
                // reaches onSimpleItemClick rather than a child handler.
                MyCouseDeatailData.DiscussionInfoBean discussionInfoBean = item.discussionInfoBean;
                if (discussionInfoBean != null) {
                    helper.itemView.setTag(discussionInfoBean);
                    TextView distv = helper.getView(R.id.item_discuss_distv);
                    // The discussion total is shown as the count followed by the discussions
                    // suffix; for example, 8 gives "8条讨论".
                    distv.setText(discussionInfoBean.getTotalCount() + "条讨论");
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_arrow_right);
                    drawable.setBounds(0, 0, CommonUtils.dp2px(7), CommonUtils.dp2px(11));
                    distv.setCompoundDrawables(null, null, drawable, null);
                    distv.setCompoundDrawablePadding(CommonUtils.dp2px(10));
                    String notice = discussionInfoBean.getNotice();
                    View gonggaoLayout = helper.getView(R.id.item_discuss_gonggao_layout);
                    TextView gonggaoTv = helper.getView(R.id.item_discuss_gonggao_tv);
                    if (TextUtils.isEmpty(notice)) {
                        gonggaoLayout.setVisibility(View.GONE);
                    } else {
                        gonggaoLayout.setVisibility(View.VISIBLE);
                        // A run of full-width and normal spaces is prefixed to the notice text, so
                        // its first line starts indented.
                        gonggaoTv.setText("　　  " + notice);
                    }

                    TextView titleTv = helper.getView(R.id.item_discuss_titletv);
                    TextView subtitleTv = helper.getView(R.id.item_discuss_subtitletv);
                    SimpleDraweeView useriv = helper.getView(R.id.item_discuss_useriv);
                    TextView usernameTv = helper.getView(R.id.item_discuss_username_tv);
                    TextView replycountTv = helper.getView(R.id.item_discuss_replycount_tv);

                    // The latest comment may be absent. Title, content, avatar, name and reply
                    // count are only written when it exists.
                    MyCouseDeatailData.DiscussionInfoBean.CommentBean comment = discussionInfoBean.getComment();
                    if (comment != null) {
                        titleTv.setText(comment.getTitle());
                        subtitleTv.setText(comment.getContent());
                        useriv.setImageURI(Uri.parse(comment.getHeadImg()));
                        usernameTv.setText(comment.getNickname());
                        // The reply count is a string. It is shown only when it is non-empty and
                        // not "0"; for example, "3" gives "3人回复".
                        if (!TextUtils.isEmpty(comment.getReplyCount()) && !comment.getReplyCount().equals("0")) {
                            replycountTv.setText(comment.getReplyCount() + "人回复");
                        }
                    }
                }
                break;
            case 903:
                // Type 903 holds three tappable blocks: enrolment notice, opening ceremony and
                // certificate. All three are tagged with the same bean, so each handler reads
                // statuses from it and its updates show up on the next bind.
                MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean = item.stageCremonyInfoBean;
                if (stageCremonyInfoBean != null) {
                    View ruxueLayout = helper.getView(R.id.item_course_ruxue_v);
                    ruxueLayout.setTag(stageCremonyInfoBean);

                    View dianliLayout = helper.getView(R.id.item_course_dianli_v);
                    dianliLayout.setTag(stageCremonyInfoBean);

                    View zhengshuLayout = helper.getView(R.id.item_course_zhengshu_v);
                    zhengshuLayout.setTag(stageCremonyInfoBean);

                    helper.addOnClickListener(R.id.item_course_ruxue_v);
                    helper.addOnClickListener(R.id.item_course_dianli_v);
                    helper.addOnClickListener(R.id.item_course_zhengshu_v);

                    TextView ruxueTv = helper.getView(R.id.item_course_ruxue_btn);

                    // Enrolment status 1 means received. Any other value shows the active claim
                    // button. getRuxiueNotice sets the bean to 1 on success, so later binds keep
                    // the received look.
                    if (stageCremonyInfoBean.getEnrolmentNoticeStatus() == 1) {//已领取
                        ruxueTv.setTextColor(Color.parseColor("#eadece"));
                        ruxueTv.setText("已领取");
                        ruxueTv.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                    } else {
                        ruxueTv.setText("领取");
                        ruxueTv.setTextColor(Color.parseColor("#ffffff"));
                        ruxueTv.setBackgroundResource(R.drawable.rectangle_brow_corner_bg);
                    }

                    TextView dianliTimeTv = helper.getView(R.id.item_course_dianli_timetv);
                    TextView dianliBtn = helper.getView(R.id.item_course_dianli_btn);
                    ImageView dianliLockiv = helper.getView(R.id.item_course_dianli_lockiv);
                    dianliTimeTv.setText(stageCremonyInfoBean.getStartTime());
                    // Only start status 1 shows the ceremony button. Any other value hides it and
                    // shows the lock icon instead.
                    if (stageCremonyInfoBean.getStartStatus() == 1) {//开始
                        dianliBtn.setVisibility(View.VISIBLE);
                        dianliLockiv.setVisibility(View.GONE);
                    } else {//未开始
                        dianliBtn.setVisibility(View.GONE);
                        dianliLockiv.setVisibility(View.VISIBLE);
                    }
                    TextView zhengshuBtn = helper.getView(R.id.item_course_zhengshu_btn);
                    ImageView zhengshuLockiv = helper.getView(R.id.item_course_zhengshu_lockiv);
                    // Certificate status per the existing comments: 0 not ended and locked, 1
                    // ended and claimable, 2 claimed. getBiyeNotice moves a bean from 1 to 2 after
                    // a successful request.
                    int graduationCertiStatus = stageCremonyInfoBean.getGraduationCertiStatus();
                    if (graduationCertiStatus == 0) {///0未结束
                        zhengshuBtn.setVisibility(View.GONE);
                        zhengshuLockiv.setVisibility(View.VISIBLE);
                    } else if (graduationCertiStatus == 1) {//1已结束未领取
                        zhengshuBtn.setVisibility(View.VISIBLE);
                        zhengshuBtn.setText("领取");
                        zhengshuBtn.setBackgroundResource(R.drawable.rectangle_brow_corner_bg);
                        zhengshuBtn.setTextColor(Color.parseColor("#ffffff"));
                        zhengshuLockiv.setVisibility(View.GONE);
                    } else if (graduationCertiStatus == 2) {//已领取
                        zhengshuBtn.setVisibility(View.VISIBLE);
                        zhengshuBtn.setText("已领取");
                        zhengshuBtn.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                        zhengshuBtn.setTextColor(Color.parseColor("#eadece"));
                        zhengshuLockiv.setVisibility(View.GONE);
                    }
                }
                break;
            case 904:
                // Type 904 is a plain section title taken from item.title.
                TextView titlesubTv = helper.getView(R.id.item_course_titlesub_tv);
                titlesubTv.setText(item.title);
                break;
            case 905:
                // Type 905 is a course row, tagged with its course bean. onSimpleItemClick also
                // gathers every such row to hand the full course list to the detail page.
                CampCourseItemData courseItemData = item.courseItemData;
                if (courseItemData != null) {
                    helper.itemView.setTag(courseItemData);
                    SimpleDraweeView campItemIconIv = helper.getView(R.id.camp_item_icon);
                    TextView openWillTv = helper.getView(R.id.camp_open_will_tv);
                    TextView campItemNameTv = helper.getView(R.id.tv_camp_itemname);
                    TextView campOpenTimeTv = helper.getView(R.id.tv_camp_open_time);

                    View jinduLayout = helper.getView(R.id.item_kecheng_jindu_layout);
                    View jinduIv = helper.getView(R.id.item_kecheng_jindu_iv);
                    TextView jinduTv = helper.getView(R.id.item_kecheng_jindu_tv);

                    View zuoyeIv = helper.getView(R.id.item_kecheng_zuoye_iv);
                    TextView zuoyeTv = helper.getView(R.id.item_kecheng_zuoye_tv);

                    campItemIconIv.setImageURI(courseItemData.getIconUrl());

                    // Start status 0 means upcoming: the upcoming label shows and the progress
                    // block hides. Any other value is treated as started.
                    if (courseItemData.getStartStatus() == 0) {//将开课
                        openWillTv.setVisibility(View.VISIBLE);
                        jinduLayout.setVisibility(View.GONE);
                    } else {//开课
                        openWillTv.setVisibility(View.GONE);
                        jinduLayout.setVisibility(View.VISIBLE);
                    }
                    campItemNameTv.setText(courseItemData.getStoryName());
                    // The numeric start time is turned into a string before CommonUtils formats it
                    // for the open-time label.
                    campOpenTimeTv.setText("开课: " + CommonUtils.getStandardFormatTime(String.valueOf(courseItemData.getStartTime())));
                    // isInClass 1 shows progress as a percentage; for example, process 40 gives
                    // "已上40%". Any other value shows the not-attended text and icon.
                    if (courseItemData.getIsInClass() == 1) {//是否上课 0未 1上
                        jinduIv.setBackgroundResource(R.drawable.ic_course_al_look);
                        jinduTv.setText("已上" + courseItemData.getProcess() + "%");
                    } else {
                        jinduIv.setBackgroundResource(R.drawable.ic_course_none_res);
                        jinduTv.setText("未上课");
                    }
                    // Three homework states come from two flags. hasTask not 1 means no homework.
                    // hasTask 1 with isSubmitTask 1 means written, and with any other isSubmitTask
                    // value it means not written.
                    if (courseItemData.getHasTask() == 1) {//是否有作业0未 1有
                        if (courseItemData.getIsSubmitTask() == 1) {//是否交作业0未 1已
                            zuoyeIv.setBackgroundResource(R.drawable.ic_course_al_write);
                            zuoyeTv.setText("已写作业");
                        } else {
                            zuoyeIv.setBackgroundResource(R.drawable.ic_course_none_res);
                            zuoyeTv.setText("未写作业");
                        }
                    } else {
                        zuoyeIv.setBackgroundResource(R.drawable.ic_course_nothave_zuoye);
                        zuoyeTv.setText("暂无作业");
                    }
                }
                break;
            case 906:
                TextView moreTipTv = helper.getView(R.id.item_course_moretip_tv);
                // Type 906 is the footer. isEnd chooses between the no-more text and the
                // more-courses-coming text.
                if (item.isEnd) {
                    moreTipTv.setText("没有更多了");
                } else {
                    moreTipTv.setText("更多课程，敬请期待");
                }
                break;
            case 907:
                // Type 907 only registers its button for child clicks. The handler needs no tag.
                helper.addOnClickListener(R.id.item_course_kefu_tv);
                break;
        }
    }

    /**
     * 打卡点击
     */
    private void clickCard(View view) {
        // Reads mSignData, which the caller sets just before. The view must be the check-in
        // TextView, because the success callback restyles it directly instead of rebinding the
        // row.
        if (mSignData != null) {
            if (view instanceof TextView) {
                TextView clickCardTv = (TextView) view;
                // Camp and stage ids are turned into strings by appending "" for the check-in
                // request.
                HttpRequestHelper.toAddCommentClockin(mSignData.getCampId() + "", mSignData.getStageId() + "", new StringCallbackRequestCall() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only prints the stack trace. The button stays enabled, so the
                        // user can tap again.
                        e.printStackTrace();
                    }

                    @Override
                    public PublicUseBean onResponse(RequestCall requestCall, String s, int i) {
                        AddCommentBean addCommentBean = AddCommentBean.parse(s);
                        // Success needs a parsed bean, a non-null result and errcode 0. Otherwise
                        // nothing on screen changes.
                        if (addCommentBean != null && addCommentBean.result != null && addCommentBean.errcode == 0) {
                            CampCommentItemData comment = addCommentBean.result.getCampComment();
                            // The camp title from the sign bean is copied onto the returned
                            // comment before the comment is handed to the guide dialog.
                            comment.campTitle = mSignData.campTitle;
                            ToastUtil.showMessage("打卡成功");
                            // The tapped button is restyled in place to the disabled checked-in
                            // look. The row is not rebound here.
                            clickCardTv.setText("已打卡");
                            clickCardTv.setTextColor(Color.parseColor("#999999"));
                            clickCardTv.setBackgroundResource(R.drawable.rectangle_xlydaka_gray_solid_corner_bg);
                            clickCardTv.setEnabled(false);
                            //设置数据 然后显示dialog
                            long productId = 0;
                            if (!TextUtils.isEmpty(mProductId)) {
                                try {
                                    productId = Long.parseLong(mProductId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mSignData.setProductId(productId);
                            // The dialog is stored so dissmissDialog can later check it is
                            // showing, close it and go on to the check-in list.
                            mCardDialog = DialogFactory.showGuideDialog(getContext(), comment, mSignData.getGuideType(), true, mSignData);
                        }
                        // The parsed bean is returned as the PublicUseBean the callback type
                        // expects, whether or not the request succeeded.
                        return addCommentBean;
                    }
                });
            }
        }

    }


    /**
     * 入学通知书点击
     */
    private void getRuxiueNotice(View view, MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean) {
        // The view is the tapped enrolment block. Its button is looked up inside it so the
        // callback can restyle that button after a claim.
        if (stageCremonyInfoBean == null || view == null) {
            return;
        }
        //入学通知书
        XLYCard xlyCard = new XLYCard();
        // The card is built before branching because both the direct path and the post-claim path
        // show the same card.
        xlyCard.imgurl = stageCremonyInfoBean.getEnrolmentNotice();
        xlyCard.qrCodeUrl = stageCremonyInfoBean.getSmallProgramCodeUrl();
        xlyCard.type = XLYCard.CardType.NOTICE;
        xlyCard.campId = stageCremonyInfoBean.getCampId();
        TextView ruixueTv = view.findViewById(R.id.item_course_ruxue_btn);
        // An already received notice is shown at once, with no request.
        if (stageCremonyInfoBean.getEnrolmentNoticeStatus() == 1) {//已领取
            XLYCardUtil.showKnowledgeCardDailog(getContext(), xlyCard);
        } else {
            // Otherwise the notice is claimed first. On errcode 0 the bean is set to 1, so later
            // taps and binds take the received path.
            HttpRequestHelper.getRuxueNotice(stageCremonyInfoBean.getCampId() + "", stageCremonyInfoBean.getStageId() + "", new StringCallbackRequestCall() {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public PublicUseBean onResponse(RequestCall call, String s, int i) {
                    PublicUseBean useBean = PublicUseBean.parse(s);
                    if (useBean != null && useBean.errcode == 0) {
                        stageCremonyInfoBean.setEnrolmentNoticeStatus(1);
                        // findViewById can return null if the button is not inside the tapped
                        // view, so the restyle is skipped in that case.
                        if (ruixueTv != null) {
                            ruixueTv.setTextColor(Color.parseColor("#eadece"));
                            ruixueTv.setText("已领取");
                            ruixueTv.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                        }
                        XLYCardUtil.showKnowledgeCardDailog(getContext(), xlyCard);
                    }
                    return useBean;
                }
            });
        }
    }

    /**
     * Certificate counterpart of getRuxiueNotice, driven by the three-state certificate status
     * instead of a flag.
     */
    private void getBiyeNotice(View view, MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean) {
        if (stageCremonyInfoBean == null || view == null) {
            return;
        }
        //结业证书
        XLYCard xlyCard = new XLYCard();
        xlyCard.imgurl = stageCremonyInfoBean.getGraduationCertificate();
        xlyCard.qrCodeUrl = stageCremonyInfoBean.getSmallProgramCodeUrl();
        xlyCard.type = XLYCard.CardType.CERTIFICATE;
        xlyCard.campId = stageCremonyInfoBean.getCampId();
        TextView biyeTv = view.findViewById(R.id.item_course_zhengshu_btn);
        int graduationCertiStatus = stageCremonyInfoBean.getGraduationCertiStatus();
        // Status 0 does nothing here. The listener still records its analytics point for the tap.
        if (graduationCertiStatus == 0) {///0未结束

        } else if (graduationCertiStatus == 1) {//1已结束未领取
            // Status 1 claims the certificate. Success sets the bean to 2, makes the button
            // visible in its claimed style and shows the card.
            HttpRequestHelper.getBiyeNotice(stageCremonyInfoBean.getCampId() + "", stageCremonyInfoBean.getStageId() + "", new StringCallbackRequestCall() {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public PublicUseBean onResponse(RequestCall call, String s, int i) {
                    PublicUseBean useBean = PublicUseBean.parse(s);
                    if (useBean != null && useBean.errcode == 0) {
                        stageCremonyInfoBean.setGraduationCertiStatus(2);
                        if (biyeTv != null) {
                            biyeTv.setVisibility(View.VISIBLE);
                            biyeTv.setText("已领取");
                            biyeTv.setBackgroundResource(R.drawable.rectangle_brow_disable_corner_bg);
                            biyeTv.setTextColor(Color.parseColor("#eadece"));
                        }
                        XLYCardUtil.showKnowledgeCardDailog(getContext(), xlyCard);
                    }
                    return useBean;
                }
            });
        } else if (graduationCertiStatus == 2) {//已领取
            // Status 2 shows the card directly, with no request.
            XLYCardUtil.showKnowledgeCardDailog(getContext(), xlyCard);
        }
    }


    /**
     * Acts only while the guide dialog from a check-in is showing. It closes the dialog, flags the
     * sign bean, then opens the check-in page with that same bean, which is the mSignData from the
     * check-in that opened the dialog.
     */
    public void dissmissDialog() {
        if (mCardDialog != null && mCardDialog.isShowing()) {
            mCardDialog.dismiss();
            mSignData.setDelayToPostData(true);
            CampClockInActivity.startActivity(getContext(), mSignData);
        }
    }

    /**
     * Returns the base adapter's context field, which is used for resources, dialogs, toasts,
     * starting activities and the host-activity checks.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * This class never registers the listener itself. It is public so the owner can attach it and
     * receive both child and row taps.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Dispatches on the tapped view's id and reads the bean that convert put in the tag.
            // Each instanceof check makes sure the tag has the expected type before the cast.
            int id = view.getId();
            Object tag = view.getTag();
            switch (id) {
                case R.id.item_clickcard_clicktv: //正常添加贴子
                    if (tag != null && tag instanceof MyCouseDeatailData.SignInfoBean) {
                        // The bean must be stored before clickCard runs, because clickCard and its
                        // callback read mSignData rather than taking the bean as a parameter.
                        mSignData = (MyCouseDeatailData.SignInfoBean) tag;
                        clickCard(view);
                        // Analytics are recorded only when the host context is
                        // TrainingCampDetailActivity, since the point data comes from that
                        // activity.
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            AnalysisBehaviorPointRecoder.fmxly_detail_punch(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                        }
                    }
                    break;
                case R.id.item_clickcard_clickcount_layout:
                    if (tag != null && tag instanceof MyCouseDeatailData.SignInfoBean) {
                        MyCouseDeatailData.SignInfoBean signInfoBean = (MyCouseDeatailData.SignInfoBean) tag;
                        long productId = 0;
                        // Same fallback parse as in clickCard: an empty or non-numeric id gives 0.
                        if (!TextUtils.isEmpty(mProductId)) {
                            try {
                                productId = Long.parseLong(mProductId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        signInfoBean.setProductId(productId);
                        CampClockInActivity.startActivity(getContext(), signInfoBean);
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            AnalysisBehaviorPointRecoder.fmxly_detail_punch_record(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                        }
                    }
                    break;
                case R.id.item_course_ruxue_v:
                    if (tag != null && tag instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                        MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean2 = (MyCouseDeatailData.StageCremonyInfoBean) tag;
                        getRuxiueNotice(view, stageCremonyInfoBean2);
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            ((TrainingCampDetailActivity) getContext()).zhengShuPoint("notify");
                        }
                    }
                    break;
                case R.id.item_course_dianli_v:
                    if (tag != null && tag instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                        MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean3 = (MyCouseDeatailData.StageCremonyInfoBean) tag;
                        // The ceremony page opens only when the start status is 1; otherwise a
                        // not-started toast shows. The analytics point is recorded in both cases.
                        if (stageCremonyInfoBean3.getStartStatus() == 1) {//开始
                            SchoolOpenActivity.startActivity(getContext(), stageCremonyInfoBean3.getCampId() + "", stageCremonyInfoBean3.getStageId() + "");
                        } else {
                            ToastUtil.showMessage("还没有开始");
                        }
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            ((TrainingCampDetailActivity) getContext()).zhengShuPoint("start");
                        }
                    }
                    break;
                case R.id.item_course_zhengshu_v:
                    if (tag != null && tag instanceof MyCouseDeatailData.StageCremonyInfoBean) {
                        MyCouseDeatailData.StageCremonyInfoBean stageCremonyInfoBean4 = (MyCouseDeatailData.StageCremonyInfoBean) tag;
                        getBiyeNotice(view, stageCremonyInfoBean4);
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            ((TrainingCampDetailActivity) getContext()).zhengShuPoint("end");
                        }
                    }
                    break;
                case R.id.item_course_kefu_tv:
                    // Customer service opens with no bean, since its row carries no tag.
                    CommonUtils.startActivity(CustomerServiceActivity.class,getContext());
                    if (getContext() instanceof TrainingCampDetailActivity) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_customer_service(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                    }
                    break;
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Whole-row taps come from the rows whose item view is tagged: course rows and
            // discussion rows.
            Object tag = view.getTag();
            if (tag != null && tag instanceof CampCourseItemData) {
                CampCourseItemData campCourseItemData = (CampCourseItemData) tag;
                // Upcoming courses, with start status 0, only show a toast and do not navigate.
                if (campCourseItemData.getStartStatus() == 0) {
                    ToastUtil.showMessage("开课后可查看");
                } else {
                    if (getData() != null) {
                        List<MultiCourseTabItem> list = getData();
                        List<CampCourseItemData> imChildList = new ArrayList<>();
                        // Collects the course beans of every type 905 row in adapter order and
                        // skips nulls. For example, data [title, course A, course B, footer] gives
                        // [A, B].
                        for (int i = 0; i < list.size(); i++) {
                            MultiCourseTabItem itemtmp = list.get(i);
                            if (itemtmp != null && itemtmp.itemType == 905) {
                                CampCourseItemData itemData = itemtmp.courseItemData;
                                if (itemData != null) {
                                    imChildList.add(itemData);
                                }
                            }
                        }
                        // Course, camp and stage ids come from the tapped bean, and the product id
                        // is passed as the raw string.
                        CampCourseDetailActivity.startActivity(getContext(), campCourseItemData.getCourseId(), campCourseItemData.getCampId(), campCourseItemData.getStageId(), mProductId,campCourseItemData.getCourseUrl());
                        // The course list goes to the detail page through a static field rather
                        // than the start call. It is assigned right after startActivity returns.
                        CampCourseDetailActivity.courseZhimings = imChildList;
                        if (getContext() instanceof TrainingCampDetailActivity) {
                            AnalysisBehaviorPointRecoder.fmxly_detail_course_click(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                        }
                    }
                }
            } else if (tag != null && tag instanceof MyCouseDeatailData.DiscussionInfoBean) {
                MyCouseDeatailData.DiscussionInfoBean tmp = (MyCouseDeatailData.DiscussionInfoBean) tag;
                // The raw product id string is set on the discussion bean before it is passed to
                // the discussion page.
                tmp.setProductId(mProductId);
                CampDiscussActivity.startActivity(getContext(), tmp);
                if (getContext() instanceof TrainingCampDetailActivity) {
                    AnalysisBehaviorPointRecoder.fmxly_detail_talk_region(((TrainingCampDetailActivity) getContext()).getCommonPointJson());
                }
            }
        }
    };
}

/*
 * Product page for a training camp that asks for the camp detail once in initView and, when the
 * answer comes, picks one of two modes for its single RecyclerView. showDetail decides by whether
 * the answer carries the user's own course data. With it, the buy button is hidden and courseRows
 * fills a CampCourseMutiListAdapter. Without it, the button is shown and showDescription turns the
 * layout floors into rows for a CampDescMutiListAdapter. The product id read from the intent is
 * shared by the buy click, the course adapter and every analytics payload, and getViewVisable
 * exposes whether the page is between onResume and onPause.
 */
package com.ks.kaishustory.pages.xly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.CampCourseMutiListAdapter;
import com.ks.kaishustory.adapter.CampDescMutiListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.CampCourseItemData;
import com.ks.kaishustory.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.bean.trainingcamp.TrainingCampDetailBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * A training camp product: a buyer sees the course tab (sign-in, discussion, notice and
 * certificate, the stage's courses); anyone else the description floors and the buy button.
 * freeLook opens it at the free trial.
 */
public class TrainingCampDetailActivity extends KSAbstractActivity {

    /**
     * Raw "productid" extra. It may be null or not numeric, which the buy click handles by falling
     * back to product id 0.
     */
    private String productId;
    private RecyclerView recyclerView;
    private View buyView;
    /**
     * Each showDetail call creates just one of these two adapters: courseAdapter when the user
     * owns the course, descAdapter otherwise. The other stays null, which dissmissGuideDialog
     * checks for.
     */
    private CampCourseMutiListAdapter courseAdapter;
    private CampDescMutiListAdapter descAdapter;
    /**
     * True between onResume and onPause.
     */
    private boolean viewVisable;

    /**
     * The empty "title" extra is what getTitleName later returns for this page.
     */
    public static void startActivity(Context context, String productId) {
        CommonUtils.startActivity(context, new Intent(context, TrainingCampDetailActivity.class).putExtra("productid", productId).putExtra("title", ""));
    }

    /**
     * Same launch plus "freeLook"=true, which showDescription reads once its rows are set to log
     * the audition and scroll to the first video floor.
     */
    public static void startActivityToFreeLook(Context context, String productId) {
        CommonUtils.startActivity(context, new Intent(context, TrainingCampDetailActivity.class).putExtra("productid", productId).putExtra("freeLook", true).putExtra("title", ""));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_training_camp_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("productid");
        recyclerView = (RecyclerView) findViewById(R.id.camp_detail_list);
        // The list gets no adapter here; it stays empty until the detail response has chosen the
        // mode.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        buyView = findViewById(R.id.camp_detail_buy);
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the buy tap before the pay sheet opens, with the same product payload as
                // the page-show event.
                AnalysisBehaviorPointRecoder.fmxly_detail_buy(getCommonPointJson());
                // A null or non-numeric product id (for example "abc") makes parseInt throw. The
                // catch leaves id at 0, and the pay sheet still opens for product 0.
                int id = 0;
                try {
                    id = Integer.parseInt(productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayUiUtils.paySelectSheet(TrainingCampDetailActivity.this, new CommonProductsBean(id), 0);
            }
        });
        HttpRequestHelper.getTrainingCampDetail(productId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                TrainingCampDetailBean bean = TrainingCampDetailBean.parse(response);
                // Rows are built only when parsing gave both a bean and its result and the
                // activity is not finishing, so an answer arriving after the user left touches no
                // views. The bean is still returned either way.
                if (bean != null && bean.result != null && !isFinishing()) {
                    showDetail(bean.result);
                }
                return bean;
            }
        });
        // Page-show analytics, with the same product payload as the buy and audition events.
        AnalysisBehaviorPointRecoder.fmxly_detail_show(getCommonPointJson());
    }

    private void showDetail(TrainingCampDetailBean detail) {
        // The user's own course data decides the mode. Null means not bought, so the description
        // floors and the buy button are shown.
        MyCouseDeatailData course = detail.getMyCoursedetail();
        if (course == null) {
            buyView.setVisibility(View.VISIBLE);
            showDescription(detail.getCampLayoutList());
            return;
        }
        buyView.setVisibility(View.GONE);
        courseAdapter = new CampCourseMutiListAdapter(productId);
        recyclerView.setAdapter(courseAdapter);
        // The adapter's innerItemListener is registered on the RecyclerView itself, in addition to
        // the adapter being set.
        recyclerView.addOnItemTouchListener(courseAdapter.innerItemListener);
        courseAdapter.setNewData(courseRows(course));
    }

    /**
     * The description floors: a title row (106) before each titled floor, then the floor by its
     * type: teacher 101, text 102, free video 103, preview picture 104, and one 105 row per comment.
     * Opened to the free trial, the page scrolls to the free video and starts it.
     */
    private void showDescription(List<TrainingCampDetailBean.CampLayoutListBean> layouts) {
        descAdapter = new CampDescMutiListAdapter(this, null);
        recyclerView.setAdapter(descAdapter);
        recyclerView.addOnItemTouchListener(descAdapter.innerItemListener);
        List<MultiXLYDescTabItem> rows = new ArrayList<>();
        // Row index of the first free video. It stays -1 when no video floor exists, which turns
        // off the free-trial jump.
        int freeLookIndex = -1;
        // Set when any text floor is present. It selects setWebLayoutScroll over scrollFreelook
        // for the jump.
        boolean hasText = false;
        // A null layout list is iterated as empty and gives zero rows.
        for (TrainingCampDetailBean.CampLayoutListBean layout : layouts == null ? new ArrayList<TrainingCampDetailBean.CampLayoutListBean>() : layouts) {
            if (!TextUtils.isEmpty(layout.getTitle())) {
                MultiXLYDescTabItem title = new MultiXLYDescTabItem(106);
                title.mTitle = layout.getTitle();
                rows.add(title);
            }
            // String.valueOf turns a null type into "null", which matches no case and is skipped
            // instead of throwing on equals.
            String type = String.valueOf(layout.getType());
            // A comment floor expands into one row per comment and skips the single-row path
            // below.
            if (type.equals("comment")) {
                List<CampCommentItemData> comments = layout.getListContent();
                for (int i = 0; comments != null && i < comments.size(); i++) {
                    try {
                        MultiXLYDescTabItem row = new MultiXLYDescTabItem(105);
                        // Each row gets its own clone of the floor so that each clone can carry a
                        // different comment in mMutiCommentData. Setting the field on the one
                        // shared floor would leave every row with the last comment.
                        row.mNormalLayoutItem = layout.clone();
                        row.mNormalLayoutItem.mMutiCommentData = comments.get(i);
                        // Marks only the final comment; with 3 comments, i=2 is the last one. The
                        // flag is written onto the comment object itself.
                        comments.get(i).isLastOne = i == comments.size() - 1;
                        rows.add(row);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            // Unknown types map to 0 and add no row of their own, although their title row above
            // has already been added.
            int itemType = type.equals("teacher") ? 101 : type.equals("text") ? 102 : type.equals("video") ? 103 : type.equals("image") ? 104 : 0;
            if (itemType == 0) {
                continue;
            }
            // Only the first video floor counts. rows.size() before the add is the index this row
            // will take. For an untitled teacher floor followed by a titled video floor, the rows
            // are teacher 0, title 1 and video 2, so the index is 2.
            if (itemType == 103 && freeLookIndex < 0) {
                freeLookIndex = rows.size();
            }
            hasText |= itemType == 102;
            MultiXLYDescTabItem row = new MultiXLYDescTabItem(itemType);
            row.mNormalLayoutItem = layout;
            rows.add(row);
        }
        // The rows reach the adapter in one setNewData call only after the whole loop has built
        // them.
        descAdapter.setNewData(rows);
        // The jump needs both the freeLook extra and a video floor. Without a video, nothing is
        // logged or scrolled.
        if (getIntent().getBooleanExtra("freeLook", false) && freeLookIndex >= 0) {
            AnalysisBehaviorPointRecoder.fmxly_detail_audition(getCommonPointJson());
            if (hasText) {
                // Which scroll call the adapter gets depends only on whether a text floor was seen
                // before.
                descAdapter.setWebLayoutScroll(true, freeLookIndex);
            } else {
                descAdapter.scrollFreelook(freeLookIndex);
            }
        }
    }

    /** Whether the page is in front (a free video prepared behind another page is paused). */
    public boolean getViewVisable() {
        return viewVisable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, so the flag turns true only once the base resume has run.
        viewVisable = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the base class pauses.
        viewVisable = false;
        super.onPause();
    }

    /** The course tab's rows, in the order of the view types 901..907. */
    private static List<MultiCourseTabItem> courseRows(MyCouseDeatailData course) {
        List<MultiCourseTabItem> rows = new ArrayList<>();
        // Each section row is added only when its data is present. A missing section just leaves
        // its type out, and the others keep their order.
        if (course.getSignInfo() != null) {
            MultiCourseTabItem sign = new MultiCourseTabItem(901);
            sign.signInfoBean = course.getSignInfo();
            rows.add(sign);
        }
        if (course.getDiscussionInfo() != null) {
            MultiCourseTabItem discuss = new MultiCourseTabItem(902);
            discuss.discussionInfoBean = course.getDiscussionInfo();
            rows.add(discuss);
        }
        if (course.getStageCremonyInfo() != null) {
            MultiCourseTabItem cremony = new MultiCourseTabItem(903);
            cremony.stageCremonyInfoBean = course.getStageCremonyInfo();
            rows.add(cremony);
        }
        MyCouseDeatailData.CampStageCourseInfoBean info = course.getCampStageCourseInfo();
        if (info != null) {
            MultiCourseTabItem title = new MultiCourseTabItem(904);
            // The heading row shows the stage's update-frequency text.
            title.title = info.getUpdateFrequency();
            rows.add(title);
            // A null course list still gives the heading and the closing row, with no course rows
            // between them.
            if (info.getCampStageCourseVoList() != null) {
                for (CampCourseItemData data : info.getCampStageCourseVoList()) {
                    MultiCourseTabItem row = new MultiCourseTabItem(905);
                    row.courseItemData = data;
                    rows.add(row);
                }
            }
            MultiCourseTabItem more = new MultiCourseTabItem(906);
            // isEnd is true only when getIsEnd() returns 1; any other value, such as 0 or 2,
            // counts as not ended.
            more.isEnd = info.getIsEnd() == 1;
            rows.add(more);
        }
        // The 907 row is always appended, so even a course object with no sections yields one row.
        rows.add(new MultiCourseTabItem(907));
        return rows;
    }

    /** The guide dialog after a sign-in goes on to everyone's sign-ins. */
    public void dissmissGuideDialog() {
        // Does nothing in description mode or before the response arrives, when courseAdapter is
        // still null.
        if (courseAdapter != null) {
            courseAdapter.dissmissDialog();
        }
    }

    /** The analytics detail of this page's events. */
    public String getCommonPointJson() {
        // Built fresh on every call; for product 12 it gives
        // {"product_id":"12","content_type":"fmxly"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("content_type", "fmxly");
        return jsonObject.toString();
    }

    /** A tap on the notice ("notify"), the ceremony ("start") or the certificate ("end"). */
    public void zhengShuPoint(String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("content_type", "fmxly");
        // The same two fields as getCommonPointJson, plus the tapped type.
        jsonObject.addProperty("type", type);
        AnalysisBehaviorPointRecoder.fmxly_detail_certificate(jsonObject.toString());
    }

    @Override
    protected String getTitleName() {
        // Returns the launch "title" extra, which both launchers set to an empty string.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getUmPageName() {
        // The analytics page name is the simple class name, "TrainingCampDetailActivity".
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

/*
 * Shows a screen where the user picks story interest tags from a server-supplied list and saves
 * the choice. On start it fetches the tags, lays out up to 24 tag views at fixed offsets, marks
 * the ones the server reports as already chosen, and animates them in. Taps toggle a tag in
 * selectedTagIds, and saving reads its selection only from that map; the bottom button's look and
 * enabled state follow the map's size. Saving needs a logged-in user and a non-empty selection; on
 * success it either posts a login event and opens the main tabs or posts a refresh event, then
 * closes.
 */
package com.ks.kaishustory.pages.login.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.InterestTag;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ChoiceLabelFreshEvent;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.view.TagItemComposeView;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TagSelectActivity extends KSAbstractActivity {


    private SimpleDraweeView iv_back;
    private TextView bar_title;

    private TextView bar_right;

    private View v_divider;

    private TextView iv_start;

    //该页面是否由登陆页来
    private boolean isFromGuide;

    private RelativeLayout rl_item_container;

    /**
     * Works as a set of chosen tag ids: key and value are both the tagid, so a duplicate put
     * changes nothing. It is nulled in onDestroy, and late callbacks check for null.
     */
    private Map<Integer,Integer> selectedTagIds ;

    /**
     * Top-left margins in dp, one per tag slot. Its length of 24 caps how many tags are shown, and
     * index i of this array places child view i.
     */
    private Point[] points = {new Point(21, 93), new Point(49, 185), new Point(91, 33), new Point(118, 125),
            new Point(134, 222), new Point(190, 61), new Point(202, 165), new Point(276, 19), new Point(283, 117), new Point(280,218),
            new Point(359, 67), new Point(367, 162), new Point(430, 6), new Point(450, 95), new Point(460, 188),
            new Point(525, 19), new Point(541, 110), new Point(553, 203), new Point(619, 44), new Point(630, 145),
            new Point(707, 90), new Point(701, 213), new Point(781, 26), new Point(777, 150)};;

    /**
     * Holds the list from the last successful fetch; each view's click listener keeps its own
     * reference to the same list.
     */
    private List<InterestTag.Tag> tagList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tag_select;
    }


    @Override
    protected String getTitleName() {
        return "选择宝贝喜欢的故事标签";
    }

    @Override
    protected String getUmPageName() {
        return "选择宝贝喜欢的故事标签";
    }


    @Override
    protected void initView(Bundle bundle) {
        AnalysisBehaviorPointRecoder.label_click_show();

        selectedTagIds = new HashMap<>();
        // Defaults to false when the extra is absent, which picks the refresh-event branch after
        // saving.
        isFromGuide = getIntent().getBooleanExtra("is_from_first_guide", false);

        iv_back = (SimpleDraweeView) findViewById(R.id.iv_back);
        bar_title =  findViewById(R.id.bar_title);
        bar_right =  findViewById(R.id.bar_right);
        v_divider =  findViewById(R.id.v_divider);
        iv_start =  findViewById(R.id.iv_start);
        iv_start.setText("选好了");
        // The button starts in the unselected style, but its enabled state is first set in
        // enterStartListenStoryAnim after tags load.
        iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
        v_divider.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        // The right bar button is given text but ends up hidden.
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        bar_right.setVisibility(View.GONE);

        rl_item_container = findViewById(R.id.rl_item_container);


        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to phone login, and the current selection stays in the
                // map.
                if(KaishuApplication.isLogined()){
                    AnalysisBehaviorPointRecoder.label_click_complete();
                    List<Integer> idLists = new ArrayList<>();
                    // With nothing selected only the analytics point is recorded and no request is
                    // sent.
                    if (selectedTagIds != null && selectedTagIds.size() > 0) {

                        // The values equal the keys here, so this collects the selected tag ids in
                        // HashMap iteration order.
                        Iterator iter = selectedTagIds.values().iterator();
                        while (iter.hasNext()) {
                                idLists.add((Integer) iter.next());
                        }
                        String idStr = MiscUtils.idsToString(idLists);
                        saveInterestTag(idStr);
                    }
                }else{
                    LoginByPhoneActivity.startActivity(getContext(), 6);
                }

            }
        });



        // The tag views are built only after this request answers, so the container is empty until
        // then.
        loadInterestTag();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the map lets refreshUi and the tag click listeners tell, after destruction, that
        // the screen is gone.
        if (selectedTagIds != null) {
            selectedTagIds.clear();
            selectedTagIds = null;
        }
    }

    /**
     * Sets the button's style and enabled state from the selection: white on the checked
     * background when one or more tags are chosen, otherwise grey, normal background and disabled.
     */
    private void enterStartListenStoryAnim() {
        if (selectedTagIds!= null && selectedTagIds.size() > 0) {
            iv_start.setTextColor(getResources().getColor(R.color.white));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_checked);
            iv_start.setEnabled(true);
        } else {
            iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
            iv_start.setEnabled(false);
        }
    }


    /**
     * Errors are passed to the base callback and no views are built.
     */
    private void loadInterestTag() {
        HttpRequestHelper.getInterestTag(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // Drops the response if the activity is closing; isDestroyed is checked only on
                // API 17 and up, and older devices check isFinishing alone.
                if(TagSelectActivity.this!=null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1?(isFinishing() || isDestroyed()):isFinishing())){
                    return null;
                }
                InterestTag interestTag = InterestTag.parse(response);
                // An unparseable or empty result leaves the screen with no tags and the button
                // unchanged.
                if (interestTag == null || interestTag.result == null || interestTag.result.size() <= 0) {
                    return null;
                }
                tagList = interestTag.result;

                if (tagList==null || tagList.size() <= 0) {
                    return null;
                }

                // The order matters: refreshUi walks the children created by initTagView, and it
                // seeds selectedTagIds from the server flags, so the button state is computed
                // last.
                initTagView(tagList);
                refreshUi(tagList);
                enterStartListenStoryAnim();
                return null;
            }
        });
    }


    /**
     * Matches child i to tag i, sets each view's icon from its isselect flag, and adds
     * server-preselected tags to the selection.
     */
    private void refreshUi(List<InterestTag.Tag> tagList) {
        if (rl_item_container!=null && rl_item_container.getChildCount() > 0) {
            for (int index = 0; index < rl_item_container.getChildCount(); index++) {
                // Child count never exceeds the list size, since initTagView builds min(size, 24)
                // views, so this index stays in range.
                InterestTag.Tag tag = tagList.get(index);

                TagItemComposeView tv = (TagItemComposeView) rl_item_container.getChildAt(index);

                if (tag == null || tv == null) {
                    continue;
                }
                tv.setBgImageRandomSize();
                if (tag.isselect != 0) {
                    // A null map means onDestroy already ran, so the screen closes instead of
                    // updating views.
                    if (selectedTagIds == null) {
                        finish();
                        return;
                    }

                    if (!selectedTagIds.containsKey(tag.tagid)) {
                        selectedTagIds.put(tag.tagid,tag.tagid);
                    }

                    tv.setImageBg(tag.iconSelected);

                } else {
                    tv.setImageBg(tag.icon);
                }
                // Only the first 12 views pop in; the rest are shown at normal scale with no
                // animation.
                if (index < 12) {
                    tv.setScaleX(0.0f);
                    tv.setScaleY(0.0f);
                    // Scales from 0 up to 1.2 and settles back to 1.0 over one second, giving an
                    // overshoot bounce.
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv, "scaleX", tv.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                    animatorX.setDuration(1000);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv, "scaleY", tv.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                    animatorY.setDuration(1000);
                    // The delay depends on index mod 6, so index 1 and index 7 both start after 10
                    // ms and index 2 after 700 ms, which staggers each group of six.
                    if (index % 6 == 1) {
                        animatorX.setStartDelay(10);
                        animatorY.setStartDelay(10);
                    } else if (index % 6 == 3) {
                        animatorX.setStartDelay(100);
                        animatorY.setStartDelay(100);
                    } else if (index % 6 == 0) {
                        animatorX.setStartDelay(400);
                        animatorY.setStartDelay(400);
                    } else if (index % 6 == 4) {
                        animatorX.setStartDelay(500);
                        animatorY.setStartDelay(500);
                    } else if (index % 6 == 2) {
                        animatorX.setStartDelay(700);
                        animatorY.setStartDelay(700);
                    } else if (index % 6 == 5) {
                        animatorX.setStartDelay(800);
                        animatorY.setStartDelay(800);
                    }
                    animatorX.start();
                    animatorY.start();
                }
            }
        }
    }


    /**
     * Sends the joined id string. On a parse failure or nonzero errcode nothing happens and the
     * screen stays open so the user can retry.
     */
    private void saveInterestTag(String tagIds) {
        HttpRequestHelper.saveInterestTag(tagIds, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure is only logged, and the screen stays open.
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean bean = PublicUseBean.parse(response);
                if (bean == null || bean.errcode != 0) {
                    return null;
                }

                KaishuApplication.asyncInterestFlagState();

                // Arriving from the guide, the login event is posted only now, after tags are
                // saved, and the main tabs are opened.
                if (isFromGuide) {
                    //选择兴趣标签完毕之后才提示登录成功
                    BusProvider.getInstance().post(new LoginOrOutEvent());

                    CommonUtils.startActivity(MainTabActivity.class, getContext());
                } else {
                    BusProvider.getInstance().post(new ChoiceLabelFreshEvent());
                }
                // Both successful branches close this screen.
                finish();
                return null;
            }
        });
    }


    /**
     * Creates one tag view per slot, up to the number of points: 30 tags give 24 views and 10 tags
     * give 10.
     */
    private void initTagView(final List<InterestTag.Tag> tags) {
        int num;
        if (tags.size() > points.length) {
            num = points.length;
        } else {
            num = tags.size();
        }
        for (int i = 0; i < num; i++) {
            TagItemComposeView tv_tag = new TagItemComposeView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Left and top come from the slot's dp point, with a fixed 20 dp right margin.
            params.setMargins(CommonUtils.dp2px(points[i].x), CommonUtils.dp2px(points[i].y), CommonUtils.dp2px(20), 0);
            tv_tag.setLayoutParams(params);
            // The view's tag stores its list index so the shared listener can find the matching
            // InterestTag.Tag and child view.
            tv_tag.setTag(i);
            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership in the map decides the toggle: an id that is absent is added and
                    // marked with type Y, and a present id is removed and marked with type N.
                    int index = (int) v.getTag();
                    //不能用tag.isselect判断是否选中，因为已经点击后的标签，可能又从服务端拉取最新interestflag了，状态还是未选
                    if (selectedTagIds != null &&  !selectedTagIds.containsKey(tags.get(index).tagid)) {
                        selectedTagIds.put(tags.get(index).tagid,tags.get(index).tagid);
                        // isselect is kept in step so a later refreshUi on the same list would
                        // show the same state.
                        tags.get(index).isselect = 1;

                        ((TagItemComposeView) rl_item_container.getChildAt(index)).setImageBg(tags.get(index).iconSelected);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("label_id",tags.get(index).tagid);
                        jsonObject.put("type","Y");
                        AnalysisBehaviorPointRecoder.label_click_label_click(jsonObject.toString());
                    } else if (selectedTagIds != null) {
                        selectedTagIds.remove(tags.get(index).tagid);
                        tags.get(index).isselect = 0;
                        ((TagItemComposeView) rl_item_container.getChildAt(index)).setImageBg(tags.get(index).icon);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("label_id",tags.get(index).tagid);
                        jsonObject.put("type","N");
                        AnalysisBehaviorPointRecoder.label_click_label_click(jsonObject.toString());
                    }

                    // Bounces from the view's current scale, so a tap during the entrance
                    // animation starts from the partly grown size.
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                    animatorX.setDuration(1000);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), 1.1f, 1.2f, 1.1f, 1.07f, 1.02f, 1.0f);
                    animatorY.setDuration(1000);
                    animatorX.start();
                    animatorY.start();

                    // Refreshes the button after every toggle, so removing the last tag disables
                    // it again.
                    enterStartListenStoryAnim();
                }
            });
            // Adding at index i keeps child order equal to list order, which refreshUi and the
            // click handler both rely on.
            rl_item_container.addView(tv_tag, i);
        }

    }
}

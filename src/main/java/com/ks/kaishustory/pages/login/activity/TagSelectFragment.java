/*
 * Fetches a list of interest tags from the server, lays up to 24 of them out at fixed positions,
 * and lets the user toggle them before saving the chosen ids. initView wires the skip and start
 * buttons and starts the fetch. A successful response stores the tags in tagList and renders them
 * at once if the page is visible. Otherwise onVisible renders them later, when setUserVisibleHint
 * reports the page shown. Rendering rebuilds the tag views, copies server-selected tags into
 * selectedTagIds, and pops the views in. Tag clicks, refreshUi, the start button and save all
 * share that map, and the start button is enabled only while it is non-empty.
 */
package com.ks.kaishustory.pages.login.activity;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.InterestTag;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.MiscUtils;
import com.ks.kaishustory.view.TagItemComposeView;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TagSelectFragment extends AbstractFatherFragment {

    /**
     * Null until the first non-empty fetch result. Index i here matches child view i of
     * rl_item_container and position points[i].
     */
    private List<InterestTag.Tag> tagList;
    private SimpleDraweeView iv_back;
    private TextView bar_title;
    private TextView bar_right;
    private View v_divider;
    private TextView iv_start;
    private RelativeLayout rl_item_container;

    /**
     * Optional receiver of save and skip events. It is null-checked before each callback.
     */
    private TagSelectFragmentDelegate delegate;
    /**
     * Written only by setUserVisibleHint, so a response that arrives later can tell whether to
     * render immediately.
     */
    private boolean isVisible; //判断当前页面是否展示

    /**
     * Key and value are both the tag id, so toggling the same tag twice leaves no duplicate. It is
     * recreated empty on each onVisible and set to null in onDestroyView, and every user checks
     * for null.
     */
    private Map<Integer,Integer> selectedTagIds;

    /**页面所有标签按钮坐标数组*/
    private Point[] points=new Point[]{
            new Point(21,93),
            new Point(49,185),
            new Point(91,33),
            new Point(118,125),
            new Point(134,222),
            new Point(190,61),
            new Point(202,165),
            new Point(276,19),
            new Point(283,117),
            new Point(280,218),
            new Point(359,67),
            new Point(367,162),
            new Point(430,6),
            new Point(450,95),
            new Point(460,188),
            new Point(525,19),
            new Point(541,110),
            new Point(553,203),
            new Point(619,44),
            new Point(630,145),
            new Point(707,90),
            new Point(701,213),
            new Point(781,26),
            new Point(777,150)

    };

    @Override
    protected String getTitleStr() {
        return "选择宝贝喜欢的故事标签";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tag_select;
    }

    /**
     * The start button begins in its grey look here. Its enabled state is set later by
     * enterStartListenStoryAnim, once tags are rendered.
     */
    @Override
    protected void initView(View rootView) {
        iv_back = (SimpleDraweeView) rootView.findViewById(R.id.iv_back);
        bar_title = (TextView) rootView.findViewById(R.id.bar_title);
        bar_right = (TextView) rootView.findViewById(R.id.bar_right);
        v_divider = rootView.findViewById(R.id.v_divider);
        iv_start = (TextView) rootView.findViewById(R.id.iv_start);
        iv_start.setText("开始听故事");
        iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
        v_divider.setVisibility(View.GONE);

        iv_back.setVisibility(View.GONE);
        bar_title.setVisibility(View.GONE);
        bar_right.setVisibility(View.VISIBLE);
        bar_right.setText("跳过");
        rl_item_container= (RelativeLayout) rootView.findViewById(R.id.rl_item_container);

        // Skip logs an analytics event and then hands control to the delegate. Nothing is saved.
        bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject();
                json.put("page_name","label");
                AnalysisBehaviorPointRecoder.register_skip_click(json.toString());

                if(delegate!=null){
                    delegate.onSkipClick();
                }

            }
        });

        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids come out in HashMap iteration order, not in the order they were tapped, and
                // are joined into one string for the save request.
                if(selectedTagIds!=null){
                    List<Integer> tagIds=new ArrayList<>();
                    for (Integer tagId : selectedTagIds.values()) {
                        tagIds.add(tagId);
                    }
                    String tagId = MiscUtils.idsToString(tagIds);
                    saveInterestTag(tagId);
                }
            }
        });

        // The fetch starts as soon as the view is built, whether or not the page is visible yet.
        loadInterestTag();

    }

    @Override
    public void onDestroyView(){
        // Nulling the map makes later tag clicks and refreshUi skip all selection bookkeeping.
        super.onDestroyView();
        if(selectedTagIds!=null){
            selectedTagIds.clear();
            selectedTagIds=null;
        }
    }

    /**
     * Every call starts with an empty map, yet earlier taps survive. Clicks write isselect into
     * the same tagList objects, and refreshUi reads it back. For example, tapping tag 3 sets its
     * isselect to 1, so the next onVisible puts its id back into the map.
     */
    protected void onVisible() {
        selectedTagIds=new HashMap<>();

        JSONObject json = new JSONObject();
        json.put("page_name","label");
        AnalysisBehaviorPointRecoder.register_show(json.toString());


        // With no tags or no activity, nothing is rendered, but the show event is still logged.
        if(tagList==null || tagList.size()<=0 || getActivity()==null){
        }else{
            // Activity.isDestroyed exists only from API 17 onward, so older devices check
            // isFinishing alone.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(getActivity().isFinishing() || getActivity().isDestroyed()){
                    return;
                }
            }else{
                if(getActivity().isFinishing()){
                    return;
                }
            }


            // Clearing first keeps child index equal to tag index, which the click handler and
            // refreshUi rely on.
            rl_item_container.removeAllViews();
            initTagView(tagList);
            refreshUi(tagList);


            // Runs after refreshUi so that server-selected tags already in the map enable the
            // button.
            enterStartListenStoryAnim();
        }
    }

    protected void onInvisible() {

    }

    /**
     * Despite the name, nothing animates. It only switches colour, background and enabled state on
     * the map size, and a null map counts as empty.
     */
    private void enterStartListenStoryAnim(){
        if(selectedTagIds==null || selectedTagIds.size()<=0){
            iv_start.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_normal);
            iv_start.setEnabled(false);
        }else{
            iv_start.setTextColor(getResources().getColor(R.color.white));
            iv_start.setBackgroundResource(R.drawable.iv_begin_listen_story_checked);
            iv_start.setEnabled(true);

        }
    }

    private void initTagView(final List<InterestTag.Tag> tags){
        // Capped at the 24 entries of points. For example, 30 tags give 24 views, and tags 24 to
        // 29 are never shown.
        int numTags = tags.size() > points.length?points.length:tags.size();
        for(int i = 0; i<numTags ; i++){
            TagItemComposeView tagItemComposeView  =new TagItemComposeView(getActivity());
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left and top margins place the view at the point's dp coordinates, and the 20dp
            // right margin keeps space at the edge.
            layoutParams.setMargins(CommonUtils.dp2px(points[i].x),CommonUtils.dp2px(points[i].y),CommonUtils.dp2px(20.0f),0);
            tagItemComposeView.setLayoutParams(layoutParams);
            // The view's tag holds its list index, which the click listener reads back to find the
            // matching Tag.
            tagItemComposeView.setTag(i);
            tagItemComposeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Selects the tag if its id is absent from the map, and deselects it if
                    // present. With a null map neither branch runs, but the pulse and button
                    // update still do.
                    int tagIndex = (int) view.getTag();
                    if(selectedTagIds!=null && !selectedTagIds.containsKey(tags.get(tagIndex).tagid)){
                        selectedTagIds.put(tags.get(tagIndex).tagid, tags.get(tagIndex).tagid);
                        tags.get(tagIndex).isselect = 1;

                        // Same object as view, since children were added at index i.
                        TagItemComposeView tagItemComposeView = (TagItemComposeView) rl_item_container.getChildAt(tagIndex);
                        tagItemComposeView.setImageBg(tags.get(tagIndex).iconSelected);

                        JSONObject json = new JSONObject();
                        json.put("label_id","label");
                        json.put("type","Y");
                        AnalysisBehaviorPointRecoder.register_label_click(json.toString());

                    }else if(selectedTagIds!=null && selectedTagIds.containsKey(tags.get(tagIndex).tagid)){
                        selectedTagIds.remove(tags.get(tagIndex).tagid);
                        tags.get(tagIndex).isselect = 0;

                        TagItemComposeView tagItemComposeView = (TagItemComposeView) rl_item_container.getChildAt(tagIndex);
                        tagItemComposeView.setImageBg(tags.get(tagIndex).icon);

                        JSONObject json = new JSONObject();
                        json.put("label_id","label");
                        json.put("type","N");
                        AnalysisBehaviorPointRecoder.register_label_click(json.toString());

                    }

                    // Pulse over 1000ms, from the current scale up to 1.2 and settling back to
                    // 1.0.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(view,"scaleX",view.getScaleX(),1.1f,1.2f,1.1f,1.07f,1.02f,1.0f);
                    anim1.setDuration(1000);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(view,"scaleY",view.getScaleY(),1.1f,1.2f,1.1f,1.07f,1.02f,1.0f);
                    anim2.setDuration(1000);
                    anim1.start();
                    anim2.start();

                    enterStartListenStoryAnim();

                }
            });
            rl_item_container.addView(tagItemComposeView,i);
        }
    }

    public void setDelegate(TagSelectFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * onSaveFinish fires only after a save returns errcode 0. onSkipClick fires from the skip
     * button.
     */
    public static abstract class TagSelectFragmentDelegate{
        public abstract void onSaveFinish();
        public abstract void onSkipClick();
    }

    /**
     * On error only the base handling runs. The existing tagList and page stay as they are.
     */
    private void loadInterestTag(){
        HttpRequestHelper.getInterestTag(new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                // Response is dropped if the fragment has no activity, or the activity is
                // finishing or destroyed.
                if(getActivity()==null){
                    return null;
                }else{
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        if(!getActivity().isFinishing() && !getActivity().isDestroyed()){

                        }else{
                            return null;
                        }
                    }else{
                        if(!getActivity().isFinishing()){

                        }else{
                            return null;
                        }
                    }
                }

                InterestTag interstTag= InterestTag.parse(response);
                // Only a non-empty result replaces tagList, so an empty or unparsable reply leaves
                // the previous tags in place.
                if(interstTag!=null && interstTag.result!=null && interstTag.result.size()>0){
                    tagList = interstTag.result;
                    if(isVisible){
                        onVisible();
                    }


                }
                // Callers get null. The parsed data is used only through tagList.
                return null;
            }
        });
    }

    /**
     * Sends the joined id string. Failure is only printed, so the delegate hears nothing and the
     * page stays.
     */
    private void saveInterestTag(String interstTagId){
        HttpRequestHelper.saveInterestTag(interstTagId ,new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                if(getActivity()==null){
                    return null;
                }else{
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                        if(!getActivity().isFinishing() && !getActivity().isDestroyed()){

                        }else{
                            return null;
                        }
                    }else{
                        if(!getActivity().isFinishing()){

                        }else{
                            return null;
                        }
                    }
                }


                PublicUseBean publicUseBean=PublicUseBean.parse(response);
                // errcode 0 is treated as success. The delegate is notified before the
                // application-wide interest flag call.
                if(publicUseBean!=null && publicUseBean.errcode==0){
                    if(delegate!=null){
                        delegate.onSaveFinish();
                    }

                    KaishuApplication.asyncInterestFlagState();

                }
                return null;
            }
        });
    }

    /**
     * Applies each tag's icon and selection to its already-created view. tags.get(i) stays in
     * range because initTagView never creates more children than tags.
     */
    private void refreshUi(final List<InterestTag.Tag> tags){
        if(rl_item_container==null || rl_item_container.getChildCount() <= 0){
            return;
        }
        for(int i=0;i<rl_item_container.getChildCount();i++){

            final InterestTag.Tag tag = tags.get(i);
            TagItemComposeView tagItemComposeView = (TagItemComposeView) rl_item_container.getChildAt(i);
            if(tag == null || tagItemComposeView==null){
                continue;
            }
            tagItemComposeView.setBgImageRandomSize();
            if(tag.isselect==0){
                tagItemComposeView.setImageBg(tag.icon);
            }else{
                // With a null map, a server-selected tag gets no icon at all here.
                if(selectedTagIds!=null){
                    if(!selectedTagIds.containsKey(tag.tagid)){
                        selectedTagIds.put(tag.tagid, tag.tagid);
                    }
                    tagItemComposeView.setImageBg(tag.iconSelected);
                }
            }
            // Only the first 12 views pop in from scale 0. Later views keep their normal scale and
            // appear without animation.
            int mCuntTagsPage = 12;

            if(i < mCuntTagsPage){
                tagItemComposeView.setScaleX(0.0f);
                tagItemComposeView.setScaleY(0.0f);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(tagItemComposeView,
                        "scaleX",tagItemComposeView.getScaleX(),1.1f,1.2f,1.1f,1.07f,1.02f,1.0f);
                anim1.setDuration(1000);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(tagItemComposeView,
                        "scaleY",tagItemComposeView.getScaleY(),1.1f,1.2f,1.1f,1.07f,1.02f,1.0f);
                anim2.setDuration(1000);
                // Delay is picked by i modulo 6 so nearby tags start at different times. For
                // example, i=7 gives 1 and a 10ms delay, while i=0 gives 0 and 400ms.
                if((i%6) == 1){
                    anim1.setStartDelay(10);
                    anim2.setStartDelay(10);
                }else if((i%6) == 3){
                    anim1.setStartDelay(100);
                    anim2.setStartDelay(100);
                }else if((i%6) == 0){
                    anim1.setStartDelay(400);
                    anim2.setStartDelay(400);
                }else if((i%6) == 4){
                    anim1.setStartDelay(500);
                    anim2.setStartDelay(500);
                }else if((i%6) == 2){
                    anim1.setStartDelay(700);
                    anim2.setStartDelay(700);
                }else if((i%6) == 5){
                    anim1.setStartDelay(800);
                    anim2.setStartDelay(800);
                }

                anim1.start();
                anim2.start();;
            }


        }
    }

    /**
     * Each time the page becomes visible, tags are rebuilt and re-animated, and the selection is
     * reset to the saved isselect flags.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Same text as the title, used as the analytics page name.
     */
    @Override
    protected String getUmengPageName() {
        return "选择宝贝喜欢的故事标签";
    }

}

/*
 * Onboarding page that fetches recommended content for a new user and lets them skip to the main
 * tab or start listening. initView wires the skip and listen buttons, sets up the list, and starts
 * the request; the response keeps only story items, appending them to mStoryBeanList and handing
 * them to the adapter. That list is the state shared by the network callback, the listen button
 * and item taps, all of which end in skipToPlayPage. When the user leaves by skipping or playing,
 * the optional delegate's onFinish is called so the host can close or advance the page.
 */
package com.ks.kaishustory.pages.login.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.NewuserHomePageRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class NewUserHomePageFragment extends AbstractFatherFragment implements NewuserHomePageRecylcerAdapter.IclickItemListener {

    private TextView mTitleTv, mSubTitleTv;
    private NewuserHomePageRecylcerAdapter mAdapter;
    private List<StoryBean> mStoryBeanList = new ArrayList<>();

    /**
     * Host callback, invoked on both exits (skip and play) after the main tab has been started.
     */
    public static abstract class NewUserHomeFragmentDelegate{
        public abstract void onFinish();
    }
    private NewUserHomeFragmentDelegate delegate;

    public void setDelegate(NewUserHomeFragmentDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * Visibility comes from the pager's hint rather than the lifecycle, so the show event fires
     * each time the page becomes the visible one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            onVisible();
        }else {
            onInvisible();
        }
    }

    protected void onVisible() {
        JSONObject properties = new JSONObject();
        properties.put("page_name","new_user_story");
        AnalysisBehaviorPointRecoder.register_show(properties.toString());
    }

    protected void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newuser_homepage;
    }

    @Override
    protected void initView(View rootView) {

        mTitleTv = (TextView) rootView.findViewById(R.id.newuser_storyname_tv);
        mSubTitleTv = (TextView) rootView.findViewById(R.id.newuser_sub_tv);
        TextView mSkipTv = (TextView) rootView.findViewById(R.id.newuser_skip_tv);
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject properties = new JSONObject();
                properties.put("page_name","new_user_story");
                AnalysisBehaviorPointRecoder.register_skip_click(properties.toString());
                CommonUtils.startActivity(MainTabActivity.class, getContext());
                // The delegate is optional; with none set the main tab is still opened, but this
                // page stays in place.
                if (NewUserHomePageFragment.this.delegate != null){
                    NewUserHomePageFragment.this.delegate.onFinish();
                }
            }
        });

        View btn = rootView.findViewById(R.id.newuser_nowlisten_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Story ids are joined with a trailing separator, so ids 12 and 34 are logged as
                // "12;34;". Nothing is logged while the list is empty.
                if (mStoryBeanList != null && mStoryBeanList.size() > 0){
                    StringBuffer storyIds = new StringBuffer("");
                    for (StoryBean storyBean:mStoryBeanList){
                        storyIds.append(storyBean.getStoryid()+";");
                    }
                    AnalysisBehaviorPointRecoder.register_complete(storyIds.toString());
                }
                // Listening always starts at the first story. With no stories, skipToPlayPage
                // shows a toast and nothing is opened.
                skipToPlayPage(0);
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.newuser_recyclerview);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);

        mAdapter  = new NewuserHomePageRecylcerAdapter(this);
        // The adapter supplies its own touch listener for item clicks, and it calls back into
        // itemClick with this fragment as its listener.
        mRecyclerView.addOnItemTouchListener(mAdapter.innerItemListener);
        mRecyclerView.setAdapter(mAdapter);

        getNetData();
    }

    private void getNetData() {
        // The server receives the short standard-time name of the device time zone (daylight
        // saving ignored), along with the current epoch milliseconds.
        String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        showLoadingDialog();
        HttpRequestHelper.getNewUserPageList(tz, System.currentTimeMillis(), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The loading dialog is dismissed on both the error and the success path, so a
                // failed request does not leave it on screen.
                dismissLoadingDialog();
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                super.onResponse(call, response, id);
                dismissLoadingDialog();
                NewUserHomeBean talkListBean = NewUserHomeBean.parse(response);
                // The page is filled only when parsing succeeds, errcode is 0 and a result is
                // present. In every other case the defaults stay and the list stays empty.
                if (talkListBean != null && talkListBean.errcode == 0 &&
                        talkListBean.result != null){
                    String contenttype = talkListBean.result.contenttype;
                    mTitleTv.setText(talkListBean.result.title);
                    String subtitle = talkListBean.result.subhead;
                    if (TextUtils.isEmpty(subtitle) == false){
                        // The subtitle may arrive with a literal backslash-n pair; each pair is
                        // turned into a real line break before it is shown.
                        if (subtitle.contains("\\n"))
                            subtitle = subtitle.replace("\\n", "\n");
                        mSubTitleTv.setText(subtitle);
                    }
                    List<NewUserHomeBean.HomeListBean> lists = talkListBean.result.list;
                    if (lists != null && !lists.isEmpty()){
                        for (NewUserHomeBean.HomeListBean homeListBean:lists){
                            // Items of any other content type are dropped, so positions in the
                            // adapter match indexes into mStoryBeanList.
                            if ("story".equals(homeListBean.getContenttype())){
                                mStoryBeanList.add(homeListBean.getStory());
                            }
                        }
                        if (mStoryBeanList.isEmpty() == false){
                            mAdapter.refreshDatas(contenttype, mStoryBeanList);
                        }
                    }
                }
                // The parsed bean is returned even when it is null or carries an error code.
                return talkListBean;
            }
        });
    }

    /**
     * position indexes mStoryBeanList, which backs the adapter, so it must come from the list
     * shown on screen.
     */
    private void skipToPlayPage(int position){
        if (mStoryBeanList == null || mStoryBeanList.isEmpty()){
            ToastUtil.showMessage("没有故事数据");
            return;
        }
        // The main tab is started first and the player last, so the player opens on top and
        // returning from it lands on the main tab, not on this page.
        CommonUtils.startActivity(MainTabActivity.class, getContext());
        // Any album left set by earlier playback is cleared before the playing list is replaced
        // with these stories.
        PlayingControlHelper.setAblumBean(null);
        // The whole list becomes the queue, starting at position; for example, tapping the third
        // row queues all stories and starts at index 2.
        PlayingControlHelper.setPlayingList(mStoryBeanList, false, position);
        PlayingControlHelper.setTitle(mStoryBeanList.get(position).getStoryname());
        PlayingControlHelper.play(getContext());
        StoryPlayerActivity.show(getContext());
        if (delegate != null){
            delegate.onFinish();
        }
    }

    @Override
    public void itemClick(int position) {
        skipToPlayPage(position);
    }

}

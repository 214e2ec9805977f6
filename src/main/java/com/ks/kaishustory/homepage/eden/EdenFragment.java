/*
 * Hosts the Eden screen: it builds the avatar, level, star count and a bottom-up game list, and
 * renders whatever EdenPresenter pushes through the view methods. initView finds the widgets, then
 * initData creates the presenter and the adapter and attaches the adapter, so initView has to run
 * first. Loading is triggered by becoming visible in setUserVisibleHint, or by onResume while
 * visible, and the latter only for logged-in users. The isShowGame flag is shared by the avatar
 * and game-cell clicks and blocks a second game launch until onResume clears it. A delayed
 * runnable scrolls the list to its last item after the first full load and is removed in
 * onDestroyView.
 */
package com.ks.kaishustory.homepage.eden;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.eden.EdenAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.eden.EdenInfo;
import com.ks.kaishustory.bean.eden.EdenRewardInfo;
import com.ks.kaishustory.homepage.activity.MainTabActivity;
import com.ks.kaishustory.request.GenericsCallbackImpl;
import com.ks.kaishustory.request.GenericsCallbackRequestCall;
import com.ks.kaishustory.request.GenericsHttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.view.EdenInfoTips;
import com.ks.kaishustory.view.EdenRewardInfoPrompt;
import com.ks.kaishustory.view.EdenStarRewardInfoTips;
import com.ks.kaishustory.view.KsAvatarView;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Request;

import org.cocos2dx.javascript.CocosActivity;

public class EdenFragment extends AbstractFatherFragment implements EdenContract.View, View.OnClickListener {

      private KsAvatarView mIvPortrait = null;
      private TextView mTvLevel = null;
      private TextView mTvRewardStar = null;
      private RecyclerView mRecyclerView = null;

      private EdenRewardInfoPrompt mRewardPrompt = null;
      private EdenStarRewardInfoTips mStarRewardInfoTips = null;
      private EdenInfoTips mInfoTips = null;

      private EdenAdapter mEdenAdapter = null;
      private LinearLayoutManager mLinearLayoutManager = null;

      private EdenContract.Presenter mEdenPresenter = null;
      private Handler mHandler = new Handler();
      private FastClickChecker mFastClickChecker = null;
      /**
       * Set when a game launch starts from a cell or the avatar. It stays true until onResume runs
       * or a not-yet-open game resets it, so repeated taps during a launch are ignored.
       */
      private boolean isShowGame = false;
      /**
       * Last value passed to setUserVisibleHint; onResume only reloads and adjusts tabs while it
       * is true.
       */
      private boolean isVisibleToUser = false;

      /**
       * Both callback overrides only forward to the base callback, so nothing from the reward
       * response is applied to this screen.
       */
      private void requestUnReceivedReward() {
            GenericsHttpRequestHelper.getUnReceivedReward(new GenericsCallbackImpl<EdenRewardInfo>() {
            }, new GenericsCallbackRequestCall<EdenRewardInfo>() {
                  @Override
                  public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                  }

                  @Override
                  public PublicUseBean onResponse(RequestCall call, EdenRewardInfo response, int id) {
                        return super.onResponse(call, response, id);
                  }
            });
      }

      @Override
      public void addHeader(boolean isEven) {
            // The old spacer is removed first so that only one header exists across reloads, since
            // the presenter calls this on every fill that has a game list.
            if (mEdenAdapter.getHeaderLayoutCount() > 0) {
                  mEdenAdapter.removeAllHeaderView();
            }
            View view = new View(mContext);
            // Spacer height is 60dp for an even game count and 100dp for an odd one, so 4 games
            // give 60dp and 5 games give 100dp.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      DeviceUtils.dp2px(isEven ? 60.0F : 100.0F)));
            mEdenAdapter.addHeaderView(view);
      }

      @Override
      protected int getLayoutId() {
            return R.layout.fragment_kaishu_eden;
      }

      @Override
      protected String getTitleStr() {
            return "凯叔乐园";
      }

      @Override
      protected String getUmengPageName() {
            return "凯叔乐园";
      }

      @Override
      public void hideLoading() {
            dismissLoadingDialog();
      }

      @Override
      protected void initData() {
            mFastClickChecker = new FastClickChecker();

            mEdenPresenter = new EdenPresenter(this);

            mEdenAdapter = new EdenAdapter();
            // Cell child clicks are rejected while a launch is pending, or when the checker
            // reports a fast repeat on the same view.
            mEdenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                  @Override
                  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isShowGame || mFastClickChecker.isFastClick(view)) {
                              return;
                        }
                        // The flag is raised before dispatch. The image branch lowers it again
                        // only when the game is closed, and the tips branch leaves it for onResume
                        // to clear.
                        isShowGame = true;
                        EdenInfo.ResultBean.GameListBean bean = (EdenInfo.ResultBean.GameListBean) adapter.getData().get(position);
                        switch (view.getId()) {
                              case R.id.iv_game_left:
                              case R.id.iv_game_right:
                                    // Only gameStatus 1 launches the game with its gameType; any
                                    // other status shows a notice and frees the gate.
                                    if (bean.gameStatus == 1) {
                                          CocosActivity.show(getActivity(), bean.gameType);
                                          AnalysisBehaviorPointRecoder.my_kstask_picture_click(bean.gameName);
                                    } else {
                                          showCommonTipsInfo("暂未开放~");
                                          isShowGame = false;
                                    }
                                    break;
                              case R.id.iv_game_left_tips:
                              case R.id.iv_game_right_tips:
                                    // Tapping the tips badge clears the question mark on that row
                                    // and redraws only that position. It then launches the game
                                    // without checking gameStatus.
                                    bean.displayQuestionMark = false;
                                    adapter.notifyItemChanged(position);
                                    CocosActivity.show(getActivity(), bean.gameType);
                                    AnalysisBehaviorPointRecoder.my_kstask_picture_click(bean.gameName);
                                    break;
                        }
                  }
            });
            // mRecyclerView is assigned in initView, so this line needs initView to have run
            // already.
            mRecyclerView.setAdapter(mEdenAdapter);
      }

      @Override
      protected void initView(View mContentView) {
            mIvPortrait = mContentView.findViewById(R.id.iv_portrait);
            mTvLevel = mContentView.findViewById(R.id.tv_level);
            mTvRewardStar = mContentView.findViewById(R.id.tv_reward_star);
            mTvRewardStar.setOnClickListener(this);
            mRecyclerView = mContentView.findViewById(R.id.recycler_view);
            mRewardPrompt = mContentView.findViewById(R.id.reward_prompt);
            mStarRewardInfoTips = mContentView.findViewById(R.id.reward_tips);
            mInfoTips = mContentView.findViewById(R.id.info_tips);
            mContentView.findViewById(R.id.iv_game_question).setOnClickListener(this);

            // Avatar taps share the isShowGame gate with the game cells and open the game screen
            // through showFromPortrait with 0.
            mIvPortrait.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
                  public void onAvatarClick() {
                        if (isShowGame){
                              return;
                        }
                        isShowGame = true;
                        CocosActivity.showFromPortrait(getActivity(), 0);
                  }
            });

            mLinearLayoutManager = new LinearLayoutManager(getContext());
            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
      }

      @Override
      public void onClick(View view) {
            // Only the question icon has a case here; the star-count text is also routed to this
            // listener but falls through to default.
            switch (view.getId()) {
                  case R.id.iv_game_question:
                        mEdenPresenter.showGameTipsInfo();
                        break;
                  default:
                        break;
            }
      }

      @Override
      public void onDestroyView() {
            // The pending scroll is dropped so it cannot run against a destroyed list, and then
            // the presenter cancels its running cache tasks.
            mHandler.removeCallbacks(mMoveGamesPositionRunnable);
            mEdenPresenter.releaseResource();
            BusProvider.getInstance().unregister(this);
            super.onDestroyView();
      }

      @Override
      public void onResume() {
            super.onResume();

            // Returning from a game screen ends the launch, so the cells and the avatar accept
            // taps again.
            isShowGame = false;

            if (isVisibleToUser) {
                  LoadingDialogUtil.get().dismissLoadingDialog();
                  // The cast assumes the host activity is a MainTabActivity.
                  MainTabActivity activity = (MainTabActivity) getActivity();
                  // A logged-in user gets tab 1 selected and fresh data; otherwise the previously
                  // selected tab is restored.
                  if (KaishuApplication.isLogined()) {
                        activity.selectTab(1);
                        mEdenPresenter.loadEdenInfo();
                  } else {
                        activity.selectPreTab();
                  }
            }

      }

      @Override
      public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            this.isVisibleToUser = isVisibleToUser;

            // The hint can arrive before initData has created mEdenPresenter, so the load only
            // runs once the fragment reports that it is created.
            if (isVisibleToUser && isCreated()) {
                  mEdenPresenter.loadEdenInfo();
            }
      }

      @Override
      public void showCommonTipsInfo(String tips) {
            mInfoTips.show(tips);
      }

      @Override
      public void showGameTipsInfo(String title, String content) {
            mStarRewardInfoTips.show(title, content);
      }

      @Override
      public void showGames(List<EdenInfo.ResultBean.GameListBean> games) {
            // This is called only for the first fill. The list arrives reversed, so its last item
            // is the first game, and the scroll posted 100ms later brings it into view.
            mEdenAdapter.setNewData(games);
            // 让游戏列表显示项显示在最下面
            mHandler.postDelayed(mMoveGamesPositionRunnable, 100);
      }

      @Override
      public void showLoading() {
            showLoadingDialog();
      }

      @Override
      public void showStarRewardTipsInfo(int star) {
            mRewardPrompt.show(star);
      }

      @Override
      public void showUserLevel(String level) {
            // An empty or null level hides the label, but the text is set either way.
            mTvLevel.setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
            mTvLevel.setText(level);
      }

      @Override
      public void showUserPortrait(String url) {
            // A null view or an empty url leaves the current portrait untouched.
            if (mIvPortrait != null && !TextUtils.isEmpty(url)) {
                  mIvPortrait.setVisibility(View.VISIBLE);
                  mIvPortrait.setBigIcon(url);
            }
      }

      @Override
      public void showUserStar(String star) {
            // Uses the same empty-hides rule as the level. The presenter may call this twice in
            // one fill, and the second call includes the reward.
            mTvRewardStar.setVisibility(TextUtils.isEmpty(star) ? View.GONE : View.VISIBLE);
            mTvRewardStar.setText(star);
      }

      @Override
      public void updateGames(List<EdenInfo.ResultBean.GameListBean> games) {
            // Later loads replace the data without posting the scroll runnable.
            mEdenAdapter.setNewData(games);
      }

      /**
       * Scrolls the item at data size minus one to the start of the list with zero offset, so 6
       * games target position 5.
       */
      private Runnable mMoveGamesPositionRunnable = new Runnable() {
            @Override
            public void run() {
                  mLinearLayoutManager.scrollToPositionWithOffset(mEdenAdapter.getData().size() - 1, 0);
            }
      };
}

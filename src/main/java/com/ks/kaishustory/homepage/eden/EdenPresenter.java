/*
 * Fetches the Eden data from the network, pushes it into the view, and falls back to a locally
 * cached copy when the request fails. A successful response is serialized to the cache on a
 * background AsyncTask, stored in mResult and rendered by fillUI. On error, a second AsyncTask
 * parses the cache and renders it with its reward removed. mResult is shared by both paths and by
 * showGameTipsInfo. isFirstLoadData decides whether loading is shown and whether the view gets
 * showGames or updateGames. releaseResource cancels whichever cache task is still running.
 */
package com.ks.kaishustory.homepage.eden;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.eden.EdenInfo;
import com.ks.kaishustory.request.GenericsCallbackImpl;
import com.ks.kaishustory.request.GenericsCallbackRequestCall;
import com.ks.kaishustory.request.GenericsHttpRequestHelper;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @description {@link EdenFragment}的Presenter
 */

public class EdenPresenter implements EdenContract.Presenter {

      private final EdenContract.View mEdenView;
      private AsyncTask<Void, Void, EdenInfo> mGetCacheDataTask = null; // 获取缓存数据的AsyncTask
      private AsyncTask<EdenInfo, Void, Void> mSaveCacheDataTask = null; // 保存缓存数据的AsyncTask
      /**
       * Latest result from the network or the cache; both fillUI and showGameTipsInfo read it.
       */
      private EdenInfo.ResultBean mResult = null;
      private int mCurrentStarCount = 0; // 上一次请求到的数据的总星数
      private boolean isFirstLoadData = true; // 是否是第一次加载数据

      public EdenPresenter(@NonNull EdenContract.View view) {
            // A null view fails here with a NullPointerException instead of failing later inside a
            // callback.
            Preconditions.checkNotNull(view);
            mEdenView = view;
      }

      /**
       * 将返回信息填充到UI
       */
      private void fillUI() {
            // Nothing is drawn until a network or cache result has been stored.
            if (mResult == null) {
                  return;
            }
            if (mResult.gameList != null) {
                  // The copy keeps the reverse below from reordering mResult.gameList, which is
                  // the same list the save task serializes in the background.
                  ArrayList<EdenInfo.ResultBean.GameListBean> games = new ArrayList<>(mResult.gameList);

                  // 在上面添加一个虚假头部，让真实的游戏位置显示在下面
                  mEdenView.addHeader(games.size() % 2 == 0);

                  // 因为需要从下到上显示，所以反转列表
                  Collections.reverse(games);
                  // The first fill with games uses showGames, which also scrolls to the bottom;
                  // every later fill uses updateGames.
                  if (isFirstLoadData) {
                        isFirstLoadData = false;
                        mEdenView.showGames(games);
                  } else {
                        mEdenView.updateGames(games);
                  }
            }
            if (mResult.taskUser != null) {
                  // The portrait comes from the logged-in master user, not from taskUser, and is
                  // skipped when there is no such user.
                  if (KaishuApplication.isLogined() && KaishuApplication.getMasterUser() != null) {
                        mEdenView.showUserPortrait(KaishuApplication.getMasterUser().getHeadimgurl());
                  }
                  // A level of 3 is shown as "LV 3".
                  mEdenView.showUserLevel("LV " + mResult.taskUser.level);
                  mEdenView.showUserStar(String.valueOf(mResult.taskUser.starCount));
                  // This is kept so the reward total below adds onto this response's star count;
                  // if taskUser is missing, the previous count is used.
                  mCurrentStarCount = mResult.taskUser.starCount;
            }
            // Only positive rewards count. A network result with reward 5 and starCount 120 shows
            // 125, and a cached result never reaches this branch because its reward was cleared.
            if (mResult.reward != null && mResult.reward.star > 0) {
                  AnalysisBehaviorPointRecoder.my_kstask_get_reward(mResult.reward.star);
                  // The show event caps the value at 10, so a reward of 25 is logged as 10 while
                  // the get event records 25.
                  AnalysisBehaviorPointRecoder.my_kstask_show_reward(mResult.reward.star > 10 ? 10 : mResult.reward.star);
                  mEdenView.showStarRewardTipsInfo(mResult.reward.star);
                  // 奖励弹框出现后显示已加上新奖励的总星数
                  int star = mCurrentStarCount + mResult.reward.star;
                  // 总星数展示最多不超过9个9
                  mEdenView.showUserStar(star > 999999999 ? "999999999+" : String.valueOf(star));
            }
      }

      /**
       * 从缓存中获取信息
       */
      private void getCacheData() {
            // A newer cache read cancels an unfinished one, so onPostExecute runs only for the
            // latest read.
            if (mGetCacheDataTask != null) {
                  mGetCacheDataTask.cancel(true);
            }
            mGetCacheDataTask = new AsyncTask<Void, Void, EdenInfo>() {

                  @Override
                  protected EdenInfo doInBackground(Void... voids) {
                        // Runs off the main thread; the return value of edenInfoCache called with
                        // null is parsed into EdenInfo.
                        return BeanParseUtil.parse(NetCacheUtils.edenInfoCache(null), EdenInfo.class);
                  }

                  @Override
                  protected void onPostExecute(EdenInfo edenInfo) {
                        // Loading is hidden even when nothing was parsed, and in that case the
                        // screen keeps what it already shows.
                        mEdenView.hideLoading();
                        if (edenInfo != null) {
                              mResult = edenInfo.result;
                              if (mResult != null) {
                                    // A cached reward was already handed out when it first arrived.
                                    mResult.reward = null;
                              }
                              fillUI();
                        }
                  }

                  @Override
                  protected void onPreExecute() {
                        // As with the network request, only the first load shows the dialog.
                        if (isFirstLoadData) {
                              mEdenView.showLoading();
                        }
                  }
            };
            mGetCacheDataTask.execute();
      }

      /**
       * 在子线程保存缓存
       * @param result 服务器返回信息实体类
       */
      private void saveCacheData(EdenInfo result) {
            if (result == null) {
                  return;
            }
            // Cancelling the previous save lets the newer result take its place when two saves
            // overlap.
            if (mSaveCacheDataTask != null) {
                  mSaveCacheDataTask.cancel(true);
            }
            mSaveCacheDataTask = new AsyncTask<EdenInfo, Void, Void>() {
                  @Override
                  protected Void doInBackground(EdenInfo... edenInfos) {
                        // Serializes the whole response with fastjson and passes the JSON to
                        // edenInfoCache on a background thread.
                        NetCacheUtils.edenInfoCache(JSON.toJSONString(edenInfos[0]));
                        return null;
                  }
            };
            mSaveCacheDataTask.execute(result);
      }

      @Override
      public void loadEdenInfo() {
            GenericsHttpRequestHelper.getEdenInfo(new GenericsCallbackImpl<EdenInfo>() {
            }, new GenericsCallbackRequestCall<EdenInfo>() {
                  @Override
                  public void onBefore(Request request, int id) {
                        if (isFirstLoadData) {
                              mEdenView.showLoading();
                        }
                  }

                  // Any request failure leads to a cache read through netError.
                  public void onError(Call call, Exception e, int id) {
                        netError();
                  }

                  @Override
                  public PublicUseBean onResponse(RequestCall call, EdenInfo response, int id) {
                        // A response that is not OK is neither cached nor shown, so the screen
                        // keeps its previous data.
                        if (response.isOK()) {
                              saveCacheData(response);
                              mResult = response.result;
                              fillUI();
                        }
                        return super.onResponse(call, response, id);
                  }

                  public void onAfter(int id) {
                        mEdenView.hideLoading();
                  }

                  public void netError() {
                        getCacheData();
                  }
            });
      }

      @Override
      public void releaseResource() {
            if (mGetCacheDataTask != null) {
                  // Only tasks that are running and not yet cancelled are cancelled; pending or
                  // finished tasks are left as they are.
                  if (!mGetCacheDataTask.isCancelled() && mGetCacheDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mGetCacheDataTask.cancel(true);
                  }
            }
            if (mSaveCacheDataTask != null) {
                  if (!mSaveCacheDataTask.isCancelled() && mSaveCacheDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                        mSaveCacheDataTask.cancel(true);
                  }
            }
      }

      @Override
      public void showGameTipsInfo() {
            // Nothing is shown until a result with non-empty tips has been loaded.
            if (mResult != null && !TextUtils.isEmpty(mResult.tips)) {
                  mEdenView.showGameTipsInfo("星星说明", mResult.tips);
            }
      }
}

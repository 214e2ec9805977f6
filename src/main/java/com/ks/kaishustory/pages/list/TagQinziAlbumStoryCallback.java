/*
 * Turns one tag response into a single mixed list for the tag page: training camps, then columns,
 * then micro-lessons, each section opened by a header row. onResponse first notifies the activity,
 * then parses the string on a background thread and builds the list on the main thread. Along the
 * way it writes paging state, counts, the flags isCampMore and isHideTitle, and iconUrl straight
 * into the activity's fields. It then hands the list to _onTagListResponse, or shows an empty tip
 * when there are no stories and no columns.
 */
package com.ks.kaishustory.pages.list;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.QinziAblumBeanData;
import com.ks.kaishustory.bean.QinziCampBeanData;
import com.ks.kaishustory.bean.QinziStoryBeanData;
import com.ks.kaishustory.bean.QinziTagData;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

class TagQinziAlbumStoryCallback extends StringCallbackRequestCall {

    /**
     * Activity whose fields this callback writes and whose underscore methods it calls; it is held
     * strongly for the callback's lifetime.
     */
    final TagQinziListActivity activity;

    TagQinziAlbumStoryCallback(TagQinziListActivity act) {
        activity = act;
    }

    @Override
    public void netError() {
        activity._netErrorTag();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        activity._onErrorTag();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, final String response, int id) {
        // Called before parsing starts, so the activity learns a reply arrived even if the body
        // later fails to parse.
        activity._onResponseTag();

        // AsyncTask runs parse in doInBackground off the main thread and onPostExecute back on it,
        // so every activity field below is written on the main thread.
        new AsyncTask<Void, Void, QinziTagData>() {

            @Override
            protected QinziTagData doInBackground(Void... params) {
                QinziTagData result = QinziTagData.parse(response);
                return result;
            }

            @Override
            protected void onPostExecute(QinziTagData qinziTagData) {
                super.onPostExecute(qinziTagData);

                // A null parse result, a nonzero errcode or a missing result all fall through
                // silently, with no error callback.
                if (qinziTagData != null && qinziTagData.errcode == 0 && qinziTagData.result != null) {

                    QinziAblumBeanData ablumData = qinziTagData.result.albumlist;//专栏
                    QinziStoryBeanData storyData = qinziTagData.result.storylist;//微课
                    QinziCampBeanData campData = qinziTagData.result.camplist;//营
                    List<StoryAblumCampMultiForQinzi> mList = new ArrayList<>();
                    // A camp header is added only when the list has at least one entry, because it
                    // is emitted at i == 0 inside the loop.
                    if (campData != null && campData.list != null ) {
                        int totalCampCount = campData.total_count;
                        for (int i = 0; i < campData.list.size(); i++) {
                            if (i == 0) {
                                mList.add(new StoryAblumCampMultiForQinzi("训练营", "共" + totalCampCount + "个" + "训练营"));
                            }
                            QinziCampBeanData.CampWrapper campWrapper = campData.list.get(i);
                            if (campWrapper != null && campWrapper.camp != null) {
                                mList.add(new StoryAblumCampMultiForQinzi(campWrapper.camp));
                            }
                        }
                        // The camp "more" flag decides whether the marker row with type 2 follows
                        // the camps.
                        activity.isCampMore = campData.more;
                    }

                    if (activity.isCampMore) {
                        // Marker row added after the camp section when more camps exist.
                        mList.add(new StoryAblumCampMultiForQinzi(2));
                    }

                    // With ablumData null this block is skipped, so isCampMore keeps the camp
                    // value and also decides the marker after this section.
                    if (ablumData != null && ablumData.list != null) {
                        int totalAblumCount = ablumData.total_count;
                        for (int i = 0; i < ablumData.list.size(); i++) {
                            if (i == 0) {
                                mList.add(new StoryAblumCampMultiForQinzi("专栏", "共" + totalAblumCount + "个" + "专栏"));
                                // The first column's icon becomes iconUrl whenever that entry is
                                // usable; stories only supply an icon if this left it empty.
                                QinziAblumBeanData.AblumWrapper ablumWrapper = ablumData.list.get(i);
                                if (ablumWrapper != null && ablumWrapper.ablum != null) {
                                    activity.iconUrl = ablumWrapper.ablum.getIconurl();
                                }
                            }
                            QinziAblumBeanData.AblumWrapper ablumWrapper = ablumData.list.get(i);
                            if (ablumWrapper != null && ablumWrapper.ablum != null) {
                                mList.add(new StoryAblumCampMultiForQinzi(null, ablumWrapper.ablum));
                            }
                        }
                        // isCampMore is overwritten here with the column list's more flag, which
                        // then controls the type 1 marker below.
                        activity.isCampMore = ablumData.more;
                    }

                    if (activity.isCampMore) {
                        mList.add(new StoryAblumCampMultiForQinzi(1));
                    }

                    if (storyData != null && storyData.list != null) {

                        // Reports more pages only when the server says so and this page is
                        // non-empty: more=true with an empty list gives false.
                        activity.tagMore = storyData.more && storyData.list != null && storyData.list.size() > 0;
                        // Page number is stored so the next load-more request can continue from
                        // it.
                        activity.tagPageNo = storyData.page_no;

                        activity.totalStoryCount = storyData.total_count;

                        // Hides the micro-lesson header when there are no stories, the more flag
                        // is set and the adapter already exists.
                        if (storyData.list.isEmpty() && activity.isCampMore && activity.mAdapter != null) {
                            activity.isHideTitle = true;//隐藏微课头部
                        }

                        //微课
                        for (int i = 0; i < storyData.list.size(); i++) {
                            if (i == 0) {
                                // The header count uses total_count from the server, not the size
                                // of this page: for example 3 stories shown under "共12个微课".
                                mList.add(new StoryAblumCampMultiForQinzi("微课", "共" + activity.totalStoryCount + "个" + "微课"));
                                QinziStoryBeanData.StoryWrapper storyWrapper = storyData.list.get(i);
                                // Fallback icon: used only when no column supplied one.
                                if (TextUtils.isEmpty(activity.iconUrl) && storyWrapper != null && storyWrapper.story != null) {
                                    activity.iconUrl = storyWrapper.story.getIconurl();
                                }
                            }
                            QinziStoryBeanData.StoryWrapper storyWrapper = storyData.list.get(i);
                            if (storyWrapper != null && storyWrapper.story != null) {
                                mList.add(new StoryAblumCampMultiForQinzi(storyWrapper.story, null));
                            }
                        }
                    } else {
                        //没有微课，隐藏微课头部
                         activity.isHideTitle =true;
                    }

                    // An empty list is not passed on, so the activity keeps whatever it showed
                    // before.
                    if (mList.size() > 0) {
                        activity._onTagListResponse(mList);
                    }

                    // Empty tip needs a non-null storyData with no stories, and columns absent or
                    // empty; camps are not checked, and a null storyData never shows the tip.
                    if ((storyData != null && (storyData == null || storyData.list == null || storyData.list.size() == 0))
                            && (ablumData == null || (ablumData != null && (ablumData.list == null || ablumData.list.size() == 0)))) {
                        activity._onResponseData();
                        activity._onIntentNullTip(R.drawable.ic_my_album, "还没有相关的专辑哦~", false,null);
                    }
                }
            }
        }.execute();
        // The real result arrives later through the activity, so the caller always gets null.
        return null;
    }
}

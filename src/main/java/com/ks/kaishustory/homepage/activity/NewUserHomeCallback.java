/*
 * Turns the server's new-user home list into the playing queue. Each entry's story is appended to
 * the caller's list, and that list goes to PlayingControlHelper with the album cleared, playback
 * starting at index 0 and the title set. The activity then opens its playing page. Invalid or
 * empty replies are returned without touching playback.
 */
package com.ks.kaishustory.homepage.activity;

import com.ks.kaishustory.bean.NewUserHomeBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

class NewUserHomeCallback extends StringCallbackRequestCall {
    final MainTabActivity activity;
    /**
     * A raw List supplied by the caller and changed in place. It is appended to, never cleared, so
     * earlier entries stay at the front.
     */
    final List storyBeens;

    NewUserHomeCallback(MainTabActivity activity, List storyBeens) {
        this.activity = activity;
        this.storyBeens = storyBeens;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
        e.printStackTrace();
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        // The base handling runs before this reply is parsed.
        super.onResponse(call, response, id);
        NewUserHomeBean newUserHomeBean = NewUserHomeBean.parse(response);
        // A null reply, a nonzero errcode, a missing result or list, or an empty list all return
        // early.
        if (newUserHomeBean == null || newUserHomeBean.errcode != 0 || newUserHomeBean.result == null || newUserHomeBean.result.list == null || newUserHomeBean.result.list.size() == 0) {
            return newUserHomeBean;
        }
        List<NewUserHomeBean.HomeListBean> list = newUserHomeBean.result.list;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // If storyBeens already holds 2 stories and the reply has 3 entries, the queue has
                // 5. Playback index 0 then points at the first earlier story.
                storyBeens.add(list.get(i).getStory());
            }
            PlayingControlHelper.setAblumBean(null);
            LogUtil.e("从net du数据列表");
            // The whole accumulated list becomes the queue, starting from index 0.
            PlayingControlHelper.setPlayingList(storyBeens, true, 0);
            PlayingControlHelper.setTitle("播放列表");
            activity.showPlayingPage();
        }
        return newUserHomeBean;
    }
}

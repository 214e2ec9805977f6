/*
 * Parses the album-details JSON in the background and, back on the main thread, replaces the
 * activity's shared current album with the parsed one and fills the screen. The current album is
 * read and written through static accessors on SystemAblumListActivity, so the previous album's
 * new-user flag must be copied onto the new object. An empty story list shows the empty view and
 * stops. Otherwise the title, story count, voice type and list are shown and loading is finished.
 */
package com.ks.kaishustory.pages.list;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;

/**
 * @description 异步解析专辑信息
 */

class AblumParseTask extends AsyncTask<Void, Void, AblumBeanDataStoryList> {

    final String response;
    final AblumInfoCallback parent;

    AblumParseTask(AblumInfoCallback holder, String response) {
        this.parent = holder;
        this.response = response;
    }

    @Override
    protected AblumBeanDataStoryList doInBackground(Void... params) {
        AblumBeanDataStoryList result = AblumBeanDataStoryList.parse(response);
        return result;
    }

    @Override
    protected void onPostExecute(AblumBeanDataStoryList ablumBeanDataStoryList) {
        super.onPostExecute(ablumBeanDataStoryList);

        // Nothing is updated when parsing gave null, errcode is non-zero, or no current album
        // existed before; the screen then stays in whatever loading state it had.
        if (ablumBeanDataStoryList != null && ablumBeanDataStoryList.errcode == 0 && SystemAblumListActivity.getCurrentAblum() != null) {

            // Read before setCurrentAblum replaces the object, because the parsed album does not
            // carry this flag.
            boolean isNewUserAlbum = SystemAblumListActivity.getCurrentAblum().isNewUserAlbum;

            SystemAblumListActivity.setCurrentAblum(ablumBeanDataStoryList.result);

            if (SystemAblumListActivity.getCurrentAblum() != null) {
                SystemAblumListActivity.getCurrentAblum().isNewUserAlbum = isNewUserAlbum;//保留原有的新用户专辑标记
            }
            if (SystemAblumListActivity.getAblumView(parent.activity) != null) {
                SystemAblumListActivity.getAblumView(parent.activity).updateAblum(SystemAblumListActivity.getCurrentAblum());
            }
            // Checked after updateAblum, so the header is still refreshed for an album with no
            // stories before the empty view is shown.
            if (SystemAblumListActivity.getCurrentAblum() == null || SystemAblumListActivity.getCurrentAblum().getList() == null || SystemAblumListActivity.getCurrentAblum().getList().size() <= 0) {
                SystemAblumListActivity.hideEmptyView(parent.activity);
                SystemAblumListActivity.showEmptyView(parent.activity, R.drawable.ic_my_album, "内容还没更新，敬请期待哦~", false, null);
                return;
            }

            if (!TextUtils.isEmpty(SystemAblumListActivity.getCurrentAblum().getAblumname())) {
                SystemAblumListActivity.setAblumTitle(parent.activity, SystemAblumListActivity.getCurrentAblum().getAblumname());
            }
            SystemAblumListActivity.setStoryCount(parent.activity, SystemAblumListActivity.getCurrentAblum().getStorycount());
            SystemAblumListActivity.showStoryCount(parent.activity, SystemAblumListActivity.getStoryCount(parent.activity));

            // Only the first story decides the voice type for the whole list; the size check above
            // guarantees that index 0 exists.
            if (SystemAblumListActivity.getCurrentAblum().getList().get(0).isMMWKVoiceType()) {
                SystemAblumListActivity.setVoiceType(parent.activity, true);
            } else {
                SystemAblumListActivity.setVoiceType(parent.activity, false);
            }

            SystemAblumListActivity.showStoryList(parent.activity, SystemAblumListActivity.getCurrentAblum().getList());
            // Reached only on the full success path; the empty-list branch returns before it.
            SystemAblumListActivity.finishLoading(parent.activity);
        }
    }
}

/*
 * Shows the current play queue inside the player screen, one row per story, and turns taps on a
 * row into queue edits, playback changes, album adds and downloads. Each row holder stores its
 * story as a tag on its clickable views, so the listeners set up once in the constructor always
 * read whichever story the holder shows now. Deletes and row taps change the shared playing list
 * and play index in PlayingControlHelper, and the adapter's own mObjects list is kept in step by
 * hand. Starting a download casts the context to StoryPlayerActivity, so the adapter must be built
 * with that activity.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.HashMap;

public class PlayingActivityStoryListRecyclerAdapter extends RecyclerArrayAdaperDownload<StoryBean> {

    /**
     * Told when a row is tapped and when the playing story is deleted, which counts as a tap on
     * it; may be null, and each use checks.
     */
    private UpdateNotify updateNotify;

    public PlayingActivityStoryListRecyclerAdapter(Context context, UpdateNotify updateNotify) {
        super(context);
        this.updateNotify = updateNotify;
        // setData fills this map from a story's id-type key to the holder that bound it.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder whatever the viewType.
        return new PersonViewHolder(parent);
    }


    public class PersonViewHolder extends BaseViewHolderDownload<StoryBean> {

        public SimpleDraweeView seed_icon;
        public TextView blogName;
        public View iv_delete_fromlist;
        public ImageView iv_add;
        /**
         * Read from the layout before any recoloring, so setData can restore it on rows that are
         * not playing.
         */
        int oldColor = 0;//原来的颜色
        public TextView tv_show_time;
        public ImageView view_show_time_icon;

        public PersonViewHolder(ViewGroup parent) {
            super(parent, R.layout.rrr_new_item_playingstorylist);
            seed_icon = $(R.id.seed_icon);
            blogName = $(R.id.seed_name);
            iv_add = $(R.id.tvadd);
            oldColor = blogName.getCurrentTextColor();

            tv_show_time = $(R.id.tv_show_time);
            view_show_time_icon = $(R.id.view_show_time_icon);

            iv_delete_fromlist = $(R.id.iv_delete_fromlist);
            iv_delete_fromlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PlayingControlHelper.getPlayingList() == null) {
                        return;
                    }
                    // Fast repeated taps are dropped so one delete can't run twice.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    // Taken before any removal; it picks the branch and enforces the rule that the
                    // last story stays.
                    int listSize = PlayingControlHelper.getPlayingList().size();
                    StoryBean clickStory = (StoryBean) view.getTag();
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();

                    if (playingStory == null || clickStory == null) {
                        return;
                    }
                    AnalysisBehaviorPointRecoder.player_list_delete(clickStory.getStoryname());
                    LogUtil.e("当前故事为：" + playingStory.getStoryname());
                    if (listSize > 1 && playingStory.getStoryid() == clickStory.getStoryid()) {//列表中故事大于一个 && 当前播放的故事是要删除的故事
                        LogUtil.e("要删除的故事为当前播放故事：");
                        // The deleted story's slot becomes the next story's index, because the
                        // following story slides into it; if it was last, e.g. index 4 of 5, the
                        // index drops to 3. This relies on mObjects and the playing list holding
                        // the same stories in the same order.
                        int index = mObjects.indexOf(playingStory);
                        if (index == PlayingControlHelper.getPlayingList().size() - 1) {//如果删除的是列表中的最后一个 取代位置减一
                            index = index - 1;
                        }

                        PlayingControlHelper.getPlayingList().remove(playingStory);
                        mObjects.remove(playingStory);
                        // Set after both removals, so the index refers to the shortened queue.
                        PlayingControlHelper.setPlayFrom(index);

                        StoryBean newPlayingStory = PlayingControlHelper.getPlayingStory();
                        if (newPlayingStory != null && clickStory != null) {
                            LogUtil.e("新的要播放的故事：" + index + "     " + newPlayingStory.getStoryname());
                            // Playback restarts on the new story, the whole list is redrawn so the
                            // yellow highlight moves, and the deleted story's cache is dropped.
                            PlayingControlHelper.play(getContext());
                            notifyDataSetChanged();
                            if (updateNotify != null) {//删除的时候相当于点击了一次列表
                                updateNotify.onItemClick(clickStory);
                            }
                            PlayingControlHelper.deleteCache(clickStory.getStoryid());
                        }
                    } else {//列表中故事小于等于一个 || 当前播放的故事不是要删除的故事
                        // A one-story queue is never emptied; the user gets a toast and nothing
                        // changes.
                        if (listSize <= 1) {
                            LogUtil.e("歸零0000000X");
                            ToastUtil.showMessage("我是最后一个了，让我留下吧~");
                            return;
                        }

                        PlayingControlHelper.getPlayingList().remove(clickStory);
                        // Removing another story can shift the playing one, so its index is looked
                        // up again; e.g. queue A,B,C playing C, deleting A moves C from 2 to 1.
                        // Playback is not restarted.
                        int index = PlayingControlHelper.getPlayingList().indexOf(playingStory);
                        PlayingControlHelper.setPlayFrom(index);

                        StoryBean newPlayingStory = PlayingControlHelper.getPlayingStory();
                        if (newPlayingStory != null && clickStory != null) {
                            LogUtil.e("要删除的故事是其他故事：" + clickStory.getStoryname());
                            LogUtil.e("要播放的为" + index + "     " + newPlayingStory.getStoryname());
                            // The position is taken before the remove below, since afterwards
                            // indexOf would give -1.
                            notifyItemRemoved(mObjects.indexOf(clickStory));
                            mObjects.remove(clickStory);
                            PlayingControlHelper.deleteCache(clickStory.getStoryid());
                        }
                    }

                }

            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (!CommonUtils.isNetworkAvailable()) {
                        // The message is looked up by resource id.
                        ToastUtil.showMessage(view.getContext().getString(2131296894));
                        return;
                    }

                    // Read from the R.id.ksdata tag that setData puts on the row, apart from the
                    // plain tags on its child views.
                    StoryBean clickStory = (StoryBean) view.getTag(R.id.ksdata);
                    StoryBean playingStory = PlayingControlHelper.getPlayingStory();
                    if (playingStory == null || clickStory == null) {
                        return;
                    }
                    if (playingStory.getStoryid() == clickStory.getStoryid()) return;//还是当前故事

                    // The row position is used as the queue index; the helper's current story is
                    // then read back, and playback starts only if its id matches the tapped story.
                    PlayingControlHelper.setPlayFrom(mObjects.indexOf(clickStory));
                    StoryBean newPlayingStory = PlayingControlHelper.getPlayingStory();

                    if (clickStory != null && newPlayingStory != null && clickStory.getStoryid() == newPlayingStory.getStoryid()) {
                        AnalysisBehaviorPointRecoder.player_list_click_story(clickStory.getStoryname());
                        PlayingControlHelper.play(getContext());
                        notifyDataSetChanged();
                    }
                    // Runs even when the ids above didn't match and playback did not start.
                    if (updateNotify != null) {

                        updateNotify.onItemClick(clickStory);

                    }
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Adding to an album needs login; without it the phone login screen opens
                    // instead.
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 4);
                        return;
                    }

                    final StoryBean storyBean = (StoryBean) view.getTag();
                    if (storyBean != null) {
                        AnalysisBehaviorPointRecoder.player_list_add_album(storyBean.getStoryname());
                        final int storyId = storyBean.getStoryid();
                        // Opens the album list in "add" mode with the story id passed as a String.
                        Intent intent = new Intent(getContext(), MyAblumListActivity.class);
                        intent.putExtra("type", "add");
                        intent.putExtra("clickStoryId", String.valueOf(storyId));
                        getContext().startActivity(intent);
                    }
                }
            });
            iv_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoryBean storyBean = (StoryBean) v.getTag();
                    // Downloads need login too; a logged-in tap queues the story with this
                    // holder's listener, then tells the player activity to refresh its download
                    // state.
                    if (KaishuApplication.isLogined()) {
                        if (storyBean == null) return;
                        AnalysisBehaviorPointRecoder.player_list_download(storyBean.getStoryname());

                        addDownloadTask(getContext(),storyBean, myFileDownloadListener);
                        ((StoryPlayerActivity) getContext()).subUpdateDownLoadState(storyBean);
                    } else {
                        LoginByPhoneActivity.startActivity(getContext(), 2);
                    }

                }
            });
        }

        @Override
        public void setData(final StoryBean story) {
            // The base class binds first; the download id and the holder map entry follow.
            super.setData(story);
            if (story != null) {

                setDownloadId(story.getIdTypeKey());

                // Keyed the same way as the download id, so a key finds the holder now showing
                // that story.
                mViewHolderArray.put(story.getIdTypeKey(), this);

                // A repeat count above one adds a suffix, e.g. count 3 shows "Name    x3"; counts
                // of 0 or 1 show the name alone.
                blogName.setText(story.getStoryname() + ((story.getRepeatcount() > 1) ? ("    x" + story.getRepeatcount()) : ""));

                // An empty icon URL leaves the image view as it was.
                if (!TextUtils.isEmpty(story.getIconurl()))
                    seed_icon.setImageURI(Uri.parse(story.getIconurl()));

                // Tags are reset on every bind because holders are reused for other stories.
                iv_state.setTag(story);//下载图标
                iv_delete_fromlist.setTag(story);//删除图标
                iv_add.setTag(story);//添加图标
                itemView.setTag(R.id.ksdata, story);
                progressBar.setTag(story);

                // The playing story is matched by id against the music service's voice id; other
                // rows get the original color back, which a reused, once-yellow row needs.
                if (story.getStoryid() == MusicServiceUtil.getVoiceId()) {//当前播放故事变成黄色
                    blogName.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                } else {
                    blogName.setTextColor(oldColor);
                }
                // Refreshes this row's download state for the story's id-type key.
                ylcDownloadStateRRR(myFileDownloadListener, story.getIdTypeKey() );

            }


        }
    }


}

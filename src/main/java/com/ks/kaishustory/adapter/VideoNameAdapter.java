/*
 * Lists video names and lets the user pick one. Each VideoName carries its own selected flag,
 * which sets the text colour on bind. Clicking a row clears the flag on every item, sets it on the
 * clicked one, redraws the whole list and then passes the position and item to the registered
 * listener.
 */
package com.ks.kaishustory.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.accompany.VideoName;

import java.util.List;

public class VideoNameAdapter extends RecyclerView.Adapter<VideoNameAdapter.ViewHolder> {


    /**
     * Kept so callers can read it back through getRecycleView.
     */
    private RecyclerView recycleView;
    private List<VideoName> mListData;

    private int selection;

    private VideoItemOnClickListener mVideoItemClickListener;

    public void bindRecycleView(RecyclerView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not reached before setListData
        // supplies data.
        return mListData == null ? 0 : mListData.size();
    }

    public RecyclerView getRecycleView() {
        return recycleView;
    }

    public List<VideoName> getmListData() {
        return mListData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VideoName videoName = mListData.get(position);
        holder.tv_name.setText(videoName.getVideoname());
        // Both colour branches are needed because recycled views keep the colour of the last item
        // they showed.
        if (videoName.isSelected()) {
            holder.tv_name.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.icon_tag_color));
        } else {
            holder.tv_name.setTextColor(KaishuApplication.getContext().getResources().getColor(R.color.gray_4a4a4a));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is redrawn rather than two, since the position of the previously
                // selected row is not tracked.
                if (mListData != null) {
                    for (VideoName video : mListData) {
                        video.setSelected(false);
                    }
                    if (videoName.isSelected()) {
                        return;
                    } else {
                        videoName.setSelected(true);
                    }
                    notifyDataSetChanged();

                    // The listener is optional; position is the value captured when the row was
                    // bound.
                    if (mVideoItemClickListener != null) {
                        mVideoItemClickListener.onVideoItemClick(position, videoName);
                    }
                }
            }
        });
    }

    public void setVideoItemOnClickListener(VideoItemOnClickListener videoItemOnClickListener) {
        mVideoItemClickListener = videoItemOnClickListener;
    }

    public interface VideoItemOnClickListener {

        public void onVideoItemClick(int position, VideoName video);

    }

    public void stSelectIndex(int index) {
    }

    @Override
    public VideoNameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoNameAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_title_text, parent, false));
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list only show after another
     * notify.
     */
    public void setListData(List<VideoName> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Shows a list of image URLs, and tapping any image opens a photo preview that starts at that
 * image. For list type 3, a tap first records an event whose page name depends on the show type.
 * setListData replaces the list and refreshes every row, and a null or empty list shows no items.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 描述：作业展示adapter
 */
public class CampCommentPicAdapter extends RecyclerView.Adapter<CampCommentPicAdapter.MyMsgViewHolder> {
    private Context mContext;

    private ArrayList<String> mListData;

    /**
     * List type and show type are read only in the click handler, to choose the analytics event.
     */
    private int mListType;
    /**
     * The default of -1 matches neither show type that logs an event.
     */
    private int mShowType = -1;
    private String mProductId;
    private String mCourseId;
    private String mCampId;

    /**
     * Here listType stays 0, so taps open the preview without recording an event.
     */
    public CampCommentPicAdapter(Context context) {
        this.mContext = context;
    }

    public CampCommentPicAdapter(Context context, int listType, int showType, String productId, String courseId, String campId) {
        this.mContext = context;
        this.mListType = listType;
        this.mShowType = showType;
        this.mProductId = productId;
        this.mCourseId = courseId;
        this.mCampId = campId;
    }

    @Override
    public int getItemCount() {
        if (mListData != null && !mListData.isEmpty()) {
            return mListData.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {
        if (mListData != null && !mListData.isEmpty()) {
            String url = mListData.get(position);
            // The view is held through a SoftReference; if it has been cleared, binding for that
            // row is skipped.
            if (!TextUtils.isEmpty(url) && holder.picViewReference != null && holder.picViewReference.get() != null) {
                holder.picViewReference.get().setImageURI(Uri.parse(url));
            }
        }
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camp_comment_pic, parent, false));
    }

    /**
     * Keeps the caller's list object itself, so later changes to it appear on the next refresh or
     * click.
     */
    public void setListData(ArrayList<String> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    class MyMsgViewHolder extends RecyclerView.ViewHolder {

        private SoftReference<SimpleDraweeView> picViewReference;


        public MyMsgViewHolder(View itemView) {
            super(itemView);
            picViewReference = new SoftReference<>((SimpleDraweeView) itemView.findViewById(R.id.item_camp_pic_iv));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the adapter's list at tap time and passes all of it, with
                    // the holder's current adapter position as the starting index.
                    if (mListData != null && !mListData.isEmpty()) {
                        switch (mListType) {
                            case 3:
                                // Show type 0 logs under "mcorse_detail" and show type 2 under
                                // "my_work"; any other value records nothing.
                                if(mShowType==0){
                                    AnalysisBehaviorPointRecoder.video_common_event("mcorse_detail", "work_fs_check", mProductId,"play", true, mCourseId, mCampId);
                                }else if(mShowType==2){
                                    AnalysisBehaviorPointRecoder.video_common_event("my_work", "work_fs_check", mProductId,"play", true, mCourseId, mCampId);
                                }
                                break;
                        }
                        PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext,mListData, getAdapterPosition());
                    }
                }
            });
        }
    }
}

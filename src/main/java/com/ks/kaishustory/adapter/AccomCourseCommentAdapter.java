/*
 * Shows a comment's pictures in a RecyclerView, with each row loading one URL string into a Fresco
 * SimpleDraweeView. Tapping a row opens a full-screen preview of the whole list at the tapped
 * position. setListData swaps in a new list and refreshes. Each holder keeps a back-reference to
 * its adapter, so its click handler reads the current list and context only at tap time.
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
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;

import java.util.ArrayList;

/**
 * 评论-图片
 */
public class AccomCourseCommentAdapter extends RecyclerView.Adapter<AccomCourseCommentAdapter.MyMsgViewHolder> {

    private ArrayList<String> mListData;//当前评论图片组
    private Context mContext;
    private int mShowType = -1;

    private int mListType;

    public AccomCourseCommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows, so onBindViewHolder is never
        // reached without data.
        if (mListData != null && !mListData.isEmpty()) {
            return mListData.size();
        }
        return 0;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setListData(ArrayList<String> mListData) {
        this.mListData = mListData;
        this.notifyDataSetChanged();
    }

    public ArrayList<String> getmListData() {
        return mListData;
    }

    @Override
    public void onBindViewHolder(MyMsgViewHolder holder, int position) {
        if (mListData != null && !mListData.isEmpty()) {
            //非空判断
            String picUrl = mListData.get(position);
            // A null or empty URL skips setImageURI, so the view keeps whatever image it was last
            // given.
            if (!TextUtils.isEmpty(picUrl)) {
                holder.picIv.setImageURI(Uri.parse(picUrl));

            }
        }
    }

    @Override
    public MyMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camp_comment_pic, parent, false), this);
    }

    /**
     * Owns one picture view, and sends clicks on the whole row to the preview screen.
     */
    public static class MyMsgViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView picIv;
        private AccomCourseCommentAdapter mAccomCourseCommentAdapter;

        public MyMsgViewHolder(View view) {
            super(view);
            picIv = (SimpleDraweeView) view.findViewById(R.id.item_camp_pic_iv);
            // The listener is attached before the two-argument constructor assigns the adapter,
            // which is why it reads the adapter field only when a click happens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgList = mAccomCourseCommentAdapter.getmListData();
                    // 点击时可以预览大图
                    if (mAccomCourseCommentAdapter != null && imgList != null && imgList.size() > 0) {
                        PhotoAndVideoPreviewActivity.startActivityWithPhoto(mAccomCourseCommentAdapter.getmContext(), imgList, getAdapterPosition());
                    }

                }
            });
        }

        /**
         * onCreateViewHolder uses this constructor, so every holder it creates has the adapter set
         * before it can be clicked.
         */
        public MyMsgViewHolder(View view, AccomCourseCommentAdapter adapter) {
            this(view);
            this.mAccomCourseCommentAdapter = adapter;

        }
    }

}

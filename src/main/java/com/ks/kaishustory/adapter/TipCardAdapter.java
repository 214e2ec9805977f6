/*
 * Shows a list of image cards from image URI strings and, on a tap, opens a photo preview starting
 * at that card. setListData replaces the list and refreshes every row, and both the item count and
 * binding treat a null list as empty.
 */
package com.ks.kaishustory.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.pages.accompany.AccomCourseDetailActivity;
import com.ks.kaishustory.pages.xly.PhotoAndVideoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class TipCardAdapter extends RecyclerView.Adapter<TipCardAdapter.ViewHolder> {
    private List<String> mListData;

    @Override
    public int getItemCount() {
        if (this.mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (this.mListData == null) {
            return;
        }
        // Any exception while binding is caught and printed, so one bad entry does not stop the
        // list from drawing.
        try {
            String data = this.mListData.get(position);
            // An empty string leaves the image as previously bound on the recycled view.
            if (data != null && !TextUtils.isEmpty(data)) {
                viewHolder.iv_tip_card.setImageURI(Uri.parse(data));
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics logs the product id from AccomCourseDetailActivity's static bean,
                    // or -1 when none is set.
                    int productId = -1;
                    if(AccomCourseDetailActivity.getBelongProductBean()!=null){
                        productId = AccomCourseDetailActivity.getBelongProductBean().getProductid();
                    }
                    AnalysisBehaviorPointRecoder.parentingDetailPicClick(String.valueOf(productId));
                    // Passes a copy of the list, so a later setListData call does not change what
                    // an open preview shows.
                    PhotoAndVideoPreviewActivity.startActivityWithPhoto(KaishuApplication.getContext(),
                            new ArrayList<>(mListData), position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tip_card, viewGroup, false));
    }

    /**
     * Keeps the caller's list reference without copying, then rebinds every item.
     */
    public void setListData(List<String> list) {
        this.mListData = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_tip_card;

        public ViewHolder(View view) {
            super(view);
            this.iv_tip_card = (SimpleDraweeView) view.findViewById(R.id.iv_tip_card);
        }
    }
}

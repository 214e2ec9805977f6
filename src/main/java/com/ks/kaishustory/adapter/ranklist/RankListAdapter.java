/*
 * Binds StoryBean rows of a ranked list: the first three positions show a medal image and the rest
 * show a 1-based rank number, beside the icon, title, subtitle, duration, play count, comment
 * count and a VIP tag for fee type "01". Each bound holder is stored in mViewHolderArray under the
 * story's id-type key, the same key passed to ylcDownloadState, which is called only for rows not
 * flagged as locked.
 */
package com.ks.kaishustory.adapter.ranklist;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;

public class RankListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    public RankListAdapter() {
        // A null list is passed, so the adapter starts with no rows.
        super(R.layout.item_rank_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean seed, int position) {
        mViewHolderArray.put(seed.getIdTypeKey(), helper);
        // The tag lets click handlers recover the StoryBean from the row view.
        helper.itemView.setTag(seed);
        // Taps on the state icon and the comment area go to the adapter's child-click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.relativeLayout_comment_count);

        TextView tvRanking = (TextView)helper.getView(R.id.tv_ranking);
        ImageView iv_ranking = (ImageView) helper.getView(R.id.iv_ranking_text);
        // Position is zero-based: 0 to 2 get a medal and empty text, while position 5, for
        // example, shows "6".
        switch (position){
            case 0:
                iv_ranking.setImageResource(R.drawable.rank_list_1);
                tvRanking.setText("");
                break;
            case 1:
                iv_ranking.setImageResource(R.drawable.rank_list_2);
                tvRanking.setText("");
                break;
            case 2:
                iv_ranking.setImageResource(R.drawable.rank_list_3);
                tvRanking.setText("");
                break;
            default:
                // Resource 0 clears any medal left on a recycled holder.
                iv_ranking.setImageResource(0);
                tvRanking.setText(position + 1 + "");
                break;

        }

        ((SimpleDraweeView)helper.getView(R.id.iv_ranking)).setImageURI(seed.getIconurl());
        ((TextView)helper.getView(R.id.seed_name)).setText(seed.getStoryname());
        ((TextView)helper.getView(R.id.seed_name_sub)).setText(seed.getSubhead());
        ((TextView)helper.getView(R.id.tv_show_time)).setText(CommonUtils.getDuration(seed.getDuration()));
        ((TextView)helper.getView(R.id.tv_show_count)).setText(CommonUtils.playcountExchange(seed.getPlaycount()));
        ((TextView)helper.getView(R.id.tv_comment_count)).setText(String.valueOf(seed.getCommentcount()));

        SimpleDraweeView tvAblumFlag = helper.getView(R.id.tv_ablum_flag);
        // True when the story is not bought and has a product with a positive id, and either there
        // is no VIP info or the VIP lacks the story right; for example, not bought, product id 12,
        // VIP info present and no right gives true.
        boolean isShowctivityFlag = (seed.isNotbuyed() && seed.getProduct() != null && seed.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo())
                || (seed.isNotbuyed() && seed.getProduct() != null && seed.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !seed.isHaveVipStoryRight());
        if (!isShowctivityFlag) {
            // Only rows that are not flagged get their download state refreshed.
            ylcDownloadState(helper, seed.getIdTypeKey());
        }
        if("01".equals(seed.getFeetype())){
            tvAblumFlag.setVisibility(View.VISIBLE);
            // With an empty tag URL the view is shown but keeps whatever image it already had.
            if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tvAblumFlag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tvAblumFlag.setVisibility(View.GONE);
        }

    }
}

/*
 * Binds each StoryBean into a list row showing duration, play and comment counts, title, optional
 * subtitle, icon and a VIP flag, and decides whether the download-state control is shown. convert
 * tags the row, the state button, the progress bar and the comment area with the bound bean, and
 * stores the holder in mViewHolderArray under the bean's id-type key. innerItemListner can then
 * recover the bean from whichever view was tapped. Plain taps report the bean's current index to
 * the supplied ItemClickLisenter, while taps on the state button or comment area first require
 * login and then queue a download or open the review list.
 */
package com.ks.kaishustory.pages.broadcastingstation.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.CSBottomTabBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ItemClickLisenter;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StringUtils;

import java.util.HashMap;

public class CoaxSleepStoryListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * Receives row taps as (index in data, bean); when it is null, plain row taps do nothing.
     */
    private final ItemClickLisenter mItemLisenter;
    /**
     * These view fields are reassigned on every convert call, so they only ever point at the views
     * of the row bound most recently.
     */
    private SimpleDraweeView tv_ablum_flag;
    private TextView seed_name;
    private TextView sub_title_tv;
    private TextView tv_show_count;
    private TextView tv_comment_count;
    private SimpleDraweeView seed_icon;
    private View mLlCommentLayout;
    /**
     * Supplies the display name for analytics events; when null, taps still work but no event is
     * recorded.
     */
    private CSBottomTabBean msBottComTabBean;

    public CoaxSleepStoryListAdapter(CSBottomTabBean bottComTabBean, ItemClickLisenter itemLisenter) {
        super(R.layout.new_item_collection_story_item, null);
        msBottComTabBean = bottComTabBean;
        mItemLisenter = itemLisenter;
        // Holders are keyed by the bean's id-type key, so binding the same story again replaces
        // its earlier holder entry.
        mViewHolderArray = new HashMap<>();
    }

    /**
     * Despite the name, this rounds the corners with a 5 dp radius rather than making a circle,
     * editing the view's existing rounding parameters in place.
     */
    private void setCircle(SimpleDraweeView draweeView) {
        RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
        roundingParams.setCornersRadius(CommonUtils.dp2px(5));
        draweeView.getHierarchy().setRoundingParams(roundingParams);

    }

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int position) {
        super.convert(holder, item, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_name = holder.getView(R.id.seed_name);
        sub_title_tv = holder.getView(R.id.seed_name_sub);
        seed_icon = holder.getView(R.id.seed_icon);
        TextView tv_time = holder.getView(R.id.tv_show_time);
        holder.getView(R.id.relativeLayout_show_count).setVisibility(View.VISIBLE);
        mLlCommentLayout = holder.getView(R.id.rl_show_reviewcount);
        mLlCommentLayout.setVisibility(View.VISIBLE);
        tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
        tv_comment_count = (TextView) holder.getView(R.id.tv_show_reviewcount);
        tv_comment_count.setVisibility(View.VISIBLE);
        tv_show_count.setVisibility(View.VISIBLE);
        // The count views are made visible before this check, so a null item leaves a row whose
        // counts are visible but unfilled.
        if (item == null) {
            return;
        }
        tv_time.setText(CommonUtils.getDuration(item.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
        seed_name.setText(item.getStoryname());
        // Both branches set a color because recycled rows would otherwise keep the previous row's
        // highlight; isCheck marks the story drawn in yellow.
        if (item.isCheck) {
            seed_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorYellow));
        } else {
            seed_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.textcolor_4a));
        }
        // With an empty icon URL the image is left as it was, so a recycled row can keep the
        // previous story's icon.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(item.getIconurl()));
        }
        // Fee type "01" shows the flag and loads the list VIP tag image when PrefStore holds one;
        // any other fee type hides the flag.
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl()))
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        String sub_title = item.getSubhead();
        if (TextUtils.isEmpty(sub_title)) {
            sub_title_tv.setVisibility(View.GONE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(sub_title);
        }

        // Tagging every clickable view with the bean lets innerItemListner find the story from the
        // clicked view instead of relying on the adapter position.
        holder.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), holder);
        iv_state.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);
        mLlCommentLayout.setTag(item);

        // Registering these ids sends their taps to onItemChildClick instead of onSimpleItemClick.
        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.rl_show_reviewcount);
        // Unbought paid stories without VIP rights hide the download state
        boolean isLocked = false;
        // A story is locked when it is not bought, has a product id above zero, and the user
        // either has no VIP info or has VIP info without rights to this story. For example,
        // productid 12, not bought, VIP without story right gives locked and a hidden state icon;
        // the same story once bought gets its download state drawn.
        if (item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
            isLocked = true;
        } else if (item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !item.isHaveVipStoryRight()) {
            isLocked = true;
        }
        if (!isLocked) {
            ylcDownloadState(holder, item.getIdTypeKey());
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so locked and unlocked rows line
            // up.
            holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Paths whose text after the last dot is "gif" in any case get rounded corners before loading.
     * For example, "a/b.GIF" splits into ["a/b", "GIF"] and is rounded, "a/b.png" is not, a path
     * with no dot yields one piece and is loaded unchanged, and null returns without loading.
     */
    public void setImage(SimpleDraweeView draweeView, String path) {
        if (path == null)
            return;
        Uri uri = Uri.parse(path);
        String[] listSplit = path.split("\\.");
        if (listSplit != null && listSplit.length > 1) {
            String suffix = listSplit[listSplit.length - 1];
            if (suffix.equalsIgnoreCase("gif")) {
                setCircle(draweeView);

            }
        }

        draweeView.setImageURI(uri);
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            final StoryBean mStoryBean = (StoryBean) view.getTag();
            if (mStoryBean == null) {
                return;
            }
            // indexOf gives the bean's current index in the data, so the reported position follows
            // the list even after rows shift; -1 means the bean is gone and the tap is dropped.
            int realPosition = getData().indexOf(mStoryBean);
            if (mItemLisenter != null && realPosition != -1) {
                if (msBottComTabBean != null) {
                    // Logs the voice type, story id, 1 if already bought or 0 otherwise, and the
                    // fixed value "free".
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName, mStoryBean.getVoicetype() + "", mStoryBean.getStoryid(), mStoryBean.isAlreadybuyed() ? 1 : 0, "free");
                }
                mItemLisenter.onItemClieck(realPosition, mStoryBean);
            }
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_state) {
                StoryBean item = (StoryBean) view.getTag();
                // Logged-out users are sent to phone login with request value 2, and no download
                // is queued.
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 2);
                    return;
                }
                if (msBottComTabBean != null) {
                    AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName, "download", item.getStoryid() );
                }
                // Download progress is reported through the inherited myFileDownloadListener.
                addDownloadTask(null, item, myFileDownloadListener);
            } else if (view.getId() == R.id.rl_show_reviewcount) {
                StoryBean item = (StoryBean) view.getTag();
                if (!KaishuApplication.isLogined()) {
                    // Comment taps open login with value 1, which tells them apart from download
                    // taps.
                    LoginByPhoneActivity.startActivity(mContext, 1);
                    return;
                }
                if (msBottComTabBean != null) {
                    AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName, "comment", item.getStoryid());
                }
                ReviewUtils.Jump2List(mContext, item);
            }
        }
    };
}

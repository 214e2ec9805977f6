/*
 * Binds selectable story rows for picking stories to add to an album, with the original album's
 * stories locked as selected. convert draws each row from its StoryBean and uses the bean's
 * bSelect flag to choose the check icon, while the innerItemListner click handler flips that flag,
 * tells UpdateNotify and rebinds the row. orginsels, given to the constructor, is consulted by
 * both, so its stories are forced selected on bind and refuse toggling on click.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class AblumRecommandRecyclerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {
    /**
     * Stories already present in the original album; when null or empty, no row is locked.
     */
    private List<StoryBean> orginsels;

    public AblumRecommandRecyclerAdapter(List<StoryBean> sels) {
        // Data starts as null and is supplied later through the base adapter; each row uses the
        // select-list layout.
        super(R.layout.rrr_item_common_story_list_select, null);
        orginsels = sels;
    }

    @Override
    protected void convert(final BaseViewHolder holder, StoryBean item, int pos) {
        // These view fields are overwritten on every bind, so after binding they point at the last
        // bound row's views and only mean something within this call.
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        simple_icon_drawwview = holder.getView(R.id.seed_icon);
        image_check = holder.getView(R.id.image_check);
        tv_story_name = holder.getView(R.id.seed_name);
        tv_time_text = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        tv_shoulu = holder.getView(R.id.tv_shoulu);
        if (item == null) {
            return;
        }
        //处理收录来自的专辑名称
        String ablumname = item.getAblumname();
        if(TextUtils.isEmpty(ablumname)) {
            tv_shoulu.setVisibility(View.GONE);
        }else {
            tv_shoulu.setVisibility(View.VISIBLE);
            tv_shoulu.setText(ablumname);
        }

        // INVISIBLE rather than GONE keeps the space the subtitle would take in rows without one.
        if(TextUtils.isEmpty(item.getSubhead())) {
            holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }

        //付费内容显示会员标签
        if ("01".equals(item.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            // Fee type "01" shows the member tag, whose image comes from a URL in PrefStore; when
            // that URL is empty the tag's image is not set here.
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        }else {
            tv_ablum_flag.setVisibility(View.GONE);
        }
        holder.itemView.setTag(item);
        if (!TextUtils.isEmpty(item.getIconurl())) {
            simple_icon_drawwview.setImageURI(Uri.parse(item.getIconurl()));
        }
        // A story found in orginsels by equals gets bSelect set to true on the bean itself, and
        // nothing here clears it, so it stays selected.
        if (orginsels != null && orginsels.size() > 0 && orginsels.contains(item)) {
            item.setbSelect(true);
        }
        if (item.isbSelect()) {
            image_check.setImageResource(R.drawable.icon_story_selected);
        } else {
            image_check.setImageResource(R.drawable.icon_story_unselected);
        }
        tv_story_name.setText(item.getStoryname());
        tv_time_text.setText(CommonUtils.getDuration(item.getDuration()));

        // The play count block appears only for counts above zero; a count of 0 hides it.
        if (item.getPlaycount() > 0) {
            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        } else {
            relativeLayout_show_count.setVisibility(View.GONE);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Pulses the tapped row to 105% size and back over 300 ms on both axes.
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300L).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300L).start();
            // The story comes from the row's tag set in convert, not from the position.
            StoryBean data = (StoryBean) view.getTag();
            if (data == null) {
                return;
            }

            // Stories of the original album cannot be toggled; a toast says they already exist
            // there.
            if (orginsels != null && orginsels.size() > 0 && orginsels.contains(data)) {
                ToastUtil.showMessage("该故事已存在原专辑中");
                return;
            }
            // Flips selection on the bean, reports it, then rebinds this row so convert redraws
            // the check icon from the new flag.
            data.setbSelect(!data.isbSelect());
            if (updateNotify != null) {
                updateNotify.onItemClick(data);
            }
            notifyItemChanged(position);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }
    };


    private UpdateNotify updateNotify;
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView simple_icon_drawwview;
    private ImageView image_check;
    private TextView tv_story_name;
    private TextView tv_time_text;
    private TextView tv_show_count;
    private TextView tv_shoulu;
    private View relativeLayout_show_count;

    public void setUpdateNotify(UpdateNotify updateNotify) {
        this.updateNotify = updateNotify;
    }
}

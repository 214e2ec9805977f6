/*
 * Binds special-topic entries into list rows, and through a click listener that hosts attach,
 * opens the tapped topic's page and records an analytics event. convert fills the cover, name,
 * subtitle and item count, then stores the entry wrapper as the row's tag. onSimpleItemClick reads
 * that tag back, so the tag set during binding is what the click path depends on.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.ZTspecialData;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.special.SpecialActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSpecialRecyclerAdapter extends BaseQuickAdapter<ZTspecialData.ZTspecialWrap, BaseViewHolder> {


    /**
     * These view fields are reassigned on every convert call and only point at the most recently
     * bound row's views; they carry no per-row state.
     */
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView descTv;
    private TextView ablum_count;

    public AllSpecialRecyclerAdapter() {
        super(R.layout.rrr_item_special_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZTspecialData.ZTspecialWrap item, int position) {
        // With a null wrapper or null special, binding stops here and the recycled row keeps its
        // earlier views and tag.
        if (item == null || item.special == null) {
            return;
        }
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        descTv = helper.getView(R.id.seed_name_sub);
        ablum_count = helper.getView(R.id.ablum_count);
        // An empty cover URL leaves the image view untouched rather than clearing it.
        if (!TextUtils.isEmpty(item.special.coverurl)) {
            seed_icon.setImageURI(Uri.parse(item.special.coverurl));
        }
        storyName.setText(item.special.name);
        // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
        // subtitle lay out the same.
        if (TextUtils.isEmpty(item.special.subhead)) {
            descTv.setVisibility(View.INVISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(item.special.subhead);
        }
        // For example, a contentcount of 12 shows as "12个".
        ablum_count.setText(item.special.contentcount + "个");
        // onSimpleItemClick reads this tag to find which topic was tapped.
        helper.itemView.setTag(item);
    }

    /**
     * A public field so the host can register it on the list; child-view clicks are ignored here.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Both axes scale 1 → 1.05 → 1 over 300 ms, giving a short pulse on the tapped row.
            ObjectAnimator.ofFloat(view, "scaleY", 1, 1.05F, 1).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1, 1.05F, 1).setDuration(300).start();
            Object tag = view.getTag();
            if (null != tag && tag instanceof ZTspecialData.ZTspecialWrap) {
                ZTspecialData.ZTspecialWrap temp = (ZTspecialData.ZTspecialWrap) tag;
                if (temp.special != null) {
                    SpecialActivity.startActivity(getContext(), temp.special.id);
                    // The event payload looks like {"them_id": 42}; if put fails, the error is
                    // only printed and the event still goes out with an empty object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("them_id", temp.special.id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisBehaviorPointRecoder.all_them_them_click(jsonObject.toString());
                }
            }
        }
    };

    /**
     * Returns the adapter's stored context, which is used to launch SpecialActivity.
     */
    public Context getContext() {
        return mContext;
    }

}

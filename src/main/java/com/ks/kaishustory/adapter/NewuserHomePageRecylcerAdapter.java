/*
 * Shows a list of StoryBean cards in one of two styles, chosen for the whole data set by
 * refreshDatas. The "column" query type switches every row to a name-and-time layout without a
 * play count; any other type uses the normal name layout with the play count. Data should be
 * loaded through refreshDatas because it also records listSize, which convert uses to place
 * spacers above the first row and below the last. Clicks arrive through innerItemListener, which
 * the host attaches; it animates the card, logs an analytics event and passes the story's data
 * index to IclickItemListener.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;

import java.util.List;

public class NewuserHomePageRecylcerAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {


    private SimpleDraweeView storyIconIv;
    private TextView storyNameTv;
    private TextView subheadTv;
    private TextView xzsStroryNameTv;
    private TextView xzsTimeTv;
    private TextView playCountTv;
    private View xzstimeLayout;
    private View normalNameLayout;
    private IclickItemListener mIclickItemListener;
    /**
     * Set by refreshDatas and applied to every row when it is next bound.
     */
    private boolean isXiaoZhiShi;
    private View topEmptyView;
    private View bottomeEmptyView;
    /**
     * Size of the list last passed to refreshDatas; convert compares layout positions against it
     * to find the last row.
     */
    private int listSize;

    public interface IclickItemListener{
        void itemClick(int position);
    }

    public NewuserHomePageRecylcerAdapter(IclickItemListener itemClick) {
        super(R.layout.rrr_item_newuser, null);
        mIclickItemListener = itemClick;
    }


    @Override
    protected void convert(BaseViewHolder helper, final StoryBean item, int position) {
        topEmptyView = helper.getView(R.id.item_newuser_top_ev);
        bottomeEmptyView = helper.getView(R.id.item_newuser_bottome_ev);
        storyIconIv = (SimpleDraweeView)helper.getView(R.id.item_newuser_iconview);
        normalNameLayout = helper.getView(R.id.item_newuser_normalname_layout);
        storyNameTv = (TextView) helper.getView(R.id.item_newuser_storyname_tv);
        subheadTv = (TextView) helper.getView(R.id.item_newuser_subhead_tv);
        xzsStroryNameTv = (TextView) helper.getView(R.id.item_newuser_xiaozhishi_storyname_tv);
        xzstimeLayout = helper.getView(R.id.item_newuser_xiaozhishi_time_layout);
        xzsTimeTv = (TextView) helper.getView(R.id.item_newuser_time_tv);
        playCountTv = (TextView) helper.getView(R.id.item_newuser_playcount_tv);
        // The views are looked up before this check, so a null item leaves the row showing its
        // earlier content.
        if (item==null){
            return;
        }
        // innerItemListener reads this tag to find the clicked story.
        helper.itemView.setTag(item);


        // Both name views are filled; the visibility switch below decides which one is shown.
        storyIconIv.setImageURI(Uri.parse(item.getIconurl()));
        storyNameTv.setText(item.getStoryname());
        subheadTv.setText(item.getSubhead());
        xzsStroryNameTv.setText(item.getStoryname());
        xzsTimeTv.setText(item.getTimetext());
        playCountTv.setText(CommonUtils.playcountExchange(item.getPlaycount()));

        // Layout position 0 shows the top spacer and position listSize-1 shows the bottom spacer.
        // With 5 stories, row 0 gets the top spacer and row 4 gets the bottom one. A single-item
        // list matches only the first branch, so it gets just the top spacer.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition==0){
            topEmptyView.setVisibility(View.VISIBLE);
            bottomeEmptyView.setVisibility(View.GONE);
        }else if (layoutPosition==listSize-1){
            topEmptyView.setVisibility(View.GONE);
            bottomeEmptyView.setVisibility(View.VISIBLE);
        }else {
            topEmptyView.setVisibility(View.GONE);
            bottomeEmptyView.setVisibility(View.GONE);
        }

        if (isXiaoZhiShi){
            playCountTv.setVisibility(View.GONE);
            xzsStroryNameTv.setVisibility(View.VISIBLE);
            xzstimeLayout.setVisibility(View.VISIBLE);
            normalNameLayout.setVisibility(View.GONE);
        }else{
            playCountTv.setVisibility(View.VISIBLE);
            normalNameLayout.setVisibility(View.VISIBLE);
            xzsStroryNameTv.setVisibility(View.GONE);
            xzstimeLayout.setVisibility(View.GONE);
        }
    }


    public Context getContext(){
        return mContext;
    }

    /**
     * A null or empty list is ignored, so the previous data and style stay in place.
     */
    public void refreshDatas(String queryType,List<StoryBean> data){
        if (data==null||data.isEmpty()){
            return;
        }
        if("column".equals(queryType)){
            isXiaoZhiShi = true;
        }else{
            isXiaoZhiShi = false;
        }
        listSize = data.size();
        setNewData(data);
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Scales the card up to 105% and back over 300 ms on both axes as tap feedback.
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            StoryBean item = (StoryBean) view.getTag();
            if (item == null) return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("story_id", item.getStoryid()+"");
            AnalysisBehaviorPointRecoder.register_story_click(jsonObject.toString());
            Log.e("NewuserAdapter","---="+item.getStoryname());
            if (mIclickItemListener!=null){

                // The reported position is the story's index in the adapter data, found through
                // the view tag, not the position argument of the click.
                mIclickItemListener.itemClick(getData().indexOf(item));
            }
        }
    };
}

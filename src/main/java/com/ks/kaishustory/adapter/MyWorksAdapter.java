/*
 * Binds a user's recorded works into swipeable list rows and handles opening and deleting them.
 * convert fills each row from a WorksItemData, tags the row content and the delete button with
 * that item, and attaches click handlers that read the item back from the tag. Each handler logs
 * an analytics event built by getAnalyJsonText, then either opens the detail screen or calls
 * deleteWorks. deleteWorks sends the delete request and, when the server answers with errcode 0,
 * removes the row from the adapter data and asks the INotifyUpdateTitle listener to refresh its
 * title. notifyLikeCount lets callers patch one row's like count in place.
 */
package com.ks.kaishustory.adapter;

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
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.pages.simple.WorksDetailInfoActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorksAdapter extends BaseQuickAdapter<WorksItemData, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call, so they only hold the views of the
     * row bound most recently; the click handlers read their item from view tags instead.
     */
    private SimpleDraweeView seed_icon;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_like_count;
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;//侧滑布局
    private INotifyUpdateTitle mUpdateTitleListener;

    /**
     * The listener may be null; deleteWorks checks it before calling.
     */
    public MyWorksAdapter(INotifyUpdateTitle notifyUpdateTitle) {
        super(R.layout.mine_item_works, null);
        mUpdateTitleListener = notifyUpdateTitle;

    }


    public Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorksItemData item, int position) {
        seed_icon = (SimpleDraweeView) helper.getView(R.id.item_works_seed_icon);
        tv_name = helper.getView(R.id.item_works_name_tv);
        tv_type = helper.getView(R.id.item_works_type_tv);
        tv_time = helper.getView(R.id.item_works_time_tv);
        tv_like_count = helper.getView(R.id.item_works_like_count_tv);
        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = helper.getView(R.id.sml);
        // Swiping is enabled on every bind because row views are reused.
        swipeMenuLayout.setSwipeEnable(true);
        tv_name.setText(item.banduname);
        tv_type.setText(item.voicetypename);
        tv_time.setText("录于"+ CommonUtils.getStandardFormatTime(item.createtime));
        if (!TextUtils.isEmpty(item.iconurl))
            seed_icon.setImageURI(Uri.parse(item.iconurl));
        String likestotal = item.likestotal;
        // A missing or empty like count is shown as "0", so the counter never appears blank.
        if (TextUtils.isEmpty(likestotal) || "0".equals(likestotal)){
            tv_like_count.setText("0");
        }else{
            tv_like_count.setText(item.likestotal);
        }
        // The click handlers take the item from these tags, so a click acts on whatever item was
        // last bound to that reused view.
        helper.getView(R.id.tv_delete).setTag(item);
        helper.getView(R.id.smContentView).setTag(item);

        helper.getView(R.id.smContentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorksItemData tag = (WorksItemData) view.getTag();

                if (tag == null)
                    return;
                AnalysisBehaviorPointRecoder.my_production_production_click(getAnalyJsonText(tag));
                WorksDetailInfoActivity.startActivity(getContext(), tag, false);
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WorksItemData tag = (WorksItemData) view.getTag();

                if (tag == null)
                    return;
                AnalysisBehaviorPointRecoder.my_production_delete_record(getAnalyJsonText(tag));
                deleteWorks(tag);
            }
        });
    }

    /**
     * Builds the analytics payload {"record-id": ..., "story-name": ...}. It returns null for a
     * null item. If a put throws, the exception is printed and the keys already set are still
     * returned.
     */
    private String getAnalyJsonText(WorksItemData item){
        if (item==null){
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("record-id",item.recordid);
            jsonObject.put("story-name",item.banduname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The request runs asynchronously. On a network error only a failure toast is shown, and the
     * data is left as it was.
     */
    private void deleteWorks(final WorksItemData mWorksItemData) {
        HttpRequestHelper.deleteWorks(mWorksItemData.recordid, new StringCallbackRequestCall() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                ToastUtil.showMessage("删除失败");
            }

            @Override
            public PublicUseBean onResponse(com.kszhy.http.okhttp.request.RequestCall call, String response, int id) {
                // If parsing gives null or errcode is nonzero, no toast is shown and the row
                // stays.
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if (publicUseBean != null) {
                    if (publicUseBean.errcode == 0) {
                        ToastUtil.showMessage("删除成功");
                        // The notify comes before the removal because indexOf needs the item still
                        // in the list. The header count is added because adapter positions include
                        // headers; for example, data index 2 with one header is notified at
                        // position 3.
                        MyWorksAdapter.this.notifyItemRemoved(MyWorksAdapter.this.getData().indexOf(mWorksItemData) + getHeaderLayoutCount());
                        MyWorksAdapter.this.getData().remove(mWorksItemData);

                        if (mUpdateTitleListener != null){
                            mUpdateTitleListener.updatetTitle();
                        }

                    }
                }
                return publicUseBean;
            }

        });
    }

    /**
     * Finds the first item whose recordid equals recodId, replaces its likestotal and redraws only
     * that row, offset by the header count, then stops. With no match or empty data nothing
     * changes.
     */
    public void notifyLikeCount(int recodId,String likeCount){
        if (getData() == null || getData().isEmpty()) return;
        int size = getData().size();
        for (int i = 0;i<size;i++){
            WorksItemData item = getData().get(i);
            if (item.recordid == recodId){
                item.likestotal = likeCount;
                notifyItemChanged(i+ getHeaderLayoutCount());
                return;
            }
        }
    }

    /**
     * Implemented by the host, which is called after a successful delete so it can refresh its
     * title.
     */
    public interface INotifyUpdateTitle {
        void updatetTitle();
    }
}

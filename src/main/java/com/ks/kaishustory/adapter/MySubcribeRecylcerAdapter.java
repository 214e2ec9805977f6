/*
 * Shows the user's subscriptions as a two-type list: group title rows (type 22) and album rows
 * (type 42) with an icon, a name, a subtitle and a reminder toggle. An album counts as subscribed
 * when its subscribeid is non-empty, and convert recomputes the toggle from that on every bind. A
 * toggle tap logs an on or off event and sends an add or cancel request. On success,
 * notifyItemUpdate sets or clears subscribeid and refreshes the whole list, so the next bind shows
 * the new state.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class MySubcribeRecylcerAdapter extends BaseMultiItemQuickAdapter<MySubcripMultItem, BaseViewHolder> {
    /**
     * Like the other view fields, this is reassigned on each album-row bind and points only at the
     * last bound row.
     */
    private SimpleDraweeView subIconIv; //图标
    private TextView storyNameTv;   //故事名
    private TextView storyDescTv; //故事描述
    private ToggleButton toggleBtn;

    public MySubcribeRecylcerAdapter() {
        // Starts with no data and maps each item type to its own row layout.
        super(null);
        addItemType(22, R.layout.item_my_subscrip_title);
        addItemType(42, R.layout.item_my_subscrip_list);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySubcripMultItem item, int position) {
        // The view type picks which field of the item is read: groupTitle for title rows,
        // subAlbumItem for album rows.
        switch (helper.getItemViewType()) {
            case 22:
                TextView tvTitle = helper.getView(R.id.item_subscrip_title_tv);
                tvTitle.setText(item.groupTitle);
                break;
            case 42:
                MySubscripBean.AlbumlistBean albumlistBean = item.subAlbumItem;
                subIconIv = helper.getView(R.id.item_subscrip_seed_icon);
                storyNameTv = helper.getView(R.id.item_subscrip_seed_name);
                storyDescTv = helper.getView(R.id.item_subscrip_seed_name_sub);
                toggleBtn = helper.getView(R.id.item_subscrip_togglebutton);
                if (!TextUtils.isEmpty(albumlistBean.getIconurl())) {
                    subIconIv.setImageURI(Uri.parse(albumlistBean.getIconurl()));
                }
                storyNameTv.setText(albumlistBean.getAlbumname());
                storyDescTv.setText(albumlistBean.getSubhead());

                // isChecked is rebuilt from subscribeid on each bind, overriding any earlier
                // value. The toggle therefore shows the state last confirmed through subscribeid,
                // not local taps.
                if (TextUtils.isEmpty(albumlistBean.getSubscribeid())) {
                    albumlistBean.isChecked = false;
                } else {
                    albumlistBean.isChecked = true;
                }
                toggleBtn.setChecked(albumlistBean.isChecked);
                // The bean is put on the toggle's tag so the listener can find the album without
                // using the position.
                toggleBtn.setTag(albumlistBean);
                helper.addOnClickListener(R.id.item_subscrip_togglebutton);
                break;
        }
    }

    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The action follows isChecked from the last bind, not the toggle's new checked state:
            // a checked album is cancelled and an unchecked one is subscribed. Album type 3 logs
            // the course event and other types log the story event; both send the same payload.
            if (view.getId() == R.id.item_subscrip_togglebutton) {
                MySubscripBean.AlbumlistBean albumlistBean = (MySubscripBean.AlbumlistBean) view.getTag();
                if (albumlistBean != null) {
                    if (albumlistBean.isChecked) {
                        if (albumlistBean.getAlbumtype() == 3) {//播单
                            JSONObject json = new JSONObject();
                            json.put("content_id", String.valueOf(albumlistBean.getAlbumid()));
                            json.put("content_type", "album");
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_off(json.toJSONString());
                        } else {    //专辑
                            JSONObject json = new JSONObject();
                            json.put("content_id", String.valueOf(albumlistBean.getAlbumid()));
                            json.put("content_type", "album");
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_off(json.toJSONString());
                        }
                        // Both the album id and the type are sent as strings; the album id is
                        // later used to find the row to update.
                        cancelSubscripAlbum(albumlistBean.getAlbumid(), albumlistBean.getAlbumtype());
                    } else {
                        if (albumlistBean.getAlbumtype() == 3) {//播单
                            JSONObject json = new JSONObject();
                            json.put("content_id", String.valueOf(albumlistBean.getAlbumid()));
                            json.put("content_type", "album");
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_on(json.toJSONString());
                        } else {    //专辑
                            JSONObject json = new JSONObject();
                            json.put("content_id", String.valueOf(albumlistBean.getAlbumid()));
                            json.put("content_type", "album");
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_on(json.toJSONString());
                        }
                        subscripAlbum(albumlistBean.getAlbumid(), albumlistBean.getAlbumtype());
                    }
                }
            }
        }
    };

    /**
     * 开启订阅取消
     */
    private void cancelSubscripAlbum(final int albumId, final int albumType) {
        // Success shows a toast and clears the row's subscription; a failure or a non-zero errcode
        // only shows the failure toast and leaves the data unchanged.
        HttpRequestHelper.cancelSubscribeAlbum(String.valueOf(albumId), String.valueOf(albumType), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage("关闭更新提醒失败");
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                super.onResponse(call, response, id);
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if ((publicUseBean != null) && (publicUseBean.errcode == 0)) {
                    ToastUtil.showMessage("已关闭更新提醒");
                    notifyItemUpdate(albumId, false);
                } else {
                    ToastUtil.showMessage("关闭更新提醒失败");
                }
                return publicUseBean;
            }
        });

    }

    /**
     * 添加订阅列表
     */
    private void subscripAlbum(final int albumId, final int albumType) {
        // Mirrors cancelSubscripAlbum but calls the add request, and on success marks the row as
        // subscribed.
        HttpRequestHelper.addSubscribeAlbum(String.valueOf(albumId), String.valueOf(albumType), new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage("开启更新提醒失败");
                e.printStackTrace();
            }

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                super.onResponse(call, response, id);
                PublicUseBean publicUseBean = PublicUseBean.parse(response);
                if ((publicUseBean != null) && (publicUseBean.errcode == 0)) {
                    ToastUtil.showMessage("已开启更新提醒");
                    notifyItemUpdate(albumId, true);
                } else {
                    ToastUtil.showMessage("开启更新提醒失败");
                }
                return publicUseBean;
            }
        });

    }


    /**
     * 更新订阅列表item
     */
    private void notifyItemUpdate(int albumId, boolean isSub) {
        // Updates only the first album row with a matching id. "11" is just a non-empty marker so
        // that convert reads the row as checked, and an empty string reads as unchecked. The whole
        // list is refreshed even when no row matched.
        List<MySubcripMultItem> data = getData();
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            MySubcripMultItem item = data.get(i);
            if (item.getItemType() == 42 && item.subAlbumItem != null) {
                if (albumId == item.subAlbumItem.getAlbumid()) {
                    Log.e("dev_tag", "isSub=" + isSub + "_id=" + albumId);
                    if (isSub) {
                        item.subAlbumItem.setSubscribeid("11");
                    } else {
                        item.subAlbumItem.setSubscribeid("");
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

}

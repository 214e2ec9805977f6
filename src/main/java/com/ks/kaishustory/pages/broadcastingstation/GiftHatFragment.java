/*
 * Shows a paged four-column grid of morning-call gifts loaded over HTTP, lets the user tap a gift
 * to put it on their avatar, and sends the chosen gift to the server when onBackPressed is called.
 * initView wires the grid adapter and requests the first page. The requestGifList callback
 * replaces or appends the adapter data depending on isLoadMore, and decides whether more pages
 * exist. onLoadMoreRequested fetches each later page. mGiftInfo is written by onItemClieck and
 * read by onBackPressed, and the crop and upload hooks keep the avatar view in step with the
 * picked photo.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.moringcall.GiftHatInfo;
import com.ks.kaishustory.bean.moringcall.MorningCallGifWrapper;
import com.ks.kaishustory.pages.broadcastingstation.adapter.MorningCallGiftHatAdapter;
import com.ks.kaishustory.pages.broadcastingstation.lisenter.ItemClickLisenter;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.List;

import okhttp3.Call;

public class GiftHatFragment extends AbstractPhotoCaptureFragment implements BaseQuickAdapter.RequestLoadMoreListener, ItemClickLisenter {

    private MorningCallGiftHatAdapter mAdapter;
    /**
     * Used both as the request size and as the full-page threshold: a response with fewer than 12
     * gifts is treated as the last page.
     */
    private int pageSize = 12;
    /**
     * Set to true on the first load-more request and never reset, so every response after that is
     * appended rather than replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * Index of the next page to request; each successful response overwrites it with the server's
     * pageNum and then adds one.
     */
    private int mPageNum = 0;
    private boolean mCanLoadMore = true;
    private RecyclerView mRecyclerView;
    private View mRlEmpty;
    private KsAvatarView mIvAvatar;
    private View icon_progress;
    private RelativeLayout mRlAvatar;
    /**
     * Gift most recently tapped in the grid; it stays null until a tap, and in that case
     * onBackPressed sends nothing.
     */
    private GiftHatInfo mGiftInfo;
    private View mViewEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_hat;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        Bundle mBundle = getArguments();
        // Expects the arguments bundle to carry both times; they are only used to fill the tip
        // text.
        String startTime = mBundle.getString("startTime");//开始时间
        String endTime = mBundle.getString("endTime");//结束时间

        mRlEmpty = view.findViewById(R.id.rl_empty);
        mRlAvatar = view.findViewById(R.id.rl_avatar);
        icon_progress = view.findViewById(R.id.icon_progress);
        // Hidden until a cropped photo starts uploading in handleCropResult.
        icon_progress.setVisibility(View.GONE);
        mViewEmpty = view.findViewById(R.id.view_empty);
        mIvAvatar = view.findViewById(R.id.ksavatar);
        mIvAvatar.setLoginBigIcon();
        view.findViewById(R.id.ll_remindme).setOnClickListener(this);

        final TextView tvTip = view.findViewById(R.id.tv_tip);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new MorningCallGiftHatAdapter(getActivity());
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.removeAllFooterView();
        mAdapter.setItemClickClisenter(this);
        mIvAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                AnalysisBehaviorPointRecoder.morning_gift_button_click("head");
                showIconDialog();
            }
        });

        // %1$s and %2$s take startTime and endTime in that order; a missing key would print as
        // "null".
        tvTip.setText(String.format("每早（%1$s-%2$s）听5分钟故事，每周来5天,就会收到小礼物喔!", startTime, endTime));
        //获取礼品数据
        requestGifList(mPageNum, pageSize);
    }

    /**
     * 网络请求数据
     */
    private void requestGifList(final int pageNum, final int pageSize) {
        HttpRequestHelper.morningCallGiftList(pageNum, pageSize, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MorningCallGifWrapper wrapper = MorningCallGifWrapper.parse(response);
                // The page is used only when parsing succeeded, errcode is 0 and a nested result
                // exists; otherwise the views are left unchanged.
                if (wrapper != null && wrapper.errcode == 0 && wrapper.result != null) {
                    MorningCallGifWrapper morningCallGifWrapper = wrapper.result;
                    mPageNum = morningCallGifWrapper.pageNum;
                    List<GiftHatInfo> list = morningCallGifWrapper.giftList;
                    if (list != null) {
                        // The empty placeholder is shown only when the first page is empty; an
                        // empty later page just ends paging.
                        if (!isLoadMore && list.isEmpty()) {
                            mRlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mRlEmpty.setVisibility(View.GONE);
                        }
                        // For example, 12 gifts keeps paging on, while 7 gifts marks this as the
                        // last page.
                        mCanLoadMore = list.size() >= pageSize;
                        mViewEmpty.setVisibility(View.GONE);
                        if (!isLoadMore) {
                            //初始化获取数据
                            mAdapter.setEnableLoadMore(false);
                            mAdapter.setNewData(list);
                            mAdapter.setEnableLoadMore(true);
                        } else {
                            mAdapter.addData(list);
                        }
                        // On the last page the adapter stops asking for more, drops its footer and
                        // shows the bottom end view instead.
                        if (!mCanLoadMore) {
                            mAdapter.loadMoreEnd();
                            mAdapter.removeAllFooterView();
                            mViewEmpty.setVisibility(View.VISIBLE);

                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // For example, if the server reports pageNum 0, the next request asks for
                        // page 1.
                        mPageNum++;
                    }
                }
                // The wrapper is returned even when it is null or reports an error.
                return wrapper;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Gifts that are already loaded stay visible; the empty view appears only if the
                // list has no data.
                if (mAdapter != null) {
                    List<?> mDatas = mAdapter.getData();
                    if (mDatas == null || mDatas.isEmpty()) {
                        mRlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mRlEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_remindme:// 开启更新提醒按钮
                AnalysisBehaviorPointRecoder.morning_gift_button_click("remind_me");
                addMorningCallNotination();
                break;
        }
    }

    /**
     * Required by the parent class; this screen has no pull-to-refresh behaviour.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 此处是点击礼物生成带礼物的头像
     *
     * @param position 位置
     * @param item     数据
     */
    @Override
    public void onItemClieck(int position, StoryBean item) {
        // The item parameter is ignored; the gift is read from the adapter data at the given
        // position after a bounds check.
        if (mAdapter != null && position < mAdapter.getData().size()) {
            MasterUser masterUser = KaishuApplication.getMasterUser();
            if (masterUser != null) {
                mGiftInfo = mAdapter.getData().get(position);
                if (mGiftInfo != null) {
                    //礼物可以佩戴时传礼物图片地址,否则传空字符串
                    if (mGiftInfo.adorn) {
                        // The image URL is set only for wearable gifts, but giftId is recorded
                        // either way.
                        masterUser.setGiftImgUrl(mGiftInfo.giftImgUrl);
                    } else {
                        masterUser.setGiftImgUrl("");
                    }
                    masterUser.setGiftId(String.valueOf(mGiftInfo.giftId));
                    //埋点
                    AnalysisBehaviorPointRecoder.morning_gift_gift(mGiftInfo.giftName,
                            mGiftInfo.adorn);
                    //将礼物佩带在头像,更新数据
                    mIvAvatar.setLoginBigIcon();
                }
            }
        }
    }


    /**
     * 退出页面时保存礼品佩戴信息
     */
    public void onBackPressed() {
        MasterUser masterUser = KaishuApplication.getMasterUser();
        // Only the last tapped gift is sent; earlier taps are not.
        if (mGiftInfo != null) {
            long giftId = mGiftInfo.giftId;
            long adorn;//1 佩戴 0 不用佩戴
            //如果礼物可佩戴,则佩戴礼物
            if (mGiftInfo.adorn) {
                // Wearable gifts are also written to the master user again, so the avatar image
                // matches what is sent to the server.
                adorn = 1L;
                if (masterUser != null) {
                    masterUser.setGiftImgUrl(mGiftInfo.giftImgUrl);
                }
            } else {
                adorn = 0L;
            }
            // The response goes only through the default callback handling; nothing on screen
            // changes.
            HttpRequestHelper.oprateGift(giftId, adorn, new StringCallbackRequestCall() {

                @Override
                public PublicUseBean onResponse(RequestCall call, String response, int id) {
                    return super.onResponse(call, response, id);
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The flag is set before the guard, so it stays true even when no further page is fetched.
        isLoadMore = true;
        // Stops a request after the last page; mCanLoadMore becomes true again only if a later
        // response brings a full page.
        if (!mCanLoadMore) {
            return;
        }
        requestGifList(mPageNum, pageSize);
    }

    /**
     * 开启更新提醒
     */
    private void addMorningCallNotination() {

        // Subscribes the user to morning-call reminders and reports the outcome with a toast.
        HttpRequestHelper.morningcallSubMessage(new StringCallbackRequestCall() {

            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                super.onResponse(call, response, id);
                PublicUseBean result = PublicUseBean.parse(response);
                // A parse failure or a non-zero errcode both show the failure toast.
                if (result != null && result.errcode == 0) {
                    ToastUtil.showMessage("已启用提醒功能");
                } else {
                    ToastUtil.showMessage("开启更新提醒失败");
                }
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.showMessage("开启更新提醒失败");
                e.printStackTrace();
            }
        });


    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        // The crop result is checked for null despite the annotation, and the avatar view may not
        // exist yet, so both are tested.
        if (resultUri != null && mIvAvatar != null) {
            // The cropped image is shown at once while the upload runs; the two hooks below then
            // keep it or revert it.
            mIvAvatar.setBigIcon(resultUri.toString());
            icon_progress.setVisibility(View.VISIBLE);
            updatCustomIcon(resultUri, icon_progress);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    @Override
    protected void updataIconSuccess(Uri resultUri) {
        // On success the avatar is set again from the uploaded image's URI.
        mIvAvatar.setBigIcon(resultUri.toString());
    }

    @Override
    protected void updataIconFail() {
        // On failure the avatar goes back to the logged-in user's current icon.
        mIvAvatar.setLoginBigIcon();
    }
}

/*
 * Handles the first-gift response. If a gift is present and the fragment is visible, it builds a
 * centred DialogPlus from the first-gift layout showing the album icon and name, wires the
 * listen-now and close buttons, logs the impression and shows the dialog. Once shown, a per-user
 * SPUtils flag keyed by the user id marks the gift as shown. An empty gift, a failed parse or an
 * invisible fragment skips the dialog, and nothing is kept to show it later.
 */
package com.ks.kaishustory.homepage.fragment;

import android.view.Gravity;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import okhttp3.Call;

class FirstGiftRequestCall extends StringCallbackRequestCall {
    final HomeStoryFragment homeFragment;
    final MasterUser user;

    FirstGiftRequestCall(HomeStoryFragment homeFragment, MasterUser user) {
        this.homeFragment = homeFragment;
        this.user = user;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call, String response, int id) {
        KaishuFirstGiftBean bean = KaishuFirstGiftBean.parse(response);
        KaishuFirstGiftBean firstGiftBean = bean == null ? null : bean.result;
        // isGiveEmpty decides whether there is a gift. give can still be null further down, in
        // which case the icon and name are simply left unset.
        if (firstGiftBean == null || firstGiftBean.isGiveEmpty()) {
            return super.onResponse(call, response, id);
        }
        // 请求回来以后界面可见之后才弹出去
        if (homeFragment.isVisibleToUser) {

            ViewHolder holder = new ViewHolder(R.layout.dialog_kaishu_first_gift_layout);// DialogPlus 可以把layout变成弹窗
            // The dialog can be cancelled and has a transparent background and no dismiss or
            // cancel listeners. A back press or an outside tap closes it without the close event
            // that the close button logs.
            DialogPlus dialog = DialogPlus.newDialog(homeFragment.getContext())
                    .setContentHolder(holder)
                    .setContentBackgroundResource(0)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();
            // Views are looked up through the built dialog, because the holder's layout belongs to
            // it.
            SimpleDraweeView iconUrl = (SimpleDraweeView) dialog.findViewById(R.id.iv_album_icon);
            TextView tvAlbumName = (TextView) dialog.findViewById(R.id.tv_album_name);
            if (firstGiftBean.give != null) {
                // 专辑icon
                iconUrl.setImageURI(firstGiftBean.give.iconurl);
                // 专辑名称
                tvAlbumName.setText(firstGiftBean.give.ablumname);
            }
            // 马上收听
            dialog.findViewById(R.id.tv_listen_right_now).setOnClickListener(new ListenNowClickListener(this, firstGiftBean, dialog));
            // 关闭
            dialog.findViewById(R.id.iv_close).setOnClickListener(new GiftDialogCloseClickListener(this, dialog));
            // 顶部图片资源显示
            SimpleDraweeView topView = (SimpleDraweeView) dialog.findViewById(R.id.top_img);
            // The top image is bound from a local drawable, not a URL.
            FrescoUtils.bindFrescoFromResource(topView, R.drawable.kaishu_first_gift_top_bg);

            // The impression is logged just before show, so it is recorded only when the dialog
            // really appears.
            AnalysisBehaviorPointRecoder.layer_show_460("home", "马上收听");
            // 显示弹窗
            dialog.show();
            // 加入标记
            if (user != null) SPUtils.put("key_has_show_kaishu_first_gitf" + user.getUserid(), true);
        }
        // Reached on both paths, shown or skipped. The flag is written only when a user is known.
        return super.onResponse(call, response, id);
    }
}

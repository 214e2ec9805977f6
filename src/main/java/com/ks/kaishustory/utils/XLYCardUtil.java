/*
 * Builds a centred, cancelable sheet from the card layout, fills in the card picture and the code
 * picture from the card's URLs, and wires the close button. Returns the shown dialog so the caller
 * can dismiss it.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.smallknowledge.XLYCard;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Shows a camp card (enrolment notice or graduation certificate) with its mini-program code.
 */
public class XLYCardUtil {

    /**
     * The card must not be null, because its fields are read directly. The transparent background
     * lets the card layout's own shape show.
     */
    public static DialogPlus showKnowledgeCardDailog(Context context, XLYCard card) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_xly_card))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // An empty URL leaves that image view as the layout defines it; the same holds for the
        // code image below.
        if (!TextUtils.isEmpty(card.imgurl)) {
            ((SimpleDraweeView) dialog.findViewById(R.id.xly_card_iv)).setImageURI(card.imgurl);
        }
        if (!TextUtils.isEmpty(card.qrCodeUrl)) {
            ((SimpleDraweeView) dialog.findViewById(R.id.xly_card_qrcode_iv)).setImageURI(card.qrCodeUrl);
        }
        // Besides this button, the dialog also closes by back press or outside touch, because it
        // is cancelable.
        dialog.findViewById(R.id.xly_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}

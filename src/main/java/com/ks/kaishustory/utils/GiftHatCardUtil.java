/*
 * Builds and shows a dialog with the signed-in user's nickname and gift image, optionally adding a
 * button that shares a text through the system chooser. It returns the shown dialog, or null when
 * the activity cannot host one.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.MasterUser;

/**
 * The gift-hat card: the user's name and the hat worn. From the gift screen it can be shared.
 */
public class GiftHatCardUtil {

    public static AlertDialog showDialog(final Activity activity, boolean share) {
        // A finishing activity cannot show a dialog, so nothing is built and callers must be ready
        // for null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MasterUser user = KaishuApplication.getMasterUser();
        // Having no user or a blank nickname gives an empty name, which is used both on the card
        // and in the share text.
        final String name = user == null || TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname();
        View card = View.inflate(activity, R.layout.dialog_gift_hat_card, null);
        ((TextView) card.findViewById(R.id.tv_card_name)).setText(name);
        SimpleDraweeView hat = card.findViewById(R.id.sv_card_hat);
        // Without an image URL, the hat view is left as the layout sets it.
        if (user != null && !TextUtils.isEmpty(user.getGiftImgUrl())) {
            hat.setImageURI(user.getGiftImgUrl());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(card);
        if (share) {
            builder.setPositiveButton(R.string.radio_share_gift_hat, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    // The share text is formatted from the string resource with the same name
                    // shown on the card.
                    send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.radio_gift_card_share, name));
                    activity.startActivity(Intent.createChooser(send, null));
                }
            });
        }
        return builder.show();
    }
}

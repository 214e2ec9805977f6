/*
 * Builds the camp guide dialog with DialogPlus: centered, content-sized, on a transparent
 * background. It fills the title and body from the comment and wires the single button. The dialog
 * is shown at once and also returned so the caller can dismiss it later.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.pages.xly.TrainingCampDetailActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Dialogs of the camp pages.
 */
public class DialogFactory {

    /**
     * After a sign-in: the post just made, and a button on to everyone's sign-ins (the camp page
     * closes the dialog and opens them with the sign data).
     */
    public static DialogPlus showGuideDialog(final Context context, CampCommentItemData comment, int guideType, boolean cancelable,
                                             MyCouseDeatailData.SignInfoBean signInfo) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_camp_guide))
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(cancelable)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialog.findViewById(R.id.camp_guide_title)).setText(comment == null ? "" : comment.campTitle);
        ((TextView) dialog.findViewById(R.id.camp_guide_content)).setText(comment == null ? "" : comment.comment);
        dialog.findViewById(R.id.camp_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the camp detail page the button asks the activity to close the dialog through
                // dissmissGuideDialog; from any other context it closes the dialog directly.
                if (context instanceof TrainingCampDetailActivity) {
                    ((TrainingCampDetailActivity) context).dissmissGuideDialog();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is already visible when the caller receives it.
        dialog.show();
        return dialog;
    }
}

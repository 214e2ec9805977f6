/*
 * Shows a centered custom Toast built from the du_my_toast layout, which holds an optional icon
 * and a message. The success and warning helpers resolve string resources when given an id. They
 * skip the toast when the context is null or the text is empty, and pass a fixed icon and
 * LENGTH_SHORT to the general toast method.
 */
package com.baidu.duer.libcore.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.duer.libcore.R;

public class ToastUtil {

    /**
     * 仅当有效值不为空,调用
     *
     * @param context
     * @param resImageID
     * @param text
     * @param duration
     */
    @SuppressLint("InflateParams")
    public static void toast(Context context, int resImageID, String text, int duration) {
        // Does no null checks itself: a null context fails at the first call, so callers go
        // through the wrappers below or check first. A resImageID of 0 hides the icon instead of
        // loading a resource.
        Toast mToast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so any layout params on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.du_my_toast, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.MyToast_ImageView);
        TextView textView = (TextView) view.findViewById(R.id.MyToast_TextView);
        if (resImageID == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resImageID);
            imageView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.show();
    }

    /**
     * 成功吐司
     *
     * @param context
     * @param stringID
     */
    public static void toastSuccess(Context context, int stringID) {
        if (context != null) {
            // An id that is not a string resource makes getString throw
            // Resources.NotFoundException.
            toastSuccess(context, context.getResources().getString(stringID));
        }
    }

    /**
     * 成功吐司
     *
     * @param context
     * @param text
     */
    public static void toastSuccess(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // Empty text never reaches toast, so no blank toast is shown.
            toast(context, R.drawable.du_toast_icon_success, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 提醒吐司
     *
     * @param context
     * @param stringID
     */
    public static void toastWarnning(Context context, int stringID) {
        if (context != null) {
            // Resolves the id, then goes through the same empty-text check as the String overload.
            toastWarnning(context, context.getResources().getString(stringID));
        }
    }

    /**
     * 提醒吐司
     *
     * @param context
     * @param text
     */
    public static void toastWarnning(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            toast(context, R.drawable.du_toast_icon_warnning, text, Toast.LENGTH_SHORT);
        }
    }

}

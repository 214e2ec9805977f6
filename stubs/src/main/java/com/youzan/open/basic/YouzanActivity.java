// Stand-in for the Youzan shop SDK's YouzanActivity: opens the shop page URL in a browser, when one is installed.
package com.youzan.open.basic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouzanActivity {

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}

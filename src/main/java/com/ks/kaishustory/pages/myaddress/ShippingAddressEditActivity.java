/*
 * Opens the address editor for a result. show passes the address together with the order's product
 * and camp ids.
 */
package com.ks.kaishustory.pages.myaddress;

import android.app.Activity;
import android.content.Intent;

import com.ks.kaishustory.base.activity.TitledPageActivity;
import com.ks.kaishustory.bean.trainingcamp.MyAddressInfo;

/**
 * Edits a shipping address (its form comes with the address pages).
 */
public class ShippingAddressEditActivity extends TitledPageActivity {

    /**
     * Lets the caller's onActivityResult tell this page's result apart from others.
     */
    public static final int REQUEST_EDIT = 1002;

    public static void show(Activity activity, MyAddressInfo.MyAddress address, int productId, int campId) {
        Intent intent = new Intent(activity, ShippingAddressEditActivity.class);
        // The product and camp ids use the same extra keys the select page reads.
        intent.putExtra("address", address);
        intent.putExtra("productid", productId);
        intent.putExtra("campid", campId);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected String getTitleName() {
        return "编辑地址";
    }

    @Override
    protected String getUmPageName() {
        return "编辑地址";
    }
}

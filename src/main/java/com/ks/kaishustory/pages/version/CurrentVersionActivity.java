/*
 * Looks up the installed package's versionName while the view is being set up and shows it in the
 * title bar on a plain, non-fragment layout.
 */
package com.ks.kaishustory.pages.version;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * The app's current version, opened from the mine tab.
 */
public class CurrentVersionActivity extends KSAbstractActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_title;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stays empty if the package lookup throws, and the title then ends in a bare space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        // Builds the title with the version appended; for example, versionName 5.2.0 gives the
        // fixed text followed by " 5.2.0".
        setTitle("当前版本 " + version);
    }

    @Override
    protected String getTitleName() {
        return "当前版本";
    }

    @Override
    protected String getUmPageName() {
        return "当前版本";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

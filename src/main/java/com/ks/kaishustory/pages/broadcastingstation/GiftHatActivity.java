/*
 * Hosts GiftHatFragment in the fragment container and copies the "startTime" and "endTime" intent
 * extras into its arguments. A show event is logged each time the view is set up. Activity results
 * and back presses are forwarded to the fragment before the activity acts on them. The back icon
 * goes through the same back path, and the share area opens the gift card dialog.
 */
package com.ks.kaishustory.pages.broadcastingstation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.GiftHatCardUtil;

public class GiftHatActivity extends KSAbstractActivity {

    /**
     * Kept so results and back presses can be forwarded; it stays null until initView runs.
     */
    private GiftHatFragment giftFragment;

    private ImageView mIvBack;

    @Override
    protected String getUmPageName() {
        return "叫早礼物";
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_hat;
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A show event is recorded on every initView, before the fragment is added.
        AnalysisBehaviorPointRecoder.morning_gift_show();
        Intent intent = getIntent();
        String start = intent.getStringExtra("startTime");
        String end = intent.getStringExtra("endTime");
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A new fragment is added on each initView, and the commit runs asynchronously.
        giftFragment = new GiftHatFragment();
        Bundle bundle = new Bundle();
        // Missing extras are passed on as null; this activity does not check them.
        bundle.putString("startTime",start);
        bundle.putString("endTime",end);
        giftFragment.setArguments(bundle);
        transaction.add(R.id.fragment_container,giftFragment);
        transaction.commit();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        findViewById(R.id.ll_share_gift_hat).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this activity are passed on explicitly, so the fragment sees them
        // too.
        if (giftFragment != null) {
            giftFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // The fragment's back hook runs first, then the activity closes as usual; the fragment
        // cannot cancel the close.
        if (giftFragment != null){
            giftFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                // Routing the back icon through onBackPressed makes it run the fragment's back
                // hook as well.
                onBackPressed();
                break;
            case R.id.ll_share_gift_hat:
                GiftHatCardUtil.showDialog(this,true);
                break;
        }
    }
}

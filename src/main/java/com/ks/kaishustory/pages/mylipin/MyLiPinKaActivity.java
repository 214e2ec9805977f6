/*
 * Lists the gift cards the user bought. initView wires a MyLiPinKaRecylcerAdapter and its item
 * touch listener into a vertical list, records a show event and requests the card list. On a good
 * answer, the cards replace the adapter's data. Going back records a separate event through
 * customBack. The adapter is assigned before the request starts, and a failed, non-zero errcode or
 * incomplete answer leaves the list empty.
 */
package com.ks.kaishustory.pages.mylipin;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.MyLiPinKaRecylcerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.MyLipinKaBeanData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The gift cards the user bought; each opens its detail with who claimed it.
 */
public class MyLiPinKaActivity extends KSAbstractActivity {

    /**
     * Set once in initView. The response callback and getAdapter both read it.
     */
    private MyLiPinKaRecylcerAdapter adapter;

    public static void startActivity(Context context) {
        CommonUtils.startActivity(MyLiPinKaActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_lipin_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lipin_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyLiPinKaRecylcerAdapter(this);
        recyclerView.setAdapter(adapter);
        // Registering the adapter's innerItemListener on the RecyclerView is what hands row taps
        // to the adapter.
        recyclerView.addOnItemTouchListener(adapter.innerItemListener);
        // Recorded before the request, so the page open is counted even if loading fails.
        AnalysisBehaviorPointRecoder.my_gift_card_show();
        HttpRequestHelper.getMyGiftCardList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MyLipinKaBeanData data = MyLipinKaBeanData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                // Returning data, null or not, gives the request wrapper the parsed outcome.
                return data;
            }
        });
    }

    /**
     * Returns null before initView has run.
     */
    public MyLiPinKaRecylcerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Records the gift card page's back event.
     */
    @Override
    protected void customBack() {
        AnalysisBehaviorPointRecoder.my_gift_card_back();
    }

    @Override
    protected String getTitleName() {
        return "我的礼品卡";
    }

    @Override
    protected String getUmPageName() {
        return "我的礼品卡";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

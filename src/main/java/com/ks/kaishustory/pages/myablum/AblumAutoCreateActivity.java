/*
 * Orders the stories picked for an album and sets how many times each repeats, then sends them to
 * the backend. The stories arrive as an intent extra, and the adapter owns the list. The adapter
 * starts drags through onStartDrag and reports changes through onItemClick. The ItemTouchHelper
 * callback passes moves and drops back to the adapter. addToAblum reads the adapter's final order
 * and counts when done is tapped.
 */
package com.ks.kaishustory.pages.myablum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AblumAutoCreateRecyclerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked stories before they go into the album: a long press drags a row to a new place, plus
 * and minus set how often a story plays in a row; done adds them in this order.
 */
public class AblumAutoCreateActivity extends KSAbstractActivity implements AblumAutoCreateRecyclerAdapter.MadapterListener, UpdateNotify {

    private AblumAutoCreateRecyclerAdapter mAdapter;
    private AblumBean ablum;
    private RecyclerView recyclerView;
    private ItemTouchHelper dragHelper;
    private TextView tvConfirm;

    public static void startActivity(Context context, AblumBean ablum, ArrayList<StoryBean> storys) {
        // Both extras are Serializable, so the stories must travel as an ArrayList.
        Intent intent = new Intent(context, AblumAutoCreateActivity.class).putExtra("ablum", ablum).putExtra("storys", storys);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        // Reuses the download list layout; only its title, bottom bar and confirm button are used
        // here.
        return R.layout.activity_mydownload_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        ablum = (AblumBean) getIntent().getSerializableExtra("ablum");
        ((TextView) findViewById(R.id.bar_title)).setText(getTitleName());
        // The bottom bar holds the done button; select-all has no meaning on this page, so it is
        // hidden.
        findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_select_all).setVisibility(View.GONE);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setText("完成");
        // The activity itself is passed as each of the adapter's three arguments.
        mAdapter = new AblumAutoCreateRecyclerAdapter(this, this, this);
        List<StoryBean> storys = (List<StoryBean>) getIntent().getSerializableExtra("storys");
        if (storys != null) {
            for (StoryBean story : storys) {
                // A count below 1 is raised to 1, so every listed story adds at least one id. For
                // example, a story arriving with 0 is sent once.
                if (story.getRepeatcount() < 1) story.setRepeatcount(1);
            }
            mAdapter.addAll(storys);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // Only vertical drags are allowed. The swipe flags are 0, so onSwiped is never
                // reached.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The adapter decides whether the move happens, and its answer tells
                // ItemTouchHelper whether to move the row.
                return mAdapter.onMoveItem(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags never start on their own; they start only when the adapter calls
                // onStartDrag.
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                super.clearView(recyclerView, holder);
                // Runs after the row is dropped, so the adapter learns the row's final position.
                mAdapter.onDragEnd(holder.getAdapterPosition());
            }
        });
        dragHelper.attachToRecyclerView(recyclerView);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToAblum();
            }
        });
        // Sets the done button for the list that arrived; with no stories it starts disabled.
        onItemClick(null);
    }

    /** Each story's id as often as it repeats, in the list's order. */
    private void addToAblum() {
        // Story A with count 2 followed by B with count 1 gives the ids A,A,B, joined by commas in
        // that order.
        List<String> ids = new ArrayList<>();
        for (StoryBean story : mAdapter.getDataSource()) {
            for (int i = 0; i < story.getRepeatcount(); i++) {
                ids.add(String.valueOf(story.getStoryid()));
            }
        }
        // Only errcode 0 shows the toast and closes the page; any other answer leaves the page
        // open with no message.
        HttpRequestHelper.ablumAction(String.valueOf(ablum.getAblumid()), ablum.getAblumname(), "add", TextUtils.join(",", ids), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                PublicUseBean result = PublicUseBean.parse(response);
                if (result != null && result.errcode == 0) {
                    ToastUtil.showMessage("已添加到专辑");
                    finish();
                }
                return result;
            }
        });
    }

    @Override
    public void onStartDrag(View itemView, StoryBean object) {
        // getChildViewHolder needs itemView to be a direct child of this RecyclerView.
        dragHelper.startDrag(recyclerView.getChildViewHolder(itemView));
    }

    /** A count changed or a story left: done needs at least one story. */
    @Override
    public void onItemClick(Object item) {
        // getCount is read after every change the adapter reports.
        tvConfirm.setEnabled(mAdapter.getCount() > 0);
    }

    public AblumAutoCreateRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected String getTitleName() {
        return ablum == null ? "" : ablum.getAblumname();
    }

    @Override
    protected String getUmPageName() {
        return "专辑预览";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

/*
 * Binds ClockListItem rows in a swipe-menu layout with an on/off switch and a delete button. Each
 * bind sets new click listeners on both controls and tags them with the row's item, which the
 * delete handler reads back at tap time.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.robot.ClockListItem;
import com.suke.widget.SwitchButton;
import com.tubb.smrv.SwipeMenuLayout;

public class ClockListAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    /**
     * These view fields are reassigned on every bind, so they always point at the most recently
     * bound row.
     */
    private SwitchButton switchBtn;
    private TextView dayDescTv, daySetTv, timeContentTv;
    private View btDelete;
    private SwipeMenuLayout swipeMenuLayout;
    /**
     * A single flag for the whole adapter: every switch tap flips it and applies the new value to
     * the tapped switch, so on/off is not kept per item.
     */
    private boolean testCheck;

    public ClockListAdapter() {
        super(R.layout.robot_clock_item_list_menu, null);

    }


    private void deleteClock(ClockListItem item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, ClockListItem item, int position) {
        switchBtn = (SwitchButton) helper.getView(R.id.robot_item_clock_switchbtn);
        dayDescTv = (TextView) helper.getView(R.id.robot_item_clock_daytv);
        daySetTv = (TextView) helper.getView(R.id.robot_item_clock_dayset_tv);
        timeContentTv = (TextView) helper.getView(R.id.robot_item_clock_time_tv);
        btDelete = helper.getView(R.id.robot_menu_tv_delete);
        swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml);
        // Re-enabled on each bind so every recycled row can be swiped.
        swipeMenuLayout.setSwipeEnable(true);

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("lzm", "swicith....");
                testCheck = !testCheck;
                ((SwitchButton) v).setChecked(testCheck);
            }
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at tap time, so the handler gets the item of the latest bind; an
                // untagged button does nothing.
                Object data = v.getTag();
                if (data == null) {
                    return;
                }
                ClockListItem clockListItem = (ClockListItem) data;
                deleteClock(clockListItem);
            }
        });

        // Tags are set on every bind so a recycled row carries its current item.
        btDelete.setTag(item);
        switchBtn.setTag(item);
    }

    /**
     * Exposes the Context held by the base adapter.
     */
    public Context getContext(){
        return mContext;
    }
}

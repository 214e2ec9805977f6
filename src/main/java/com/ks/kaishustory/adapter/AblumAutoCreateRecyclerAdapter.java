/*
 * Backs an editable, reorderable list of stories where each row shows a name and a repeat count
 * with minus and plus buttons. A long press on a row travels from the holder through the private
 * OnLongClickListener to MadapterListener.onStartDrag with the row's story, and the drag side then
 * calls onMoveItem to reorder the shared mObjects list. The buttons change the StoryBean's repeat
 * count in place, and each change or removal is reported to UpdateNotify. notifyItemChange records
 * a story id whose row is rendered hidden when bound.
 */
package com.ks.kaishustory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.DialogClickListener;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.view.drag.DragListener;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

public class AblumAutoCreateRecyclerAdapter extends RecyclerArrayAdapter<StoryBean> implements DragListener<StoryBean> {

    private MadapterListener listener;

    private UpdateNotify updateNotify;

    public AblumAutoCreateRecyclerAdapter(Context context, MadapterListener listener, UpdateNotify updateNotify) {
        super(context);
        this.listener = listener;
        this.updateNotify = updateNotify;
    }

    /**
     * Story id of the row to hide on bind; it starts at -1, so no row is hidden unless a story's
     * id is -1, and only notifyItemChange changes it.
     */
    private int dragItemId = -1;

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets a callback that turns the pressed row's adapter position into the story
        // in mObjects, so the drag listener receives the data object itself.
        return new MViewHolder(parent, new OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                listener.onStartDrag(view, mObjects.get(position));
            }
        });
    }

    /**
     * Returns the live backing list, not a copy, so removals made through it, as the delete dialog
     * does, change what the adapter shows once it is notified.
     */
    public List<StoryBean> getDataSource() {
        return mObjects;
    }

    @Override
    public int getPosition(StoryBean item) {
        // Looks the story up by equals in the backing list and returns -1 when it is not present.
        return mObjects.indexOf(item);
    }

    @Override
    public boolean onMoveItem(int fromPosition, int toPosition) {
        // Reorders by removing at fromPosition and then inserting at toPosition in the shortened
        // list; e.g. moving index 0 to 2 in [A,B,C] removes A to give [B,C], then add(2,A) gives
        // [B,C,A]. A null entry is dropped from the list rather than reinserted, and true is
        // returned either way.
        StoryBean from = mObjects.remove(fromPosition);
        if (from == null) {
            return true;
        }
        AnalysisBehaviorPointRecoder.new_album_preview_switch_order(from.getStoryname());
        mObjects.add(toPosition, from);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Sets the hidden story id before rebinding the given row, so setData sees the new id and
     * toggles that row's visibility; passing -1 shows the row again.
     */
    public void notifyItemChange(int postion, int id) {
        dragItemId = id;
        notifyItemChanged(postion);
    }

    @Override
    public void onDragEnd(int position) {

    }

    public interface MadapterListener {
        void onStartDrag(View itemView, StoryBean object);
    }

    class MViewHolder extends BaseViewHolder<StoryBean> implements View.OnLongClickListener {
        private OnLongClickListener listener;

        public LinearLayout item_linearLayout;
        public TextView tv_story_name;
        public TextView tv_repeat_number;

        public ImageView img_plus;
        public ImageView img_minus;

        public MViewHolder(ViewGroup parent, OnLongClickListener listener) {
            super(parent, R.layout.rrr_item_story_edit2);
            this.listener = listener;
            itemView.setOnLongClickListener(this);


            item_linearLayout = $(R.id.item_linearLayout);
            tv_story_name = $(R.id.tv_story_name);

            img_minus = $(R.id.img_minus);
            tv_repeat_number = $(R.id.tv_repeat_number);
            img_plus = $(R.id.img_plus);
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press and forwards the adapter position resolved at press time
            // rather than at bind time.
            listener.onLongClick(v, getAdapterPosition());
            return true;
        }


        @Override
        public void setData(final StoryBean data) {
            super.setData(data);
            if (data != null) {
                // The row whose story id matches dragItemId is collapsed with GONE, and every
                // other bound row is set visible, which undoes the hiding when a recycled view is
                // reused.
                itemView.setVisibility(dragItemId == data.getStoryid() ? View.GONE : View.VISIBLE);
                itemView.setClickable(true);
                itemView.setTag(data.getStoryid());
                item_linearLayout.setTag(data.getStoryid());

                tv_story_name.setText(data.getStoryname());

                int repeatcount = data.getRepeatcount();
                tv_repeat_number.setText(String.valueOf(repeatcount));

                // The story is stored as the button's tag and read back in the click handler, so a
                // recycled holder acts on the story of its latest bind.
                img_minus.setTag(data);
                img_minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final StoryBean bean = (StoryBean) v.getTag();
                        if (bean != null) {
                            AnalysisBehaviorPointRecoder.new_album_preview_reduce_play();
                            int repeatcount = bean.getRepeatcount();
                            // Counts above 1 drop in place, e.g. 3 becomes 2 and the label shows
                            // 2; at 1 or below the count is left alone and the story is offered
                            // for removal through a confirmation dialog.
                            if(repeatcount > 1){
                                int newCount = repeatcount - 1;
                                bean.setRepeatcount(newCount);
                                v.setTag(bean);
                                tv_repeat_number.setText(String.valueOf(newCount));
                            }else{
                                // getContext() is cast to Activity here, so the adapter must be
                                // built with an Activity as its context or the cast throws
                                // ClassCastException.
                                showDialog((Activity)getContext(), new DialogClickListener() {
                                    @Override
                                    public void onClickOk() {
                                        // On confirm the story is removed from the backing list by
                                        // equals, the whole list is rebound, and the listener is
                                        // told about the removed story.
                                        getDataSource().remove(bean);
                                        notifyDataSetChanged();
                                        if (updateNotify != null) {
                                            updateNotify.onItemClick(bean);
                                        }
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }

                            // Runs after both branches, so the listener is called when the count
                            // drops and also as soon as the removal dialog has been shown.
                            if (updateNotify != null) {
                                updateNotify.onItemClick(bean);
                            }
                        }
                    }
                });


                img_plus.setTag(data);
                img_plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final StoryBean bean = (StoryBean) v.getTag();
                        if (bean != null) {
                            AnalysisBehaviorPointRecoder.new_album_preview_increase_play();
                            int repeatcount = bean.getRepeatcount();
                            // The count stops at 9: from 8 a click shows 9, and a click at 9
                            // returns before changing the count, updating the label or notifying.
                            if(repeatcount == 9){
                                return;
                            }
                            int newCount = repeatcount + 1;
                            bean.setRepeatcount(newCount);
                            v.setTag(bean);

                            tv_repeat_number.setText(String.valueOf(newCount));

                            if (updateNotify != null) {
                                updateNotify.onItemClick(bean);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Bridge from a holder's long press to the adapter, carrying the pressed view and its adapter
     * position.
     */
    interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    /*****
     * 显示自定义对话框
     */
    void showDialog(final Activity activity, final DialogClickListener listener) {
        // Each of the two buttons dismisses the dialog before calling the matching
        // DialogClickListener method; with a null listener the buttons only dismiss.
        final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("确定要删除选中的故事吗?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        mMaterialDialog.show();
    }
}

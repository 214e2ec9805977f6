/*
 * Binds each game of the game paradise to one row of item_eden_game. Each row uses only its left
 * or its right half, chosen by the row's position, and shows the game's badge on the same side.
 */
package com.ks.kaishustory.adapter.eden;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.R;
import com.ks.kaishustory.bean.eden.EdenInfo;

/**
 * The game paradise's games, one a row, alternating left and right along the path; the game and its
 * question-mark badge are child taps.
 */
public class EdenAdapter extends BaseQuickAdapter<EdenInfo.ResultBean.GameListBean, BaseViewHolder> {

    public EdenAdapter() {
        super(R.layout.item_eden_game);
    }

    @Override
    protected void convert(BaseViewHolder helper, EdenInfo.ResultBean.GameListBean item, int position) {
        // Even positions use the left views and odd ones the right, so position 3 shows
        // iv_game_right. A badge shows only on its game's side, and only when displayQuestionMark
        // is set.
        boolean left = position % 2 == 0;
        helper.setGone(R.id.iv_game_left, left)
                .setGone(R.id.iv_game_right, !left)
                .setGone(R.id.iv_game_left_tips, left && item.displayQuestionMark)
                .setGone(R.id.iv_game_right_tips, !left && item.displayQuestionMark)
                .setText(left ? R.id.iv_game_left : R.id.iv_game_right, item.gameName)
                .addOnClickListener(R.id.iv_game_left, R.id.iv_game_right, R.id.iv_game_left_tips, R.id.iv_game_right_tips);
    }
}

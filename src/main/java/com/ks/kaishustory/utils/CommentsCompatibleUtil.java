/*
 * Converts one CommentData page into the row list of the comments adapter. A header row always
 * comes first, followed by either one empty placeholder or one row per non-null comment. toRow
 * copies a comment's fields and picks URL or text by the comment's type. toLong turns numeric
 * strings into numbers and uses 0 for anything it cannot read. The item-type codes are plain ints
 * that must match those of the adapter.
 */
package com.ks.kaishustory.utils;

import android.text.TextUtils;

import com.ks.kaishustory.bean.Comment;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.CommentsCompatible;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a page of comments into the rows of CommentsCompatibleAdapter.
 */
public class CommentsCompatibleUtil {

    /**
     * A header first: the story's title (102) on the comment list page, else the count title with
     * the write button (108); then one row (100) a comment, or the empty placeholder (107) when
     * there is none.
     */
    public static List<CommentsCompatible> changeToViewModule(CommentData data, boolean fromCommentList) {
        List<CommentsCompatible> rows = new ArrayList<>();
        CommentsCompatible header = new CommentsCompatible();
        header.setItemType(fromCommentList ? 102 : 108);
        // With null data the header still appears, carrying null story info.
        header.setData(data != null ? data.storyinfo : null);
        rows.add(header);
        if (data == null || data.list == null || data.list.isEmpty()) {
            CommentsCompatible empty = new CommentsCompatible();
            empty.setItemType(107);
            rows.add(empty);
            return rows;
        }
        for (Comment comment : data.list) {
            // Null entries are skipped; a list holding only nulls therefore yields just the
            // header, without the empty placeholder.
            if (comment != null) {
                rows.add(toRow(comment));
            }
        }
        return rows;
    }

    private static CommentsCompatible toRow(Comment comment) {
        CommentsCompatible row = new CommentsCompatible();
        row.setItemType(100);
        row.setCommentId(comment.storycommentid);
        row.setType(comment.type);
        // A voice, picture (several joined by commas) or video comment's text is its address.
        if (comment.type == 2 || comment.type == 3 || comment.type == 4) {
            row.setCommentUrl(comment.comment);
        } else {
            row.setComment(comment.comment);
        }
        row.setDuration(comment.duration);
        row.setHeadImgUrl(comment.headimgurl);
        row.gifthatsurl = comment.gifthatsurl;
        row.setUserName(comment.username);
        row.setUserId(comment.userid);
        // A createtime that is empty or not a number becomes 0.
        row.setCreateTime(toLong(comment.createtime));
        row.setIstop(comment.istop);
        row.setIsboutique(comment.isboutique);
        row.setKsay(comment.ksay);
        row.setPraiseStatus(comment.praisestatus);
        // The parsed long is narrowed to int for the praise count.
        row.setPraiseCount((int) toLong(comment.praisecount));
        row.setCurrentMsg(comment.isCurrentMsg);
        row.setBvoiceing(comment.bvoiceing);
        row.setReplylist(comment.replylist);
        return row;
    }

    /**
     * Null or "" gives 0, " 42 " gives 42 after trimming, and "1.5" or "abc" gives 0.
     */
    private static long toLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

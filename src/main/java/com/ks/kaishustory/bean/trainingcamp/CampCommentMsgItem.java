/*
 * Holds one reply under a camp comment as public fields: who replied, with id, name and user type;
 * whom the reply answers; the reply ids; and the text. The same shape also carries a reply the
 * user is about to write.
 */
package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * A reply under a camp comment: who replied (user type 1 teacher, 2 assistant) to whom, or the
 * reply the user is about to write (isDelete: an own reply, at index of its list).
 */
public class CampCommentMsgItem implements Serializable {
    public int commentId;
    public long replyUserId;
    public String replyNickname;
    public int replyUserType;
    public String originNickname;
    public String originUserId;
    public int originUserType;
    public String originReplyId;
    public String replyId;
    public String comment;
    public boolean isDelete;
    public int index;
}

/*
 * Shows a user's message list through BaseQuickAdapter, filling sender name, time, body text,
 * image and avatar for each MessageBean in convert. Each row's click listener picks an action by
 * the message's numeric contenttype: some types open a page directly, and the rest are first
 * checked with the server through checkJump. Only when the server approves does jumpMstItem build
 * the target bean and start the matching detail activity; otherwise the server's message is shown
 * as a toast. The view fields are shared adapter state, overwritten on every convert call.
 */
package com.ks.kaishustory.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MessageBean;
import com.ks.kaishustory.bean.MessageCheckJumpData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.pages.list.SystemAblumListActivity;
import com.ks.kaishustory.pages.vipproduct.VideoProductDetailActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.pages.web.CommonWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonNetRepUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.kszhy.http.okhttp.request.RequestCall;
import com.youzan.open.basic.YouzanActivity;

import okhttp3.Call;

public class MyMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * These hold the views of whichever row was bound most recently; convert reassigns all five
     * before using them.
     */
    private SimpleDraweeView seed_icon;
    private SimpleDraweeView icon_image;
    private TextView tv_nickname;
    private TextView tv_time;
    private TextView tv_content;

    public MyMessageAdapter() {
        // Starts with a null data list; the row layout is fixed.
        super(R.layout.new_item_message_content, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean item, int position) {
        seed_icon = helper.getView(R.id.seed_icon);
        icon_image = helper.getView(R.id.icon_image);
        tv_nickname = helper.getView(R.id.tv_nickname);
        tv_time = helper.getView(R.id.st_subtitle);
        tv_content = helper.getView(R.id.tv_content);

        tv_nickname.setText(item.sendernickname);
        // sendtime is preferred, and createtime is used when it is empty.
        String timeStamp = item.sendtime;
        if(TextUtils.isEmpty(timeStamp)){
            timeStamp = item.createtime;
        }
        // The timestamp string is parsed as milliseconds since the epoch, which is what
        // java.util.Date(long) expects.
        long time = Long.parseLong(timeStamp);
        String d = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
        // The formatted "yyyy-MM-dd HH:mm" text is passed through CommonUtils.getCommonItemTime
        // before display.
        tv_time.setText(CommonUtils.getCommonItemTime(d));

        if(TextUtils.isEmpty(item.msgbody)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(item.msgbody);
        }
        if(!TextUtils.isEmpty(item.msgimg)){
            icon_image.setVisibility(View.VISIBLE);
            icon_image.setImageURI(Uri.parse(item.msgimg));
        }else{
            icon_image.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.senderheadicon)){
            seed_icon.setImageURI(Uri.parse(item.senderheadicon));
        }

        // The tagged bean, not the captured item, is read back on click.
        helper.itemView.setTag(item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageBean tag = (MessageBean)v.getTag();
                // A null tag or contenttype 7 returns before the analytics event, so these rows
                // react to nothing.
                if(tag == null || tag.contenttype == 7){
                    return;
                }
                AnalysisBehaviorPointRecoder.message_list_view_message("通知");
                switch (tag.contenttype){
                    case 6:
                        // Type 6 opens a web page with msgtitle as the title and content as its
                        // target.
                        CommonWebviewActivity.startActivity(getContext(), tag.msgtitle, tag.content);
                        break;
                    case 10:
                        if(!TextUtils.isEmpty(tag.content)) {
                            // Type 10 opens the imported store activity with content as its
                            // target, but only when content is non-empty.
                            YouzanActivity.startActivity(getContext(), null, tag.content);
                        }
                        break;
                    default:
                        // Every other type goes through the server check before any navigation.
                        checkJump(tag);
                }
            }
        });

    }

    public Context getContext() {
        // Returns the context field inherited from BaseQuickAdapter.
        return mContext;
    }

    /**
     * 点击一条消息的校验接口
     * @param bean
     */
    private void checkJump(final MessageBean bean){
        if(bean == null)return;
        // Sends the message content and its contenttype as a string.
        HttpRequestHelper.checkMsgJump(bean.content, bean.contenttype+"", new StringCallbackRequestCall(){
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                MessageCheckJumpData data = MessageCheckJumpData.parse(response);
                // The server must return errcode 0 and a result; a true jump flag navigates, false
                // shows the result's msg as a toast.
                if(data != null && data.errcode == 0 && data.result != null){
                    if(data.result.jump){
                        jumpMstItem(bean);
                    }else{
                        ToastUtil.showMessage(data.result.msg);
                    }
                }
                // The parsed data, possibly null, is handed back to the request callback.
                return data;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 点一条消息通知以后跳转到对应详情页
     * @param bean
     */
    private void jumpMstItem(MessageBean bean){
        if(bean == null)return;
        switch (bean.contenttype){
            case 4:
                int storyid = Integer.parseInt(bean.content);
                // Type 4 parses content as a story id and fetches the story only when the id is
                // positive.
                if(storyid > 0){
                    CommonNetRepUtil.getGlobalStoryInfo(getContext(), storyid, false, false);
                }
                break;
            case 5:
                // Type 5 builds a minimal album from msgtitle and the parsed content id to open
                // its list.
                AblumBean ablum = new AblumBean();
                ablum.setAblumname(bean.msgtitle);
                ablum.setAblumid(Integer.parseInt(bean.content));
                SystemAblumListActivity.startActivity(getContext(), ablum);
                break;
            case 8:
                if(TextUtils.isEmpty(bean.contentsecondtype))return;
                // Unmatched second types keep the default 1; e.g. "product_story" gives 2 and
                // opens the VIP detail page, while "product_wkvideo_ablum" gives 13 and opens the
                // video detail page.
                int contenttype = 1;
                if("product_story".equals(bean.contentsecondtype)){
                    contenttype = 2;
                }else if("product_ablum".equals(bean.contentsecondtype)){
                    contenttype = 1;
                }else if("product_mmwk".equals(bean.contentsecondtype)){
                    contenttype = 4;
                }else if("product_yearpackage".equals(bean.contentsecondtype)){
                    contenttype = 3;
                }else if("product_mmwk_ablum".equals(bean.contentsecondtype)){
                    contenttype = 7;
                }else if("product_wkvideo_ablum".equals(bean.contentsecondtype)){
                    contenttype = 13;
                }
                // The product carries only the parsed id, msgtitle as name, and the mapped type,
                // and is opened with source "message-list".
                CommonProductsBean product = new CommonProductsBean();
                product.setProductid(Integer.parseInt(bean.content));
                product.setProductname(bean.msgtitle);
                product.setContenttype(contenttype);
                if(contenttype == 13){
                    VideoProductDetailActivity.startActivity(getContext(), product, null, "message-list");
                }else {
                    VipProductDetailActivity.startActivity(getContext(), product, null, "message-list");
                }
                break;
            default:
                break;
        }

    }

}

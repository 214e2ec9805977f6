/*
 * Shows the stories of one of the user's albums with play, add-to-album and download actions,
 * building on a download-aware base adapter. convert fills each row, registers the holder under
 * the story's key and decides from purchase and VIP state whether a story is playable, graying
 * locked ones and hiding their download icon. In innerItemListner a row tap applies similar
 * purchase checks, then hands the playable list to PlayingControlHelper and opens the player,
 * while the add button and the download icon both require login. The album bean given to the
 * constructor supplies the playback and download context.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;

/***
 * 显示专辑的内容列表
 */
public class AblumnDetailListFromMyAblumListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean,BaseViewHolder> {

    /**
     * The album being shown; when null, playback runs with the helper's album cleared.
     */
    private AblumBean ablumBean;
    public AblumnDetailListFromMyAblumListAdapter(AblumBean ablumBean) {
        super(R.layout.rrr_item_common_story_list, null);
        this.ablumBean = ablumBean;
    }

    public ImageView iv_addtoAblum;
    /** 是否付费*/
    private SimpleDraweeView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView seed_name;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;

    @Override
    protected void convert(BaseViewHolder holder, StoryBean item, int pos) {
        // The base convert runs first; iv_state and progressBar, used below but not declared here,
        // come from the base class.
        super.convert(holder, item, pos);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_icon = holder.getView(R.id.seed_icon);
        seed_name = holder.getView(R.id.seed_name);

        // The buy button, source-album label and review count of the shared layout are hidden in
        // every row of this list.
        holder.getView(R.id.bt_buy).setVisibility(View.GONE);
        holder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        if(TextUtils.isEmpty(item.getSubhead())){
            holder.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.seed_name_sub)).setText(item.getSubhead());
        }
        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        holder.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);
        iv_addtoAblum = holder.getView(R.id.tvadd);
        // Registers the add and state icons as child views, so their taps go to onItemChildClick
        // rather than to the row click.
        holder.addOnClickListener(R.id.tvadd);
        holder.addOnClickListener(R.id.iv_state);
        if (item != null) {
            holder.getConvertView().setTag(item);
            // Maps the story's id/type key to this holder in the inherited map, so later lookups
            // by that key reach the row now showing the story.
            mViewHolderArray.put(item.getIdTypeKey(), holder);
            holder.itemView.setTag(item);
            // Both child icons and the progress bar carry the story as their tag, which the click
            // handlers read back.
            iv_addtoAblum.setTag(item);
            iv_state.setTag(item);
            progressBar.setTag(item);
            //付费内容显示会员标签
            if ("01".equals(item.getFeetype())) {
                tv_ablum_flag.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                    tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                }
            }else {
                tv_ablum_flag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getIconurl())) {
                seed_icon.setImageURI(Uri.parse(item.getIconurl()));
            }
            // Repeat counts above 1 are appended to the name, e.g. a count of 3 gives the name,
            // four spaces and x3.
            if(item.getRepeatcount()>1) {
                seed_name.setText(item.getStoryname() + "    x" + item.getRepeatcount());
            }else {
                seed_name.setText(item.getStoryname());
            }
            tv_show_time.setText(CommonUtils.getDuration(item.getDuration()));

            if (item.getPlaycount() > 0) {
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }

            boolean bcantClick = false;

            // A story is locked when it is not bought, has a product with id above 0, and either
            // the app has no VIP info or the VIP info grants no right to this story; a story with
            // no product or a product id of 0 is never locked here.
            if (item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                bcantClick = true;
            } else if(item.isNotbuyed() && item.getProduct() != null && item.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !item.isHaveVipStoryRight()){
                //未购买
                bcantClick = true;
            }
            // Locked rows get a gray name and an invisible download icon; playable rows get a
            // black name and the download state shown for their key.
            if(bcantClick){
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_bdbdbd));
                holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
            } else {
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black));
                //初始化下载状态显示
                ylcDownloadState(holder, item.getIdTypeKey());
            }
        }

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300L).start();
            ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.05F, 1.0F}).setDuration(300L).start();
            StoryBean data = (StoryBean) view.getTag();
            if(data == null){
                return;
            }

            AnalysisBehaviorPointRecoder.my_album_detailed_click_story(data.getStoryname());
            // Three gates repeat the lock rule of convert with different responses: no VIP info
            // opens a purchase dialog for the product, VIP info with a time exception opens the
            // VIP time dialog, and VIP info without the story right shows a toast. The
            // time-exception check happens only on tap.
            boolean bvip = KaishuApplication.isVipInfoTimeException();
            if (data.isNotbuyed() && data.getProduct() != null && data.getProduct().getProductid() > 0 && !KaishuApplication.isHaveVipInfo()) {
                //未购买
                CommonUtils.showjumpDialog(getContext(), "体验期内喜欢的未购买的内容，需购买后收听", data.getProduct(), "AblumnDetailListFromMyAblumListAdapter");
                return;
            } else if(data.isNotbuyed() && data.getProduct() != null && data.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && bvip){
                CommonUtils.vipTimeExceptionDialog(getContext());
                return;
            } else if(data.isNotbuyed() && data.getProduct() != null && data.getProduct().getProductid() > 0 && KaishuApplication.isHaveVipInfo() && !data.isHaveVipStoryRight()){
                //未购买
                ToastUtil.showMessage("购买后才能收听哦~");
                return;
            }
            // playIndex is the tapped story's index in the list returned by
            // CommonUtils.getCanPlayData, not its adapter position; a null or empty list ends the
            // tap here.
            ArrayList<StoryBean> arr = CommonUtils.getCanPlayData(getData());
            if(arr == null || arr.size() == 0){
                return;
            }
            int playIndex = arr.indexOf(data);
            // With an album, the helper is marked as playing a user album rather than a system one
            // and given the album; without one its album is cleared. Both happen before the
            // playing list is set and play starts.
            if(ablumBean != null ) {
                PlayingControlHelper.setSystemAblumFlag(false);
                PlayingControlHelper.setUserAblumFlag(true);
                PlayingControlHelper.setAblumBean(ablumBean);
            }else {
                PlayingControlHelper.setAblumBean(null);
            }
            PlayingControlHelper.setPlayingList(arr,playIndex);
            PlayingControlHelper.setTitle("");
            PlayingControlHelper.play(getContext());
            StoryPlayerActivity.show(getContext());
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Adding to an album needs login; a logged-out user is sent to phone login instead.
            if (view.getId() == R.id.tvadd) {
                //添加到专辑
                if(!KaishuApplication.isLogined()){
                    LoginByPhoneActivity.startActivity(KaishuApplication.getContext(), 1);
                    return;
                }else {
                    StoryBean data = (StoryBean) view.getTag();
                    if(data == null){
                        return;
                    }
                    MyAblumListActivity.startActivity(getContext(),data.getStoryid());
                }
            } else if (view.getId() == R.id.iv_state) {
                //item 的小图标点击
                final StoryBean data = (StoryBean) view.getTag();
                if(data != null) {
                    AnalysisBehaviorPointRecoder.my_album_detailed_download_story(data.getStoryname());
                }
                if(KaishuApplication.isLogined()){
                    // If the album has no story list yet, it is given the adapter's current data
                    // before the download task is queued with the album, the story and the
                    // inherited download listener.
                    if( ablumBean != null && (ablumBean.getList() == null || ablumBean.getList().size() == 0)){
                        ablumBean.setList(getData());
                    }
                    addDownloadTask(ablumBean, data, myFileDownloadListener);
                }else {
                    LoginByPhoneActivity.startActivity(KaishuApplication.getContext(), 1);
                }
            }
        }
    };
}

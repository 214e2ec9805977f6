package com.ks.kaishustory.adapter.smallknowledge;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.PlayingArticle;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.db.PrefStore;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KnowledgeCardUtil;
import com.ks.kaishustory.utils.PayUiUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sections are either header rows, bound in convertHead, or content rows holding an article or a
 * story.
 */
public class SmallKnowledgeMoreAdapter extends RecyclerArrayAdaperDownload_V2<SmallKnowledgeMoreTypeSection, BaseViewHolder> {
    private int mColumnid;
    private String mXiaozhishiName;
    private boolean isStoryXZS;

    public SmallKnowledgeMoreAdapter(int columnid, String xiaozhishiName, boolean isStoryXzsOrScroll) {
        super(R.layout.rrr_item_common_story_list_twoline, R.layout.xzs_timeline_head, null);
        this.mColumnid = columnid;
        mXiaozhishiName = xiaozhishiName;
        this.isStoryXZS = isStoryXzsOrScroll;
        // Keyed by story.getIdTypeKey(). convert stores the holder bound last for each story.
        mViewHolderArray = new HashMap<>();
    }

    /**
     * 故事的storyname，seedname，iconurl
     */
    private SimpleDraweeView seed_icon, tv_ablum_flag;
    private TextView storyName;

    private TextView tv_show_time, tv_show_count;
    private View relativeLayout_show_count;
    private TextView updateDescTv;

    private TextView tv_show_reviewcount;
    private View rl_show_reviewcount;
    private Button buyBtn;

    @Override
    protected void convert(BaseViewHolder holder, SmallKnowledgeMoreTypeSection item, int position) {
        // Runs before the lookups below. iv_state and progressBar, used later, are inherited and
        // are not looked up in this method.
        super.convert(holder, item, position);
        tv_ablum_flag = holder.getView(R.id.tv_ablum_flag);
        seed_icon = holder.getView(R.id.seed_icon);
        storyName = holder.getView(R.id.seed_name);

        tv_show_time = holder.getView(R.id.tv_show_time);
        tv_show_count = holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        updateDescTv = holder.getView(R.id.tv_shoulu);

        tv_show_reviewcount = holder.getView(R.id.tv_show_reviewcount);
        rl_show_reviewcount = holder.getView(R.id.rl_show_reviewcount);
        buyBtn = holder.getView(R.id.bt_buy);

        holder.addOnClickListener(R.id.iv_state);
        holder.addOnClickListener(R.id.bt_buy);
        holder.addOnClickListener(R.id.rl_show_reviewcount);
        // A null section body returns before any visibility is reset, so the row keeps its
        // recycled state.
        if (item.t == null) {
            return;
        } else if ("article".equals(item.t.contenttype)) {
            rl_show_reviewcount.setVisibility(View.GONE);
            PlayingArticle article = item.t.article;
            // onSimpleItemClick reads the article and the date string from these tags.
            holder.getConvertView().setTag(article);
            holder.itemView.setTag(article);//在item上面设置监听setTag
            holder.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
            if (!TextUtils.isEmpty(article.iconurl)) {
                seed_icon.setImageURI(Uri.parse(article.iconurl));
            }
            storyName.setText(article.articlename);
            // Article rows reuse the duration slot for a fixed label.
            holder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.qinzi1_tuwen);
            tv_show_time.setText("图文");
            if (article.readcount > 0) {
                holder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.qinzi1_see);
                relativeLayout_show_count.setVisibility(View.VISIBLE);
                tv_show_count.setText(CommonUtils.playcountExchange(article.readcount));
            } else {
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            tv_ablum_flag.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            // Articles cannot be downloaded.
            hideDownloadViews(holder);
        } else if ("story".equals(item.t.contenttype)) {
            // A story section whose story is null leaves the row unchanged.
            if (item.t.story != null) {
                rl_show_reviewcount.setVisibility(View.VISIBLE);
                StoryBean story = item.t.story;
                holder.getConvertView().setTag(story);
                //根据id保存holder
                mViewHolderArray.put(story.getIdTypeKey(), holder);
                mRlCommentCount = holder.getView(R.id.rl_show_reviewcount);
                mTvCount = holder.getView(R.id.tv_show_reviewcount);
                mRlCommentCount.setVisibility(View.VISIBLE);
                mTvCount.setText(CommonUtils.playcountExchange(story.getCommentcount()));
                if (!TextUtils.isEmpty(story.getIconurl())) {
                    seed_icon.setImageURI(Uri.parse(story.getIconurl()));
                }
                storyName.setText(story.getStoryname());
                holder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time);
                tv_show_time.setText(CommonUtils.getDuration(story.getDuration()));
                tv_show_reviewcount.setText(String.valueOf(story.getCommentcount()));
                rl_show_reviewcount.setTag(story);
                // In story mode the play count shows only when storyid and playcount are both
                // above 0. Otherwise the read count shows only when articleid and readcount are
                // both above 0.
                if (isStoryXZS) {
                    if (story.getStoryid() > 0 && story.getPlaycount() > 0) {
                        relativeLayout_show_count.setVisibility(View.VISIBLE);
                        holder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.icon_show_count);
                        tv_show_count.setText(CommonUtils.playcountExchange(story.getPlaycount()));
                    } else {
                        relativeLayout_show_count.setVisibility(View.GONE);
                    }
                } else {
                    if (story.getArticleid() > 0 && story.getReadcount() > 0) {
                        relativeLayout_show_count.setVisibility(View.VISIBLE);
                        holder.getView(R.id.view_show_count_icon).setBackgroundResource(R.drawable.qinzi1_see);
                        tv_show_count.setText(CommonUtils.playcountExchange(story.getReadcount()));
                    } else {
                        relativeLayout_show_count.setVisibility(View.GONE);
                    }
                }

                // The story and its date go on itemView, iv_state and progressBar, so the handler
                // of whichever view is clicked can read them.
                holder.itemView.setTag(story);//在item上面设置监听setTag
                holder.itemView.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                iv_state.setTag(story);
                iv_state.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                progressBar.setTag(story);
                progressBar.setTag(R.id.ks_xiaozhishi_date, item.getmDateStr());
                //下载状态
                ylcDownloadState(holder, story.getIdTypeKey());
                //是否是会员专辑
                if ("01".equals(story.getFeetype())) {
                    tv_ablum_flag.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                        tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
                    }
                    CommonProductsBean productsBean = story.getProduct();
                    if (productsBean != null && productsBean.getProductid() > 0) {
                        if (productsBean.isAlreadybuyed()) {
                            iv_state.setClickable(true);
                            buyBtn.setVisibility(View.GONE);
                        } else {
                            iv_state.setVisibility(View.INVISIBLE);
                            iv_state.setClickable(false);
                            buyBtn.setVisibility(View.VISIBLE);
                            buyBtn.setText(productsBean.getStringRealityprice());
                            buyBtn.setTag(productsBean);
                        }
                    } else {
                        buyBtn.setVisibility(View.GONE);
                        buyBtn.setTag(null);
                    }
                } else {
                    tv_ablum_flag.setVisibility(View.GONE);
                    iv_state.setClickable(true);
                    buyBtn.setVisibility(View.GONE);
                }

                // A new listener is set on every bind. It reads the story and date from the view's
                // tags, not from this bind's locals. Users who are not logged in are sent to the
                // login screen, and nothing is downloaded.
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!KaishuApplication.isLogined()) {
                            LoginByPhoneActivity.startActivity(getContext(), 2);
                        } else {
                            StoryBean story = (StoryBean) v.getTag();
                            String mDateStr = (String) v.getTag(R.id.ks_xiaozhishi_date);
                            if (story != null) {
                                //埋点_下载
                                AnalysisBehaviorPointRecoder.tag_download(story.getStoryname());
                                //小知识 点击下载按钮 download_story
                                if (!TextUtils.isEmpty(mDateStr)) {
                                    AnalysisBehaviorPointRecoder.v350_download_story(mColumnid, mDateStr, story.getStoryid(), "story", -1);
                                }
                                addDownloadTask(story, myFileDownloadListener);
                            }
                        }
                    }
                });
            }
        } else {
            // The toast shows each time a row of an unknown type is bound.
            rl_show_reviewcount.setVisibility(View.GONE);
            ToastUtil.showMessage("没有这种类型");
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final SmallKnowledgeMoreTypeSection item) {
        TextView tvHeader = helper.getView(R.id.tv_header);
        tvHeader.setText(item.header);

        // Claiming the card needs a login and the "xiaozhishi_<date>" preference.
        // onSimpleItemClick sets that preference when any row of the same date is tapped.
        if (item.isbShowXZSCard()) {
            helper.getView(R.id.iv_header).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisBehaviorPointRecoder.v350_zhishi_card_click(mColumnid, item.getmDateStr());
                    if (!KaishuApplication.isLogined()) {
                        LoginByPhoneActivity.startActivity(getContext(), 5);
                        return;
                    }
                    boolean isNeedWait = (boolean) SPUtils.get("xiaozhishi_" + item.getmDateStr(), false);
                    if (!isNeedWait) {
                        ToastUtil.showMessage("收听后才能领取哦");
                        return;
                    }

                    KnowledgeCardUtil.requestXZSCardInfo(getContext(), mColumnid, item.getmDateStr());
                }
            });
        } else {
            // The listener is cleared so a recycled header cannot keep another date's handler.
            helper.getView(R.id.iv_header).setVisibility(View.GONE);
            helper.getView(R.id.iv_header).setOnClickListener(null);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Builds the play queue from the free stories in data order, then starts at the tapped one.
     * Example: with [free A, paid B, free C], tapping C gives the queue [A, C] and index 1. If the
     * story is not in the queue, index stays -1.
     */
    private void toPlayStroy(StoryBean item, boolean isToPlayerPage) {
        List<SmallKnowledgeMoreTypeSection> allData = getData();
        if (allData == null || allData.isEmpty()) {
            return;
        }

        List<StoryBean> curList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            SmallKnowledgeMoreTypeSection temp = getData().get(i);
            if (temp.t == null) {
                continue;
            }
            StoryBean story = temp.t.story;
            if (story == null) {
                continue;
            }
            //收费内容不加入播放队列
            if (!"01".equals(story.getFeetype())) {
                curList.add(story);
            }
        }

        // With no free stories, the player is not touched at all.
        if (curList.size() == 0) {
            return;
        }

        int index = -1;
        for (int i = 0; i < curList.size(); i++) {
            if (curList.get(i).getStoryid() == item.getStoryid()) {
                index = i;
                break;
            }
        }
        // Clears any album, so the queue plays as a plain list titled with the column name.
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setTitle(mXiaozhishiName);
        PlayingControlHelper.setPlayingList(curList, index);
        PlayingControlHelper.play(getContext());

        if (isToPlayerPage) {
            StoryPlayerActivity.show(getContext());
        }
    }

    /**
     * 评论数
     */
    private TextView mTvCount;
    private View mRlCommentCount;

    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tvadd) {
                //跳转到添加专辑
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 4);
                } else {
                    StoryBean story = (StoryBean) view.getTag();
                    if (story != null) {
                        MyAblumListActivity.startActivity(getContext(), story.getStoryid());
                    }
                }
            } else if (view.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                } else {
                    CommonProductsBean productBuyBean = (CommonProductsBean) view.getTag();
                    if (productBuyBean != null) {
                        // The cast requires the adapter to be created with an Activity context.
                        PayUiUtils.paySelectSheet((Activity) getContext(), productBuyBean, 0);//小知识单曲购买
                    }
                }
            } else if (view.getId() == R.id.rl_show_reviewcount) {
                if (view.getTag() instanceof StoryBean) {
                    StoryBean story = (StoryBean) view.getTag();
                    ReviewUtils.Jump2List(getContext(), story);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            Object storybean = view.getTag();
            String mDateStr = (String) view.getTag(R.id.ks_xiaozhishi_date);
            // Marks this date as listened, which unlocks its header card. It is written only while
            // the flag is still false.
            if (!TextUtils.isEmpty(mDateStr) && !(boolean) SPUtils.get("xiaozhishi_" + mDateStr, false)) {
                SPUtils.put("xiaozhishi_" + mDateStr, true);
            }
            if (storybean != null && storybean instanceof StoryBean) {
                // A 300 ms pulse to 1.05 scale and back on both axes.
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                StoryBean story = (StoryBean) storybean;
                if (story == null) {
                    return;
                }
                //埋点_故事点击
                AnalysisBehaviorPointRecoder.tag_click_story(story.getStoryname());
                //小知识 点击列表中的item story_click
                if (!TextUtils.isEmpty(mDateStr)) {
                    AnalysisBehaviorPointRecoder.v350_story_click(mColumnid, mDateStr, story.getStoryid(), "story", -1);
                }

                // Paid stories open the product page instead of playing. A null product does
                // nothing.
                if ("01".equals(story.getFeetype())) {
                    CommonProductsBean productsbean = story.getProduct();
                    if (productsbean != null) {
                        VipProductDetailActivity.startActivity(getContext(), productsbean, story, "tag");
                    }
                } else {
                    // Outside story mode, a story with an article plays in the background while
                    // its audio document opens.
                    if (!isStoryXZS && story.getArticleid() > 0) {
                        toPlayStroy(story, false);
                        CommonUtils.getAudioDocument(getContext(), story.getArticleid());
                    } else {
                        toPlayStroy(story, true);
                    }
                }
            } else if (storybean != null && storybean instanceof PlayingArticle) {
                ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.05F, 1.0F).setDuration(300).start();
                PlayingArticle article = (PlayingArticle) storybean;
                if (article != null) {
                    if (!TextUtils.isEmpty(mDateStr)) {
                        AnalysisBehaviorPointRecoder.v350_story_click(mColumnid, mDateStr, article.articleid, "article", -1);
                    }
                    CommonUtils.getAudioDocument(getContext(), article.articleid);
                }
            }
        }
    };

    /**
     * 更新购买状态
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            SmallKnowledgeMoreTypeSection temp = getData().get(i);
            if (temp == null) {
                continue;
            }
            if (temp.t == null) {
                continue;
            }
            StoryBean story = temp.t.story;
            if (story == null) {
                continue;
            }

            String feetype = story.getFeetype();
            CommonProductsBean productBuyBean = story.getProduct();
            if ("01".equals(feetype) && productBuyBean != null && productBuyBean.getProductid() == productid) {
                story.setAlreadybuy(1);
                productBuyBean.setAlreadybuy(1);
                notifyItemChanged(getHeaderLayoutCount() + i);
                return;
            }
        }
    }

    /**
     * Each id is handled on its own, so a single id and a longer list end in the same calls. A
     * null or empty list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> list) {
        if (list != null) {
            if (list.size() == 1) {
                notifyItemChangeBuyed(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    notifyItemChangeBuyed(list.get(i));
                }
            }
        }
    }
}

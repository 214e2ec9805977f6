/*
 * Drives a product detail page's story list as one flat list that mixes collapsible group rows
 * (Section) and story rows (StoryBean), under a single sticky header. getItemViewType checks which
 * type sits at each position, and that type's layout is used as the view type. The header holds
 * the sort toggle, download-all, play-all or resume, a last-listened shortcut and a pinned copy of
 * the top group. Story taps go through clickItem or toPlayAudio, which filter the full story list
 * in mObjects into a playable queue and hand it to PlayingControlHelper. Callers are expected to
 * call setProductData and setTempAllDatas before binding; until then, most play and tap paths
 * return early.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.storyplayer.StoryPlayerActivity;
import com.ks.kaishustory.pages.vipproduct.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.MusicServiceUtil;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Each position in mDataArrayList becomes either a group row or a story row. The sticky-header
 * interface adds one shared header, and the download base class supplies the per-story download
 * tracking used while binding.
 */
public class SectionedExpandableGroupProductAdapter extends RecyclerGroupAdaperDownload implements StickyRecyclerHeadersAdapter {

    /**
     * Both view type constants are layout resource ids, so onCreateViewHolder can inflate the
     * viewType value directly without a lookup table.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.vipdetail_group_miditem_story_list;
    private Context mContext;
    /**
     * The list holds Section and StoryBean objects side by side, and each one's class decides its
     * row type. The constructor keeps the caller's list reference rather than building its own.
     */
    private ArrayList<Object> mDataArrayList;
    /**
     * Told about every expand or collapse from both the group row and the pinned header row, with
     * the section's new isExpanded value.
     */
    private final SectionStateChangeListener mSectionStateChangeListener;
    private CommonProductsBean mProductData;
    /**
     * Placed as the end (right-hand) drawable of a group's count text: this one when the group is
     * expanded, drawableLeftDown when it is collapsed.
     */
    private final Drawable drawableLeftUp;
    private final Drawable drawableLeftDown;
    private IGroupSortListener mSortListener;
    private ILastTimeClick mILastClickLisener;
    private ProductHeaderInfo mHeaderInfo;
    private IDowloadAllClick mIDownlaodClickLisener;
    /**
     * Flipped by the header sort tap. Play-all starts from index 0 of the playable list when true
     * and from the last index when false, and the sort event reports DESC when true.
     */
    private boolean isNormalSort = true;
    /**
     * Built by setStoryInfoPointJson while the header binds, then reused by the last-listened
     * click handler, so that click reports the values from the latest header bind.
     */
    private String mStoryPointJson;//列表点上报信息
    private String mSourceCode;
    private IDowloadOneClick mDownloadOneListner;
    /**
     * When non-null, the header shows a pinned copy of this group. Both toggle handlers set it to
     * null before flipping a section, and setFirstGroupSectionInfo sets it again.
     */
    private Section mTopFirstSection;
    /**
     * Holds a story id, not a position, despite the setter's parameter name. Any value of 0 or
     * below, including the default -1, means there is no last-listened story.
     */
    private int scrollToStoryId = -1;


    private int searchToStoryId = -1;
    private StoryBean tempClickStory;
    private int mAlbumId;
    private String mAlbumName;
    /**
     * The full story list, including preparation entries. It is the source for play queues, the
     * last-listened name lookup and getRealPlayList, and setTempAllDatas refills it in place.
     */
    private List<StoryBean> mObjects = new ArrayList<>();
    /**
     * Counts try-listen rows as they bind. Auto-play of a try-listen story needs this to be 0, and
     * nothing in this class sets it back, so it can fire at most once per adapter.
     */
    private int tryListenCount = 0;

    /**
     * Both arrow drawables are loaded here, so the context must already be usable when the adapter
     * is built.
     */
    public SectionedExpandableGroupProductAdapter(Context context, ArrayList<Object> dataArrayList,
                                                  SectionStateChangeListener sectionStateChangeListener, IGroupSortListener sortListener,
                                                  ILastTimeClick iLastTimeClick, String sourceCode) {
        this.mContext = context;
        this.mSectionStateChangeListener = sectionStateChangeListener;
        this.mSortListener = sortListener;
        this.mDataArrayList = dataArrayList;
        this.mSourceCode = sourceCode;
        this.mILastClickLisener = iLastTimeClick;
        drawableLeftDown = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        drawableLeftUp = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }

    /**
     * 得到商品下的子商品列表
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        // Returns null rather than an empty list when the product or its child product info is
        // missing. Otherwise it returns a new list holding the same beans, which clickItem passes
        // to the player screen.
        ArrayList<CommonProductsBean> commonProductsBeens = null;
        if (mProductData != null && mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null) {
            commonProductsBeens = new ArrayList<CommonProductsBean>(mProductData.getChildproductinfo().list);
        }
        return commonProductsBeens;
    }

    private boolean isSection(int position) {
        // An index outside mDataArrayList throws here, so callers rely on RecyclerView only asking
        // for positions below getItemCount.
        return (mDataArrayList.get(position) instanceof Section);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is one of the two layout ids, so it is inflated as-is. The ViewHolder
        // constructor then uses the same value to decide which child views to look up.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position gets the same header id, so the sticky-headers library treats the whole
        // list as one group and keeps a single header pinned above it.
        return 1;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The sort row and download-all button depend on sortType and whether a download-all
        // listener is set. With sortType 1 the sort row always shows; otherwise both show only
        // when a download listener exists, and the download button's visibility is left unchanged
        // when there is none.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        if (sortType == 1) {
            headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null)
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
        } else {
            if (mIDownlaodClickLisener != null) {
                headerViewHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headerViewHolder.downloadLayout.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        // The count text is chosen in order: the all-updated text when the product is finished,
        // otherwise the updated count with a lesson or story unit. For example, 12 loaded stories
        // in an unfinished story product gives the 12-stories-updated text.
        String qiCount = "";

        if (mProductData != null && mHeaderInfo != null) {
            if (mProductData.getIsfinish() == 1) {
                qiCount = "已全部更新";
            } else {
                if (isWeikeType) {
                    qiCount = "已更新" + mHeaderInfo.loadallstorycount + "个微课";
                } else {
                    qiCount = "已更新" + mHeaderInfo.loadallstorycount + "个故事";
                }
            }
            // This runs after the finished check, so content type 1 always shows the total-count
            // text, even for a finished product.
            if (1 == mProductData.getContenttype()) {
                qiCount = "共" + mHeaderInfo.loadallstorycount + "个故事";
            }
        }
        headerViewHolder.mShowNumTv.setText(qiCount);
        // The play-all row appears only when getAlreadybuy returns exactly 1, and is hidden while
        // there is no product data.
        headerViewHolder.mRlPlayALl.setVisibility(mProductData != null && mProductData.getAlreadybuy() == 1 ? View.VISIBLE : View.GONE);
        if (isNormalSort) {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            headerViewHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }
        // A resume target exists, so its name is looked up in mObjects. If no story matches,
        // storyName stays empty and storyId stays 0, which hides the last-listened row, while the
        // exposure event below still fires with those empty values.
        if (scrollToStoryId > 0) {
            headerViewHolder.lastTimeLayout.setVisibility(View.VISIBLE);
            String storyName = "";
            int storyId = 0;
            if (mObjects != null && !mObjects.isEmpty()) {
                for (int i = 0; i < mObjects.size(); i++) {
                    if (mObjects.get(i).getStoryid() == scrollToStoryId) {
                        storyName = mObjects.get(i).getStoryname();
                        storyId = mObjects.get(i).getStoryid();
                        break;
                    }
                }
            }
            // Built before the events below because the lesson and story exposure events read
            // mStoryPointJson rather than the local values.
            setStoryInfoPointJson(storyName, storyId);
            //曝光埋点
            if (!TextUtils.isEmpty(mSourceCode) && "album".equals(mSourceCode)) {
                JSONObject object = new JSONObject();
                object.put("ablum_id", mAlbumId);
                object.put("ablum_name", mAlbumName);
                object.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(object.toString());
            } else {
                if (isWeikeType) {
                    AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
                } else {
                    AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
                }
            }
            // The button text switches to continue-playing whenever a resume id is set, even when
            // the name lookup failed and the last-listened row is hidden.
            headerViewHolder.mTvPlayStatus.setText("继续播放");
            if (!TextUtils.isEmpty(storyName)) {
                headerViewHolder.lastTimeNameTv.setText("上次听到: " + storyName);
            } else {
                headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
            }
        } else {
            headerViewHolder.mTvPlayStatus.setText("播放全部");
            headerViewHolder.lastTimeLayout.setVisibility(View.GONE);
        }
        // The pinned group row mirrors the group row binding in onBindViewHolder: same aspect
        // ratio, icon rule and count format, read from mTopFirstSection.
        if (mTopFirstSection == null) {
            headerViewHolder.suspensionGroupLayout.setVisibility(View.GONE);
        } else {
            headerViewHolder.suspensionGroupLayout.setVisibility(View.VISIBLE);
            String bgurl = mTopFirstSection.bgurl;
            String iconurl = mTopFirstSection.iconurl;
            int prestorycount = mTopFirstSection.prestorycount;
            int loadstorycount = mTopFirstSection.loadstorycount;

            // The aspect ratio is set in both branches so the banner keeps its height whether or
            // not a background image loads.
            if (!TextUtils.isEmpty(bgurl)) {
                headerViewHolder.suspensionBgIv.setImageURI(Uri.parse(bgurl));
                headerViewHolder.suspensionBgIv.setAspectRatio(7.5f);
            } else {
                headerViewHolder.suspensionBgIv.setAspectRatio(7.5f);
            }

            if (!TextUtils.isEmpty(iconurl)) {
                headerViewHolder.suspensionIconIv.setVisibility(View.VISIBLE);
                headerViewHolder.suspensionIconIv.setImageURI(Uri.parse(iconurl));
            } else {
                headerViewHolder.suspensionIconIv.setVisibility(View.GONE);
            }

            headerViewHolder.suspensionGroupTv.setText(mTopFirstSection.getName());

            // The count shows only the loaded number once it reaches the planned number. For
            // example, 10 loaded of 10 planned shows 10 issues, and 8 of 10 shows 8/10 issues.
            if (loadstorycount >= prestorycount) {
                headerViewHolder.suspensionGroupNumTv.setText(loadstorycount + "期");
            } else {
                headerViewHolder.suspensionGroupNumTv.setText(loadstorycount + "/" + prestorycount + "期");
            }


            // The click handler on the pinned row reads this tag to know which section to toggle.
            headerViewHolder.suspensionGroupLayout.setTag(mTopFirstSection);
        }


    }

    private void setStoryInfoPointJson(String storyname, int storyid) {
        // The fastjson put declares no checked exception, so unlike the org.json objects elsewhere
        // in this class it needs no try block.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", storyname);
        jsonObject.put("story-id", storyid);
        if (mProductData != null) {
            jsonObject.put("product_id", mProductData.getProductid());
            jsonObject.put("is_buyed", mProductData.isAlreadybuyed() == true ? "Y" : "N");
        }
        mStoryPointJson = jsonObject.toString();
    }

    /**
     * The value is stored as a story id and compared against getStoryid during header binding,
     * play-all, the last-listened click and the row subtitle.
     */
    public void setScrollToStoryId(int position) {
        scrollToStoryId = position;
    }

    public void setSearchToStoryId(int position) {
        searchToStoryId = position;
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public Section getTopFirstSection() {
        return mTopFirstSection;
    }

    /**
     * Holds the sticky header's views. The click handlers set in its constructor read the
     * adapter's state when tapped, not when the holder is created.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected View mOrderLayout;
        private LinearLayout sortLayout;
        protected ImageView mOrderIv;
        protected TextView mShowNumTv;
        private RelativeLayout mRlPlayALl;
        private TextView mTvPlayStatus;
        private View downloadLayout;

        private TextView lastTimeNameTv;
        private View lastTimeLayout;

        private View suspensionGroupLayout;
        SimpleDraweeView suspensionBgIv, suspensionIconIv;
        TextView suspensionGroupTv, suspensionGroupNumTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            mRlPlayALl = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            mTvPlayStatus = (TextView) itemView.findViewById(R.id.tv_play_status);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);

            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);

            suspensionGroupLayout = itemView.findViewById(R.id.vip_detail_mid_top_group_layout);
            suspensionBgIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv = (TextView) itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);

            // The sort flag flips only when a sort listener is set. It flips before the event is
            // built, so the ranking value reports the new order, after which groupSort lets the
            // caller reorder the data.
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSortListener != null) {
                        isNormalSort = !isNormalSort;

                        if (mProductData != null) {
                            // org.json put declares JSONException, hence the try block. On failure
                            // the event is still sent with whatever was put before the error.
                            org.json.JSONObject jsonObject = new org.json.JSONObject();
                            try {
                                jsonObject.put("product_id", mProductData.getProductid());
                                jsonObject.put("ranking", isNormalSort ? "DESC" : "ASC");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jsonObject.toString(), mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_ranking_click(jsonObject.toString(), mSourceCode);
                            }
                        }
                        mSortListener.groupSort();
                    }
                }
            });
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIDownlaodClickLisener != null) {
                        mIDownlaodClickLisener.clickToDownLoad();
                    }
                }
            });

            mRlPlayALl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no resume target, or when sortType is not 1, playback starts from the
                    // first story under the current order, or the last in reverse order. Otherwise
                    // the resume id is searched for, and if it is not in the playable list,
                    // nothing plays.
                    List<StoryBean> realList = getRealPlayList();
                    if (realList == null || realList.isEmpty()) return;
                    if (scrollToStoryId <= 0 || sortType != 1) {//按当前排序从第一个开始播放
                        clickItem(realList.get(isNormalSort ? 0 : realList.size() - 1), true, false);
                    } else {//断点续播
                        for (int i = 0; i < realList.size(); i++) {
                            if (realList.get(i).getStoryid() == scrollToStoryId) {
                                clickItem(realList.get(i), true, false);
                                break;
                            }
                        }
                    }
                }
            });

            // Does nothing unless a last-time listener is set. Otherwise it sends the click event,
            // asks the listener to scroll to the resume id, then starts that story through
            // clickItem if it is in the playable list.
            lastTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mILastClickLisener != null) {

                        //点击埋点
                        if (!TextUtils.isEmpty(mSourceCode) && "album".equals(mSourceCode)) {
                            JSONObject object = new JSONObject();
                            object.put("ablum_id", mAlbumId);
                            object.put("ablum_name", mAlbumName);
                            object.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                            AnalysisBehaviorPointRecoder.album_my_history_heard_click(object.toString());
                        } else {
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
                            }
                        }
                        mILastClickLisener.clickToScroll(scrollToStoryId);

                        List<StoryBean> realList = getRealPlayList();
                        if (realList == null || realList.isEmpty()) return;
                        for (int i = 0; i < realList.size(); i++) {
                            if (realList.get(i).getStoryid() == scrollToStoryId) {
                                clickItem(realList.get(i), true, false);
                                break;
                            }
                        }
                    }
                }
            });

            // Clearing mTopFirstSection before toggling makes the next header bind hide the pinned
            // row. The section is flipped in place, and the listener receives its new state.
            suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof Section) {
                        Section section = (Section) tag;
                        mTopFirstSection = null;
                        section.isExpanded = !section.isExpanded;
                        mSectionStateChangeListener.onSectionStateChanged(section, section.isExpanded);
                    }
                }
            });
        }
    }

    /**
     * Returns null when mObjects is empty. Otherwise it returns a new list without preparation
     * entries (ispreparation 1), which can be empty if every story is in preparation, so callers
     * check both cases.
     */
    public List<StoryBean> getRealPlayList() {
        ArrayList<StoryBean> realLists = null;
        if (mObjects != null && !mObjects.isEmpty()) {
            realLists = new ArrayList<>();
            for (StoryBean bean : mObjects) {
                if (bean.getIspreparation() != 1) {
                    realLists.add(bean);
                }
            }
        }
        return realLists;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView does not pass a null holder, so the check rarely matters. The switch
        // depends on viewType being one of the two layout constants.
        ViewHolder vh = (ViewHolder) holder;
        if (vh != null) {
            switch (vh.viewType) {
                case VIEW_TYPE_SECTION:
                    final Section section = (Section) mDataArrayList.get(position);
                    if (section != null) {
                        Log.e("lzm", "position=" + position);
                        // The extra top spacer appears only for the row at adapter position 0. It
                        // is set in both branches because holders are recycled.
                        if (position == 0) {
                            vh.groupFirstTopView.setVisibility(View.VISIBLE);
                        } else {
                            vh.groupFirstTopView.setVisibility(View.GONE);
                        }
                        // A collapsed group shows its bottom closing view and an expanded group
                        // hides it, so the group row visually joins the story rows below it.
                        if (section.isExpanded) {
                            vh.groupClosedBottomView.setVisibility(View.GONE);
                        } else {
                            vh.groupClosedBottomView.setVisibility(View.VISIBLE);
                        }

                        String bgurl = section.bgurl;
                        String iconurl = section.iconurl;
                        int prestorycount = section.prestorycount;
                        int loadstorycount = section.loadstorycount;

                        if (!TextUtils.isEmpty(bgurl)) {
                            vh.bgIv.setImageURI(Uri.parse(bgurl));
                            vh.bgIv.setAspectRatio(7.5f);
                        } else {
                            vh.bgIv.setAspectRatio(7.5f);
                        }

                        if (!TextUtils.isEmpty(iconurl)) {
                            vh.iconIv.setVisibility(View.VISIBLE);
                            vh.iconIv.setImageURI(Uri.parse(iconurl));
                        } else {
                            vh.iconIv.setVisibility(View.GONE);
                        }

                        // The up arrow marks an expanded group and the down arrow a collapsed one,
                        // both placed at the end of the count text.
                        vh.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, section.isExpanded ? drawableLeftUp : drawableLeftDown, null);
                        vh.groupTv.setText(section.getName());

                        //敬请期待
                        if (section.isQidai) {
                            vh.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));
                            vh.groupNumTv.setText("敬请期待");
                        } else {
                            vh.groupNumTv.setTextColor(Color.parseColor("#999999"));
                            if (loadstorycount >= prestorycount) {
                                vh.groupNumTv.setText(loadstorycount + "期");
                            } else {
                                vh.groupNumTv.setText(loadstorycount + "/" + prestorycount + "期");
                            }
                        }
                        vh.groupLayout.setTag(section);
                    }
                    break;
                case VIEW_TYPE_ITEM:
                    final StoryBean bean = (StoryBean) mDataArrayList.get(position);
                    if (bean != null) {

                        // The holder is registered in the base class map under the story's key,
                        // after its download id is set, so that download progress for that story
                        // can reach the holder now showing it.
                        vh.setDownloadId(bean.getIdTypeKey());
                        mViewHolderArray.put(bean.getIdTypeKey(), vh);

                        // Only the last story of a group draws the bottom divider, which closes
                        // off that group's block.
                        if (bean.isGroupLast()) {
                            vh.itemBottomDividerView.setVisibility(View.VISIBLE);
                        } else {
                            vh.itemBottomDividerView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(bean.getIconurl())) {
                            vh.seed_icon.setImageURI(Uri.parse(bean.getIconurl()));
                        }

                        vh.storyNameTv.setText(bean.getStoryname());

                        vh.tvshoulu.setVisibility(View.GONE);

                        vh.mTvCommentCount.setText(CommonUtils.playcountExchange(bean.getCommentcount()));//点评数

                        // A row shows the playing icon only while audio is playing and the playing
                        // voice id equals this story's id. Every other row shows the paused icon.
                        if (MusicServiceUtil.isPlaying()) {
                            if (MusicServiceUtil.getVoiceId() == bean.getStoryid()) {
                                FrescoUtils.bindFrescoFromResource(vh.mIvPlayStatus, R.drawable.page_icon_play);
                            } else {
                                FrescoUtils.bindFrescoFromResource(vh.mIvPlayStatus, R.drawable.page_icon_suspend);
                            }
                        } else {
                            FrescoUtils.bindFrescoFromResource(vh.mIvPlayStatus, R.drawable.page_icon_suspend);
                        }

                        // Lesson rows allow two title lines and hide the subtitle row. The
                        // subtitle block further down can show that row again when a highlight
                        // text applies.
                        if (isWeikeType) {//微课
                            vh.storyNameTv.setSingleLine(false);
                            vh.storyNameTv.setMaxLines(2);
                            vh.mLlSubTitle.setVisibility(View.GONE);
                        } else {//故事
                            vh.mLlSubTitle.setVisibility(View.VISIBLE);
                            vh.storyNameTv.setSingleLine(true);
                            vh.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);

                            if (TextUtils.isEmpty(bean.getSubhead())) {
                                vh.storynamesub.setVisibility(View.GONE);
                            } else {
                                vh.storynamesub.setVisibility(View.VISIBLE);
                                vh.storynamesub.setText(bean.getSubhead());
                            }
                        }


                        vh.relativeLayout_show_count.setVisibility(View.VISIBLE);
                        vh.tv_show_count.setText(CommonUtils.playcountExchange(bean.getPlaycount()));
                        vh.tv_show_time.setText(CommonUtils.getDuration(bean.getDuration()));

                        int auditiduration = bean.getAuditiduration();
                        // Preparation stories are greyed out, show a preview label and an expected
                        // update date, and hide the time row and both the download and try-listen
                        // buttons.
                        if (bean.getIspreparation() == 1) {//是否是备播
                            vh.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                            vh.yugaoTv.setVisibility(View.VISIBLE);//画预告
                            vh.yugaoUpdateTimeTv.setVisibility(View.VISIBLE);//预告更新时间
                            vh.yugaoUpdateTimeTv.setText("预计" + CommonUtils.getOnlyMonthDayFormatTime(bean.getSaletime()) + "更新");
                            vh.bottomTimeView.setVisibility(View.GONE);
                            vh.addDownloadLayout.setVisibility(View.GONE);//下载
                            vh.buy_bt.setVisibility(View.GONE);//试听
                        } else {
                            vh.storyNameTv.setTextColor(Color.parseColor("#404040"));
                            vh.yugaoTv.setVisibility(View.GONE);//画预告
                            vh.yugaoUpdateTimeTv.setVisibility(View.GONE);//预告更新时间
                            vh.bottomTimeView.setVisibility(View.VISIBLE);
                            // Without product data, rights come from the story alone. A bought
                            // story, or a VIP user on non-lesson content not excluded from the
                            // card, gets download. Otherwise a positive audition duration gives
                            // the try-listen button, and anything else gets neither.
                            if (mProductData == null) {
                                if (bean.isAlreadybuyed() || (KaishuApplication.isHaveVipInfo() && !isWeikeType && !VipProductDetailActivity.bVipCardExclude)) {
                                    vh.addDownloadLayout.setVisibility(View.VISIBLE);//下载
                                    vh.buy_bt.setVisibility(View.GONE);//试听
                                } else {
                                    if (auditiduration > 0) {//是否有试听功能
                                        vh.addDownloadLayout.setVisibility(View.GONE);//下载
                                        vh.buy_bt.setVisibility(View.VISIBLE);//试听
                                        // The fragment's flag is cleared before playing, and
                                        // together with the tryListenCount check this auto-plays
                                        // only the first try-listen row bound, without opening the
                                        // player.
                                        if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {//自动播放第一个可试听的故事
                                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                            toPlayAudio(bean, false);
                                        }
                                        tryListenCount++;
                                    } else {
                                        vh.addDownloadLayout.setVisibility(View.GONE);//下载
                                        vh.buy_bt.setVisibility(View.GONE);//试听
                                    }
                                }
                            } else if ((mProductData != null && mProductData.isAlreadybuyed() && bean.isAlreadybuyed()) || (KaishuApplication.isHaveVipInfo() && !isWeikeType && !VipProductDetailActivity.bVipCardExclude)) {
                                vh.addDownloadLayout.setVisibility(View.VISIBLE);//下载
                                vh.buy_bt.setVisibility(View.GONE);//试听
                            } else if (mProductData != null && mProductData.isNotbuyed() && auditiduration > 0) {//是否有试听功能
                                vh.addDownloadLayout.setVisibility(View.GONE);//下载
                                vh.buy_bt.setVisibility(View.VISIBLE);//试听
                                if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {//自动播放第一个可试听的故事
                                    VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                    toPlayAudio(bean, false);
                                }
                                tryListenCount++;
                            } else {
                                vh.addDownloadLayout.setVisibility(View.GONE);//下载
                                vh.buy_bt.setVisibility(View.GONE);//试听
                            }
                        }


                        // The latest-update marker wins over the last-listened marker. It needs a
                        // positive lasterstoryid equal to this story and an unfinished product
                        // with data loaded.
                        String subTitleText = "";
                        if (VipProductDetailActivity.lasterstoryid > 0 && VipProductDetailActivity.lasterstoryid == bean.getStoryid() && mProductData != null && mProductData.getIsfinish() == 0) {
                            subTitleText = "最新更新";
                            vh.mTvSubtitleDot.setVisibility(View.VISIBLE);
                        } else if (scrollToStoryId > 0 && scrollToStoryId == bean.getStoryid()) {
                            subTitleText = "上次听到这里";
                            vh.mTvSubtitleDot.setVisibility(View.VISIBLE);
                        } else {
                            vh.mTvSubtitleDot.setVisibility(View.GONE);
                        }

                        // When a marker applies, the subtitle row, dot and highlight color are
                        // shown even for lesson rows, replacing the subhead set earlier.
                        if (!TextUtils.isEmpty(subTitleText)) {
                            vh.mLlSubTitle.setVisibility(View.VISIBLE);
                            vh.mTvSubtitleDot.setVisibility(View.VISIBLE);
                            vh.storyNameTv.setSingleLine(true);
                            vh.storynamesub.setVisibility(View.VISIBLE);
                            vh.storynamesub.setText(subTitleText);
                            vh.storynamesub.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
                        } else {
                            // With no marker, lesson rows hide the subtitle again, while story
                            // rows keep the subhead set above, now in the regular grey color.
                            if (isWeikeType) {//微课
                                vh.storyNameTv.setSingleLine(false);
                                vh.storynamesub.setVisibility(View.GONE);
                                vh.mTvSubtitleDot.setVisibility(View.GONE);
                            } else {//故事
                                vh.storyNameTv.setSingleLine(true);
                            }
                            vh.mTvSubtitleDot.setVisibility(View.GONE);
                            vh.storynamesub.setTextColor(mContext.getResources().getColor(R.color.textcolor_9b));
                        }


                        //下载任务
                        vh.progressBar.setMax(100);
                        // The same bean is set as the tag on the row, the download state icon, the
                        // progress bar and the try-listen button, because each click handler reads
                        // its story from the tapped view's tag.
                        vh.itemView.setTag(bean);
                        vh.iv_state.setTag(bean);
                        vh.progressBar.setTag(bean);
                        vh.buy_bt.setTag(bean);
                        vh.iv_state.setVisibility(View.VISIBLE);
                        vh.iv_state.setClickable(true);

                        // Refreshes the row's download indicator for this story's key through the
                        // base class's shared download listener.
                        vh.ylcDownloadState(myFileDownloadListener, bean.getIdTypeKey());
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout id rather than a small index, which onCreateViewHolder depends
        // on.
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }


    /**
     * One holder class serves both row types. The constructor looks up only the views for its
     * viewType, so the other type's fields stay null and must not be touched for that row.
     */
    protected class ViewHolder extends BaseGroupViewHolderDownload {
        View groupFirstTopView, groupClosedBottomView;

        View groupLayout;
        SimpleDraweeView bgIv, iconIv;
        TextView groupTv, groupNumTv;
        private View bottomTimeView;

        protected View relativeLayout_show_count;
        protected TextView tv_show_count;
        private View itemBottomDividerView;
        protected SimpleDraweeView seed_icon;
        protected TextView storyNameTv;
        protected TextView storynamesub;
        protected View addDownloadLayout;
        protected TextView tvshoulu;
        protected TextView tv_show_time;
        protected LinearLayout buy_bt;

        private View itemShadowTopView, itemDividerLine;//外层item
        private TextView yugaoTv, yugaoUpdateTimeTv;
        LinearLayout mLlCommentCount;
        TextView mTvCommentCount;
        TextView mTvSubtitleDot;
        SimpleDraweeView mIvPlayStatus;
        LinearLayout mLlSubTitle;
        int viewType;

        public ViewHolder(final View view, int viewType) {
            super(view);
            this.viewType = viewType;

            if (viewType == VIEW_TYPE_ITEM) {
                itemBottomDividerView = itemView.findViewById(R.id.item_group_last_bottom_view);
                tvshoulu = (TextView) itemView.findViewById(R.id.tv_shoulu);
                storynamesub = (TextView) itemView.findViewById(R.id.seed_name_sub);
                seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
                storyNameTv = (TextView)
                        itemView.findViewById(R.id.seed_name);
                bottomTimeView = itemView.findViewById(R.id.relativeLayout_middle_bottom);
                tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);
                addDownloadLayout = itemView.findViewById(R.id.linearLayout_right);
                buy_bt = (LinearLayout) itemView.findViewById(R.id.bt_buy);
                yugaoUpdateTimeTv = (TextView) itemView.findViewById(R.id.yugao_update_time_tv);
                yugaoTv = (TextView) itemView.findViewById(R.id.detail_item_yugao_tv);
                relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);
                tv_show_count = (TextView) itemView.findViewById(R.id.tv_show_count);
                mLlCommentCount = (LinearLayout) view.findViewById(R.id.ll_comment_count);
                mTvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
                mTvSubtitleDot = (TextView) itemView.findViewById(R.id.tv_subtitle_dot);
                mIvPlayStatus = (SimpleDraweeView) view.findViewById(R.id.iv_play_status);
                mLlSubTitle = (LinearLayout) view.findViewById(R.id.ll_sub_title);


                //item去点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Story taps are ignored until product data exists, since clickItem also
                        // returns early without it.
                        if (mProductData == null || tag == null || !(tag instanceof StoryBean)) {
                            return;
                        }
                        StoryBean bean = (StoryBean) tag;
                        clickItem(bean, true, false);
                    }
                });

                //item去下载事件
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final StoryBean item = (StoryBean) v.getTag();
                        if (item == null) {
                            return;
                        }
                        if (!KaishuApplication.isLogined()) {
                            LoginByPhoneActivity.startActivity(view.getContext(), 2);
                            return;
                        }
                        int contenttype = 0;
                        if (mProductData != null) {
                            contenttype = mProductData.getContenttype();
                            if (item.getProduct() == null) {
                                item.setProduct(mProductData);
                            }
                        }
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("story_id", item.getStoryid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        boolean isTimeException = KaishuApplication.isVipInfoTimeException();
                        // Content type 4 or 7 sends the lesson download event on this path. The
                        // audition path below checks only 4, so type 7 falls through to the story
                        // event there.
                        if (item.isAlreadybuyed() || (KaishuApplication.isHaveVipInfo() && !isTimeException && !isWeikeType && !VipProductDetailActivity.bVipCardExclude)) {
                            if (contenttype == 4 || contenttype == 7) {//妈妈课堂
                                AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(), mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(), mSourceCode);
                            }
                            addDownloadTask(mContext, item, myFileDownloadListener);
                            if (mDownloadOneListner != null) {
                                mDownloadOneListner.clickOneToDownload(item);
                            }
                        } else {
                            if (isTimeException) {
                                CommonUtils.vipTimeExceptionDialog(mContext);
                                return;
                            }
                            if (item.getAuditiduration() > 0) {//试听下载
                                if (contenttype == 4) {//妈妈课堂
                                    AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(), mSourceCode);
                                } else {
                                    AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(), mSourceCode);
                                }

                                addDownloadTask(mContext, item, myFileDownloadListener);
                                if (mDownloadOneListner != null) {
                                    mDownloadOneListner.clickOneToDownload(item);
                                }
                            }
                        }
                    }
                });

                //评论，故事取自整个item的tag
                mLlCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = view.getTag();
                        if (tag == null || !(tag instanceof StoryBean))
                            return;
                        final StoryBean storyBean = (StoryBean) tag;
                        if (KaishuApplication.isLogined()) {
                            ReviewUtils.Jump2List(mContext, storyBean);
                        } else {
                            LoginByPhoneActivity.startActivity(mContext, 0);
                        }
                    }
                });

                //试听
                buy_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempClickStory = (StoryBean) v.getTag();
                        if (tempClickStory == null) return;

                        if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {//正在播放的是当前故事
                            MusicServiceUtil.pausePlay(itemView.getContext());
                            return;
                        }
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("story_id", tempClickStory.getStoryid());
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_audition(jsonObject.toString(), mSourceCode);
                            } else {
                                jsonObject.put("is_buyed", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                                jsonObject.put("tab", "收听故事");
                                AnalysisBehaviorPointRecoder.vip_story_audition(jsonObject.toString(), mSourceCode);
                            }

                            int audition_time = tempClickStory.getAuditiduration();

                            if (!tempClickStory.isAlreadybuyed() && audition_time <= 0) {
                                return;
                            }

                            toPlayAudio(tempClickStory, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {

                groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
                groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);
                groupLayout = itemView.findViewById(R.id.product_group_layout);
                bgIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
                iconIv = (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
                groupTv = (TextView) itemView.findViewById(R.id.product_group_tv);
                groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);
                // Coming-soon and untagged groups ignore taps. Otherwise the model event is sent,
                // or the album event for the album source, the pinned header group is cleared, and
                // the section is flipped and reported to the state listener.
                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Section tag = (Section) v.getTag();
                        if (tag == null || tag.isQidai) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("model_id", tag.moduleid);
                        jsonObject.put("model_name", tag.getName());
                        if (mProductData != null) {
                            jsonObject.put("product_id", mProductData.getProductid());
                            jsonObject.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
                        }

                        if (!TextUtils.isEmpty(mSourceCode) && "album".equals(mSourceCode)) {
                            JSONObject object = new JSONObject();
                            object.put("ablum_id", mAlbumId);
                            object.put("ablum_name", mAlbumName);
                            object.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                            AnalysisBehaviorPointRecoder.album_model_click(object.toString());
                        } else {
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_model_click(jsonObject.toString(), mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_model_click(jsonObject.toString(), mSourceCode);
                            }
                        }
                        mTopFirstSection = null;
                        tag.isExpanded = !tag.isExpanded;
                        mSectionStateChangeListener.onSectionStateChanged(tag, tag.isExpanded);
                    }
                });
            }
        }
    }

    @Override
    public void setIDowloadAllClickListener(IDowloadAllClick iDownlaodClickLisener) {
        mIDownlaodClickLisener = iDownlaodClickLisener;
    }

    /**
     * 设置头header信息，含期数信息
     */
    public void setHeaderInfo(ProductHeaderInfo headerInfo) {
        mHeaderInfo = headerInfo;
    }

    /**
     * A null argument is ignored, so earlier product data stays in place. Otherwise the call also
     * sets sortType from the product's sort flag and isWeikeType for content types 4, 7 and 13,
     * which header and row binding both read.
     */
    public void setProductData(CommonProductsBean productData) {
        if (productData == null) return;
        mProductData = productData;
        sortType = mProductData.getIssort();
        int contenttype = productData.getContenttype();
        if (contenttype == 4 || contenttype == 7 || contenttype == 13) {
            isWeikeType = true;//微课
        } else {
            isWeikeType = false;//故事
        }
    }

    /**
     * Plays a tapped story, ignoring preparation stories. Owners of the product and eligible VIPs
     * get a queue of all non-preparation stories and the player screen opens, whatever
     * isOpenPlayer says. Everyone else gets the VIP time dialog, a refusal toast, or the audition
     * queue built by toPlayAudio.
     */
    public void clickItem(StoryBean bean, boolean isOpenPlayer, boolean isAudition) {
        if (mProductData == null) return;
        if (bean != null && bean.getIspreparation() != 1) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            int contenttype = mProductData.getContenttype();
            try {
                jsonObject.put("story_id", bean.getStoryid() + "");
                if (contenttype == 4 || contenttype == 7) {//妈妈课堂
                    AnalysisBehaviorPointRecoder.mama_detail_click_class(jsonObject.toString(), mSourceCode);
                } else {
                    jsonObject.put("is_buyed", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                    AnalysisBehaviorPointRecoder.vip_story_click_story(jsonObject.toString(), mSourceCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean isTimeException = KaishuApplication.isVipInfoTimeException();
            if ((mProductData != null && mProductData.isAlreadybuyed()) || (KaishuApplication.isHaveVipInfo() && !isTimeException && !isWeikeType && !VipProductDetailActivity.bVipCardExclude)) {
                // The queue starts at realList.indexOf(bean), which matches by equals. A bean
                // missing from mObjects gives index -1 to setPlayingList.
                if (mObjects == null || mObjects.isEmpty()) return;
                List<StoryBean> realList = new ArrayList<>();
                if (mObjects != null && !mObjects.isEmpty()) {
                    for (StoryBean storyBean : mObjects) {
                        if (storyBean.getIspreparation() != 1) {
                            realList.add(storyBean);
                        }
                    }
                }
                if (realList == null || realList.isEmpty()) return;
                // Content types 1 and 3 register an album bean built from the product, so the
                // player shows the product name as an album title. Other types clear the album
                // bean and use the story name.
                if (contenttype == 1 || contenttype == 3) {//专辑类商品
                    AblumBean ablumBean = new AblumBean();
                    ablumBean.setAblumname(mProductData.getProductname());
                    ablumBean.setAblumid(mProductData.getContentid());
                    ablumBean.setFeetype("01");
                    ablumBean.setAlreadybuy(mProductData.getAlreadybuy());
                    PlayingControlHelper.setTitle(ablumBean.getAblumname());
                    PlayingControlHelper.setSystemAblumFlag(true);
                    PlayingControlHelper.setUserAblumFlag(false);
                    PlayingControlHelper.setAblumBean(ablumBean);
                } else {
                    PlayingControlHelper.setAblumBean(null);
                    PlayingControlHelper.setTitle(bean.getStoryname());
                }
                PlayingControlHelper.setPlayingList(realList, realList.indexOf(bean));
                PlayingControlHelper.setBelongProductId(mProductData.getProductid());
                PlayingControlHelper.play(mContext);
                StoryPlayerActivity.showFromProduct(mContext, String.valueOf(mProductData.getProductid()), getAlbumList());
            } else {
                // Not entitled: while the VIP time is in an exception state, only the dialog
                // appears and nothing plays.
                if (isTimeException) {
                    CommonUtils.vipTimeExceptionDialog(mContext);
                    return;
                }
                int audition_time = bean.getAuditiduration();

                // isAudition only decides which refusal toast is shown. The refusal itself depends
                // only on whether the story is unbought and has no audition duration.
                if (!bean.isAlreadybuyed() && audition_time <= 0) {//不能试听
                    if (isAudition) {
                        ToastUtil.showMessage("该商品还不支持试听,购买后才能收听哦~");
                    } else {
                        ToastUtil.showMessage("购买后才能收听哦~");
                    }
                    return;
                }

                toPlayAudio(bean, isOpenPlayer);
            }
        }
    }

    /**
     * Builds a queue of stories that are not in preparation and are either bought or have a
     * positive audition duration, then finds the tapped story by id. For example, for mObjects [A
     * preparation, B bought, C unbought with no audition, D audition 30] the queue is [B, D], and
     * tapping D starts at 1.
     */
    private void toPlayAudio(StoryBean bean, boolean isOpenPlayer) {
        if (bean == null) {
            return;
        }
        if (mObjects == null || mObjects.isEmpty()) return;
        List<StoryBean> realList = new ArrayList<>();
        for (StoryBean storyBean : mObjects) {
            int audition_time = storyBean.getAuditiduration();
            if (storyBean.getIspreparation() == 1) continue;
            if (!storyBean.isAlreadybuyed() && audition_time <= 0) {
                continue;
            }
            realList.add(storyBean);
        }
        if (realList.size() == 0) return;
        int pos = -1;
        for (int i = 0; i < realList.size(); i++) {
            StoryBean storyBean = realList.get(i);
            if (storyBean != null && storyBean.getStoryid() == bean.getStoryid()) {
                pos = i;
                break;
            }
        }
        PlayingControlHelper.setAblumBean(null);
        PlayingControlHelper.setTitle(bean.getStoryname());
        // If no id matched, indexOf is the fallback, so a tapped story outside the queue can pass
        // -1 as the start index.
        PlayingControlHelper.setPlayingList(realList, pos < 0 ? realList.indexOf(bean) : pos);

        String productId = null;
        // The owning product id is registered only when it is positive. Otherwise the player
        // screen, if opened, receives a null product id.
        if (mProductData != null && mProductData.getProductid() > 0) {
            productId = String.valueOf(mProductData.getProductid());
            PlayingControlHelper.setBelongProductId(mProductData.getProductid());
        }
        PlayingControlHelper.play(mContext);

        if (isOpenPlayer) {
            StoryPlayerActivity.showFromProduct(mContext, productId);
        }
    }

    @Override
    public void setIDownOneListener(IDowloadOneClick mIDownLoadOneListener) {
        this.mDownloadOneListner = mIDownLoadOneListener;
    }

    /**
     * 设置首段信息
     */
    public void setFirstGroupSectionInfo(Section topFirstSection) {
        // The full data set is refreshed so the sticky header rebinds and shows or hides the
        // pinned group row.
        mTopFirstSection = topFirstSection;
        notifyDataSetChanged();
    }

    /**
     * 设置专辑埋点参数
     */
    public void setAlbumPointInfo(String mAblumName, int mAblumId) {
        this.mAlbumName = mAblumName;
        this.mAlbumId = mAblumId;
    }

    private boolean isWeikeType;//contenttype为4、7、13时为微课
    /**
     * Copied from the product's sort flag in setProductData. A value of 1 always shows the header
     * sort row and lets play-all resume from scrollToStoryId.
     */
    private int sortType;

    /**
     * Replaces the contents of the adapter's own list rather than swapping the reference, so the
     * final list holds the same beans as objects. Passing null makes addAll throw.
     */
    public void setTempAllDatas(List<StoryBean> objects) {
        if (mObjects != null && !mObjects.isEmpty()) {
            mObjects.clear();
        }
        mObjects.addAll(objects);
    }
}

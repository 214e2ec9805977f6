/*
 * Keeps two ordered maps from section headers to story lists, one for normal order and one for
 * reversed order. Whichever map `isNormalSort` selects is flattened into the single list shared
 * with the adapter, where each header is followed by its stories only while it is expanded. The
 * helper builds the adapter on that list and passes itself in as section-state and sort listener,
 * so header taps and order toggles come back here to rebuild the list and notify. Opening a group
 * collapses the others in both maps, matching sections by name, so switching order keeps the same
 * group open. `cleanDatas` installs the sticky-header decoration and empties the maps; sections
 * are then added to each map, and `notifyDataSetChanged` builds the normal-order list.
 */
package com.ks.kaishustory.adapter.groupadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.filedownloaderfinal.AliyunDownListener;
import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener, IGroupSortListener {

    /**
     * Created once in the constructor around `mDataArrayList`, so clearing and refilling that list
     * here changes what the adapter shows after its next notify.
     */
    private SectionedExpandableGroupProductAdapter mSectionedExpandableGroupProductAdapter;
    /**
     * Normal-order groups; `LinkedHashMap` keeps insertion order, which is the order the headers
     * appear in.
     */
    private LinkedHashMap<Section, ArrayList<StoryBean>> mSectionDataMap = new LinkedHashMap<>();
    /**
     * Reversed-order groups filled by `addFanxuSection`; its `Section` objects are separate from
     * those in `mSectionDataMap`, so expansion state is copied across by section name.
     */
    private LinkedHashMap<Section, ArrayList<StoryBean>> mFanxuSectionDataMap = new LinkedHashMap<>();
    /**
     * Flat rows handed to the adapter: a `Section` followed by its `StoryBean`s when expanded. It
     * is never reassigned, only cleared and refilled, so the adapter's reference stays valid.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    /**
     * Every story of the active order regardless of expansion, returned by `getAllStoryList`; only
     * `notifyDataSetChanged` and `getNewListIndex` refresh it, `localNotifyData` does not.
     */
    private List<StoryBean> mTempAllStoryList = new ArrayList<>();
    /**
     * Null until the first `cleanDatas` call creates it.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    RecyclerView mRecyclerView;
    /**
     * True lays out `mSectionDataMap`, false lays out `mFanxuSectionDataMap`; `groupSort` flips it
     * and `notifyDataSetChanged` resets it to true.
     */
    public boolean isNormalSort = true;

    public SectionedExpandableLayoutHelper(Context context,
                                           RecyclerView sectionedRecyclerView,
                                           ILastTimeClick lastTime,
                                           String sourceName) {

        // A new instance always has a null field here, so the adapter is always built; the helper
        // is passed twice because it implements both listener interfaces.
        if(mSectionedExpandableGroupProductAdapter == null){
            mSectionedExpandableGroupProductAdapter = new SectionedExpandableGroupProductAdapter(context, mDataArrayList,
                    this, this, lastTime,sourceName);
        }

        sectionedRecyclerView.setAdapter(mSectionedExpandableGroupProductAdapter);
        mRecyclerView = sectionedRecyclerView;
    }

    /**
     * 构建使用的数据列表，返回全局用的真实所有storyBean对象
     *
     * @return
     */
    private List<StoryBean> generateDataList() {
        // The shared list is cleared first, then rebuilt. The returned list holds all stories, but
        // rows get only expanded ones. Example: A (3 stories, open) and B (2, closed) give rows
        // [A, a1, a2, a3, B] and a returned list of 5 stories.
        mDataArrayList.clear();
        List<StoryBean> storyBeanList = new ArrayList<>();

        for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
            storyBeanList.addAll(entry.getValue());

            Section section = entry.getKey();
            mDataArrayList.add(section);

            if (section.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }
        return storyBeanList;
    }

    /**
     * 构建倒序显示时的布局 返回全局用的真实所有storyBean对象
     *
     * @return
     */
    private List<StoryBean> generateFanxuDataList() {
        // Same flattening as `generateDataList` but over the reversed map, so header order follows
        // the order of `addFanxuSection` calls.
        mDataArrayList.clear();
        List<StoryBean> storyBeanList = new ArrayList<>();

        for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
            storyBeanList.addAll(entry.getValue());

            Section section = entry.getKey();
            mDataArrayList.add(section);

            if (section.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            }
        }

        return storyBeanList;
    }

    /**
     * 当前点击从未点播点击到已经播放的
     *
     * @param scrollStoryId
     * @return
     */
    private ArrayList<Object> getNewListIndex(int scrollStoryId) {
        // Rebuilds so that only the section(s) holding `scrollStoryId` are open in both maps, then
        // lays out the active map. The local `mTempAllStoryList` shadows the field and collects
        // the active map's stories.
        mDataArrayList.clear();
        List<StoryBean> mTempAllStoryList = new ArrayList<>();

        // The inactive map is synced first (collapse all, then open the matching section) so a
        // later `groupSort` shows the same group open. Then the active map gets the same treatment
        // and is flattened.
        if (isNormalSort) {
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                entry.getKey().isExpanded = false;
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                ArrayList<StoryBean> storyBeans = entry.getValue();
                for (StoryBean storyBean : storyBeans) {
                    // `break` leaves only the story loop, so every section containing the id is
                    // opened. If no section contains it, all stay collapsed and only headers are
                    // shown.
                    if (scrollStoryId == storyBean.getStoryid()) {
                        section.isExpanded = true;
                        break;
                    }
                }
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                mTempAllStoryList.addAll(entry.getValue());
                section.isExpanded = false;
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                ArrayList<StoryBean> storyBeans = entry.getValue();
                for (StoryBean storyBean : storyBeans) {
                    if (scrollStoryId == storyBean.getStoryid()) {
                        section.isExpanded = true;
                        break;
                    }
                }
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                mDataArrayList.add(section);
                if (section.isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }
        } else {
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                entry.getKey().isExpanded = false;
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                ArrayList<StoryBean> storyBeans = entry.getValue();
                for (StoryBean storyBean : storyBeans) {
                    if (scrollStoryId == storyBean.getStoryid()) {
                        section.isExpanded = true;
                        break;
                    }
                }
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                mTempAllStoryList.addAll(entry.getValue());
                section.isExpanded = false;
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                ArrayList<StoryBean> storyBeans = entry.getValue();
                for (StoryBean storyBean : storyBeans) {
                    if (scrollStoryId == storyBean.getStoryid()) {
                        section.isExpanded = true;
                        break;
                    }
                }
            }
            for (Map.Entry<Section, ArrayList<StoryBean>> entry : mFanxuSectionDataMap.entrySet()) {
                Section section = entry.getKey();
                mDataArrayList.add(section);

                if (section.isExpanded) {
                    mDataArrayList.addAll(entry.getValue());
                }
            }
        }

        // The field is refilled from the local list so `getAllStoryList` matches the rebuilt
        // order; the same shared row list is returned.
        this.mTempAllStoryList.clear();
        this.mTempAllStoryList.addAll(mTempAllStoryList);
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(mTempAllStoryList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        return mDataArrayList;
    }

    /**
     * 查找前面最近的section
     *
     * @param twoPosition
     * @return
     */
    private Section getPreSection(int twoPosition) {
        // Walks backward from `twoPosition`, which must be a valid index, to the nearest header
        // whose `isQidai` is false, skipping `isQidai` headers. Example: rows [A, a1, B(isQidai),
        // b1] and position 3 skip B and return A. Returns null when no such header exists.
        Section section = null;
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            for (int ii = twoPosition; ii >= 0; ii--) {
                Object obj = mDataArrayList.get(ii);
                if (obj instanceof Section) {
                    section = (Section) obj;
                    if (section.isQidai) {
                        continue;
                    } else {
                        return section;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies display fields from the bean, and `isQidai` is true only when `isexpect` is 1.
     * Nothing is laid out here; rows change only on a later rebuild.
     */
    public void addSection(boolean initExpand,ModuleProductListBean productListBean,ArrayList<StoryBean> storyList) {
        Section section = new Section(productListBean.modulename,initExpand);
        section.iconurl = productListBean.iconurl;
        section.bgurl = productListBean.bgurl;
        section.bgcolor = productListBean.bgcolor;
        section.moduleid = productListBean.moduleid;
        section.loadstorycount = productListBean.loadstorycount;
        section.prestorycount = productListBean.prestorycount;
        section.isQidai = productListBean.isexpect == 1;
        mSectionDataMap.put(section, storyList);
    }

    /**
     * Mirror of `addSection` for the reversed map, so callers supply the reversed story list
     * themselves.
     */
    public void addFanxuSection(boolean initExpand,ModuleProductListBean productListBean,ArrayList<StoryBean> storyList) {
        Section section = new Section(productListBean.modulename,initExpand);
        section.iconurl = productListBean.iconurl;
        section.bgurl = productListBean.bgurl;
        section.bgcolor = productListBean.bgcolor;
        section.moduleid = productListBean.moduleid;
        section.loadstorycount = productListBean.loadstorycount;
        section.prestorycount = productListBean.prestorycount;
        section.isQidai = productListBean.isexpect == 1;
        mFanxuSectionDataMap.put(section, storyList);
    }

    /**
     * 清除所有的数据
     */
    public void cleanDatas() {
        // Removing the old decoration first prevents sticky headers from being drawn twice after
        // repeated calls.
        if (headersDecor != null) {
            mRecyclerView.removeItemDecoration(headersDecor);
        }

        headersDecor = new StickyRecyclerHeadersDecoration(mSectionedExpandableGroupProductAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();

        // The decoration caches header views, so every full adapter notify invalidates them. The
        // observer reads the `headersDecor` field and therefore uses the newest decoration.
        mSectionedExpandableGroupProductAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });
        mRecyclerView.addOnItemTouchListener(touchListener);

        // Both maps and the rows are emptied, but `mTempAllStoryList` keeps its old stories and
        // the adapter is not notified here.
        mSectionDataMap.clear();
        mFanxuSectionDataMap.clear();
        mDataArrayList.clear();
    }

    public List<StoryBean> getAllStoryList() {
        // Returns the live field list rather than a copy; its contents are replaced on later
        // rebuilds.
        return mTempAllStoryList;
    }

    /**
     * Looks for the story among the visible rows. A story can only be visible if its section is
     * expanded.
     */
    public ArrayList<Object> getClickScrollDataArrayList(int scrollToStory) {
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            int position = -1;
            for (int i = 0; i < mDataArrayList.size(); i++) {
                Object obj = mDataArrayList.get(i);
                if (obj instanceof StoryBean) {
                    StoryBean storyBean = (StoryBean) obj;
                    if (storyBean.getStoryid() == scrollToStory) {
                        position = i;
                        break;
                    }
                }
            }
            // Index 0 is always a header in the generated rows, so `position > 0` means the story
            // was found and the rows stay as they are. Otherwise the story sits in a collapsed
            // section, and the list is rebuilt with that section open.
            if (position > 0) {
                return mDataArrayList;
            } else {//点击从未点播到已播放的要重新构建一个新的
                return getNewListIndex(scrollToStory);
            }
        }
        // Returns null with no rebuild when there are no rows yet.
        return null;
    }

    public ArrayList<Object> getDataArrayList() {
        return mDataArrayList;
    }

    public int getScrollToStoryId() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            return mSectionedExpandableGroupProductAdapter.getScrollToStoryId();
        } else {
            return -1;
        }
    }

    public int getSearchToStoryId() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            return mSectionedExpandableGroupProductAdapter.getSearchToStoryId();
        } else {
            return -1;
        }
    }

    public SectionedExpandableGroupProductAdapter getmSectionedExpandableGroupProductAdapter() {
        return mSectionedExpandableGroupProductAdapter;
    }

    @Override
    public void groupSort() {
        // Expansion is already mirrored between the maps by `onSectionStateChanged` and
        // `getNewListIndex`, so after the toggle the same group is open in the other order.
        isNormalSort = !isNormalSort;
        localNotifyData();
    }

    public void justNotifyDataState() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 局部更新，notify组use
     */
    public void localNotifyData() {
        // Rebuilds rows from the map selected by `isNormalSort` and gives the adapter the full
        // story list. The `mTempAllStoryList` field is left unchanged.
        List<StoryBean> storyBeanList = null;
        if (isNormalSort) {
            storyBeanList = generateDataList();
        } else {
            storyBeanList = generateFanxuDataList();
        }
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(storyBeanList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Always returns to normal order, and also refreshes the `mTempAllStoryList` field, unlike
        // `localNotifyData`.
        isNormalSort = true;
        List<StoryBean> storyBeanList = generateDataList();
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(storyBeanList);
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(storyBeanList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    public void onPlaybackStatusChanged() {
        if (mRecyclerView != null) {
            // Posted to the RecyclerView's queue so the redraw runs on its thread outside the
            // current pass; rows are not rebuilt.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSectionedExpandableGroupProductAdapter) {
                        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    //Section 状态改变时调用 用于局部更新
    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // RecyclerView throws if the adapter is notified while it computes layout, so a tap
        // arriving then is ignored with no state change.
        if (!mRecyclerView.isComputingLayout()) {
            if (isOpen) {
                // Opening: every section in the active map is closed, and the same-named section
                // in the other map is opened. Only the tapped group ends up open.
                if (isNormalSort) {
                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                        entry.getKey().isExpanded = false;
                    }
                    //状态同步
                    for (Map.Entry<Section, ArrayList<StoryBean>> n : mFanxuSectionDataMap.entrySet()) {
                        Section innerSection = n.getKey();
                        // The match is by name, so equal names in the other map all open.
                        if (innerSection.getName().equals(section.getName())) {
                            innerSection.isExpanded = true;
                        } else {
                            innerSection.isExpanded = false;
                        }
                    }
                } else {
                    for (Map.Entry<Section, ArrayList<StoryBean>> n : mFanxuSectionDataMap.entrySet()) {
                        n.getKey().isExpanded = false;
                    }
                    for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                        Section innerSection = entry.getKey();
                        if (innerSection.getName().equals(section.getName())) {
                            innerSection.isExpanded = true;
                        } else {
                            innerSection.isExpanded = false;
                        }
                    }
                }
            }
            else {//折叠所有 //状态同步
                for (Map.Entry<Section, ArrayList<StoryBean>> n : mFanxuSectionDataMap.entrySet()) {
                    n.getKey().isExpanded = false;
                }
                for (Map.Entry<Section, ArrayList<StoryBean>> entry : mSectionDataMap.entrySet()) {
                    entry.getKey().isExpanded = false;
                }
            }

            // This must come after the loops, which just cleared the tapped section in the active
            // map; this line reopens it, or leaves it closed when `isOpen` is false.
            section.isExpanded = isOpen;
            localNotifyData();
        }
    }

    /**
     * 刷新section Info
     */
    public void refreshTopInfo(int firstVisiblePosition) {
        // Position 0 is ignored. The row checked is the one after the first visible row, kept at
        // the last index. Example: first 4 with size 10 checks row 5; first 9 checks row 9.
        if (firstVisiblePosition > 0) {
            if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
                if (firstVisiblePosition < mDataArrayList.size()) {
                    int twoPosition = firstVisiblePosition;
                    if ((firstVisiblePosition + 1) < mDataArrayList.size()) {
                        twoPosition = firstVisiblePosition + 1;
                    }
                    Object twoObj = mDataArrayList.get(twoPosition);
                    // The pinned group info changes only when that row is a story, using the
                    // nearest preceding header that is not `isQidai`.
                    if (twoObj instanceof StoryBean) {
                        Section section = getPreSection(twoPosition);
                        if (section != null) {
                            if (mSectionedExpandableGroupProductAdapter != null) {
                                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(section);
                            }
                        }
                    }
                }
            }
        }
    }

    public void dimissTopGroup() {
        if (mSectionedExpandableGroupProductAdapter != null) {
            // The adapter is cleared only when a top section is currently set.
            if (mSectionedExpandableGroupProductAdapter.getTopFirstSection() != null) {
                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(null);
            }
        }
    }

    public void setProductData(CommonProductsBean productsBean) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setProductData(productsBean);
        }
    }

    public void setHeaderInfo(ProductHeaderInfo headerInfo) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setHeaderInfo(headerInfo);
        }
    }

    public void setScrollId(int searchStoryId, int studyPointNo) {
        // A positive search id wins and clears the scroll target. Otherwise the scroll target
        // comes from the saved play position for `studyPointNo`, and the search target is cleared.
        // Either way one of the two is -1.
        if (searchStoryId > 0) {
            mSectionedExpandableGroupProductAdapter.setScrollToStoryId(-1);
            mSectionedExpandableGroupProductAdapter.setSearchToStoryId(searchStoryId);
        } else {
            int scrollStoryId = VipPlayPostionUtils.getProductPlayStoryId(studyPointNo);
            mSectionedExpandableGroupProductAdapter.setSearchToStoryId(-1);
            mSectionedExpandableGroupProductAdapter.setScrollToStoryId(scrollStoryId);
        }
    }

    public void setPointAlbumInfo(String jsonArray, int pointDuration) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setAlbumPointInfo(jsonArray, pointDuration);
        }
    }

    public void setIDownOneListener(IDowloadOneClick IDowloadOneClick) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setIDownOneListener(IDowloadOneClick);
        }
    }

    public void setIDowloadAllClickListener(IDowloadAllClick allClickListener) {
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.setIDowloadAllClickListener(allClickListener);
        }
    }

    public void removeFileDownloadListener() {
        // Unregisters the adapter's download listener from the shared `DownloaderManager`
        // instance.
        AliyunDownListener aliyunDownListener = mSectionedExpandableGroupProductAdapter != null ? mSectionedExpandableGroupProductAdapter.getFileDownloadListener() : null;
        DownloaderManager.getInstance().removeFileDownloadListener(aliyunDownListener);
    }
}

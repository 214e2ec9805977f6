/*
 * Builds the flat row list for an expandable, sectioned story list and keeps its adapter and
 * sticky headers in step with it. Callers register sections with addSection after cleanDatas, then
 * call notifyDataSetChanged, which flattens the section map into mDataArrayList (each section
 * followed by its stories when expanded) and numbers the stories. Expand and collapse events from
 * the adapter come back through onSectionStateChanged, which changes the isExpanded flags and
 * rebuilds the rows. refreshTopInfo and getPreSection read the same row list to find which section
 * sits above a given row.
 */
package com.ks.kaishustory.adapter.robot;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.robot.CommonHeadData;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//分组广播
public class RobotSectionedExpandableLayoutHelper implements SectionStateChangeListener {
    /**
     * Set once in the constructor and used by every later method, so the constructor must run
     * before any other call.
     */
    RecyclerView mRecyclerView;


    /**
     * LinkedHashMap keeps insertion order, so sections appear in the list in the order addSection
     * was called.
     */
    private LinkedHashMap<Section, ArrayList<StoryBean>> mSectionDataMap = new LinkedHashMap<>();

    /**
     * Created in the constructor around mDataArrayList, which generateDataList later clears and
     * refills in place instead of replacing.
     */
    private RobotSectionedExpandableGroupAdapter mSectionedExpandableGroupProductAdapter;

    /**
     * Mixed rows: Section objects and StoryBean objects, where a section's stories follow it only
     * while it is expanded.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();			//实际分组内容数据
    /**
     * Filled only by notifyDataSetChanged, and it holds every story whether or not its section is
     * expanded.
     */
    private List<StoryBean> mTempAllStoryList= new ArrayList<>();		//全部故事数据
    /**
     * Null until cleanDatas first runs, so the first call to cleanDatas has no decoration to
     * remove.
     */
    StickyRecyclerHeadersDecoration headersDecor;
    /**
     * When false, localNotifyData leaves the row list as it is and opening a section does not
     * collapse the others.
     */
    public boolean isNormalSort = true;
    /**
     * Set after the first build and reset by cleanDatas, so robot indexes are assigned once per
     * load.
     */
    private boolean isHaveSetIndex;
    /**
     * The null check always passes because the field has no initializer, so each helper gets its
     * own adapter.
     */
    public RobotSectionedExpandableLayoutHelper(Context context, RecyclerView mSectionedRecyclerView, CommonHeadData headData,String type) {
        if(this.mSectionedExpandableGroupProductAdapter == null){
            this.mSectionedExpandableGroupProductAdapter = new RobotSectionedExpandableGroupAdapter(context, this.mDataArrayList, this, headData ,type);
        }
        mRecyclerView = mSectionedRecyclerView;
        mRecyclerView.setAdapter(this.mSectionedExpandableGroupProductAdapter);
    }

    /**
     * The story list is stored as given, so the robot indexes that generateDataList sets later are
     * written onto the caller's StoryBean objects.
     */
    public void addSection(boolean expanded, ModuleProductListBean moduleBean, ArrayList<StoryBean> stayStoryList) {

        Section section = new Section(moduleBean.modulename,expanded);
        section.iconurl = moduleBean.iconurl;
        section.bgurl = moduleBean.bgurl;
        section.bgcolor = moduleBean.bgcolor;
        section.moduleid = moduleBean.moduleid;
        section.loadstorycount = moduleBean.loadstorycount;
        section.prestorycount = moduleBean.prestorycount;
        // isQidai is true only when isexpect equals 1; getPreSection skips such sections.
        section.isQidai = (moduleBean.isexpect == 1) ? true:false;

        mSectionDataMap.put(section, stayStoryList);
    }

    /**
     * Replaces any earlier header decoration and empties both the section map and the row list, so
     * it must run before a new set of addSection calls.
     */
    public void cleanDatas(){
        if(headersDecor!=null){
            mRecyclerView.removeItemDecoration(headersDecor);
        }
        headersDecor = new StickyRecyclerHeadersDecoration(mSectionedExpandableGroupProductAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        headersDecor.invalidateHeaders();
        // On every adapter data change the sticky headers are invalidated, so cached header views
        // are redrawn after a rebuild.
        mSectionedExpandableGroupProductAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        final StickyRecyclerHeadersTouchListener listener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        listener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                    }
                });

        mRecyclerView.addOnItemTouchListener(listener);
        mSectionDataMap.clear();
        mDataArrayList.clear();
        isHaveSetIndex = false;
    }

    /**
     * Rebuilds the rows from the section map and returns all stories in section order, including
     * those in collapsed sections.
     */
    private List<StoryBean> generateDataList() {
        mDataArrayList.clear();
        int robotIndex = 1;
        List<StoryBean> storyTempList = new ArrayList<>();
        Set<Map.Entry<Section, ArrayList<StoryBean>>> entries = mSectionDataMap.entrySet();
        for(Map.Entry<Section, ArrayList<StoryBean>> entry : entries) {
            ArrayList<StoryBean> stories = entry.getValue();
            // Indexes count up from 1 across all sections: with two sections of 2 and 3 stories
            // the stories get 1, 2, 3, 4, 5. Later rebuilds keep these numbers until cleanDatas
            // clears the flag.
            if(!isHaveSetIndex){
                for(StoryBean story:stories){
                    story.setRobotIndex(robotIndex);
                    robotIndex++;
                }
            }
            storyTempList.addAll(stories);
            Section section = entry.getKey();

            // The header row is always added, so a collapsed section still shows as one row.
            mDataArrayList.add(section);
            if(section.isExpanded) {
                mDataArrayList.addAll(stories);
            }
        }
        isHaveSetIndex = true;
        return storyTempList;
    }



    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {

        // Events are ignored while the RecyclerView is computing layout, because notifying the
        // adapter during layout is not allowed.
        if (!mRecyclerView.isComputingLayout()) {//处理GroupItem展开关闭状态
            if(isOpen){
                // In normal sort, every section is collapsed before the clicked one opens, so at
                // most one stays expanded.
                if(isNormalSort){//非排序状态下只展开一个GroupItem
                    for(Map.Entry<Section, ArrayList<StoryBean>> entry: mSectionDataMap.entrySet()){
                        entry.getKey().isExpanded = false;
                    }
                }
            }else{//关闭全部
                for(Map.Entry<Section, ArrayList<StoryBean>> entry: mSectionDataMap.entrySet()){
                    entry.getKey().isExpanded = false;
                }
            }

            // Set after the loops so that the clicked section's own flag is not overwritten by
            // them.
            section.isExpanded = (isOpen);

            localNotifyData();
        }

    }

    public void justNotifyDataState() {// 只刷新数据状态
        if (mSectionedExpandableGroupProductAdapter != null) {
            mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Outside normal sort the rows are not rebuilt and the adapter receives a null story list.
     */
    public void localNotifyData() {

        List<StoryBean> tempList = null;
        if(isNormalSort){
            tempList = generateDataList();
        }
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempList);

        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();


    }

    /**
     * Forces normal sort back on, rebuilds the rows and copies the full story list into
     * mTempAllStoryList before refreshing.
     */
    public void notifyDataSetChanged() {
        isNormalSort = true;
        List<StoryBean> tempList = generateDataList();
        mTempAllStoryList.clear();
        mTempAllStoryList.addAll(tempList);
        mSectionedExpandableGroupProductAdapter.setTempAllDatas(tempList);
        mSectionedExpandableGroupProductAdapter.notifyDataSetChanged();
    }

    public void dimissTopGroup() {
        if (mSectionedExpandableGroupProductAdapter != null && mSectionedExpandableGroupProductAdapter.getTopFirstSection() != null) {
            mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(null);
        }
    }
    // 刷新顶部状态
    public void refreshTopInfo(int topCount) {
        // Returns when topCount is not positive or is at or past the last row. With 6 rows,
        // topCount 3 checks row 4; with 4 rows, topCount 3 checks row 3 itself.
        if (topCount <= 0 || mDataArrayList == null || mDataArrayList.isEmpty() || topCount >= mDataArrayList.size()) {
            return;
        }
        int resultIndex = (topCount + 1 != mDataArrayList.size() ) ? topCount + 1 :  topCount;
        // Only a story row changes the pinned section; a section row leaves it unchanged.
        if(mDataArrayList.get(resultIndex) instanceof StoryBean){
            Section section = getPreSection(resultIndex);
            if (null != section && mSectionedExpandableGroupProductAdapter != null) {
                mSectionedExpandableGroupProductAdapter.setFirstGroupSectionInfo(section);
            }
        }
    }

    //获取当前上组数据
    private Section getPreSection(int topCount){
        Section preSection = null;
        if (mDataArrayList != null && !mDataArrayList.isEmpty()) {
            do {
                Object obj = mDataArrayList.get(topCount);
                if (obj instanceof Section) {
                    if (!((Section) obj).isQidai) {
                        preSection = (Section) obj;
                        break;
                    }
                }
                topCount--;
            } while (topCount >= 0);
        }

        return preSection;
    }

    public ArrayList<Object> getDataArrayList() {
        return mDataArrayList;
    }

    public RobotSectionedExpandableGroupAdapter getmSectionedExpandableGroupProductAdapter() {
        return mSectionedExpandableGroupProductAdapter;
    }

    public List<StoryBean> getAllStoryList() {
        return mTempAllStoryList;
    }


}

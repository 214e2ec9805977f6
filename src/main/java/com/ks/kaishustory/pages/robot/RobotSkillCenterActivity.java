/*
 * Shows the speaker's skills in a vertical list. initView sets up the adapter, then fills it from
 * getRobotSkillList.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.robot.SkillCenterRecylcerAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotSkillListData;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * The speaker's skills.
 */
public class RobotSkillCenterActivity extends KSAbstractActivity {

    /**
     * This is set before the request starts, so the callback can always use it.
     */
    private SkillCenterRecylcerAdapter adapter;

    /**
     * The page is started with no extras.
     */
    public static void startActivity(Context context) {
        CommonUtils.startActivity(RobotSkillCenterActivity.class, context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.robot_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SkillCenterRecylcerAdapter();
        recyclerView.setAdapter(adapter);
        // Data replaces the list only when parsing succeeds, errcode is 0 and result.list exists;
        // otherwise the list stays as it was. The parsed bean, or null, is returned.
        HttpRequestHelper.getRobotSkillList(new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                RobotSkillListData data = RobotSkillListData.parse(response);
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    adapter.setNewData(data.result.list);
                }
                return data;
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "技能中心";
    }

    @Override
    protected String getUmPageName() {
        return "技能中心";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

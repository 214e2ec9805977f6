/*
 * Shows who liked a saved work, passed in the "works_item" extra. initView sets up an eight-column
 * avatar grid, loads the users who liked the work by its recordid, and wires the like button. For
 * logged-in users a tap toggles the like on the server, and the reply's likesstatus decides,
 * through showOwnLike, whether the current user's avatar is in the grid. After that first load,
 * the grid is only changed locally.
 */
package com.ks.kaishustory.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.WorksInfoLikedAdapter;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.bean.bandu.WorksLikeBean;
import com.ks.kaishustory.bean.bandu.WorksUserInfo;
import com.ks.kaishustory.bean.bandu.WorksUserInfoData;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.kszhy.http.okhttp.request.RequestCall;

/**
 * One saved work: the avatars of the users who liked it, and the like button, which adds the
 * user's own avatar to them or takes it away.
 */
public class WorksDetailInfoActivity extends KSAbstractActivity {

    public static final String EXTRA_WORKS = "works_item";
    public static final String EXTRA_JUST_SAVED = "just_saved";

    private WorksInfoLikedAdapter likedAdapter;

    public static void startActivity(Context context, WorksItemData data, boolean justSaved) {
        Intent intent = new Intent(context, WorksDetailInfoActivity.class);
        intent.putExtra(EXTRA_WORKS, data);
        intent.putExtra(EXTRA_JUST_SAVED, justSaved);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_works_detail_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final WorksItemData works = (WorksItemData) getIntent().getSerializableExtra(EXTRA_WORKS);
        RecyclerView liked = (RecyclerView) findViewById(R.id.works_info_liked_recycler_view);
        liked.setLayoutManager(new GridLayoutManager(this, 8));
        likedAdapter = new WorksInfoLikedAdapter();
        liked.setAdapter(likedAdapter);
        // Without a work the grid stays empty and the like button gets no listener.
        if (works == null) {
            return;
        }
        HttpRequestHelper.getWorksLikedUsers(works.recordid, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                WorksUserInfoData data = WorksUserInfoData.parse(response);
                // The users replace the grid only when errcode is 0 and a list is present;
                // otherwise the grid keeps its current contents.
                if (data != null && data.errcode == 0 && data.result != null && data.result.list != null) {
                    likedAdapter.setNewData(data.result.list);
                }
                return data;
            }
        });
        findViewById(R.id.works_info_like_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KaishuApplication.isLogined()) {
                    // A user who isn't logged in is sent to phone login and no like request is
                    // made.
                    LoginByPhoneActivity.startActivity(getContext(), 0);
                    return;
                }
                HttpRequestHelper.worksLikeControl(works.recordid, new StringCallbackRequestCall() {
                    @Override
                    public PublicUseBean onResponse(RequestCall call, String response, int id) {
                        WorksLikeBean data = WorksLikeBean.parse(response);
                        if (data != null && data.errcode == 0 && data.result != null) {
                            // likesstatus 1 means the work is now liked; any other value is
                            // treated as not liked.
                            showOwnLike(data.result.likesstatus == 1);
                        }
                        return data;
                    }
                });
            }
        });
    }

    /**
     * Keeps at most one entry for the current user: any existing one is removed first, then a
     * fresh one is put at the front when liked. For example, [A, me, B] becomes [A, B] for false
     * and [me, A, B] for true, and [A, B] with true becomes [me, A, B].
     */
    private void showOwnLike(boolean liked) {
        String me = KaishuApplication.getMasterUserId();
        for (int i = 0; i < likedAdapter.getData().size(); i++) {
            if (me.equals(likedAdapter.getData().get(i).userid)) {
                likedAdapter.remove(i);
                // Stops at the first match, since indexes shift once an item is removed.
                break;
            }
        }
        if (liked) {
            WorksUserInfo user = new WorksUserInfo();
            user.userid = me;
            // The new entry holds only the user id and the avatar URL.
            user.headimgurl = KaishuApplication.getMasterUser().getHeadimgurl();
            likedAdapter.addData(0, user);
        }
    }

    public WorksInfoLikedAdapter getLikedAdapter() {
        return likedAdapter;
    }

    @Override
    protected String getTitleName() {
        return "作品详情";
    }

    @Override
    protected String getUmPageName() {
        return getClass().getSimpleName();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}

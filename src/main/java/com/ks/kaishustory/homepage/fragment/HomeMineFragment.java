/*
 * Builds the mine tab and keeps it current through request callbacks and listeners that each get
 * this fragment and write its package-private views and fields. initView must run before any
 * refresh, since onRefresh and the setters use the views it finds. Red-dot state is shared three
 * ways: the stored "is_coupon_red" count, mIsHaveCollectRed, and the MainTabActivity badges that
 * the clear-red callbacks hide. A refresh comes from initData, the tab becoming visible, login and
 * logout events, a new avatar, and the logout dialog closing.
 */
package com.ks.kaishustory.homepage.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MimeInfo;
import com.ks.kaishustory.bean.ReddotStateInfo;
import com.ks.kaishustory.event.LoginOrOutEvent;
import com.ks.kaishustory.pages.charge.KBBalanceActivity;
import com.ks.kaishustory.pages.exchange.ExchangeActivity;
import com.ks.kaishustory.pages.login.activity.LoginByPhoneActivity;
import com.ks.kaishustory.pages.login.activity.SexAndBirthdayPerfectActivity;
import com.ks.kaishustory.pages.myablum.MyAblumListActivity;
import com.ks.kaishustory.pages.mybuyed.MyBuyedActivity;
import com.ks.kaishustory.pages.mycollection.MyCollectionActivity;
import com.ks.kaishustory.pages.mycoupon.MyCouponActivity;
import com.ks.kaishustory.pages.mydownload.MyDownloadActivity;
import com.ks.kaishustory.pages.mydownload.MyListenHistoryActivity;
import com.ks.kaishustory.pages.myearnings.MyEarningsActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinKaActivity;
import com.ks.kaishustory.pages.mylipin.MyLiPinShopActivity;
import com.ks.kaishustory.pages.mymessage.MyMessageActivity;
import com.ks.kaishustory.pages.myorder.MyOrderActivity;
import com.ks.kaishustory.pages.mysubscrip.MySubscripActivity;
import com.ks.kaishustory.pages.myworks.MyWorksActivity;
import com.ks.kaishustory.pages.simple.CustomerServiceActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;
import me.drakeet.materialdialog.MaterialDialog;

/**
 * 我的 tab of the main screen: the user, member state, 30-day counters, coupons, red dots, the
 * speaker entry, the version page, one row for each of the user's own pages and logout. Pull down
 * (or showing the tab) reads it all again. The avatar opens the photo sheet of its base; the
 * cropped picture is uploaded as the new avatar. Each row records its "my-home" event; a page that
 * needs a user opens the login page when logged out; each login and logout reads the tab again.
 */
public class HomeMineFragment extends AbstractPhotoCaptureFragment {

    /**
     * Set by showOrHideCoponRed from the stored coupon count, even before the dot view exists.
     */
    public boolean couponRedShown;
    /**
     * Set by showOrHideMsgRed; true only for a showflag of 1.
     */
    public boolean msgRedShown;

    /**
     * These views are package-private so the request callbacks in this package can write the
     * member line and the 30-day counters.
     */
    TextView mTvMemberTitle;
    TextView mTvMemberRemark;
    TextView mTvLoggedDaysNum;
    TextView mTvListeningDurationNum;
    TextView mTvStoryParticipatedNum;
    View mNewSettingRedCircle;
    /** The user id shown, copied by the copy button. */
    String mCopyText = "";
    /**
     * Mirrors msgRedShown; ClearCollectRedRequestCall clears it, and ClearCouponRedRequestCall
     * reads it before hiding the number badge.
     */
    boolean mIsHaveCollectRed;

    private TwinklingRefreshLayout mRefreshLayout;
    private KsAvatarView mAvatar;
    private TextView mTvNickname;
    private TextView mTvUserId;
    private TextView mTvCouponCount;
    private View mCouponRed;

    public void showOrHideCoponRed() {
        // A stored 2 shows the dot and 0 hides it; the cast unboxes, so the stored value must be
        // an Integer. The null check lets this run before initView has found the view.
        couponRedShown = (int) SPUtils.get("is_coupon_red", 0) > 0;
        if (mCouponRed != null) {
            mCouponRed.setVisibility(couponRedShown ? View.VISIBLE : View.GONE);
        }
    }

    public void showOrHideMsgRed(ReddotStateInfo.Flag message) {
        // A null flag, or any showflag other than 1, hides the dot and clears mIsHaveCollectRed.
        msgRedShown = message != null && message.showflag == 1;
        mIsHaveCollectRed = msgRedShown;
        if (mNewSettingRedCircle != null) {
            mNewSettingRedCircle.setVisibility(msgRedShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_mine;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.mine_refresh);
        mRefreshLayout.setOnRefreshListener(new MineRefreshListener(this));
        mAvatar = view.findViewById(R.id.mine_avatar);
        mAvatar.setOnKsAvatarClickLisenter(new MineAvatarClickListener(this));
        mTvNickname = view.findViewById(R.id.mine_nickname);
        // Editing the profile needs a user, so when logged out a tap on the nickname opens login
        // instead.
        mTvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginFirst()) return;
                AnalysisBehaviorPointRecoder.my_home_update_datum();
                CommonUtils.startActivity(SexAndBirthdayPerfectActivity.class, mContext);
            }
        });
        mTvUserId = view.findViewById(R.id.mine_userid);
        view.findViewById(R.id.mine_copy).setOnClickListener(new CopyUserIdClickListener(this));
        mTvMemberTitle = view.findViewById(R.id.mine_member_title);
        mTvMemberRemark = view.findViewById(R.id.mine_member_remark);
        mTvLoggedDaysNum = view.findViewById(R.id.mine_logged_days);
        mTvListeningDurationNum = view.findViewById(R.id.mine_listening_duration);
        mTvStoryParticipatedNum = view.findViewById(R.id.mine_story_count);
        mTvCouponCount = view.findViewById(R.id.mine_coupon_count);
        mCouponRed = view.findViewById(R.id.mine_coupon_red);
        mNewSettingRedCircle = view.findViewById(R.id.mine_message_red);
        view.findViewById(R.id.mine_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberUtils.dispatchMemberStatus(new MemberCenterStatusListener(HomeMineFragment.this));
            }
        });
        view.findViewById(R.id.mine_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear request is sent before the login check, so every tap sends it whether
                // or not a user is logged in.
                HttpRequestHelper.clearCouponRed(new ClearCouponRedRequestCall(HomeMineFragment.this));
                if (loginFirst()) return;
                AnalysisBehaviorPointRecoder.my_home_mycoupon();
                MyCouponActivity.startActivity(mContext);
            }
        });
        view.findViewById(R.id.mine_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection row clears its red dot and opens its page with no login check.
                HttpRequestHelper.clearCollectRed(new ClearCollectRedRequestCall(HomeMineFragment.this));
                AnalysisBehaviorPointRecoder.my_home_mylike();
                MyCollectionActivity.startActivity(mContext);
            }
        });
        view.findViewById(R.id.mine_msg_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.my_home_messagebox();
                MyMessageActivity.startActivity(mContext);
            }
        });
        view.findViewById(R.id.mine_lipin_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLiPinShopActivity.startActivity(mContext);
            }
        });
        view.findViewById(R.id.mine_robot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens nothing itself; RobotBindInfoRequestCall gets the bind-info
                // reply.
                HttpRequestHelper.getRobotBindInfo(new RobotBindInfoRequestCall(HomeMineFragment.this));
            }
        });
        view.findViewById(R.id.mine_version).setOnClickListener(new CurrentVersionClickListener(this));
        // Every row shares one listener that hands its view id to openRow, which picks the event
        // and the page.
        int[] rows = {R.id.mine_order, R.id.mine_bought, R.id.mine_recharge, R.id.mine_exchange, R.id.mine_download,
                R.id.mine_heard, R.id.mine_album, R.id.mine_works, R.id.mine_gift_card, R.id.mine_subscrip, R.id.mine_generalize,
                R.id.mine_service, R.id.mine_praise};
        View.OnClickListener rowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRow(v.getId());
            }
        };
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(rowListener);
        }
        view.findViewById(R.id.mine_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisBehaviorPointRecoder.my_home_outlogin();
                showLogoutDialog();
            }
        });
        // Run after mCouponRed is found so the dot matches the stored count on first show.
        showOrHideCoponRed();
        // Bound to DESTROY_VIEW so the subscription ends with the view; every login or logout
        // event reads the tab again.
        BusProvider.getInstance().toObservable(LoginOrOutEvent.class)
                .compose(this.<LoginOrOutEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<LoginOrOutEvent>() {
                    @Override
                    public void accept(LoginOrOutEvent event) {
                        onRefresh();
                    }
                });
    }

    /** True when logged out: the login page opens instead of the row's page. */
    boolean loginFirst() {
        if (KaishuApplication.isLogined()) return false;
        LoginByPhoneActivity.startActivity(mContext, 0);
        return true;
    }

    /** A row of the user's own pages: records its event and opens its page. */
    void openRow(int id) {
        // Download, history, customer service and praise need no user; every row after the
        // loginFirst branch does.
        if (id == R.id.mine_download) {
            AnalysisBehaviorPointRecoder.my_home_mydownload();
            MyDownloadActivity.startActivity(mContext);
        } else if (id == R.id.mine_heard) {
            AnalysisBehaviorPointRecoder.my_home_myheard();
            MyListenHistoryActivity.startActivity(mContext);
        } else if (id == R.id.mine_service) {
            AnalysisBehaviorPointRecoder.my_home_onlineCS();
            CommonUtils.startActivity(CustomerServiceActivity.class, mContext);
        } else if (id == R.id.mine_praise) {
            AnalysisBehaviorPointRecoder.my_home_givePraise();
            // Praise opens the app's store page only if some app can take market links; otherwise
            // the tap does nothing after recording its event.
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
            if (market.resolveActivity(mContext.getPackageManager()) != null) {
                CommonUtils.startActivity(mContext, market);
            }
        } else if (loginFirst()) {
            return;
        } else if (id == R.id.mine_order) {
            AnalysisBehaviorPointRecoder.my_home_myorder();
            MyOrderActivity.startActivity(mContext);
        } else if (id == R.id.mine_bought) {
            AnalysisBehaviorPointRecoder.my_home_mybought();
            CommonUtils.startActivity(MyBuyedActivity.class, mContext);
        } else if (id == R.id.mine_recharge) {
            AnalysisBehaviorPointRecoder.my_home_rechargeKB();
            CommonUtils.startActivity(KBBalanceActivity.class, mContext);
        } else if (id == R.id.mine_exchange) {
            AnalysisBehaviorPointRecoder.my_home_exchangecode();
            CommonUtils.startActivity(ExchangeActivity.class, mContext);
        } else if (id == R.id.mine_album) {
            AnalysisBehaviorPointRecoder.my_home_myalbum();
            CommonUtils.startActivity(MyAblumListActivity.class, mContext);
        } else if (id == R.id.mine_generalize) {
            AnalysisBehaviorPointRecoder.my_home_generalizeAmb();
            MyEarningsActivity.startActivity(mContext);
        } else if (id == R.id.mine_works) {
            MyWorksActivity.startActivity(mContext);
        } else if (id == R.id.mine_gift_card) {
            MyLiPinKaActivity.startActivity(mContext);
        } else if (id == R.id.mine_subscrip) {
            CommonUtils.startActivity(MySubscripActivity.class, mContext);
        }
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreated keeps this from running before the views exist; after that, every showing of
        // the tab reads it again.
        if (isVisibleToUser && isCreated()) {
            onRefresh();
        }
    }

    /** Reads the page again: the user's data when logged in, else the logged-out page and a fresh token. */
    @Override
    public void onRefresh() {
        // When logged in, four requests go out together, each with its own callback writing part
        // of the page.
        if (KaishuApplication.isLogined()) {
            HttpRequestHelper.getUserInfo(new MineUserInfoRequestCall(this));
            HttpRequestHelper.getMineInfo(new MineCouponInfoRequestCall(this));
            HttpRequestHelper.getMineBabyAchievement(new MineBabyAchiRequestCall(this));
            MemberUtils.getMemberInfo(new MineMemberInfoListener(this));
        } else {
            // When logged out, the page is reset at once: no user, zero counters and an empty
            // coupon count.
            setMineInfo(null);
            mTvLoggedDaysNum.setText("0");
            mTvListeningDurationNum.setText("0");
            mTvStoryParticipatedNum.setText("0");
            mTvCouponCount.setText("");
            initMemberStatus();
            if (getActivity() != null) {
                // The WeChat authorization is dropped only while an activity is attached.
                UMShareAPI.get(mContext).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, new WeixinDeleteOauthListener());
            }
            // A new token is requested, and the pull-down spinner stops here because no user
            // request is pending.
            HttpRequestHelper.requestInitialize(new InitializeTokenRequestCall(this));
            endFreshingView();
        }
    }

    void endFreshingView() {
        // Null until initView has run, so calls before then do nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefreshing();
        }
    }

    void setMineInfo(MasterUser user) {
        if (user == null) {
            mTvNickname.setText("点击登录");
            mTvUserId.setText("");
            mCopyText = "";
            mAvatar.setBigIcon("");
            return;
        }
        mTvNickname.setText(user.getNickname());
        // A user id of "123" shows "ID:123" and copies "123"; a null id shows "ID:" and copies
        // nothing.
        mCopyText = user.getUserid() == null ? "" : user.getUserid();
        mTvUserId.setText("ID:" + mCopyText);
        mAvatar.setBigIcon(user.getHeadimgurl());
    }

    void setCouponInfo(MimeInfo mimeInfo) {
        // mimeInfo must be non-null; a null result clears the count, and otherwise a couponcount
        // of 3 shows "3" followed by the sheet unit.
        MimeInfo info = mimeInfo.result;
        mTvCouponCount.setText(info == null ? "" : info.couponcount + "张");
    }

    void initMemberStatus() {
        MemberUtils.dispatchMemberStatus(new MemberStatusViewListener(this));
    }

    @Override
    protected void showIconDialog() {
        super.showIconDialog();
    }

    @Override
    protected void handleCropResult(Uri uri) {
        // The cropped image is uploaded with no extra argument; updataIconSuccess then refreshes
        // the page so the new avatar shows.
        AnalysisBehaviorPointRecoder.my_home_update_headportrait();
        updatCustomIcon(uri, null);
    }

    @Override
    protected void updataIconSuccess(Uri uri) {
        onRefresh();
    }

    private void showLogoutDialog() {
        MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("退出登录").setMessage("确定退出当前账号吗？")
                .setPositiveButton("退出", new LogoutConfirmClickListener(this, dialog))
                .setNegativeButton("取消", new LogoutCancelClickListener(this, dialog))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        onRefresh();
                    }
                });
        dialog.show();
    }
}

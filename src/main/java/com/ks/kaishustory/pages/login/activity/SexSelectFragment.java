/*
 * Lets the user pick a child's sex during onboarding and hands each choice to a host through
 * SexSelectFragmentDelegate instead of saving it. The first tap on either label grows the chosen
 * label, shrinks and shifts the other, and slides the next button up from 120dp below after a
 * delay. Later taps animate only when the choice changes. Each tap stores "0" (girl) or "1" (boy)
 * in `sex` and forwards it to the delegate. Becoming visible increments a persisted page-open
 * counter once per instance.
 */
package com.ks.kaishustory.pages.login.activity;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.SPUtils;

public class SexSelectFragment extends AbstractFatherFragment {

	/**
	 * Scale applied to the label that was not chosen; the chosen one uses
	 * ANIMATION_SCALE_VALUE_ONE.
	 */
	private static final float ANIMATION_SCALE_VALUE_TWO = 0.417f;
	private static final float ANIMATION_SCALE_VALUE_ONE = 1.25f;
	private static final int ANIMATION_DURATION_MEDIUM = 300;
	private static final int DURATION_DELAY = 500;
	/**
	 * False until the first tap on either label. That first tap runs the full entrance animation,
	 * including the next button; later taps take the switch branch.
	 */
	private boolean isIvNextEnter = false;

	private TextView tvGirl;
	private TextView tvBoy;
	private SimpleDraweeView iv_next;

	/**
	 * Null-checked at each use, so taps made before setSexSelectFragmentDelegate only log
	 * analytics.
	 */
	private SexSelectFragmentDelegate delegate;
	/**
	 * Null until the first tap, then "0" for girl or "1" for boy; the switch branches compare
	 * against its previous value.
	 */
	private String sex;
	/**
	 * Limits the page-open counter increment to once per fragment instance.
	 */
	boolean countHasIncreased;

	public SexSelectFragment() {
		// Required empty public constructor
	}

	private void onVisible() {
		if (!countHasIncreased) {
			try {
				// The counter is stored as a string. If parsing fails, the exception is printed
				// and the guard flag stays false, so the next visible call tries again.
				String pageOpenCount = (String) SPUtils.get("key_select_gender_page_open_count", "0");
				Integer i = Integer.parseInt(pageOpenCount);
				i = i + 1;
				SPUtils.put("key_select_gender_page_open_count", String.valueOf(i));
				countHasIncreased = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sex_select;
	}

	/**
	 * Callbacks the host implements to receive the next, sex-selection and skip actions.
	 */
	public abstract static class SexSelectFragmentDelegate {
		public abstract void onNextClick();

		public abstract void onSexSelectClick(String sex);

		public abstract void onSkipClick();
	}

	@Override
	protected void initView(View rootView) {
		JSONObject object = new JSONObject();
		object.put("page_name", "sex");
		AnalysisBehaviorPointRecoder.register_show(object.toString());
		TextView tv_skip = (TextView) rootView.findViewById(R.id.newuser_skip_tv);
		// The skip label is shown only when key_gender_is_show_skip is true and is hidden by
		// default.
		boolean isSkipShow = (boolean) (Boolean) SPUtils.get("key_gender_is_show_skip", false);
		tv_skip.setVisibility(isSkipShow ? View.VISIBLE : View.GONE);
		tvGirl = (TextView) rootView.findViewById(R.id.tv_girl);
		tvBoy = (TextView) rootView.findViewById(R.id.tv_boy);
		iv_next = (SimpleDraweeView) rootView.findViewById(R.id.iv_next);
		// Starts 120dp below its laid-out place and is animated to 0 on the first tap, after a
		// DURATION_DELAY of 500ms.
		iv_next.setTranslationY(CommonUtils.dp2px(120));
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject object = new JSONObject();
				object.put("page_name", "sex");
				AnalysisBehaviorPointRecoder.register_skip_click(object.toString());
				if (delegate != null) {
					delegate.onSkipClick();
					AnalysisBehaviorPointRecoder.layer_new_user("register_sex", "button_click", "", "", "skip");
				}
			}
		});

		tvGirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isIvNextEnter) {
					isIvNextEnter = true;

					tvGirl.animate().translationX(CommonUtils.dp2px(70.5f)).scaleX(ANIMATION_SCALE_VALUE_ONE).setDuration(ANIMATION_DURATION_MEDIUM)
							.scaleY(ANIMATION_SCALE_VALUE_ONE).setInterpolator(new OvershootInterpolator()).start();
					tvBoy.animate().translationX(CommonUtils.dp2px(47.5f)).scaleX(ANIMATION_SCALE_VALUE_TWO).scaleY(ANIMATION_SCALE_VALUE_TWO).setDuration(ANIMATION_DURATION_MEDIUM)
							.setInterpolator(new OvershootInterpolator()).start();
					iv_next.animate().translationY(0).setDuration(ANIMATION_DURATION_MEDIUM).setInterpolator(new OvershootInterpolator())
							.setStartDelay(DURATION_DELAY).start();
				} else if ("1".equals(sex)) {
					tvGirl.animate().translationX(CommonUtils.dp2px(70.5f)).scaleX(ANIMATION_SCALE_VALUE_ONE).setDuration(ANIMATION_DURATION_MEDIUM)
							.scaleY(ANIMATION_SCALE_VALUE_ONE).setInterpolator(new OvershootInterpolator()).start();
					tvBoy.animate().translationX(CommonUtils.dp2px(47.5f)).scaleX(ANIMATION_SCALE_VALUE_TWO).scaleY(ANIMATION_SCALE_VALUE_TWO).setDuration(ANIMATION_DURATION_MEDIUM)
							.setInterpolator(new OvershootInterpolator()).start();
				}
				// Assigned after the branch so that the branch can see the previous choice.
				sex = "0";
				if (delegate != null) {
					delegate.onSexSelectClick(sex);
				}
				AnalysisBehaviorPointRecoder.layer_new_user("register_sex", "button_click", "", "", "girl");
			}
		});

		tvBoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isIvNextEnter) {
					isIvNextEnter = true;

					tvBoy.animate().translationX(-CommonUtils.dp2px(70.5f)).scaleX(ANIMATION_SCALE_VALUE_ONE).setDuration(ANIMATION_DURATION_MEDIUM)
							.scaleY(ANIMATION_SCALE_VALUE_ONE).setInterpolator(new OvershootInterpolator()).start();
					tvGirl.animate().translationX(-CommonUtils.dp2px(47.5f)).scaleX(0.45f).scaleY(0.45f).setDuration(ANIMATION_DURATION_MEDIUM)
							.setInterpolator(new OvershootInterpolator()).start();
					iv_next.animate().translationY(0).setDuration(ANIMATION_DURATION_MEDIUM).setInterpolator(new OvershootInterpolator())
							.setStartDelay(DURATION_DELAY).start();
				} else if ("0".equals(sex)) {
					tvGirl.animate().translationX(-CommonUtils.dp2px(47.5f)).scaleX(ANIMATION_SCALE_VALUE_TWO).scaleY(ANIMATION_SCALE_VALUE_TWO).setDuration(ANIMATION_DURATION_MEDIUM)
							.setInterpolator(new OvershootInterpolator()).start();
					tvBoy.animate().translationX(-CommonUtils.dp2px(70.5f)).scaleX(ANIMATION_SCALE_VALUE_ONE).scaleY(ANIMATION_SCALE_VALUE_ONE).setDuration(ANIMATION_DURATION_MEDIUM)
							.setInterpolator(new OvershootInterpolator()).start();
				}
				sex = "1";
				if (delegate != null) {
					delegate.onSexSelectClick(sex);
				}
				AnalysisBehaviorPointRecoder.layer_new_user("register_sex", "button_click", "", "", "boy");
			}
		});

		iv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onNextClick();
				}
			}
		});
		AnalysisBehaviorPointRecoder.layer_new_user("register_sex", "show", "", "", "");
	}

	@Override
	protected String getUmengPageName() {
		return "选择宝贝性别";
	}

	public void setSexSelectFragmentDelegate(SexSelectFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected String getTitleStr() {
		return "选择宝贝性别";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			onVisible();
		}
	}
}

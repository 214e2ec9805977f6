/*
 * Pages a fixed list of prebuilt views. Each page adds its view from the list to the container and
 * removes it when destroyed, and the view itself serves as the page's key.
 */
package com.ks.kaishustory.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FirstInstallGuideViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * The list is kept by reference, and the page count follows its size.
	 */
	public FirstInstallGuideViewPagerAdapter(List<View> views){
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		if(view == object){
			return true;
		}
		return false;
	}
}

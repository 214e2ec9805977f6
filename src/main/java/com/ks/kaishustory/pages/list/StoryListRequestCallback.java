package com.ks.kaishustory.pages.list;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.smallknowledge.SmallKnowledgeMoreTypeSection;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.smallknowledge.XZSDay;
import com.ks.kaishustory.bean.smallknowledge.XZSStroyWhole;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * bfresh selects the fresh-load path (total count, showFirstPage, empty view) over the later-page
 * path.
 */
class StoryListRequestCallback extends StringCallbackRequestCall {
	final SmallKnowledgeMoreListActivity activity;
	final boolean bfresh;
	final int tempSort;

	StoryListRequestCallback(SmallKnowledgeMoreListActivity activity, boolean bfresh, int tempSort) {
		this.activity = activity;
		this.bfresh = bfresh;
		this.tempSort = tempSort;
	}

	@Override
	public void netError() {
		// setRetryListener gets a listener whose click calls onRefresh.
		SmallKnowledgeMoreListActivity.showNetworkUnavailable(this.activity);
		SmallKnowledgeMoreListActivity.setRetryListener(this.activity, new StoryListRetryClickListener(this));
	}

	public void onError(Call call, Exception e, int id) {
		SmallKnowledgeMoreListActivity.showLoadFailed(this.activity);
	}

	@Override
	public PublicUseBean onResponse(RequestCall call, String response, int i) {
		// hideListState runs on every response, before parsing, whether or not it succeeds.
		SmallKnowledgeMoreListActivity.hideListState(this.activity);
		XZSStroyWhole baseInfo = XZSStroyWhole.parse(response);
		if ((baseInfo != null) && (baseInfo.errcode == 0)) {
			XZSStroyWhole stroyWhole = baseInfo.result;
			if ((stroyWhole != null) && (stroyWhole.list != null) && (stroyWhole.list.size() > 0)) {
				if (this.bfresh) {
					// The total count is taken only on a fresh load. Later pages leave it as it
					// is.
					SmallKnowledgeMoreListActivity.setTotal(this.activity, stroyWhole.total_count);
					SmallKnowledgeMoreListActivity.showTotal(this.activity, SmallKnowledgeMoreListActivity.getTotal(this.activity));
				}
				List<SmallKnowledgeMoreTypeSection> modes = new ArrayList();
				int i2 = 0;
				while (i2 < stroyWhole.list.size()) {
					XZSDay day = stroyWhole.list.get(i2);
					// On a fresh load with sort 1, the first day is reported as the latest one
					if ((this.bfresh) && (this.tempSort == 1) && (i2 == 0)) {
						SmallKnowledgeMoreListActivity.setLatestSaletime(this.activity, day.saletime);
						AnalysisBehaviorPointRecoder.v350_zhishi_ready(SmallKnowledgeMoreListActivity.getColumnId(this.activity), day.saletime);
					}
					// Section header for the day, followed by its items
					modes.add(new SmallKnowledgeMoreTypeSection(true, day.grouptitle, day.saletime, day.hascolumncard));
					// day.list must be non-null. Each day adds 1 + day.list.size() entries, so 2
					// days of 3 items give 8.
					for (int j = 0; j < day.list.size(); j++) {
						modes.add(new SmallKnowledgeMoreTypeSection(day.list.get(j), day.saletime));
					}
					i2++;
				}
				if (this.bfresh) {
					SmallKnowledgeMoreListActivity.showFirstPage(this.activity, modes);
				} else if (modes.size() == 0) {
					SmallKnowledgeMoreListActivity.loadMoreEnd(this.activity);
				} else {
					SmallKnowledgeMoreListActivity.appendPage(this.activity, modes);
				}
			} else if (this.bfresh) {
				// A fresh load with no days shows the empty view. A later page with no days calls
				// loadMoreEnd instead.
				SmallKnowledgeMoreListActivity.showEmptyList(this.activity, R.drawable.empty_album, "没有数据", true);
			} else {
				SmallKnowledgeMoreListActivity.loadMoreEnd(this.activity);
			}
		} else {
			// A parse failure or a nonzero errcode calls showDataError.
			SmallKnowledgeMoreListActivity.showDataError(this.activity);
		}
		return baseInfo;
	}
}

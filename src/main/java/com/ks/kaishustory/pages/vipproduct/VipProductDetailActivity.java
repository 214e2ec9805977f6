/*
 * Member product page built on ProductPageActivity. All launchers go through open(). initView
 * calls initPage and builds the grouped list helper, then starts the detail request and loadDesc
 * in parallel. The detail response picks one list form: bundle sub-products if any exist,
 * otherwise the grouped modules, otherwise a flat story list. loadDesc is static and is also used
 * by the video page, and leftStoryLayoutClick routes a description click into whichever list is
 * showing.
 */
package com.ks.kaishustory.pages.vipproduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.ProdocutDetailListAdapter;
import com.ks.kaishustory.adapter.ProductDescMutiListAdapter;
import com.ks.kaishustory.adapter.WrapProductAdapter;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.utils.CommonUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.MultiProductDescTabItem;
import com.ks.kaishustory.bean.ProductsDetailBean;
import com.ks.kaishustory.bean.ProductDetailData;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.SectionedExpandableLayoutHelper;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.kszhy.http.okhttp.request.RequestCall;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detail of a member product (its content comes with the product pages).
 */
public class VipProductDetailActivity extends ProductPageActivity {

    /** The story heard last in the open product; 0 for none. */
    public static int lasterstoryid;
    /** True when membership does not cover the open product (a member still buys it). */
    public static boolean bVipCardExclude;

    /**
     * Built on every initView, even when a bundle or a flat list ends up shown;
     * leftStoryLayoutClick falls back to it whenever listAdapter is null.
     */
    private SectionedExpandableLayoutHelper helper;
    /** The story list of a product without groups; null for a grouped one or a bundle. */
    private ProdocutDetailListAdapter listAdapter;
    /** The sub-products of a bundle; null for other products. */
    private WrapProductAdapter wrapAdapter;

    /** Opened at its story list, e.g. for a free trial. */
    public static void startActivityToMiddle(Context context, CommonProductsBean product, com.ks.kaishustory.bean.StoryBean story, String from) {
        // The flag becomes a boolean extra named toMiddle, which initPage reads.
        open(context, product, from, "toMiddle");
    }

    /** Opened from a search: searchStoryId is the story found in the product. */
    public static void startActivity(Context context, CommonProductsBean product, int searchStoryId, String from) {
        startActivity(context, product, (com.ks.kaishustory.bean.StoryBean) null, from);
    }

    public static void startActivity(Context context, CommonProductsBean product, com.ks.kaishustory.bean.StoryBean story, String from) {
        open(context, product, from, null);
    }

    /** Opens a product the user ordered; iconurl is its cover. */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean product, String iconurl, String from) {
        open(context, product, from, "buyed");
    }

    /** flag: "toMiddle" opens at the story list, "buyed" from the bought page. */
    private static void open(Context context, CommonProductsBean product, String from, String flag) {
        Intent intent = new Intent(context, VipProductDetailActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("title", product == null ? "" : product.getProductname());
        intent.putExtra("from", from);
        // With no flag no extra is added, and getBooleanExtra then reads false for both toMiddle
        // and buyed.
        if (flag != null) intent.putExtra(flag, true);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPage();
        final String from = getIntent().getStringExtra("from");
        // Copied to a final local so the anonymous callback below can use it.
        final RecyclerView rows = storyRows;
        helper = new SectionedExpandableLayoutHelper(this, rows, new ILastTimeClick() {
            @Override
            public void clickToScroll(int storyId) {
                // Scrolls to the index of the first story with that id in the helper's
                // click-scroll list; nothing happens if the list is null or has no match.
                List<Object> data = helper.getClickScrollDataArrayList(storyId);
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (data.get(i) instanceof StoryBean && ((StoryBean) data.get(i)).getStoryid() == storyId) {
                        rows.scrollToPosition(i);
                        return;
                    }
                }
            }
        }, getIntent().getStringExtra("from"));
        // The helper exists even when the method returns here.
        if (product == null) {
            return;
        }
        HttpRequestHelper.getProductDetail(product.getProductid(), new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductDetailData data = ProductDetailData.parse(response);
                if (data != null && data.isOK() && data.result != null && data.result.product != null) {
                    product = data.result.product;
                    descAdapter.setProduct(product, from);
                    findViewById(R.id.product_buy_tv).setVisibility(product.isNotbuyed() ? android.view.View.VISIBLE : android.view.View.GONE);
                    // Sub-products take precedence: a bundle that also has modules still shows the
                    // bundle list.
                    if (product.getChildproductinfo() != null && product.getChildproductinfo().list != null
                            && !product.getChildproductinfo().list.isEmpty()) {
                        wrapAdapter = new WrapProductAdapter(VipProductDetailActivity.this, product, product.getProductid(), from);
                        storyRows.setAdapter(wrapAdapter);
                        // The buyed extra is true only when the page was opened by
                        // startActivityOrderBuyed.
                        wrapAdapter.setListData(product.getChildproductinfo().list, getIntent().getBooleanExtra("buyed", false));
                    } else if (data.result.modulelist != null && !data.result.modulelist.isEmpty()) {
                        showGroups(data.result);
                    } else {
                        showList(data.result, from);
                    }
                }
                return data;
            }
        });
        // Runs in parallel with the detail request; descAdapter is not null, because the product
        // was not null when initPage ran.
        loadDesc(product.getProductid(), descAdapter);
    }

    /** The stories of a product without groups, with the sort and last-heard header. */
    private void showList(ProductDetailData detail, String from) {
        // Only the value 1 sets the flag, and any other value clears it; the bundle path does not
        // write it.
        bVipCardExclude = detail.vipcardexclude == 1;
        listAdapter = new ProdocutDetailListAdapter(this, from);
        listAdapter.setProductData(detail.product);
        listAdapter.setHeaderInfo(detail.headerinfo);
        listAdapter.setmISortClickListener(new ISortClick() {
            @Override
            public void clickToSort(boolean isNormalSort) {
                // Only resets the scroll position; the reordering itself is left to the adapter.
                storyRows.scrollToPosition(0);
            }
        });
        listAdapter.setILastTimeClickListener(new ILastTimeClick() {
            @Override
            public void clickToScroll(int storyId) {
                // The loop does not stop at a match, so with duplicate ids the last matching row
                // is the one scrolled to.
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    if (listAdapter.getItem(i).getStoryid() == storyId) storyRows.scrollToPosition(i);
                }
            }
        });
        int lastHeard = com.ks.kaishustory.utils.VipPlayPostionUtils.getProductPlayStoryId(detail.product.getProductid());
        // A stored id of 0 or less means nothing was heard, and no scroll target is set.
        if (lastHeard > 0) listAdapter.setScrollToStoryId(lastHeard);
        // Rows are added before the adapter is attached, so the first layout already shows them.
        if (detail.list != null) listAdapter.addAll(detail.list);
        storyRows.setAdapter(listAdapter);
        storyRows.addItemDecoration(new StickyRecyclerHeadersDecoration(listAdapter));
    }

    /** The description floors of a product: intro, free stories, comments, purchase notice (each when it has content). */
    static void loadDesc(int productId, final ProductDescMutiListAdapter adapter) {
        // Static and package-private so the video page can reuse it with its own adapter. Floors
        // are added in a fixed order of types 1 to 4, each only when it has content. For example,
        // an empty intro, two auditions, no comments and a notice give floors 2 and 4.
        HttpRequestHelper.getProductDesc(productId, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall call, String response, int id) {
                ProductsDetailBean data = ProductsDetailBean.parse(response);
                // A failed response leaves the description as it was.
                if (data == null || !data.isOK() || data.result == null) {
                    return data;
                }
                ProductsDetailBean desc = data.result;
                List<MultiProductDescTabItem> floors = new ArrayList<>();
                if (!android.text.TextUtils.isEmpty(desc.content)) {
                    floors.add(new MultiProductDescTabItem(1, "介绍", desc));
                }
                if (desc.auditions != null && !desc.auditions.isEmpty()) {
                    floors.add(new MultiProductDescTabItem(2, "免费试听", desc));
                }
                if (desc.comments != null && !desc.comments.isEmpty()) {
                    floors.add(new MultiProductDescTabItem(3, "用户评论", desc));
                }
                if (!android.text.TextUtils.isEmpty(desc.buynotice)) {
                    // The notice is wrapped in a fresh bean as its content, so floor 4 can be
                    // drawn from content just as the intro floor is.
                    ProductsDetailBean notice = new ProductsDetailBean();
                    notice.content = desc.buynotice;
                    floors.add(new MultiProductDescTabItem(4, "购买须知", notice));
                }
                // Replaces the adapter data, with an empty list when no floor has content.
                adapter.setNewData(floors);
                return data;
            }
        });
    }

    /** A free story of the description plays as its row in the story list would. */
    public void leftStoryLayoutClick(StoryBean story) {
        // The flat list is used when it exists; otherwise it falls back to the helper's stories
        // from the grouped sections.
        List<StoryBean> stories = listAdapter != null ? listAdapter.getDatas() : helper.getAllStoryList();
        for (int i = 0; stories != null && i < stories.size(); i++) {
            // Matched by story id; only the first match is clicked, and an id that is not in the
            // list does nothing.
            if (stories.get(i).getStoryid() == story.getStoryid()) {
                if (listAdapter != null) {
                    listAdapter.clickItem(stories.get(i), false, false);
                } else {
                    helper.getmSectionedExpandableGroupProductAdapter().clickItem(stories.get(i), false, false);
                }
                return;
            }
        }
    }

    /** The product's groups of stories, the first open, in both orders (the sort button flips them). */
    private void showGroups(ProductDetailData detail) {
        bVipCardExclude = detail.vipcardexclude == 1;
        // Cleared first so that a repeated response does not stack sections.
        helper.cleanDatas();
        helper.setProductData(detail.product);
        helper.setHeaderInfo(detail.headerinfo);
        // A null module list is treated as empty, and null story lists are treated the same way
        // below.
        List<ModuleProductListBean> modules = detail.modulelist == null ? new ArrayList<ModuleProductListBean>() : detail.modulelist;
        for (int i = 0; i < modules.size(); i++) {
            ModuleProductListBean module = modules.get(i);
            // Only the first module is added expanded.
            helper.addSection(i == 0, module, module.list == null ? new ArrayList<StoryBean>() : module.list);
        }
        // The second order walks the modules backwards, with each module's stories reversed. For
        // example, modules A[1,2] and B[3] give A(1,2), B(3) normally and B(3), A(2,1) reversed,
        // and A keeps the expanded flag because i is still 0 for it.
        for (int i = modules.size() - 1; i >= 0; i--) {
            ModuleProductListBean module = modules.get(i);
            // Reverses a copy, because module.list was handed to addSection above and reversing it
            // in place would change that section too.
            ArrayList<StoryBean> reversed = module.list == null ? new ArrayList<StoryBean>() : new ArrayList<>(module.list);
            Collections.reverse(reversed);
            helper.addFanxuSection(i == 0, module, reversed);
        }
        // Called once, after both orders are added.
        helper.notifyDataSetChanged();
    }

    public SectionedExpandableLayoutHelper getHelper() {
        return helper;
    }
}

/*
 * The result is another instance of this class; a caller reaches the stories of a product without
 * groups through result.productlistvalue.getInfo().getList().
 */
package com.ks.kaishustory.bean;

import java.util.List;

/**
 * A product's stories to play: in groups (modulelistvalue) or, for a product without groups, as
 * one list (productlistvalue).
 */
public class ProdocutListBean33 extends PublicUseBean<ProdocutListBean33> {

    public List<ModuleProductListBean> modulelistvalue;
    public NormalProductListBean productlistvalue;

    public static ProdocutListBean33 parse(String json) {
        return BeanParseUtil.parse(json, ProdocutListBean33.class);
    }
}

package com.ks.kaishustory.bean.eden;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Answer of the unreceived-reward call (its content is not read).
 */
public class EdenRewardInfo extends PublicUseBean<Object> {
}

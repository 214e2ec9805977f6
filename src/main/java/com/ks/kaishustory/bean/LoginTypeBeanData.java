/*
 * Parses the login page answer into an envelope whose result is itself this class; the TipsBean
 * inside holds two lines of text and a logo url, kept private behind getters and setters.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * Header of the login page: the gift tips and their picture.
 */
public class LoginTypeBeanData extends PublicUseBean<LoginTypeBeanData> {

    /**
     * Null by default; callers reach the texts through result.getTips(), and setTips replaces the
     * whole object.
     */
    private TipsBean tips;

    public TipsBean getTips() { return tips; }
    public void setTips(TipsBean tips) { this.tips = tips; }

    public static LoginTypeBeanData parse(String json) {
        return BeanParseUtil.parse(json, LoginTypeBeanData.class);
    }

    public static class TipsBean implements Serializable {
        private String tips1;
        private String tips2;
        private String logoUrl;

        public String getTips1() { return tips1; }
        public void setTips1(String tips1) { this.tips1 = tips1; }
        public String getTips2() { return tips2; }
        public void setTips2(String tips2) { this.tips2 = tips2; }
        public String getLogoUrl() { return logoUrl; }
        public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    }
}

/*
 * Holds first-start settings parsed under system; each flag tells whether its page shows a skip
 * button, and both read false until set, the default of a boolean field.
 */
package com.ks.kaishustory.bean.firstinstall;

import com.ks.kaishustory.bean.PublicUseBean;

/**
 * Whether the gender and birthday pages of the first start offer a skip button.
 */
public class IsSkipInfo extends PublicUseBean<IsSkipInfo> {

    private SystemBean system;

    public SystemBean getSystem() { return system; }
    public void setSystem(SystemBean system) { this.system = system; }

    /**
     * A plain nested class whose private flags are reached through is/set accessors.
     */
    public static class SystemBean {
        private boolean genderPageShowSkip;
        private boolean birthPageShowSkip;

        public boolean isGenderPageShowSkip() { return genderPageShowSkip; }
        public void setGenderPageShowSkip(boolean v) { genderPageShowSkip = v; }
        public boolean isBirthPageShowSkip() { return birthPageShowSkip; }
        public void setBirthPageShowSkip(boolean v) { birthPageShowSkip = v; }
    }
}

/*
 * Builds an analytics event record that is stamped at creation with the current user and with a
 * clock corrected by the recorder's offset; its fields are public for direct storage and upload.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;

import java.io.Serializable;

/**
 * One analytics event, as queued in tb_analysis and uploaded by accesslogs.
 */
public class AnalysisEventItem implements Serializable {

    public int eventid;
    public String userid;
    public String page;
    public String event;
    public String param;
    public String source;
    public String project;
    public boolean isuv;
    public long eventtime;

    /**
     * Leaves every field at its default, for code that fills the fields one by one.
     */
    public AnalysisEventItem() {
    }

    /** Stamps the event with the user and the server-adjusted time. */
    public AnalysisEventItem(String page, String event, String param, String source, String project) {
        // The user is read at construction, so the event keeps whoever was the user at that
        // moment.
        this.userid = KaishuApplication.getMasterUserId();
        this.page = page;
        this.event = event;
        this.param = param;
        this.source = source;
        this.project = project;
        // Adds the recorder's offset to the local clock: 1000 ms local time with a 250 ms offset
        // gives 1250. This constructor leaves eventid at 0 and isuv at false.
        this.eventtime = System.currentTimeMillis() + AnalysisBehaviorPointRecoder.getDiffMs();
    }
}

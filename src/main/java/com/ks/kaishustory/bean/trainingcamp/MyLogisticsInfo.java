/*
 * Maps a JSON string onto public fields describing a shipment. parse hands the string and this
 * class to BeanParseUtil, and the nested LogisticsAddress and DataBean types hold the delivery
 * address and a list of timed text entries.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

public class MyLogisticsInfo extends PublicUseBean<MyLogisticsInfo> {

    public int logisticsSubId;
    public String message;
    /**
     * status is a String and state an int; they are separate fields and nothing here keeps them
     * consistent.
     */
    public String status;
    public int state;
    public String com_2;
    public long updateTime;
    public String phoneNumber;
    public String logisticsNumber;
    public LogisticsAddress logisticsAddress;
    public List<DataBean> data;

    public static MyLogisticsInfo parse(String json) {
        return BeanParseUtil.parse(json, MyLogisticsInfo.class);
    }

    public static class LogisticsAddress {

        public String county;
        public String receiver;
        public String recvAddr;
        public String addrId;
        public String recvMobile;
        public String province;
        public String city;
    }

    public static class DataBean {

        public String ftime;
        public String time;
        public String context;
    }
}

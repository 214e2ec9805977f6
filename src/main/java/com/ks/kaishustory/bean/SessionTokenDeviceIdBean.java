/*
 * Parses an answer carrying a session token, a device id and a session code. The three are private
 * fields, read and replaced only through their getters and setters.
 */
package com.ks.kaishustory.bean;

public class SessionTokenDeviceIdBean extends PublicUseBean<SessionTokenDeviceIdBean> {

    private String token;
    private String deviceid;
    private String sessioncode;

    public static SessionTokenDeviceIdBean parse(String json) {
        return BeanParseUtil.parse(json, SessionTokenDeviceIdBean.class);
    }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getDeviceid() { return deviceid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
    public String getSessioncode() { return sessioncode; }
    public void setSessioncode(String sessioncode) { this.sessioncode = sessioncode; }
}

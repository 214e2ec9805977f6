package com.hpplay.sdk.source.browse.api;

import java.util.List;

/**
 * Entry point for finding receivers: a setting and a browse listener are given, browse starts and
 * stopBrowse ends a search, and the list can be read or edited. Options and actions take int
 * codes, such as those BrowseOptionNames names, with untyped values.
 */
public interface ILelinkServiceManager {
    LelinkServiceInfo addQRServiceInfo(String qrCode);

    void browse(int type);

    List<LelinkServiceInfo> getLelinkServiceInfos();

    Object getOption(int option, Object... values);

    Object performAction(int action, Object... values);

    void release();

    void removeLocalServiceInfo(LelinkServiceInfo serviceInfo);

    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOnBrowseListener(IBrowseListener listener);

    Object setOption(int option, Object... values);

    void stopBrowse();
}

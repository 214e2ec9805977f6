/*
 * Serializable record of public fields; nothing here enforces showing it once, it only carries the
 * disposable flag.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * An advert shown as a row of the parenting tab; disposable 1 shows it once.
 */
public class QinziLayoutAdver implements Serializable {

    public int adid;
    public String title;
    public String link;
    public String imgurl;
    public int disposable;
}

/*
 * A serializable special entry holding id, name, subtitle and cover URL, filled from data.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * A special (topic) entry of a home layout.
 */
public class ZTspecial implements Serializable {

    public int id;
    public String name;
    public String subhead;
    public String coverurl;
}

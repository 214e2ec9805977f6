package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * Result of a save: the id of the stored record, above 0 when it was stored.
 */
public class PublicStatusBean implements Serializable {
    public int recordid;
}

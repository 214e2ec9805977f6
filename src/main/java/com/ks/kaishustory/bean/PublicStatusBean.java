/*
 * Plain serializable pair of ints, with no envelope around it.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * A request's status as a plain value: status, and for a saved record its id.
 */
public class PublicStatusBean implements Serializable {
    public int status;
    public int recordid;
}

/*
 * Plain serializable data for one camp as the lists show it, filled by field from the answer and
 * read by field. alreadybuy and hasfreetrial are ints, not booleans, so readers compare them with
 * numbers.
 */
package com.ks.kaishustory.bean.trainingcamp;

import com.ks.kaishustory.bean.CommonProductsBean;

import java.io.Serializable;

/**
 * A training camp as the parent-child lists show it: its current stage, start, enrolment state
 * (0 not yet, 1 open, 2 closed) and the product that sells it.
 */
public class Camp implements Serializable {

    public long id;
    public String title;
    public String subtitle;
    public String coverurl;
    public String lastertitle;
    public String lasterupdatetime;
    /** Start of classes, in milliseconds. */
    public long classstarttime;
    public int stage;
    public boolean started;
    public int enrolmentstatus;
    public int hasfreetrial;
    public String feetype;
    public int alreadybuy;
    public CommonProductsBean product;
}

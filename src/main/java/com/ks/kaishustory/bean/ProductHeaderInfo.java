/*
 * Serializable record with a single int count and no behaviour.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * What a product's story list header counts: the stories out so far.
 */
public class ProductHeaderInfo implements Serializable {
    public int loadallstorycount;
}

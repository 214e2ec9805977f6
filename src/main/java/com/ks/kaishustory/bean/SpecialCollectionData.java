/*
 * Parsed like count and the user's like state for one special.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * How many users like a special, and whether the user does (state 1).
 */
public class SpecialCollectionData implements Serializable {
    public int count;
    public int state;
}

/*
 * Serializable record with a single public field and no behaviour.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

/**
 * A home navigation entry; the story lists show its name as the play title.
 */
public class HomeNavItem implements Serializable {

    public String name;
}

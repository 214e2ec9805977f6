/*
 * A plain holder for one collapsible group of a product's stories. The name is fixed at
 * construction, while isExpanded and the module fields are public and set directly by callers.
 */
package com.ks.kaishustory.adapter.groupadapter;

/**
 * A group of a product's stories (a module): its name, whether it is open, and how it looks.
 * Equality is identity, so two orders can hold sections of the same name as separate keys.
 */
public class Section {

    private final String name;
    public boolean isExpanded;
    /** True for a group announced but not out yet. */
    public boolean isQidai;
    public String iconurl;
    public String bgurl;
    public String bgcolor;
    public int moduleid;
    public int loadstorycount;
    public int prestorycount;

    public Section(String name, boolean isExpanded) {
        this.name = name;
        this.isExpanded = isExpanded;
    }

    public String getName() {
        return name;
    }
}

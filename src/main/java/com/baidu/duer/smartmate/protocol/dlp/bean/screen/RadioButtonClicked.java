/*
 * Holds only the chosen option's name; like ButtonClicked, it is not a Payload subclass.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

/**
 * A choice tapped in a list of options on a rendered card.
 */
public class RadioButtonClicked {
    private String name;

    public String getName() {
        return name;
    }

    public RadioButtonClicked(String name) {
        this.name = name;
    }
}

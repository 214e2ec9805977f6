/*
 * Holds only the tapped button's name; it is not a Payload subclass.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

/**
 * A button tapped on a rendered card.
 */
public class ButtonClicked {
    private String name;

    public String getName() {
        return name;
    }

    public ButtonClicked(String name) {
        this.name = name;
    }
}

/*
 * Wraps a recharge record for a sectioned list adapter: one constructor makes a header row with
 * its text, the other a row carrying a ChargeRecordItem.
 */
package com.ks.kaishustory.bean.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.ks.kaishustory.bean.ChargeRecordItem;

/**
 * A year header or a recharge row of the charge records list.
 */
public class ChargeRecordSection extends SectionEntity<ChargeRecordItem> {

    /**
     * isHeader true makes a header row whose text is header.
     */
    public ChargeRecordSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ChargeRecordSection(ChargeRecordItem t) {
        super(t);
    }
}

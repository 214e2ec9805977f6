package com.ks.kaishustory.pages.trainingcamp;

import com.ks.kaishustory.base.activity.KSAbstractActivity;

/**
 * Base of the training camp's list pages (discussions, clock-ins, homework): the comment lists they
 * host read the camp's product id from it for their analysis points.
 */
public abstract class BaseTrainingCampListActivity extends KSAbstractActivity {

    /** The camp's product id. */
    public abstract String getProductId();
}

package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * The product a camp detail belongs to (no member is read yet).
 */
public class CampProductInfoData implements Serializable {
}

/*
 * Carries what a camp card dialog needs: the card image, a QR code image, which of the two card
 * kinds it is, and the camp id.
 */
package com.ks.kaishustory.bean.smallknowledge;

import java.io.Serializable;

/**
 * A camp card shown in a dialog: the enrolment notice or the graduation certificate.
 */
public class XLYCard implements Serializable {

    public enum CardType {NOTICE, CERTIFICATE}

    public String imgurl;
    public String qrCodeUrl;
    public CardType type;
    public int campId;
}

/*
 * Nests the member page's rights model. CardRightsBean holds a right's name and icon address, and
 * implements Parcelable so a list of rights can be passed in a Bundle or Intent.
 */
package com.ks.kaishustory.pages.member.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Member opening page; its rights are the cells of the member rights grid.
 */
public class MemberOpenPageBean {

    public static class VipRightsBean {

        /** One right: its name and icon; handed to MemberOpenRightFragment as a Parcelable list. */
        public static class CardRightsBean implements Parcelable {
            public String name;
            public String icon;

            public CardRightsBean() {
            }

            /**
             * Reads the fields in the same order writeToParcel writes them; changing one order
             * without the other would swap name and icon.
             */
            protected CardRightsBean(Parcel in) {
                name = in.readString();
                icon = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeString(icon);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            /**
             * The framework finds CREATOR by this exact public static name, and uses it to rebuild
             * beans and arrays from a parcel.
             */
            public static final Creator<CardRightsBean> CREATOR = new Creator<CardRightsBean>() {
                @Override
                public CardRightsBean createFromParcel(Parcel in) {
                    return new CardRightsBean(in);
                }

                @Override
                public CardRightsBean[] newArray(int size) {
                    return new CardRightsBean[size];
                }
            };
        }
    }
}

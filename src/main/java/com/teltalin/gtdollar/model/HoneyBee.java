/*
 * Wraps a business contact with a display name so it can be grouped under an alphabetical section
 * header and passed between components as a Parcelable. The section letter is computed lazily from
 * the name and then cached. The cache is written to and read from the parcel along with the
 * contact and name.
 */
package com.teltalin.gtdollar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.ui.uihelper.ISectionData;

public class HoneyBee implements Parcelable, ISectionData {

    private ContactBusiness contact;
    private String name;
    private String sectionLetter;

    private HoneyBee(Parcel in) {
        contact = in.readParcelable(ContactBusiness.class.getClassLoader());
        name = in.readString();
        sectionLetter = in.readString();
    }

    public HoneyBee(ContactBusiness contact, String name) {
        this.contact = contact;
        this.name = name;
    }

    private String rawName() {
        return name;
    }

    @Override
    public String getSectionLetter() {
        // An empty cache triggers a recompute. It starts from #, takes the first character of the
        // trimmed name and upper-cases it, then falls back to # unless that character lies between
        // A and Z. For example, "  bob" gives B, while "9Lives" and an empty name both give #.
        if (TextUtils.isEmpty(sectionLetter)) {
            sectionLetter = "#";
            String rawName = rawName();
            if (!TextUtils.isEmpty(rawName)) {
                String name = rawName.trim();
                if (!TextUtils.isEmpty(name)) {
                    sectionLetter = String.valueOf(name.charAt(0));
                }
            }
            sectionLetter = sectionLetter.toUpperCase();
            if (sectionLetter.charAt(0) > 'Z' || sectionLetter.charAt(0) < 'A') {
                sectionLetter = "#";
            }
        }
        return sectionLetter;
    }

    @Override
    public long getSectionId() {
        return getSectionLetter().hashCode();
    }

    public ContactBusiness getContact() {
        return contact;
    }

    public String getName() {
        return rawName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contact, flags);
        dest.writeString(name);
        dest.writeString(sectionLetter);
    }

    public static final Parcelable.Creator<HoneyBee> CREATOR = new Parcelable.Creator<HoneyBee>() {
        @Override
        public HoneyBee createFromParcel(Parcel in) {
            return new HoneyBee(in);
        }

        @Override
        public HoneyBee[] newArray(int size) {
            return new HoneyBee[size];
        }
    };
}

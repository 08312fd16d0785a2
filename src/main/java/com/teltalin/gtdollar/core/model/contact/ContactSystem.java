/*
 * Holds one address-book contact with its phone numbers and emails, grouped in lists by the first
 * letter of its sort key. The three cursor creators build one per query row, and splitByPhone or
 * splitByEmail then turn it into one object per number or address. Parcelling writes the fields in
 * declaration order after sectionLetter, which is only a cache and is recomputed after
 * unparcelling. The identity fields are final, while the two lists can be replaced through their
 * setters.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teltalin.util.ui.uihelper.ISectionData;

import java.util.ArrayList;

public class ContactSystem implements Parcelable, ISectionData {

    /**
     * Cache for getSectionLetter; null or empty means it is not computed yet.
     */
    private String sectionLetter;

    private final long id;

    private final String lookupKey;

    private final String displayName;

    private final String displayNameAlt;

    private final String photoThumbUri;

    private final String sortKey;

    /**
     * Holds whatever the creator passed: the provider's HAS_PHONE_NUMBER value, or 0 from the
     * email creator; nothing checks it against the phones list.
     */
    private final int hasPhoneNumber;

    private ArrayList<String> phones = new ArrayList<String>();

    private ArrayList<String> emails = new ArrayList<String>();

    /**
     * Package-private so only code in this package, such as the cursor creators, builds instances.
     * The lists are copied into this object's own lists, so later changes to the caller's lists do
     * not reach it, and a null list leaves the matching list empty.
     */
    ContactSystem(long id,
                  String lookupKey,
                  String displayName,
                  String displayNameAlt,
                  String photoThumbUri,
                  String sortKey,
                  int hasPhoneNumber,
                  ArrayList<String> phones,
                  ArrayList<String> emails) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.displayName = displayName;
        this.displayNameAlt = displayNameAlt;
        this.photoThumbUri = photoThumbUri;
        this.sortKey = sortKey;
        this.hasPhoneNumber = hasPhoneNumber;
        if (phones != null)
            this.phones.addAll(phones);
        if (emails != null)
            this.emails.addAll(emails);
    }

    /**
     * readStringList fills the lists the field initializers created; the read order matches
     * writeToParcel.
     */
    private ContactSystem(Parcel in) {
        id = in.readLong();
        lookupKey = in.readString();
        displayName = in.readString();
        displayNameAlt = in.readString();
        photoThumbUri = in.readString();
        sortKey = in.readString();
        hasPhoneNumber = in.readInt();
        in.readStringList(phones);
        in.readStringList(emails);
    }

    private String sortKeyValue() {
        return sortKey;
    }

    // Upper-case first letter of the sort key, or "#" when it is not A-Z
    @Override
    public String getSectionLetter() {
        // Same rule as the business contact's letter, applied to the sort key: "  zoe" gives "Z",
        // "1abc" gives "#", and a null or blank key gives "#".
        if (TextUtils.isEmpty(sectionLetter)) {
            sectionLetter = "#";
            String sortKey = sortKeyValue();
            if (!TextUtils.isEmpty(sortKey)) {
                sortKey = sortKey.trim();
                if (!TextUtils.isEmpty(sortKey))
                    sectionLetter = String.valueOf(sortKey.charAt(0));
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

    public long getId() {
        return id;
    }

    /**
     * Stores the given list object itself, unlike the constructor, which copies.
     */
    public void setPhones(ArrayList<String> phones) {
        this.phones = phones;
    }

    public String getLookupKey() {
        return this.lookupKey;
    }

    public void setEmails(ArrayList<String> emails) {
        this.emails = emails;
    }

    public String getDisplayName() {

        return this.displayName;
    }

    public String getPhotoThumbUri() {
        return this.photoThumbUri;
    }

    /**
     * Returns null, not an exception, when the contact has no emails.
     */
    public String getFirstEmail() {
        if (emails.size() > 0)
            return emails.get(0);
        return null;
    }

    public String getFirstPhone() {
        if (phones.size() > 0)
            return phones.get(0);
        return null;
    }

    /**
     * One new contact per phone, each holding only that number and its own copy of all the emails,
     * e.g. phones [p1, p2] with emails [e] give two contacts, [p1] and [p2], both with [e]. With
     * no phones the list holds this same instance, not a copy.
     */
    public ArrayList<ContactSystem> splitByPhone() {
        ArrayList<ContactSystem> contactSystems = new ArrayList<ContactSystem>();

        if (phones.size() > 0) {
            for (String phone : phones) {
                ArrayList<String> ownPhones = new ArrayList<String>();
                ownPhones.add(phone);
                contactSystems.add(new ContactSystem(
                        id,
                        lookupKey,
                        displayName,
                        displayNameAlt,
                        photoThumbUri,
                        sortKey,
                        hasPhoneNumber, ownPhones, emails));
            }
        } else {
            contactSystems.add(this);
        }
        return contactSystems;
    }

    /**
     * Mirror of splitByPhone: one new contact per email, each with its own copy of all the phones;
     * with no emails the list holds this same instance.
     */
    public ArrayList<ContactSystem> splitByEmail() {
        ArrayList<ContactSystem> contactSystems = new ArrayList<ContactSystem>();

        if (emails.size() > 0) {
            for (String email : emails) {
                ArrayList<String> ownEmails = new ArrayList<String>();
                ownEmails.add(email);
                contactSystems.add(new ContactSystem(
                        id,
                        lookupKey,
                        displayName,
                        displayNameAlt,
                        photoThumbUri,
                        sortKey,
                        hasPhoneNumber, phones, ownEmails));
            }
        } else {
            contactSystems.add(this);
        }
        return contactSystems;
    }

    public String getSortKey() {
        return sortKeyValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(lookupKey);
        dest.writeString(displayName);
        dest.writeString(displayNameAlt);
        dest.writeString(photoThumbUri);
        dest.writeString(sortKey);
        dest.writeInt(hasPhoneNumber);
        dest.writeStringList(phones);
        dest.writeStringList(emails);
    }

    public static final Creator<ContactSystem> CREATOR = new
            Creator<ContactSystem>() {
                @Override
                public ContactSystem createFromParcel(Parcel in) {
                    return new ContactSystem(in);
                }

                @Override
                public ContactSystem[] newArray(int size) {
                    return new ContactSystem[size];
                }
            };
}

/*
 * Gathers the content URIs and column lists for three address-book queries: whole contacts, phone
 * rows and email rows. Each projection names the columns that the matching cursor creator reads by
 * name, so a column a creator starts reading must also be added here. The class holds only static
 * constants.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * A contract class for querying contact.
 */
public abstract class ContactSystemQuery {

    /**
     * Paired with contactProjection and read by the All creator: one row per contact.
     */
    public static final Uri contentUri = ContactsContract.Contacts.CONTENT_URI;
    public static final Uri phoneContentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final Uri emailContentUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

    public static final String[] contactProjection = {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.SORT_KEY_PRIMARY,
            ContactsContract.Contacts.HAS_PHONE_NUMBER
    };

    /**
     * Paired with the Phone creator: one row per phone number, linked to its contact by
     * CONTACT_ID.
     */
    public static final String[] phoneProjection = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.SORT_KEY_PRIMARY,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * Paired with the Email creator: one row per address, linked to its contact by CONTACT_ID.
     */
    public static final String[] emailProjection = {
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Email.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Email.ADDRESS
    };
}

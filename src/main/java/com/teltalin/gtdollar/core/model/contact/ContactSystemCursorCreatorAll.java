/*
 * Builds a ContactSystem from one row of the contacts-table query, reading each column by name.
 * Phones and emails stay empty, since that query returns neither. create is the CursorCreator
 * entry point and simply forwards to fromCursor, which reads the row the cursor is already on.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.teltalin.util.util.objectcursor.CursorCreator;

import java.util.ArrayList;

public class ContactSystemCursorCreatorAll implements CursorCreator {
    public ContactSystem fromCursor(Cursor cursor) {
        // getColumnIndex gives -1 for a column the query did not select, so every column read here
        // must be in the query's projection.
        long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));
        String displayNameAlt = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String photoThumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
        String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        ArrayList<String> phones = new ArrayList<String>();
        ArrayList<String> emails = new ArrayList<String>();
        return new ContactSystem(id, lookupKey, displayName, displayNameAlt, photoThumbUri, sortKey, hasPhoneNumber, phones, emails);
    }

    @Override
    public Object create(Cursor cursor) {
        return fromCursor(cursor);
    }
}

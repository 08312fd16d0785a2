/*
 * Builds a ContactSystem from one email data row, giving it exactly that row's address, no phones
 * and a hasPhoneNumber of 0. The contact id comes from the row's contact link, so a contact with
 * two addresses yields two objects that share one id. create forwards to fromCursor, which reads
 * the row the cursor is already on.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.teltalin.util.util.objectcursor.CursorCreator;

import java.util.ArrayList;

public class ContactSystemCursorCreatorEmail implements CursorCreator {
    public ContactSystem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));
        String displayNameAlt = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String photoThumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
        String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
        // Fixed at 0 because this row type carries no phone flag; the value says nothing about the
        // contact's real phones.
        int hasPhoneNumber = 0;
        ArrayList<String> phones = new ArrayList<String>();
        ArrayList<String> emails = new ArrayList<String>();

        // Each row holds one address, so the list always has exactly one entry.
        emails.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)));

        return new ContactSystem(id, lookupKey, displayName, displayNameAlt, photoThumbUri, sortKey, hasPhoneNumber, phones, emails);
    }

    @Override
    public Object create(Cursor cursor) {
        return fromCursor(cursor);
    }
}

/*
 * Builds a ContactSystem from one phone data row, giving it exactly that row's number, no emails,
 * and the HAS_PHONE_NUMBER value the row carries. The contact id comes from the row's contact
 * link, so a contact with three numbers yields three objects that share one id. create forwards to
 * fromCursor, which reads the row the cursor is already on.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.teltalin.util.util.objectcursor.CursorCreator;

import java.util.ArrayList;

public class ContactSystemCursorCreatorPhone implements CursorCreator {
    public ContactSystem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY));
        String displayNameAlt = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String photoThumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
        String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
        int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        ArrayList<String> phones = new ArrayList<String>();
        ArrayList<String> emails = new ArrayList<String>();

        // Each row holds one number, so the list always has exactly one entry.
        phones.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

        return new ContactSystem(id, lookupKey, displayName, displayNameAlt, photoThumbUri, sortKey, hasPhoneNumber, phones, emails);
    }

    @Override
    public Object create(Cursor cursor) {
        return fromCursor(cursor);
    }
}

// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
// lacks. It holds the contacts inserted into ContactsContract.Contacts.CONTENT_URI (a display name
// and a phone number each) and answers the queries the app makes: all contacts, one contact by
// id, its photo (none) and a phone-number lookup. A test registers it for the authority.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int PHOTO = 3;
    private static final int PHONE_LOOKUP = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /** id, display name, number */
    private final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        matcher.addURI("com.android.contacts", "contacts", CONTACTS);
        matcher.addURI("com.android.contacts", "contacts/#", CONTACT);
        matcher.addURI("com.android.contacts", "contacts/#/photo", PHOTO);
        matcher.addURI("com.android.contacts", "phone_lookup/*", PHONE_LOOKUP);
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != CONTACTS) {
            return null;
        }
        String id = String.valueOf(contacts.size() + 1);
        contacts.add(new String[]{id, values.getAsString(Contacts.DISPLAY_NAME),
                values.getAsString(PhoneLookup.NUMBER)});
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
    }

    /**
     * Ignores selection, selectionArgs and sortOrder, unlike Android's contacts provider, which
     * applies them; a photo URI matches but gives an empty cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        String[] columns = projection != null ? projection
                : new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (String[] contact : contacts) {
            boolean hasNumber = contact[2] != null && !contact[2].isEmpty();
            if (match == CONTACTS
                    || match == CONTACT && contact[0].equals(uri.getLastPathSegment())
                    || match == PHONE_LOOKUP && hasNumber
                    && PhoneNumberUtils.compare(contact[2], uri.getLastPathSegment())) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    if (Contacts._ID.equals(columns[i])) row[i] = contact[0];
                    else if (Contacts.DISPLAY_NAME.equals(columns[i])) row[i] = contact[1];
                    else if (Contacts.HAS_PHONE_NUMBER.equals(columns[i])) row[i] = hasNumber ? "1" : "0";
                    else if (PhoneLookup.NUMBER.equals(columns[i])) row[i] = contact[2];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, unlike Android's contacts provider, which reports a MIME type
        // for its URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and returns 0 whatever is asked, unlike the real provider; update below
        // does the same.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

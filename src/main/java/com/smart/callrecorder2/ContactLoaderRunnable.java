/*
 * Reads every contact from the contacts provider on a worker thread. It builds one entry for each
 * contact that has a phone number, using the contact's own photo or, failing that, the default
 * user icon. Each entry goes to the adapter's handler as its own message, so the list fills in
 * while the query is still being read.
 */
package com.smart.callrecorder2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

class ContactLoaderRunnable implements Runnable {
    final ContactsAdapter adapter;
    final Context context;

    ContactLoaderRunnable(ContactsAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void run() {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            // HAS_PHONE_NUMBER is read as text and parsed; contacts whose value is 0 are skipped
            // and never reach the adapter.
            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                ContactEntry entry = new ContactEntry(adapter);
                entry.name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                entry.id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Uri contactUri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, Long.parseLong(entry.id));
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream( context.getContentResolver(), contactUri );
                if( inputStream != null ) {
                    entry.photo = new BitmapDrawable(context.getResources(), inputStream);
                    // The drawable has already decoded the stream, so the stream can be closed; an
                    // error on close is ignored.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        entry.photo = context.getResources().getDrawable(R.drawable.ic_user, null);
                    }
                    else {
                        entry.photo = context.getResources().getDrawable(R.drawable.ic_user);
                    }
                }

                // Each message carries one entry, and it is handled on the adapter's handler
                // thread rather than on this worker.
                Message m = Message.obtain();
                m.obj = entry;
                adapter.handler.sendMessage(m);
            }
        }
        cursor.close();
    }
}

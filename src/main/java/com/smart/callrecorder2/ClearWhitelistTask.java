package com.smart.callrecorder2;

import android.os.AsyncTask;

import com.smart.data.RecordingStore;

/**
 * Removes the fragment adapter's selected contacts from the whitelist in the background;
 * onPostExecute then refreshes the list on the main thread.
 */
class ClearWhitelistTask extends AsyncTask<Void, Void, Void> {
    final WhitelistClearClickListener listener;

    ClearWhitelistTask(WhitelistClearClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RecordingStore store = RecordingStore.getInstance(listener.fragment.getContext());
        ContactItem2[] items = listener.fragment.adapter.getSelectedEntries();
        for (ContactItem2 item : items) {
            store.removeFromWhitelist(item.contact.getContactId());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        listener.fragment.refreshAdapter();
    }
}

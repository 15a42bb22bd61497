package com.smart.callrecorder2;

import android.content.Context;
import android.os.Message;

import com.smart.data.Recording;
import com.smart.data.RecordingStore;

/**
 * Runs on a worker thread. Posts each stored recording of the adapter's direction, with its
 * contact's name and photo, to the adapter's handler, then one message that redraws the list.
 */
class RecordingLoader implements Runnable {

    final RecordingsAdapter adapter;
    final Context context;
    final boolean isFirstLoad;
    final int loadCount;

    RecordingLoader(RecordingsAdapter adapter, Context context, boolean isFirstLoad) {
        this.adapter = adapter;
        this.context = context;
        this.isFirstLoad = isFirstLoad;
        this.loadCount = adapter.loadCount;
    }

    @Override
    public void run() {
        for (Recording recording : RecordingStore.getInstance(context).getAllRecordings()) {
            if (adapter.filter == CallDirection.INCOMING && recording.isOutgoing()
                    || adapter.filter == CallDirection.OUTGOING && !recording.isOutgoing()) {
                continue;
            }

            ContactItem item = new ContactItem(recording);
            adapter.loadContactInfo(context, item);

            Message msg = Message.obtain();
            msg.obj = item;
            msg.arg1 = loadCount;
            adapter.handler.sendMessage(msg);
        }

        // Sent also when nothing was found, so an emptied list redraws.
        Message msg = Message.obtain();
        msg.what = RecordingsAdapter.REFRESH_WHAT;
        msg.arg1 = loadCount;
        adapter.handler.sendMessage(msg);
    }
}

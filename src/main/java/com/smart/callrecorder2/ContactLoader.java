/*
 * Worker task that builds one ContactItem2 per whitelisted record and fills in its name and photo
 * through the adapter. It posts each one as a loaded message to the adapter's handler, tagged with
 * the load count.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.os.Message;

import com.smart.data.CallRecord;
import com.smart.data.RecordingStore;

import java.util.ArrayList;

class ContactLoader implements Runnable {

	final WhitelistAdapter adapter;
	final Context context;
	final int loadCount;

	ContactLoader(WhitelistAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
		this.loadCount = adapter.loadCount;
	}

	@Override
	public void run() {

		ArrayList<CallRecord> whitelist = RecordingStore.getInstance(context).getWhitelist();

		for (CallRecord rec: whitelist) {

			ContactItem2 contact = new ContactItem2(rec);
			adapter.loadContactDetails(context, contact);

			Message msg = Message.obtain();
			msg.what = WhitelistAdapter.MSG_CONTACTS_LOADED;
			msg.obj = contact;
			msg.arg1 = loadCount;
			adapter.handler.sendMessage(msg);

		}

		// An empty whitelist still sends one message with no item, so the adapter refreshes to an
		// empty list.
		if (whitelist.size() == 0) {
			Message msg = Message.obtain();
			msg.what = WhitelistAdapter.MSG_CONTACTS_LOADED;
			msg.obj = null;
			msg.arg1 = loadCount;
			adapter.handler.sendMessage(msg);
		}

	}
}

/*
 * Backs the whitelist list. Each load swaps in an empty contact list, bumps loadCount and starts a
 * ContactLoader thread, which fills each entry through loadContactDetails and posts it to handler.
 * handleMessage then appends the entry and refreshes on the thread that created the adapter.
 * Checked rows are kept by position in checkedPositions, flipped by row taps and turned into
 * entries by getSelectedEntries.
 */
package com.smart.callrecorder2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WhitelistAdapter extends RecyclerView.Adapter
		<ContactViewHolder> implements Handler.Callback {

	/**
	 * Code for a loaded contact; it is also sent with no item when the whitelist is empty.
	 */
	static int MSG_CONTACTS_LOADED = 1;
	/**
	 * Counts the loads. Each message carries the count of the load that sent it in arg1, and those
	 * of an earlier load are dropped.
	 */
	int loadCount = 0;

	private List<ContactItem2> contacts;
	Context context;
	/**
	 * Tied to the looper of the constructing thread, so list changes posted by the worker run
	 * there.
	 */
	Handler handler = new Handler(this);
	/**
	 * Only checked positions are stored; unchecking deletes the key, so its size is the checked
	 * count.
	 */
	SparseBooleanArray checkedPositions = new SparseBooleanArray();

	final SelectionListener listener;


	@Override
	public void onBindViewHolder(ContactViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	@Override
	public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public int getItemCount() {
		return contacts.size();
	}

	public void toggleSelection(int position) {

		if (checkedPositions.get(position, false))
			checkedPositions.delete(position);
		else
			checkedPositions.put(position, true);

		notifyItemChanged(position);
	}

	public void clearSelection() {
		checkedPositions.clear();
		notifyDataSetChanged();
	}

	public List<Integer> getSelectedPositions() {
		List<Integer> selectedItemPositions = new ArrayList<>(checkedPositions.size());

		// Keys come out in ascending order, so checking rows 3 then 1 yields [1, 3].
		for (int i = 0; i < checkedPositions.size(); i++) {
			selectedItemPositions.add(checkedPositions.keyAt(i));
		}

		return selectedItemPositions;
	}


	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == MSG_CONTACTS_LOADED && msg.arg1 == loadCount) {
			// A null item marks an empty whitelist, but the refresh below still runs so the list
			// redraws empty.
			if (msg.obj != null)
				contacts.add((ContactItem2) msg.obj);

			notifyDataSetChanged();
		}

		return false;
	}

	public WhitelistAdapter(Context context, SelectionListener listener) {

		this.listener = listener;
		this.context = context;

		// Loading starts here, so getItemCount is 0 until the first message arrives.
		loadContacts(context);

	}


	private void loadContacts(Context context) {
		contacts = new ArrayList<>();
		loadCount++;

		ContactLoader loader = new ContactLoader(this, context);
		new Thread(loader).start();

	}

	public ContactViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.fragment_whitelist_item, parent, false);

		return new ContactViewHolder(this, view);

	}

	public void bindHolder(final ContactViewHolder holder, final int position) {

		holder.contact = contacts.get(position);

		// The icon must be a BitmapDrawable; ImageUtils turns its bitmap into the avatar.
		holder.avatarView.setImageBitmap(ImageUtils.createAvatarBitmap(
				((BitmapDrawable) contacts.get(position).getIcon()).getBitmap()));


		holder.nameText.setText(contacts.get(position).getLabel());

		holder.rootView.setOnClickListener(new RowClickListener(this, position, holder));

		// Reset on every bind so a recycled row never shows a previous item's check.
		holder.checkBox.setChecked(checkedPositions.get(position, false));

	}

	public ContactItem2[] getSelectedEntries() {
		ArrayList<ContactItem2> entries = new ArrayList<>();

		for (Integer position : getSelectedPositions()) {
			entries.add(contacts.get(position));
		}


		return entries.toArray(new ContactItem2[entries.size()]);
	}

	// Looks up the display name and photo of the contact on a worker thread
	void loadContactDetails(Context context, ContactItem2 contact) {

		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] {
				ContactsContract.Contacts.DISPLAY_NAME,
		};

		// getContactId() must hold a numeric contact id, otherwise parseLong throws
		// NumberFormatException.
		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI,
				Long.parseLong(contact.getContactId()));

		Cursor contactCursor =
				cr.query(contactUri, projection, null, null, null);

		// If no contact has this id, the label and icon are not touched.
		if (contactCursor.moveToFirst()) {
			int nameIndex =
					contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

			contact.setLabel(contactCursor.getString(nameIndex));

			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(context.getContentResolver(), contactUri);

			// No stream means no photo, so the default user drawable is used.
			if (input != null) {
				contact.setIcon(new BitmapDrawable(context.getResources(), input));
				try {
					input.close();
				} catch (IOException e) {
				}
			} else {
				// The two-argument getDrawable exists from Lollipop on; earlier versions use the
				// one-argument form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					contact.setIcon(context.getResources().getDrawable(R.drawable.ic_user, null));
				} else {
					contact.setIcon(context.getResources().getDrawable(R.drawable.ic_user));
				}

			}

		}

		contactCursor.close();

	}

	public void reload() {

		// Cleared first because checked positions would otherwise refer to rows of the old list.
		clearSelection();

		loadContacts(context);
	}
}

/*
 * Feeds a RecyclerView with call recordings and tracks which rows are selected. Each load, at
 * construction and on every received intent, replaces the list and the selection, increments
 * loadCount and starts a RecordingLoader on a new thread. Results return as handler messages that
 * add items, and a message with REFRESH_WHAT also redraws. Binding a row fills in its text, icons,
 * duration and date, and attaches listeners that carry the row's position.
 */
package com.smart.callrecorder2;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.receivers.IntentListener;
import com.smart.util.ImageUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordingsAdapter extends RecyclerView.Adapter implements Handler.Callback,
        IntentListener {
	private final Drawable incomingIcon;
	private final Drawable outgoingIcon;
	final SelectionCallback listener;
	private List<ContactItem> recordings;
	private final Context context;
	CallDirection filter;
	int highlightedPosition = -1;
    Handler handler;
    /**
     * Only messages with this what value trigger a redraw; other messages only add items, so
     * several can arrive before a single refresh.
     */
    static int REFRESH_WHAT = 1;
    /**
     * Counts the loads. Each message carries the count of the load that sent it in arg1, and those
     * of an earlier load are dropped.
     */
    int loadCount = 0;
    SparseBooleanArray selectedItems;

	public RecordingsAdapter(Context context, CallDirection filter, SelectionCallback listener) {
		super();

		this.context = context;
		this.filter = filter;
		this.listener = listener;
        // Bound to the looper of the thread that builds the adapter, so handleMessage runs on that
        // thread and not on the loader thread.
        handler = new Handler(this);
        selectedItems = new SparseBooleanArray();

		incomingIcon = context.getResources().getDrawable(R.drawable.phone_in);
		outgoingIcon = context.getResources().getDrawable(R.drawable.phone_out);
		this.loadRecordings(context, true);
	}

    @Override
    public boolean handleMessage(Message message) {
        // A message from an earlier load is dropped before it can touch the new list, even if it
        // also asks for a refresh.
        if (message.arg1 != loadCount)
            return false;
        if (message.obj != null)
            recordings.add((ContactItem)message.obj);
        if (message.what == REFRESH_WHAT)
            notifyDataSetChanged();
        return false;
    }

    /**
     * Maps the selected positions, in ascending key order, to items of the current list; right
     * after a reload the selection is empty, so this returns an empty array.
     */
    public ContactItem[] getSelectedRecordings() {
        ArrayList<ContactItem> items = new ArrayList<>();
        for (Integer i : getSelectedPositions()) {
            items.add(recordings.get(i));
        }

        return items.toArray(new ContactItem[items.size()]);
    }

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Adds newPosition to the selection and removes oldPosition if it was selected, leaving any
     * other selected rows alone, then redraws both rows. When the new and old positions are equal,
     * the row ends up selected.
     */
    public void selectExclusive(int newPosition, int oldPosition) {
        if (selectedItems.get(oldPosition, false))
            selectedItems.delete(oldPosition);
        selectedItems.put(newPosition, true);
        notifyItemChanged(newPosition);
        notifyItemChanged(oldPosition);
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> ints = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            ints.add(selectedItems.keyAt(i));
        }
        return ints;
    }

	private void loadRecordings(Context context, boolean isFirstLoad) {
		// A new list and selection replace the old ones, so positions from the previous list
		// cannot select or point at the wrong item.
		recordings = new ArrayList<>();

        selectedItems = new SparseBooleanArray();
        // The new count is set before the thread starts, so it is already in place when this
        // load's first message is handled.
        loadCount++;
        RecordingLoader loader = new RecordingLoader(this, context, isFirstLoad);
        Thread thread = new Thread(loader);
        thread.start();
	}

    public ListItemViewHolder createRecordingViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recording, parent, false);

        return new ListItemViewHolder(this, v);
    }

    public void bindRecordingViewHolder(ListItemViewHolder holder, final int position) {
        holder.item = recordings.get(position);
        holder.nameText.setText(holder.item.getLabel());
        // Both branches set the drawables, so a recycled row never keeps a lock icon from another
        // recording.
        if (holder.item.getRecord().isLocked())
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_black_24dp, 0);
        else
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (holder.item.getPhoto() != null) {
            Bitmap bmp = ((BitmapDrawable) holder.item.getPhoto()).getBitmap();
            holder.avatarView.setImageBitmap(ImageUtils.createAvatarBitmap(bmp));
        } else {
            // A recycled row must not keep another contact's picture.
            holder.avatarView.setImageResource(R.drawable.ic_user);
        }

        if (holder.item.getRecord().isOutgoing())
            holder.directionIcon.setImageDrawable(outgoingIcon);
        else
            holder.directionIcon.setImageDrawable(incomingIcon);

        // Gives the duration in minutes with two decimals; a call of 90000 ms gives 90000 / 1000 /
        // 60 = 1.5, shown as "1.50". diff is a float, so the divisions keep the fraction.
        float diff = holder.item.getRecord().getEndTime().getTimeInMillis() - holder.item.getRecord().getStartTime().getTimeInMillis();
        holder.durationText.setText(String.format("%.2f", diff / 1000 / 60));
        SimpleDateFormat df = new SimpleDateFormat();
        holder.dateText.setText(df.format(holder.item.getRecord().getStartTime().getTime()));

        // New listeners are attached on every bind so that they carry this row's current position
        // and holder.
        holder.rootView.setOnClickListener(new ItemClickListener(this, position, holder));
        holder.rootView.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        holder.playButton.setOnClickListener(new ItemClickListener(this, position, holder));
        holder.itemView.setSelected(selectedItems.get(position, false));
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindRecordingViewHolder((ListItemViewHolder)holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createRecordingViewHolder(viewGroup, i);
    }

    @Override
	public void onIntentReceived(Intent intent) {
		// Any intent reloads everything from scratch, with isFirstLoad set to false.
		this.loadRecordings(context, false);
	}

	/**
	 * Looks up the recording's phone number in the contacts provider. On a match it stores the
	 * contact id and display name and, if the item has no photo yet, the contact's photo or the
	 * default icon. With no match, or with a null or empty number, the photo becomes the default
	 * icon. Without the contacts permission nothing is set, and binding then shows the default
	 * icon.
	 */
	void loadContactInfo(Context context, ContactItem item) {
		String number = item.getRecord().getPhoneNumber();
		if (number != null && !number.isEmpty()) {
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED) {
				// Any exception from the query or the photo read is caught and dropped, leaving
				// the item with whatever had already been set.
				try {
					String[] projection = new String[] {
							ContactsContract.PhoneLookup.DISPLAY_NAME,
							ContactsContract.PhoneLookup._ID };

					Uri uri = Uri.withAppendedPath( ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
					Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

					if ( cursor.moveToFirst() ) {
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						item.setContactId(contactId);
						item.setLabel(cursor.getString(cursor.getColumnIndex (ContactsContract.Contacts.DISPLAY_NAME)));

						if (item.getPhoto() == null)    {
							Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
							InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
							if( inputStream != null ) {
								item.setPhoto(new BitmapDrawable(context.getResources(), inputStream));
								inputStream.close();
							} else {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user, null));
								}
								else {
									item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user));
								}
							}
						}
					}
					else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user, null));
						}
						else {
							item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user));
						}
					}
					cursor.close();
				}
				catch (Exception e) {

				}
			}
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user, null));
			}
			else {
				item.setPhoto(context.getResources().getDrawable(R.drawable.ic_user));
			}
		}
	}
}

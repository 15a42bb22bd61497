/*
 * Supplies the rows of a searchable contact picker list. The constructor starts a worker thread
 * that loads contacts. Each loaded entry arrives as a handler message and is added to the full
 * list, and also to the shown list if its name matches the current search text. filter rebuilds
 * the shown list from the full list, and both paths use the same case-insensitive substring test.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements Handler.Callback {
    private Context context;
    private List<ContactEntry> allContacts;
    private List<ContactEntry> filteredContacts;
    private String searchText = "";

    /**
     * Created along with the fields, so it is bound to the looper of the thread that builds the
     * adapter, and handleMessage runs there instead of on the loader thread.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message message) {
        if (message.obj != null) {
            // Each message adds one contact to the full list, and to the shown list if it matches
            // the current search, then redraws.
            allContacts.add((ContactEntry)message.obj);
            if (((ContactEntry)message.obj).name.toLowerCase().contains(searchText.toLowerCase()))
                filteredContacts.add((ContactEntry)message.obj);
            notifyDataSetChanged();
        }
        // Returning false lets the handler's own handleMessage run afterwards, and this plain
        // Handler does nothing more.
        return false;
    }

    public ContactsAdapter(Context context) {
        this.context = context;
        this.loadContacts(context);
    }

    private void loadContacts(Context context) {
        allContacts = new ArrayList<>();
        // Both lists must exist before the thread starts, because its messages add to them.
        filteredContacts = new ArrayList<>();
        ContactLoaderRunnable loaderRunnable = new ContactLoaderRunnable(this, context);
        Thread thread = new Thread(loaderRunnable);
        thread.start();
    }

    @Override
    public int getCount() {
        return filteredContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactEntry item = filteredContacts.get(position);

        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_contact, parent, false);
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
        Bitmap bmp = ((BitmapDrawable) item.photo).getBitmap();
        imageView.setImageBitmap(ImageUtils.createAvatarBitmap(bmp));
        TextView txtView = (TextView)view.findViewById(R.id.textView);
        txtView.setText(item.name);

        return view;
    }

    /**
     * An empty search text matches every name; for example, "an" keeps both "Ann" and "Diana".
     */
    public void filter(String searchText) {
        this.searchText = searchText;
        filteredContacts.clear();
        for (ContactEntry entry : allContacts) {
            if (entry.name.toLowerCase().contains(searchText.toLowerCase())) {
                filteredContacts.add(entry);
            }
        }

        notifyDataSetChanged();
    }
}

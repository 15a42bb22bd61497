/*
 * Row holder for the whitelist list: it finds the avatar, name and check box views once when the
 * row is created, and the adapter's bind step fills them and points contact at the row's item.
 */
package com.smart.callrecorder2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    final WhitelistAdapter adapter;

    public final View rootView;
    public final ImageView avatarView;
    public final TextView nameText;
    public final CheckBox checkBox;
    /**
     * Replaced on every bind as rows are recycled.
     */
    public ContactItem2 contact;

    public ContactViewHolder(WhitelistAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        this.rootView = view;
        this.avatarView = (ImageView) view.findViewById(R.id.imageView);
        this.nameText = (TextView) view.findViewById(R.id.textView);
        this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);

    }

    @Override
    public String toString() {
        return super.toString() + " '" + nameText.getText() + "'";
    }

}

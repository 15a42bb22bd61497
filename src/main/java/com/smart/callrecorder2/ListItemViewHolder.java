/*
 * Row holder for the recordings list. Each child view is looked up once when the row view is
 * created, so binding a recycled row only refills those fields. item holds the recording shown in
 * the row and is what the click and long-click handlers report.
 */
package com.smart.callrecorder2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemViewHolder extends RecyclerView.ViewHolder {

    final RecordingsAdapter adapter;

    public final View rootView;
    public final CheckBox checkBox;
    public final ImageView avatarView;
    public final ImageView directionIcon;
    public final TextView nameText;
    public final TextView durationText;
    public final TextView dateText;
    public final ImageButton playButton;
    /**
     * Read at tap time rather than at bind time, so a recycled row reports whatever item was bound
     * to it last.
     */
    public ContactItem item;

    public ListItemViewHolder(RecordingsAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        this.rootView = view;
        this.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        this.avatarView = (ImageView) view.findViewById(R.id.imageView);
        this.directionIcon = (ImageView) view.findViewById(R.id.imageView2);
        this.nameText = (TextView) view.findViewById(R.id.textView);
        this.durationText = (TextView) view.findViewById(R.id.textView3);
        this.dateText = (TextView) view.findViewById(R.id.textView4);
        this.playButton = (ImageButton) view.findViewById(R.id.imageButton2);

    }

    @Override
    public String toString() {
        return super.toString() + " '" + nameText.getText() + "'";
    }

}

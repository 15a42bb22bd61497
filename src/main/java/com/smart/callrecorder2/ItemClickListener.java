/*
 * Tap handler for one recordings row, acting only when the adapter has a listener. It calls
 * selectExclusive with this position and the old highlight, moves the highlight here, sets the
 * row's selected state from selectedItems and reports the item.
 */
package com.smart.callrecorder2;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final int position;
    final ListItemViewHolder holder;
    final RecordingsAdapter adapter;

    ItemClickListener(RecordingsAdapter adapter, int position, ListItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (adapter.listener != null) {

            adapter.selectExclusive(position, adapter.highlightedPosition);

            adapter.highlightedPosition = position;
            holder.itemView.setSelected(adapter.selectedItems.get(adapter.highlightedPosition, false));
            adapter.listener.onItemToggled(holder.item);

        }

    }
}

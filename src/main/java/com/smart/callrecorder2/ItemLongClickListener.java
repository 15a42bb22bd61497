/*
 * Long-press handler for one recordings row. With a listener set, selectExclusive runs only if the
 * row is not yet selected, the highlight moves here, and the listener gets the view, item and
 * current selection, and its answer is returned. Without a listener the press is not consumed.
 */
package com.smart.callrecorder2;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final int position;
    final ListItemViewHolder holder;
    final RecordingsAdapter adapter;

    ItemLongClickListener(RecordingsAdapter adapter, int position, ListItemViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {

        boolean returnValue = false;

        if (adapter.listener != null) {

            if (!adapter.isSelected(position))
                adapter.selectExclusive(position, adapter.highlightedPosition);

            adapter.highlightedPosition = position;
            holder.itemView.setSelected(adapter.selectedItems.get(adapter.highlightedPosition, false));
            returnValue = adapter.listener.onItemLongClicked(view, holder.item, adapter.getSelectedRecordings());

        }

        return returnValue;

    }
}

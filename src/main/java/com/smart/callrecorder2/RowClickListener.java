/*
 * Tap handler for one whitelist row, acting only with a listener set: it flips the row's checked
 * state, mirrors it on the check box and reports every checked entry.
 */
package com.smart.callrecorder2;

import android.view.View;

class RowClickListener implements View.OnClickListener {

	final int position;
	final ContactViewHolder holder;
	final WhitelistAdapter adapter;

	RowClickListener(WhitelistAdapter adapter, int position, ContactViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {

		if (adapter.listener != null) {

			adapter.toggleSelection(position);
			holder.checkBox.setChecked(adapter.checkedPositions.get(position, false));
			adapter.listener.onSelectionChanged(adapter.getSelectedEntries());

		}

	}
}

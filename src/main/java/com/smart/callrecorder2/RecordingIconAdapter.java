/*
 * Spinner adapter for the settings screen that shows each text option with an icon at its left.
 * The icon's resource id is taken from the same position in a parallel list.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class RecordingIconAdapter extends ArrayAdapter<String> {
	ArrayList<Integer> iconIds;
	final SettingsActivity settingsActivity;

   	public RecordingIconAdapter(SettingsActivity activity, Context context, List<String> objects, ArrayList<Integer> iconIds) {
    	super(context, android.R.layout.simple_spinner_item, objects);
    	this.settingsActivity = activity;
    	this.iconIds = iconIds;
   	}

   	@Override
   	public View getView(int position, View convertView, ViewGroup parent) {
    	// The base class inflates or reuses the simple spinner row, which is a TextView, and sets
    	// its text; this method only adds the left drawable.
    	View returnView = super.getView(position, convertView, parent);
    	TextView view = (TextView)returnView;
    	// iconIds must hold an id for every position in objects, or this lookup throws.
    	view.setCompoundDrawablesWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);
	   	return returnView;
   	}
}

/*
 * Shows one tab of recordings: newInstance puts a column count and a call direction into the
 * arguments, onAttach takes the host activity as the selection callback, and onCreateView builds
 * the RecyclerView with a RecordingsAdapter for that direction. The adapter also listens, through
 * an IntentReceiver, for the new-recording and recording-deleted local broadcasts that
 * RecordCallService and CleanupService send. The receiver is registered with each new view and
 * unregistered in onDestroyView.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.receivers.IntentReceiver;

/**
 * The recordings of one call direction. The list reloads whenever a recording is added, changed
 * or deleted.
 */
public class ContactListOwner extends Fragment {

    private static final String ARG_COLUMN_COUNT = "ARG_COLUMN_COUNT";
    private static final String ARG_DIRECTION = "ARG_DIRECTION";

    private SelectionCallback listener;
    private IntentReceiver receiver;

    /**
     * Left empty because the framework recreates fragments through this constructor; the settings
     * travel in the arguments bundle instead.
     */
    public ContactListOwner() {
    }

    public static ContactListOwner newInstance(int columnCount, CallDirection direction) {
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putSerializable(ARG_DIRECTION, direction);

        ContactListOwner fragment = new ContactListOwner();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SelectionCallback. Attaching to any other context throws.
        if (context instanceof SelectionCallback)
            listener = (SelectionCallback) context;
        else
            throw new RuntimeException(context.toString() + " must implement SelectionCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RecyclerView recyclerView =
                (RecyclerView) inflater.inflate(R.layout.fragment_recording_list, container, false);
        Context context = recyclerView.getContext();

        // A count of 0 or 1 gives a single vertical list; 3, for example, gives a three-column
        // grid.
        int columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        if (columnCount <= 1)
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));

        CallDirection direction = (CallDirection) getArguments().getSerializable(ARG_DIRECTION);
        // The listener is the one set in onAttach, so the view has to be created while the
        // fragment is attached.
        RecordingsAdapter adapter = new RecordingsAdapter(context, direction, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new ItemTouchListener(this));

        IntentFilter filter = new IntentFilter(IntentActions.ACTION_NEW_RECORDING);
        filter.addAction(IntentActions.ACTION_RECORDING_DELETED);
        // A new receiver per view; onDestroyView unregisters this one, so each registration is
        // undone when its view goes.
        receiver = new IntentReceiver(adapter);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}

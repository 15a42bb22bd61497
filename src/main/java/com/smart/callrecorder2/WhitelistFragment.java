/*
 * Shows the whitelist in a RecyclerView and passes selection changes to the host activity, which
 * onAttach requires to implement ContactSelectionCallback. onCreateView builds the adapter, which
 * starts loading at once. The host's menu opens the add dialog (a search box over a contact list)
 * and the delete confirmation. addContact stores a contact id in the whitelist and reloads through
 * refreshAdapter.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.smart.data.CallRecord;
import com.smart.data.RecordingStore;

public class WhitelistFragment extends Fragment implements SelectionListener {

    private ContactSelectionCallback listener;
    private int columnCount = 1;
    WhitelistAdapter adapter;

    public WhitelistFragment() {
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);

        // Without arguments the list keeps a single column.
        if (getArguments() != null)
            columnCount = getArguments().getInt("ARG_COLUMN_COUNT");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whitelist_item_list, container, false);
        // The adapter is built only when the inflated root is a RecyclerView; refreshAdapter needs
        // it.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            // One column or fewer gives a vertical list; more gives a grid, e.g. 3 puts three
            // entries per row.
            if (columnCount <= 1)
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            else
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));

            adapter = new WhitelistAdapter(getContext(), this);

            recyclerView.setAdapter(adapter);
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast on a host without the callback, since every selection change is forwarded to
        // it.
        if (context instanceof ContactSelectionCallback)
            listener=(ContactSelectionCallback) context;
        else
            throw new RuntimeException(context.toString()
                        + " must implement ContactSelectionCallback");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onSelectionChanged(ContactItem2[] selectedEntries) {
        // Forwarded as is; the activity shows its delete action only for a non-empty array.
        listener.onContactsSelected(selectedEntries);
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.delete_whitelist_title)
                .setMessage(R.string.delete_whitelist_subject)
                .setPositiveButton(R.string.dialog_yes, new WhitelistClearClickListener(this))
                .setNegativeButton(R.string.dialog_no, new DismissClickListener(this))
                .show();

    }


    public void showAddDialog() {

        // One adapter serves both the search box watcher and the list, so text changes and picks
        // act on the same data.
        final ContactsAdapter adapter = new ContactsAdapter(getContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        View dialogView = layoutInflater.inflate(R.layout.layout_white_list_data,null);

        EditText searchText = (EditText) dialogView.findViewById(R.id.et_contact_list);
        searchText.addTextChangedListener(new ContactFilterWatcher(this, adapter));

        ListView listView = (ListView) dialogView.findViewById(R.id.list_contact);
        listView.setAdapter(adapter);

        builder.setTitle(R.string.add_contact);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.dialog_cancel, new DismissClickListenerAlt(this));

        // Created before the item listener is set because that listener is given the dialog.
        final AlertDialog alert = builder.create();

        listView.setOnItemClickListener(new ContactPickClickListener(this, adapter, alert));

        alert.show();

    }

    /**
     * Adds the contact id to the whitelist, then reloads the list.
     */
    public void addContact(String contactId) {
        // Only the contact id is set on the new record.
        CallRecord target = new CallRecord();
        target.setContactId(contactId);
        RecordingStore.getInstance(getContext()).addToWhitelist(target);
        refreshAdapter();
    }

    final void refreshAdapter() {
        // reload clears the checks and restarts loading, so the selection reported next is empty
        // and the activity hides its delete action.
        adapter.reload();
        listener.onContactsSelected(adapter.getSelectedEntries());
    }

}

/*
 * Tests the whitelist screen backed by RecordingStore's whitelist of contact ids: tests add
 * contacts through the base test case, whitelist some directly in the store, open
 * WhitelistActivity, and read names back from the fragment's RecyclerView or from the picker
 * dialog's ListView. Adding goes through the picker and its filter box; removing goes through
 * checked rows, the toolbar delete item and a Yes on the confirmation.
 */
package com.smart.callrecorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.AppTestCase;
import com.smart.data.CallRecord;
import com.smart.data.RecordingStore;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WhitelistTest extends AppTestCase {

    /**
     * Only the contact id is set on the CallRecord, and that is enough for the store to whitelist
     * the contact.
     */
    private void whitelist(String contactId) {
        CallRecord record = new CallRecord();
        record.setContactId(contactId);
        RecordingStore.getInstance(app).addToWhitelist(record);
    }

    private WhitelistActivity open() throws Exception {
        WhitelistActivity activity = Robolectric.buildActivity(WhitelistActivity.class).setup().get();
        settle();
        return activity;
    }

    private static List<String> names(WhitelistActivity activity) {
        List<String> names = new ArrayList<>();
        // The fragment's root view is the RecyclerView itself, so getView() is cast directly.
        for (View row : rows((RecyclerView) activity.fragment.getView())) {
            names.add(((TextView) row.findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Picker items are ContactEntry objects; their name field is what the picker shows.
            names.add(((ContactEntry) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void listsTheWhitelistedContactsByName() throws Exception {
        whitelist(addContact("Ann", "5550100"));
        addContact("Bob", "5550199");
        whitelist(addContact("Cid", "5550123"));
        assertEquals(List.of("Ann", "Cid"), names(open()));
    }

    @Test
    public void thePickerListsContactsWithANumberFiltersAndAddsTheTappedOne() throws Exception {
        whitelist(addContact("Ann", "5550100"));
        addContact("bob", "5550199");
        addContact("Bea", "5550123");
        // A contact with an empty number is left out of the picker, while the already whitelisted
        // Ann still appears.
        addContact("Nobody", "");
        WhitelistActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_add);
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView contacts = picker.findViewById(R.id.list_contact);
        assertEquals(List.of("Ann", "bob", "Bea"), names(contacts));

        ((EditText) picker.findViewById(R.id.et_contact_list)).setText("B");
        // Typing "B" keeps both "bob" and "Bea", so the filter ignores case, and the list updates
        // without settle().
        assertEquals(List.of("bob", "Bea"), names(contacts));
        // Position 1 in the filtered list is Bea; the tap adds her and closes the picker.
        contacts.performItemClick(null, 1, 1);
        settle();
        assertFalse(picker.isShowing());
        assertEquals(List.of("Ann", "Bea"), names(activity));
    }

    @Test
    public void tappedContactsAreRemovedAfterYes() throws Exception {
        whitelist(addContact("Ann", "5550100"));
        whitelist(addContact("Bob", "5550199"));
        whitelist(addContact("Cid", "5550123"));
        WhitelistActivity activity = open();
        assertFalse(activity.menu.findItem(R.id.action_delete).isVisible());

        List<View> rows = rows((RecyclerView) activity.fragment.getView());
        // A tap toggles a row's selection checkbox; two rows are selected here.
        rows.get(0).performClick();
        rows.get(2).performClick();
        assertTrue(((CheckBox) rows.get(2).findViewById(R.id.checkBox)).isChecked());
        assertTrue(activity.menu.findItem(R.id.action_delete).isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // No leaves all three entries.
        assertEquals(3, RecordingStore.getInstance(app).getWhitelist().size());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Yes removes the two selected contacts and hides the delete item once nothing is
        // selected.
        assertEquals(List.of("Bob"), names(activity));
        assertEquals(1, RecordingStore.getInstance(app).getWhitelist().size());
        assertFalse(activity.menu.findItem(R.id.action_delete).isVisible());
    }
}

/*
 * Events a recordings list sends its host; the result of onItemLongClicked decides whether the
 * long press is consumed.
 */
package com.smart.callrecorder2;

import android.view.View;

public interface SelectionCallback {

    // selections
    void onItemsSelected(ContactItem[] selection);
    void onItemToggled(ContactItem item);
    boolean onItemLongClicked(View view, ContactItem item, ContactItem[] selection);
    void onSelectionCleared();
}

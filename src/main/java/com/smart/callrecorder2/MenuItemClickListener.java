/*
 * Routes popup menu choices through the activity's options-menu handler, so both menus share one
 * handling path and one return value.
 */
package com.smart.callrecorder2;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return activity.onOptionsItemSelected(menuItem);
    }
}

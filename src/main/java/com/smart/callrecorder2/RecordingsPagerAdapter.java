/*
 * Provides three tabs of recordings, for all, incoming and outgoing calls, each a ContactListOwner
 * fragment built with the matching CallDirection.
 */
package com.smart.callrecorder2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RecordingsPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    public RecordingsPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 1) {
            return ContactListOwner.newInstance(1, CallDirection.INCOMING);
        } else if (i == 2) {
            return ContactListOwner.newInstance(1, CallDirection.OUTGOING);
        }

        // Position 0, and any position other than 1 or 2, gets the list of all calls.
        return ContactListOwner.newInstance(1, CallDirection.ALL);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.all);
            case 1:
                return activity.getString(R.string.incoming);
            case 2:
                return activity.getString(R.string.outgoing);
        }
        // Titles follow the same order as getItem, and positions outside 0 to 2 have no title.
        return null;
    }
}

/*
 * Checks what a user meets on starting the app: the launcher screen's tabs, switch and banner, the
 * audio permission request, the about page and the rate prompt. Each launch goes through start(),
 * which builds the activity named by the package manager's launch intent. Every call is a fresh
 * start that also moves the launch count kept in the "RateDialog" preferences.
 */
package com.smart.callrecorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.smart.AppTestCase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestCase {

    private MainActivity start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException unless the launch entry is MainActivity or a
        // subclass, so start() also checks what the manifest launches.
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        return activity;
    }

    @Test
    public void launcherShowsTabsSwitchAndEmptyBanner() throws Exception {
        MainActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Incoming", tabs.getTabAt(1).getText());
        assertEquals("Outgoing", tabs.getTabAt(2).getText());
        SwitchCompat recordSwitch = activity.menu.findItem(R.id.onswitch).getActionView()
                .findViewById(R.id.switch1);
        assertTrue(recordSwitch.isChecked());
        assertFalse(activity.menu.findItem(R.id.action_delete).isVisible());

        ViewGroup banner = activity.findViewById(R.id.layout_addview);
        // The banner container holds one child view yet stays GONE on start.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        // A normal start must not open any other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionClosesMainActivity() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = start();

        // With RECORD_AUDIO denied, the activity asks for exactly one permission.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, asked.length);
        // The reply is delivered by hand with request code 10; a denial must finish the activity.
        activity.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutOpensLicencePageThatKeepsLinksAndGoesBack() throws Exception {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);
        // The about page loads the bundled licence.html from assets, and the read confirms that
        // asset is not empty.
        assertEquals("file:///android_asset/licence.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(app.getAssets().open("licence.html").read() > 0);

        // Returning true means the WebViewClient handles the link itself, and it loads the link in
        // the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).setCanGoBack(true);
        // With history to go back to, Back steps the WebView back once instead of closing the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsAfterTenStartsAndRateStopsIt() throws Exception {
        start();
        // A first start leaves 9, so the stored count drops by one each start.
        assertEquals(9, prefs().getInt("launch_count", -1));
        prefs().edit().putInt("launch_count", 1).commit();
        // From 1 this start shows no prompt and the next one does; the prompt appears on the start
        // that finds 0 stored.
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rate_me_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.rate_me_message), shadowOf(dialog).getMessage().toString());

        // Rate opens the store page for this package and sets dont_show_again so the prompt stops.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.smart.callrecorder2"));
        assertTrue(prefs().getBoolean("dont_show_again", false));
    }

    @Test
    public void rateLaterOnlyClosesAndNoThanksStopsThePrompt() throws Exception {
        prefs().edit().putInt("launch_count", 0).commit();
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Later only closes the dialog; dont_show_again stays false.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("dont_show_again", false));

        prefs().edit().putInt("launch_count", 0).commit();
        start();
        // No thanks also stops the prompt, and launch_count reads 10 afterwards.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(prefs().getBoolean("dont_show_again", false));
        assertEquals(10, prefs().getInt("launch_count", -1));
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; these are the preferences the rate prompt reads and writes.
        return app.getSharedPreferences("RateDialog", 0);
    }
}

/*
 * Settings screen that binds its controls to AppSettings and shows storage figures. onCreate wires
 * the call-direction checkboxes, a storage-location spinner built from the internal files folder
 * plus each available external files folder, and an auto-delete interval spinner, each of which
 * writes back through its own listener. It then shows the free space, the number of stored
 * recordings and their total size. onStop turns the chosen interval into a scheduled or cancelled
 * cleanup alarm.
 */
package com.smart.callrecorder2;

import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import com.smart.receivers.MyAlarmReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    AppSettings settings;
    private InterstitialAd interstitialAd;
    boolean adShown = false;

    @Override
    public void onStop() {

        // This runs on every stop, so the alarm follows whatever interval was picked while the
        // screen was open: NEVER cancels it and any other value schedules it.
        if (AppSettings.getInstance(this).getAutoDeleteInterval() != AutoDeleteInterval.NEVER) {
            MyAlarmReceiver.scheduleCleanup(this);
        } else {
            MyAlarmReceiver.cancelCleanup(this);
        }

        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupBannerAd();
        setupInterstitialAd();
        // settings must be assigned before the checkboxes read their stored values from it.
        settings = AppSettings.getInstance(this);

        // hook the incoming checkbox
        CheckBox incomingCheckBox = (CheckBox) findViewById(R.id.checkBox);
        // The stored state is applied before the listener is attached, so loading it does not
        // trigger a write back.
        incomingCheckBox.setChecked(settings.isIncomingEnabled());
        incomingCheckBox.setOnCheckedChangeListener(new IncomingRecordListener(this));

        // hook the outgoing checkbox
        CheckBox outgoingCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        outgoingCheckBox.setChecked(settings.isOutgoingEnabled());
        outgoingCheckBox.setOnCheckedChangeListener(new OutgoingRecordListener(this));

        // load all the potential places to save to.
        // Entries for storage that is currently unavailable come back null and are skipped below.
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(this, null);

        Spinner spinner = (Spinner) this.findViewById(R.id.spinner);

        // Application of the Array to the Spinner
        List<String> locations = new ArrayList<>();
        ArrayList<Integer> locationIds = new ArrayList<>();

        // The internal folder always comes first, so the list is never empty. locations and
        // locationIds grow together and stay index-aligned, which the adapter relies on.
        locations.add(getFilesDir().getAbsolutePath());
        locationIds.add(R.drawable.ic_folder_black_24dp);
        Log.i("tag", ">>>list null: " + (locations == null));

        Log.i("tag", ">>>externalFilesDirs size: " + externalFilesDirs.length);
        for (File f : externalFilesDirs) {
            Log.i("tag", ">>>file null: " + (f == null));
            if (f != null) {
                locations.add(f.getAbsolutePath());
                locationIds.add(R.drawable.ic_cards_black_24);
            }
        }

        RecordingIconAdapter iconAdapter = new RecordingIconAdapter(this, this, locations, locationIds);
        spinner.setAdapter(iconAdapter);
        spinner.setOnItemSelectedListener(new SpinnerStringListener(this, iconAdapter));

        String location = AppSettings.getInstance(getApplicationContext()).getStorageDir().getAbsolutePath();
        spinner.setSelection(iconAdapter.getPosition(location.replace("/calls/", "")));

        /* show available space */
        showFolderSize(location);

        /* show file number */
        ArrayList<Recording> recordings = RecordingStore.getInstance(getApplicationContext()).getAllRecordings();

        TextView fileCount = (TextView) findViewById(R.id.textView4);
        // The layout's text serves as the format string, so it needs one integer placeholder for
        // the count, and the result is read as HTML.
        fileCount.setText(Html.fromHtml(String.format(fileCount.getText().toString(), recordings.size())));

        /* show total file size */
        TextView fileBytes = (TextView) findViewById(R.id.textView5);
        // calcSize adds up the file lengths in bytes, and integer division by 1024 gives whole
        // kilobytes; for example, 5000 bytes shows as 4.
        fileBytes.setText(Html.fromHtml(String.format(fileBytes.getText().toString(), calcSize(recordings) / 1024)));

        /* auto delete settings */
        Spinner intervalSpinner = (Spinner) this.findViewById(R.id.spinner2);
        intervalSpinner.setOnItemSelectedListener(new SpinnerModeListener(this));

        // The enum ordinal is used as the spinner position, so the spinner's entries must be in
        // the same order as AutoDeleteInterval's constants.
        int selection = AppSettings.getInstance(getApplicationContext()).getAutoDeleteInterval().ordinal();

        intervalSpinner.setSelection(selection);

        Button cleanupButton = (Button) findViewById(R.id.button);
        cleanupButton.setOnClickListener(new CleanupClickListener(this));
    }

    /**
     * StatFs describes the file system that holds path, so the figure is that volume's free space,
     * not the size of the folder.
     */
    final void showFolderSize(String path) {
        long totalBytes = 0;
        long availableBytes = 0;
        long blockSize = 0;

        StatFs stat = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBytes = stat.getBlockSizeLong() * stat.getBlockCountLong();
            blockSize = stat.getBlockSizeLong();
            availableBytes = blockSize * stat.getAvailableBlocksLong();
        } else {
            // Before API 18 only int getters exist, so they are widened to long before
            // multiplying. For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000,
            // which is beyond the int range.
            totalBytes = (long) stat.getBlockSize() * (long) stat.getBlockCount();
            blockSize = stat.getBlockSize();
            availableBytes = blockSize * stat.getAvailableBlocks();
        }

        // 1048576 bytes is one mebibyte. The division truncates, so 1.9 MiB free shows as 1.
        long megAvailable = availableBytes / 1048576;
        long megTotal = totalBytes / 1048576;

        TextView filesLength = (TextView) findViewById(R.id.textView6);
        // Passed as a float, so the string resource's placeholder has to accept a floating-point
        // value.
        filesLength.setText(Html.fromHtml(String.format(getString(R.string.pref_folder_total_folder_size), (float) megAvailable)));
    }

    /**
     * File.length returns 0 for a file that does not exist, so a recording whose file is gone adds
     * nothing instead of throwing.
     */
    private static long calcSize(ArrayList<Recording> recordings) {

        long totalBytes = 0;

        for (Recording rec : recordings) {
            File file = new File(rec.getFilePath());
            totalBytes = totalBytes + file.length();
        }

        return totalBytes;
    }


    // add banner ad
    private void setupBannerAd() {

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout_addview);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);

        // The banner listener receives the container, so ad events can act on the layout.
        adView.setAdListener(new BannerAdListener(this, adLayout));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adLayout.removeAllViews();
        adLayout.addView(adView);

    }

    // add interstitial ad
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inter));
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad loads in the background, and showInterstitialAd shows it only once it has loaded.
        interstitialAd.setAdListener(new InterstitialAdListener(this));

        interstitialAd.loadAd(adRequest);
    }

    // show ad if ready
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}

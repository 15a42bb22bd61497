/*
 * Main screen that shows recordings in tabbed pages, plays a chosen one through one shared
 * MediaPlayer driven by a MediaController, and runs batch actions on the recordings picked in the
 * list. The selection callbacks store the picked items in selectedRecordings, and the action bar
 * and popup menu handlers act on that array by posting runnables or opening confirmation dialogs.
 * The activity is itself the controller's player control and forwards each call to mediaPlayer.
 * onPrepared attaches the controller and onCompletion disables it. onCreate also loads ads,
 * requests missing runtime permissions and counts launches for the rate prompt, and onResume plays
 * a recording whose id arrives in the launching intent.
 */
package com.smart.callrecorder2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import com.smart.rate.RateDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl, SelectionCallback {

    private RecordingsPagerAdapter pagerAdapter;

    /**
     * One player is reused for every recording: playRecording resets it before each new source,
     * and onDestroy releases it, after which it must not be touched.
     */
    MediaPlayer mediaPlayer;
    /**
     * Created in onCreate, but it gets this activity as its player and the list as its anchor only
     * in onPrepared, so it has nothing to control before the first recording is prepared.
     */
    MediaController mediaController;

    /**
     * Set in onCreateOptionsMenu. The selection callbacks dereference it, so they depend on the
     * options menu having been created first.
     */
    Menu menu;
    private ViewPager viewPager;

    boolean adShown = false;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run on
     * the UI thread after the current callback returns.
     */
    Handler handler = new Handler();

    /**
     * Last selection reported by the list, and null until the first report. Every action except
     * delete-all and the navigation items checks that it is non-null and non-empty before doing
     * anything.
     */
    ContactItem[] selectedRecordings;


    private InterstitialAd interstitialAd;
    /**
     * Matched by the case label in onRequestPermissionsResult, which works because a final field
     * with a constant initializer is a compile-time constant.
     */
    private final int permissionRequestCode = 10;
    /**
     * Permissions asked for at start-up. Denying any of them closes the activity (see
     * onRequestPermissionsResult).
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_main);
        // The banner setup looks up the layout_addview container, so it has to come after
        // setContentView.
        setupBannerAd();
        setupInterstitialAd();

        // When something is missing this shows the system prompt and returns false. The result is
        // ignored and creation continues; the user's answer arrives later in
        // onRequestPermissionsResult.
        checkPermissions(permissions);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        pagerAdapter = new RecordingsPagerAdapter(this, getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        mediaController = new MediaController(this);

        mediaPlayer = new MediaPlayer();
        // Both listeners point back to this activity: a prepared source leads to onPrepared, which
        // attaches the controller, and finished playback leads to onCompletion.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        /* Dialog */
        RateDialog.showRateDialog(this, 10);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses once the activity is no longer visible, so the controller's play goes on
        // from there; onDestroy later releases the player.
        mediaController.hide();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player, so nothing may use mediaPlayer afterwards, including runnables
        // still queued on handler.
        mediaPlayer.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes brings up the controls. Returning false leaves the
        // event marked unconsumed.
        mediaController.show();
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that the selection callbacks can later toggle the visibility of delete and
        // share.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem recordingItem = menu.findItem(R.id.onswitch);

        // The switch sits inside the action view of the onswitch item, so it is found through that
        // view and not through the activity layout.
        SwitchCompat recordingSwitch = (SwitchCompat) recordingItem.getActionView().findViewById(R.id.switch1);

        recordingSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this));
        // The listener is attached before the stored value is applied. Because the switch starts
        // unchecked, setChecked(true) here also notifies SwitchCheckedListener, while a stored
        // false triggers nothing.
        recordingSwitch.setChecked(AppSettings.getInstance(this).isRecordingEnabled());

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (id == R.id.action_save) {

            // Save, unsave, clear selection and share do nothing when the selection is empty.
            // Otherwise the work is posted to handler and runs after this menu callback has
            // returned.
            if (selectedRecordings != null && selectedRecordings.length > 0) {
                ApplyAutoSaveRunnable applyAutoSaveRunnable = new ApplyAutoSaveRunnable(this);
                handler.post(applyAutoSaveRunnable);
            }

        } else if (id == R.id.action_unsave) {

            if (selectedRecordings != null && selectedRecordings.length > 0) {

                ClearAutoSaveRunnable clearAutoSaveRunnable = new ClearAutoSaveRunnable(this);

                handler.post(clearAutoSaveRunnable);
            }

        } else if (id == R.id.action_unselect) {

            if (selectedRecordings != null && selectedRecordings.length > 0) {
                BroadcastUpdateRunnable broadcastUpdateRunnable = new BroadcastUpdateRunnable(this);
                handler.post(broadcastUpdateRunnable);
            }

        } else if (id == R.id.action_share) {

            if (selectedRecordings != null && selectedRecordings.length > 0) {
                ShareRecordingsRunnable shareRecordingsRunnable = new ShareRecordingsRunnable(this);
                handler.post(shareRecordingsRunnable);
            }

        } else if (id == R.id.action_delete) {

            if (selectedRecordings != null && selectedRecordings.length > 0) {
                // Delete always asks first; DeleteRecordingsClickListener acts only on the
                // positive button.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.delete_recording_title);
                builder.setMessage(R.string.delete_recording_subject);
                builder.setPositiveButton(
                        R.string.dialog_yes,
                        new DeleteRecordingsClickListener(this));

                builder.setNegativeButton(
                        R.string.dialog_no,
                        new DismissMainListener(this));

                builder.show();
            }

        } else if (id == R.id.action_delete_all) {

            // Delete-all needs no selection and always asks for confirmation.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_recording_title);
            builder.setMessage(R.string.delete_all_recording_subject);
            builder.setPositiveButton(
                    R.string.dialog_yes,
                    new ResetClickListener(this));

            builder.setNegativeButton(
                    R.string.dialog_no,
                    new DismissCancelListener(this));

            builder.show();

        } else if (R.id.action_whitelist == id) {
            startActivity(new Intent(this, WhitelistActivity.class));
            return true;
        } else if (R.id.action_about == id) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // WebViewActivity loads whatever address the url extra carries.
            intent.putExtra("url", WebViewActivity.licenceUrl);
            startActivity(intent);
        } else {
            // Unknown ids go to the superclass. Every branch above that does not return early
            // falls through to return true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume, which runs after onNewIntent, read the
        // RecordingId of a new launch when the activity already exists.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        if (intent != null) {
            // -1 means no recording was requested.
            int id = intent.getIntExtra("RecordingId", -1);
            if (-1 != id) {

                // An id that the store no longer knows returns null, and then nothing is played.
                Recording recording = RecordingStore.getInstance(this).getRecording(id);
                if (recording != null) {
                    playRecording(recording.getFilePath());
                }

                // Clearing the extra stops the same recording from starting again on the next
                // resume, for example after coming back from SettingsActivity.
                intent.putExtra("RecordingId", -1);
            }
        }
    }

    @Override
    public void onItemsSelected(ContactItem[] items) {

        // Delete and share are shown only when at least one item is selected. An empty array hides
        // both and still replaces selectedRecordings.
        menu.findItem(R.id.action_delete).setVisible(items.length > 0);
        menu.findItem(R.id.action_share).setVisible(items.length > 0);

        selectedRecordings = items;

        Log.e("tag", ">>>media:" + mediaController.isEnabled());

        // onCompletion disables the controller, so once playback has finished, changes to the
        // selection no longer bring it back.
        if (mediaController.isEnabled() && !mediaController.isShowing()) {
            mediaController.show();
        }
    }

    @Override
    public void onItemToggled(ContactItem item) {
        // play the toggled recording
        playRecording(item.getRecord().getFilePath());
    }

    @Override
    public void onSelectionCleared() {

        if (mediaController.isEnabled() && !mediaController.isShowing()) {
            // Showing is posted instead of done directly, so it happens after the list has
            // finished handling the clear.
            handler.post(new ShowControllerRunnable(this));
        }
    }

    @Override
    public boolean onItemLongClicked(View source, ContactItem item, ContactItem[] selectedItems) {

        // The long-click popup offers the actions in place of the toolbar, so delete and share are
        // hidden, and MenuItemClickListener works on the selectedRecordings stored just below.
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);

        selectedRecordings = selectedItems;

        PopupMenu popup = new PopupMenu(this, source);

        android.view.MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main_popup, popup.getMenu());

        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();

        return false;
    }


    /**
     * reset returns the player to idle, which setDataSource requires even while a track is playing
     * or has ended. Any failure, such as a missing file, is only printed; the player stays idle
     * and nothing plays.
     */
    public void playRecording(String filePath) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();     // Sync call, will hang the UI
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These MediaPlayerControl methods forward to mediaPlayer, so the controller's buttons and
     * seek bar act directly on the current recording.
     */
    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Sources are file paths, so 0 is reported as buffering progress.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Pausing and seeking in both directions are always offered.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.e("tag", ">>>mediaPreparedprepare");
        // Binding happens only after a source is ready, so the controller never reads position or
        // duration from an unprepared player. The list view is its anchor.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(findViewById(R.id.list));
        handler.post(new EnableAndShowRunnable(this));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The parameter shadows the field but refers to the same player, because the listener is
        // set only on that one. Resetting leaves it idle, and disabling the controller keeps the
        // selection callbacks from showing it again.
        mediaPlayer.reset();
        mediaController.hide();
        mediaController.setEnabled(false);
    }

    /* for Marshmallow Runtime permissions */
    public boolean checkPermissions(String[] permissions) {
        // Before Marshmallow, permissions are granted at install time, so true is returned without
        // asking. Otherwise only the permissions not yet granted are requested; if only
        // RECORD_AUDIO is missing, the prompt lists just that one and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> neededPermissions = new ArrayList<String>();

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    neededPermissions.add(permission);
                }
            }

            if (!neededPermissions.isEmpty()) {
                String[] requestedPermissions = neededPermissions.toArray(new String[neededPermissions.size()]);
                ActivityCompat.requestPermissions(this, requestedPermissions, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied permission finishes the activity. An empty result, which Android delivers
        // when the request is interrupted, changes nothing.
        switch (requestCode) {
            case permissionRequestCode: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            break;
                        }
                    }
                }
            }
        }
    }
    // add banner ad
    private void setupBannerAd() {

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout_addview);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);

        // The listener receives the container, so ad events can act on the layout that holds the
        // banner.
        adView.setAdListener(new MainAdLayoutListener(this, adLayout));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Removes whatever the container already holds, so only this banner is shown.
        adLayout.removeAllViews();
        adLayout.addView(adView);

    }

    // add interstitial ad
    private void setupInterstitialAd() {
        // The ad loads in the background. showInterstitialAd shows it only once loading has
        // finished and otherwise does nothing.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inter));
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.setAdListener(new MainAdListener(this));

        interstitialAd.loadAd(adRequest);
    }

    // show ad if ready
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}

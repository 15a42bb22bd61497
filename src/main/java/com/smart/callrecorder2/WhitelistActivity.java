/*
 * Hosts the whitelist fragment and its menu. Creation starts loading an interstitial ad and a
 * banner ad for the layout's ad container. The add and delete menu actions forward to the
 * fragment's dialogs. The fragment reports checked contacts back through onContactsSelected, which
 * shows the delete action only while something is checked.
 */
package com.smart.callrecorder2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WhitelistActivity extends AppCompatActivity implements ContactSelectionCallback {

    WhitelistFragment fragment;
    Menu menu;
    boolean adShown = false;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

        setupInterstitialAd();
        loadBannerAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whitelist, menu);
        // The fragment is looked up here, not in onCreate, so menu actions work only after the
        // menu has been created.
        fragment = (WhitelistFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            fragment.showAddDialog();
            return true;
        }

        if (id == R.id.action_delete) {
            fragment.showDeleteDialog();
            return true;
        }

        // False lets other handlers take items not matched here.
        return false;
    }

    @Override
    public void onContactsSelected(ContactItem2[] selectedContacts) {
        // Depends on menu being set by onCreateOptionsMenu; for example, an empty array hides the
        // delete action.
        menu.findItem(R.id.action_delete).setVisible(selectedContacts.length > 0);
    }

    private void loadBannerAd() {
        final LinearLayout adLayout = findViewById(R.id.layout_addview);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_mov_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdLayoutVisibilityListener(WhitelistActivity.this, adLayout));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        // Clearing first leaves this ad view as the container's only child.
        adLayout.removeAllViews();
        adLayout.addView(adView);
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inter));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.setAdListener(new WhitelistAdListener(this));
        interstitialAd.loadAd(adRequest);
    }


    public void showInterstitialAd() {

        // If the ad hasn't finished loading, nothing is shown and no retry happens here.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}

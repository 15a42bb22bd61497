/*
 * Builds one share request for the recordings selected in the main activity and opens a chooser
 * for it.
 */
package com.smart.callrecorder2;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Html;

import java.io.File;
import java.util.ArrayList;

class ShareRecordingsRunnable implements Runnable {
    final MainActivity activity;

    ShareRecordingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Offers all selected recordings in one share chooser, as content URIs of the app's
     * FileProvider that the chosen app may read, with an audio MIME type.
     */
    @Override
    public void run() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ContactItem item : activity.selectedRecordings) {
            // Each file path becomes a content URI under this authority; FileProvider throws if
            // the file lies outside the paths configured for it.
            uris.add(FileProvider.getUriForFile(activity, "com.smart.callrecorder2.fileprovider",
                    new File(item.getRecord().getFilePath())));
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_title));
        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, Html.fromHtml(activity.getString(R.string.email_body_html)));
        // A plain-text body is sent alongside the HTML one, for apps that read only EXTRA_TEXT.
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.email_body));
        shareIntent.setType("audio/*");
        // Without this flag, the receiving app could not open the content URIs.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.action_share)));
    }
}

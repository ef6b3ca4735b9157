/*
 * Opens the system share sheet for a plain-text message; the post title serves as both the subject
 * and the chooser's heading.
 */
package com.beltebex.Untils;

import android.app.Activity;
import android.content.Intent;

public class ShareUtils {

    /**
     * Android's share chooser: the title as subject, the content and url as text. img is not sent.
     */
    public void showShare(Activity activity, String title, String img, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Concatenation writes a null content or url as "null".
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}

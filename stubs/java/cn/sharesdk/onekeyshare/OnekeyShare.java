/*
 * Stand-in for ShareSDK's OnekeyShare (the vendor SDK is not served): keeps the share fields the app sets and
 * hands the title, text and URL to Android's own share chooser (Intent.ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    /** The vendor shares straight to this platform; the system chooser lets the user pick the app. */
    public void setPlatform(String platform) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link under the title on the vendor's platforms; the system chooser takes the link from setUrl. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The image goes to the vendor's platforms only; the plain text share leaves it out. */
    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Silent sharing skips the vendor's editor page, which the system chooser has not. */
    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        String body = text == null ? "" : text;
        if (url != null && !body.contains(url)) {
            body = body + " " + url;
        }
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, title));
    }
}

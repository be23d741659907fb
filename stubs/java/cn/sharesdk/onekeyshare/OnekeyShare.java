package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's onekeyshare module, cn.sharesdk.onekeyshare.OnekeyShare (not served by
 * any registry). Keeps the values the app sets; show() hands the title, text and link to
 * Android's own share chooser as an ACTION_SEND intent; the other settings only matter to
 * ShareSDK's own platforms and are dropped.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Starts the system share chooser with the title as subject and the text followed by the link
     * as body.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}

package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog: hands the link content to Android's own share sheet.
 */
public class ShareDialog {
	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void show(ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// A null quote shows as the word null.
		send.putExtra(Intent.EXTRA_TEXT, content.quote + " " + content.link);
		activity.startActivity(Intent.createChooser(send, null));
	}
}

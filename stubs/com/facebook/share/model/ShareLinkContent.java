package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's link content: a link and its quote.
 */
public class ShareLinkContent {
	public final Uri link;
	public final String quote;

	private ShareLinkContent(Uri link, String quote) {
		this.link = link;
		this.quote = quote;
	}

	public static class Builder {
		private Uri link;
		private String quote;

		public Builder setContentUrl(Uri link) {
			this.link = link;
			return this;
		}

		/** of no use to the share sheet */
		public Builder setPageId(String id) {
			// Drops the id; Facebook's builder keeps it.
			return this;
		}

		public Builder setQuote(String quote) {
			this.quote = quote;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(link, quote);
		}
	}
}

package com.facebook.share.b;

import android.net.Uri;

/**
 * Stand-in for Facebook's link content: a link and its quote.
 */
public class f {
	public final Uri link;
	public final String quote;

	private f(Uri link, String quote) {
		this.link = link;
		this.quote = quote;
	}

	public static class a {
		private Uri link;
		private String quote;

		public a a(Uri link) {
			this.link = link;
			return this;
		}

		/** the page id, of no use to the share sheet */
		public a b(String id) {
			return this;
		}

		public a f(String quote) {
			this.quote = quote;
			return this;
		}

		public f a() {
			return new f(link, quote);
		}
	}
}

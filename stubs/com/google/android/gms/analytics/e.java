package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders: an event hit as a map.
 */
public class e {
	public static class a {
		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		public a a(String category) {
			hit.put("category", category);
			return this;
		}

		public a b(String action) {
			hit.put("action", action);
			return this;
		}

		public a c(String label) {
			hit.put("label", label);
			return this;
		}

		public a a(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		public Map<String, String> a() {
			return new LinkedHashMap<String, String>(hit);
		}
	}

	public static class a_2 extends a {
	}
}

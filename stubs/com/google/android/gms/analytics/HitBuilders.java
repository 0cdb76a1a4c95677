// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Play Services Analytics, not
// served to this build): only the screen-view builder that App uses.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		/** A screen-view hit: hit type "&t" = "screenview". */
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}

/*
 * Static helper that the group menu and main stream handlers call with a reply's user_options
 * object; it writes the library flag and the session's access level back through App.
 */
package com.sellevio.member.utils;

import org.json.JSONObject;

import com.sellevio.member.App;

/**
 * Applies a reply's user_options object to the app: "lederindsigt" (true/false) opens or closes
 * the leadership library (App.active), "access_level" (a number) is the member's access level,
 * kept in the stored session. The current screen's menu is then rebuilt. A key that is absent leaves its value as it was.
 */
public class UserOptions {

	public static void update(App app, JSONObject options) {
		if (options.has("lederindsigt")) {
			app.active = options.optBoolean("lederindsigt");
			app.rebuildMenu();
		}
		// When there is no session, access_level is ignored.
		MemberInfo session = app.getSession();
		if (options.has("access_level") && session != null) {
			session.setAccessLevel(options.optInt("access_level"));
			app.setSession(session);
		}
	}
}

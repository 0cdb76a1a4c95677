/*
 * Holds app-wide state in one object per process. onCreate stores the instance and starts
 * analytics. loadSettings reads the base URL, the default photo URL and the stored session from
 * the default shared preferences. checkLogin then uses that session to decide whether to open the
 * login screen. Screens register through setCurrentActivity, so openScreen and rebuildMenu act on
 * the visible screen. setSession and logout keep the in-memory session and the stored JSON in
 * step. loadSettings has to run before checkLogin; until it or setSession runs, getSession returns
 * null and login opens even when a session is stored.
 */
package com.sellevio.member;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sellevio.member.utils.MemberInfo;

/**
 * Application object: settings (API base URL, platform, API version), the member session kept in
 * the default shared preferences, screen tracking and opening the main screens.
 */
public class App extends Application {

	/** Setting that holds the API base URL (ending in "/"); defaults to R.string.api_base_url. */
	public static final String PREF_BASE_URL = "base_url";
	/** Setting that holds the session: the MemberInfo as a JSON string. */
	public static final String PREF_SESSION = "session";
	/** Setting that holds the URL of the default profile photo; defaults to media/default.png under the base URL. */
	public static final String PREF_DEFAULT_PHOTO_URL = "default_photo_url";

	/**
	 * Assigned in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static App instance;
	/** 0 selects the app_tracker configuration in AnalyticsTrackers. */
	private static int counter = 0;

	/**
	 * Empty until loadSettings runs, so a URL built before then is just the script name: "" +
	 * "member.php" gives "member.php".
	 */
	public String baseUrl = "";
	public String defaultPhotoUrl = "";
	/**
	 * Sent as the "platform" header value by the form screens; apiVersion below is sent as
	 * "version".
	 */
	public String platform = "android";
	public String apiVersion = "1";
	/**
	 * Set by checkLogin and cleared by logout; screens check it in onResume before loading
	 * anything.
	 */
	public boolean loggedIn = false;
	/** Whether the leadership library (menu_lederindsigt) is open to the member. */
	public boolean active = false;

	/**
	 * In-memory copy of the stored session; null means no member is logged in.
	 */
	private MemberInfo session = null;
	/**
	 * The last screen that called setCurrentActivity, normally from its onResume; openScreen and
	 * rebuildMenu use it.
	 */
	private Activity currentActivity = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before analytics starts, so getInstance works for every screen created
		// afterwards.
		instance = this;
		AnalyticsTrackers.initialize(this);
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * Nothing in this class changes counter, so this returns 0 unless other code assigns it.
	 */
	public static int getCounter() {
		return counter;
	}

	/**
	 * true hides first and shows second; false shows first and hides second.
	 */
	public static void setLoadingState(boolean loading, View first, View second) {
		// Example: with loading true, first as the reload button and second as the progress view,
		// the button is taken out of the layout (GONE) and the progress view appears; false
		// reverses both.
		first.setVisibility(loading ? View.GONE : View.VISIBLE);
		second.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sends a screen view named by the string resource.
	 */
	public void trackScreen(int stringResId) {
		Tracker tracker = AnalyticsTrackers.getInstance().getTracker(AppType.APP);
		// The screen name comes from a string resource, so each screen passes its own analytics
		// name.
		tracker.setScreenName(getString(stringResId));
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Reads the base URL setting and the stored session.
	 */
	public void loadSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A stored URL wins over the resource default. The photo default below is built from
		// whichever base results: a base ending in "x/" gives "x/media/default.png".
		baseUrl = prefs.getString(PREF_BASE_URL, getString(R.string.api_base_url));
		defaultPhotoUrl = prefs.getString(PREF_DEFAULT_PHOTO_URL, baseUrl + "media/default.png");
		// With no stored session, fromJsonString receives null.
		session = MemberInfo.fromJsonString(prefs.getString(PREF_SESSION, null));
	}

	/**
	 * Without a session the login screen is opened and loggedIn stays false.
	 */
	public void checkLogin() {
		if (getSession() == null) {
			loggedIn = false;
			Intent login = new Intent(this, FormLoginActivity.class);
			// NEW_TASK is needed because the login screen is started from the application context,
			// not from an activity.
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(login);
		} else {
			loggedIn = true;
		}
	}

	public MemberInfo getSession() {
		return session;
	}

	/**
	 * Stores the session so that it outlives a restart; null clears it.
	 */
	public void setSession(MemberInfo memberInfo) {
		session = memberInfo;
		// The same store that loadSettings reads, so the session is found again after a restart.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		if (memberInfo == null) {
			editor.remove(PREF_SESSION);
		} else {
			editor.putString(PREF_SESSION, memberInfo.toJsonString());
		}
		// commit writes synchronously, so the change is saved before logout goes on to start the
		// login screen.
		editor.commit();
	}

	/**
	 * Clears the session and opens the login screen in a cleared task.
	 */
	public void logout() {
		// The session is cleared before the login screen starts, so any later checkLogin sees no
		// session.
		setSession(null);
		loggedIn = false;
		Intent login = new Intent(this, FormLoginActivity.class);
		// CLEAR_TASK removes the existing screens, so back cannot return to member screens after
		// logout.
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(login);
	}

	public void openMainScreen() {
		openScreen(new Intent(this, MainActivity.class));
	}

	public void openMemberScreen(int memberId) {
		Intent member = new Intent(this, MemberActivity.class);
		// The key "memberid" must match the one MemberActivity reads.
		member.putExtra("memberid", memberId);
		openScreen(member);
	}

	public void showToast(Context context, int stringResId) {
		Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Rebuilds the current screen's options menu, whose items follow App.active.
	 */
	public void rebuildMenu() {
		// Does nothing until some screen has registered.
		if (currentActivity != null) {
			currentActivity.invalidateOptionsMenu();
		}
	}

	/**
	 * Starts from the current activity; from the application context a new task flag is needed.
	 */
	private void openScreen(Intent intent) {
		if (currentActivity != null) {
			currentActivity.startActivity(intent);
		} else {
			// Android rejects startActivity from a non-activity context without NEW_TASK, so the
			// flag is added only on this path.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
}

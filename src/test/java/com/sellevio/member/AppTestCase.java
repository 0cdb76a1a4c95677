/*
 * Shared setup for Robolectric tests. Before each test a server is started and the app's base URL
 * preference is pointed at its baseUrl; after each test the server stops and a static singleton
 * field is cleared. Tests log in through the real login form, then use waitFor to run the main
 * looper until asynchronous results arrive, and small helpers read views and started intents.
 */
package com.sellevio.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * Base of the app's tests: a fresh stand-in API server for each test, with the app's base URL
 * setting pointed at it, and helpers that wait for the app's asynchronous requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected ApiServer server;
	protected App app;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		app = (App) RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(App.PREF_BASE_URL, server.baseUrl()).commit();
		// loadSettings runs after the commit so the app reads the new base URL before any request
		// is made.
		app.loadSettings();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Robolectric keeps static fields between tests but makes a new App for each one.
		Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until the condition holds (the requests run on other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			// The 20000 ms deadline is checked before each idle, so a condition that is never met
			// fails with "timed out" after about 20 seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the request threads time to post their results to the main looper.
			Thread.sleep(10);
		}
	}

	/** Logs in through the login form and waits for the session. */
	protected void login(String email, String password) throws Exception {
		FormLoginActivity form = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		((EditText) form.findViewById(R.id.email)).setText(email);
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.form_login_ok).performClick();
		waitFor(() -> form.isFinishing());
		app.loadSettings();
		// The loop body is empty: each getNextStartedActivity call removes one recorded start, so
		// the loop drains them and later checks start from an empty record.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens the login opened are not the test's
		}
	}

	protected void loginAnna() throws Exception {
		login("anna@example.com", "anna123");
	}

	protected static boolean shown(Activity activity, int id) {
		// A wrong id makes findViewById return null, and the call on it throws, failing the test.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The next activity that the given one started, or fails. */
	protected static Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Each call consumes one recorded start, so a second call checks the next screen the
		// activity opened.
		assertTrue("no activity started", next != null);
		return next;
	}
}

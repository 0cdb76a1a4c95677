/*
 * Runs the app once against an external server instead of asserting anything. It points the base
 * URL preference at that server and submits the login form with the given or default credentials.
 * It waits for the session and then for the stream's rows, and prints the visible text of each
 * row. All progress comes from idling the main looper again and again with short sleeps, which
 * gives real network answers time to arrive.
 */
package com.sellevio.member;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;

/**
 * The README's try: launches MainActivity against a running stand-in (-Dapi.url), logs in as
 * -Demail/-Dpassword through the login screen and prints what the stream screen shows.
 * Not a test: surefire runs it only when named with -Dtest=LaunchTry.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTry {

	@Test
	public void launch() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// commit writes the URL synchronously, so it is stored before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(App.PREF_BASE_URL, System.getProperty("api.url", "http://127.0.0.1:8080/")).commit();
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no session yet, the start screen's next started activity is the login screen.
		System.out.println("Started: " + shadowOf(start).getNextStartedActivity().getComponent().getShortClassName());
		FormLoginActivity form = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		((EditText) form.findViewById(R.id.email)).setText(System.getProperty("email", "anna@example.com"));
		((EditText) form.findViewById(R.id.password)).setText(System.getProperty("password", "anna123"));
		form.findViewById(R.id.form_login_ok).performClick();
		// At most 500 rounds of about 10 ms each limit the wait; if login fails, the loop simply
		// ends and false is printed.
		for (int i = 0; i < 500 && app.getSession() == null; i++) {
			idle();
		}
		System.out.println("Logged in: " + (app.getSession() != null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView stream = (ListView) main.findViewById(R.id.stream);
		// A row count of 1 or less is treated as not loaded yet.
		for (int i = 0; i < 500 && stream.getAdapter().getCount() <= 1; i++) {
			idle();
		}
		// A very tall layout makes the list create a child view for each row, so every row gets
		// printed.
		stream.layout(0, 0, 480, 20000);
		for (int i = 0; i < stream.getChildCount(); i++) {
			ArrayList<String> texts = new ArrayList<String>();
			collect(stream.getChildAt(i), texts);
			System.out.println("Stream row " + i + ": " + texts);
		}
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}

	/**
	 * Depth-first walk that collects the text of visible, non-empty TextViews, including
	 * subclasses; other views are searched only if they are ViewGroups.
	 */
	private static void collect(View view, ArrayList<String> texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

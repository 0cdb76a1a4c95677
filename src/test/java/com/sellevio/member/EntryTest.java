/*
 * Drives the entry screens through Robolectric: the start screen's routing, the login form with
 * its field checks and server answer, the forgotten-password form and the result it hands back to
 * login, and the offline screen. Each test builds its activities with buildActivity().setup() and
 * clicks views. It then uses waitFor until background requests have answered. Only after that does
 * it check the next started intent, a field's error or the app session.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, forgot password and no connection. */
public class EntryTest extends AppTestCase {

	/**
	 * Returns the class name of the activity an intent targets; getComponent is set only on
	 * explicit intents, so an implicit intent would throw here.
	 */
	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void startOpensLoginWithoutSessionAndStreamWithOne() throws Exception {
		// Without a session the start screen forwards straight to login and never inflates the
		// stream list, which is why the lookup of R.id.stream is null.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(FormLoginActivity.class.getName(), className(started(first)));
		assertNull(first.findViewById(R.id.stream));

		// Once a session exists, a second start screen stays open and fills its adapter; waitFor
		// polls until the first rows have arrived.
		loginAnna();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.adapter.getCount() > 0);
		assertTrue(main.app.loggedIn);
	}

	/**
	 * Builds a new form on every call so that errors from an earlier attempt never carry over. The
	 * click runs the local field checks synchronously, so their errors can be read as soon as this
	 * returns.
	 */
	private FormLoginActivity tryLogin(String email, String password) {
		FormLoginActivity form = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		((EditText) form.findViewById(R.id.email)).setText(email);
		((EditText) form.findViewById(R.id.password)).setText(password);
		form.findViewById(R.id.form_login_ok).performClick();
		return form;
	}

	@Test
	public void loginOpensTheStream() throws Exception {
		FormLoginActivity form = tryLogin("anna@example.com", "anna123");
		// The form finishing marks the end of the asynchronous login; only then are the stored
		// member id and the next screen checked.
		waitFor(() -> form.isFinishing());
		assertEquals(1, app.getSession().getMemberId());
		assertEquals(MainActivity.class.getName(), className(started(form)));
	}

	@Test
	public void badLoginsShowTheirErrorAndStay() throws Exception {
		// These three attempts fail local validation, so each error is already set when tryLogin
		// returns and no waiting is needed.
		FormLoginActivity empty = tryLogin("", "anna123");
		assertEquals(empty.getString(R.string.error_field_required), empty.emailField.getError());
		FormLoginActivity noPassword = tryLogin("anna@example.com", "");
		assertEquals(noPassword.getString(R.string.error_field_required),
				((EditText) noPassword.findViewById(R.id.password)).getError());
		FormLoginActivity noAt = tryLogin("anna.example.com", "anna123");
		assertEquals(noAt.getString(R.string.error_invalid_email), noAt.emailField.getError());

		FormLoginActivity wrong = tryLogin("anna@example.com", "wrong");
		// A wrong password does reach the server. The task field turns null once the answer is
		// handled, and that is when the test checks that no session was stored and the form is
		// visible again.
		waitFor(() -> wrong.loginTask == null);
		assertEquals(wrong.getString(R.string.error_login), wrong.emailField.getError());
		assertFalse(wrong.isFinishing());
		assertNull(app.getSession());
		assertTrue(wrong.formView.isShown());
	}

	@Test
	public void forgotPasswordReturnsToLoginWithToast() throws Exception {
		FormLoginActivity login = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		login.findViewById(R.id.form_login_password_forgot).performClick();
		// The intent is kept because receiveResult below must be given the same intent the login
		// screen started.
		Intent forgotIntent = started(login);
		assertEquals(FormPasswordForgotActivity.class.getName(), className(forgotIntent));

		FormPasswordForgotActivity unknown = forgot("nobody@example.com");
		waitFor(() -> unknown.resetTask == null);
		assertEquals(unknown.getString(R.string.error_login), unknown.emailField.getError());
		assertFalse(unknown.isFinishing());

		FormPasswordForgotActivity known = forgot("bo@example.com");
		waitFor(() -> known.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(known).getResultCode());
		// Only when RESULT_OK is passed back does the login screen show the confirmation toast.
		shadowOf(login).receiveResult(forgotIntent, Activity.RESULT_OK, null);
		assertEquals(login.getString(R.string.forgot_password_ok), ShadowToast.getTextOfLatestToast());
	}

	private FormPasswordForgotActivity forgot(String email) {
		FormPasswordForgotActivity form = Robolectric.buildActivity(FormPasswordForgotActivity.class).setup().get();
		form.emailField.setText(email);
		form.findViewById(R.id.form_password_forgot_ok).performClick();
		return form;
	}

	@Test
	public void noConnectionScreenOpensAndRetryClosesIt() {
		// With no active network, the login screen finds no connection while it is being created
		// and starts the offline screen instead.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		FormLoginActivity login = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		assertEquals(NoConnectionActivity.class.getName(), className(started(login)));

		NoConnectionActivity offline = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
		// The retry click finishes the screen within the click itself, so this check runs without
		// waitFor.
		offline.findViewById(R.id.connection_retry).performClick();
		assertTrue(offline.isFinishing());
	}
}

package com.sellevio.member;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Login screen. It loads settings itself and switches to NoConnectionActivity on every resume
 * while offline.
 */
public class FormLoginActivity extends BaseActivity {
    
    /**
     * Form Submission Fields
     */
    String email;
    String password;

    LoginTask loginTask = null;

    /**
     * Hides the app field inherited from BaseActivity. This one is assigned in onCreate, before
     * onResume reads it.
     */
    App app = null;

    /**
     * References to elements in layout
     */
    EditText emailField;
    private EditText passwordField;
    View formView;
    View statusView;

    /** Forgot Password result ID */
    final int forgotRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_login);

        // Enable Menu Options
        menuReady = true;

        // Load settings
        app = (App) getApplicationContext();
        app.loadSettings();

        // Set up the login form.
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);

        formView = findViewById(R.id.login_form);
        statusView = findViewById(R.id.login_status);

        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

        findViewById(R.id.form_login_ok).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.form_login_password_forgot).setOnClickListener(new ForgotPasswordClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Display message if password is recovered successfully
        if (resultCode == RESULT_OK && requestCode == forgotRequestCode) {
            app.getResources();
            app.showToast(FormLoginActivity.this, R.string.forgot_password_ok);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set current activity
        app.setCurrentActivity(this);

        // Send screen name to analytics
        App.getInstance().trackScreen(R.string.analytics_login);

        // Check for Internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null active network means no connection at all. A network that is still connecting
        // counts as online.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            // No Internet connection available
            Log.e("Network", "Internet connection ERROR.");
            Intent i = new Intent(this, NoConnectionActivity.class);
            // This activity is not finished, so it resumes again, and repeats the check, after
            // NoConnectionActivity closes.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Back is ignored, so this screen cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Attempt to log in with the account specified by the login form.
     * If there are form errors (invalid email, missing fields), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Only one login runs at a time. While loginTask is non-null, further attempts do nothing.
        if (loginTask != null) {
            return;
        }

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!email.contains("@")) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            // When both fields fail, focus stays on the email field.
            if (focusView == null) {
                focusView = passwordField;
            }
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to 
            // perform the user login attempt.
            App.setLoadingState(true, formView, statusView);
            loginTask = new LoginTask(FormLoginActivity.this);
            // The (Void) null cast matches execute(Void...) and passes a single null parameter.
            loginTask.execute((Void) null);
        }
    }
    
}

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
 * Password-reset request screen. Its form and status views use the login_form and login_status IDs
 * inside its own layout.
 */
public class FormPasswordForgotActivity extends BaseActivity {

    /**
     * Form Submission Fields
     */
    String email;

    ForgotPasswordTask resetTask = null;

    /**
     * Hides the inherited app field. It is assigned in onCreate before onResume uses it.
     */
    protected App app = null;

    /**
     * References to elements in layout
     */
    EditText emailField;
    View formView;
    View statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_password_forgot);

        // Enable Menu Options
        menuReady = true;

        // Load settings
        app = (App) getApplicationContext();
        app.loadSettings();

        // Set up the password reset form.
        emailField = (EditText) findViewById(R.id.email);

        formView = findViewById(R.id.login_form);
        statusView = findViewById(R.id.login_status);

        emailField.setOnEditorActionListener(new PasswordForgotEditorActionListener(this));

        findViewById(R.id.form_password_forgot_ok).setOnClickListener(new PasswordForgotSubmitClickListener(this));
        findViewById(R.id.form_password_forgot_cancel).setOnClickListener(new PasswordForgotCancelClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set current activity
        app.setCurrentActivity(this);

        // Send screen name to analytics
        App.getInstance().trackScreen(R.string.analytics_forgot_password);

        // Check for Internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null active network means no connection. A network that is still connecting counts as
        // online.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            // No Internet connection available
            Log.e("Network", "Internet connection ERROR.");
            Intent i = new Intent(this, NoConnectionActivity.class);
            // This activity stays open beneath NoConnectionActivity and checks again on its next
            // resume.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Attempt to reset the password of the account specified by the form.
     * If there are form errors (invalid email, missing field), the
     * errors are presented and no actual reset attempt is made.
     */
    public void attemptReset() {
        // While resetTask is non-null, further attempts do nothing, so only one reset request runs
        // at a time.
        if (resetTask != null) {
            return;
        }

        // Reset errors.
        emailField.setError(null);

        // Store values at the time of the reset attempt.
        email = emailField.getText().toString();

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

        if (cancel) {
            // There was an error; don't attempt the reset and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to 
            // perform the user reset attempt.
            App.setLoadingState(true, formView, statusView);
            resetTask = new ForgotPasswordTask(this);
            // The (Void) null cast passes a single null parameter to the varargs execute.
            resetTask.execute((Void) null);
        }
    }

}

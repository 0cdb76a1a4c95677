/*
 * Password change form. onCreate attaches listener objects to the new-password field's editor
 * action and to the OK button. attemptChange validates the form and, if it passes, submits it. It
 * clears old errors, copies both fields, marks each empty one as required and focuses the first.
 * Only when both fields have text does it swap the form for the progress view and call
 * submitChange. submitChange puts the session's auth key, the platform, the API version and the
 * action in the header, and both passwords in the POST body; PasswordChangeResponseHandler
 * receives the result.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.sellevio.member.utils.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen for changing the member's password. The old and the new password are sent to
 * member.php with the action "change_password".
 */
public class FormChangePasswordActivity extends BaseActivity {

    /**
     * Form Fields
     */
    EditText oldPasswordField;
    private EditText newPasswordField;

    private NetworkClient apiClient = new NetworkClient();

    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null; // Progress bar

    /**
     * Form Submission Fields
     */
    private String oldPassword = "";
    private String newPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_change_password);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_change_password);

        formView = findViewById(R.id.form_change_password);
        // statusView takes the place of formView while the change is being sent.
        statusView = findViewById(R.id.form_change_password_status);

        oldPasswordField = (EditText) findViewById(R.id.form_change_password_old);
        newPasswordField = (EditText) findViewById(R.id.form_change_password_new);

        newPasswordField.setOnEditorActionListener(new PasswordEditorActionListener(this));

        findViewById(R.id.form_change_password_ok).setOnClickListener(new PasswordSubmitListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set current activity
        app.setCurrentActivity(this);
    }

    /**
     * Attempt to change the password with the values of the form.
     * If a field is empty, the errors are presented and nothing is sent.
     */
    final void attemptChange() {
        // Reset errors.
        oldPasswordField.setError(null);
        // Errors are cleared first, so only fields that fail this attempt show an error.
        newPasswordField.setError(null);

        // Store values at the time of the submission.
        oldPassword = oldPasswordField.getText().toString();
        // Copied into fields, so submitChange sends the text as it stood when the form was
        // submitted.
        newPassword = newPasswordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for the old password.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordField.setError(getString(R.string.error_field_required));
            focusView = oldPasswordField;
            cancel = true;
        }

        // Check for the new password.
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordField.setError(getString(R.string.error_field_required));
            // When both fields are empty, both get an error and focus stays on the old-password
            // field, the first one checked.
            if (focusView == null) {
                focusView = newPasswordField;
            }
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the change.
            App.setLoadingState(true, formView, statusView);
            // Only emptiness is checked here; the new password is not compared with the old one or
            // checked for length.
            submitChange();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true just lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to previous activity (if there is any)
                break;
        }

        return true;
    }

    /**
     * Submit the password change
     */
    private void submitChange() {
        try {
            String url = app.baseUrl + "member.php";
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            // Requires a session; if getSession() returns null, this line throws a
            // NullPointerException.
            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "change_password");
            paramPost.put("old_password", oldPassword);
            paramPost.put("new_password", newPassword);
            apiClient.executeAsync(url, header, paramPost, new PasswordChangeResponseHandler(this));
        } catch(JSONException e) {
            // A JSONException is only printed, and no request is sent.
            e.printStackTrace();
        }

    }

}

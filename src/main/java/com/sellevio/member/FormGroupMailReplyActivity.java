/*
 * Group mail reply form. onCreate reads the group ID and mail ID and, only when the intent has
 * extras, sets up the title bar, the cancel and send listeners and the field references. It also
 * fills the subject from the "title" extra. validateAndSubmit clears old errors, copies subject
 * and content, flags each empty field and focuses the first. Otherwise it swaps the form for the
 * progress view and calls sendReply. sendReply puts auth key, platform, version and action in the
 * header, and both IDs, subject and text in the POST body; GroupMailReplyResponseHandler gets the
 * response. Back and home also show the progress view before closing.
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
 * Form screen for a reply to the group mail named by the "groupid" and "mailid" intent extras;
 * the subject starts as the thread's "title". The reply is sent to groupmail.php with the action
 * "reply".
 */
public class FormGroupMailReplyActivity extends BaseActivity {

    EditText subjectField;
    private EditText contentField;

    private NetworkClient apiClient = new NetworkClient();

    private int groupId = 0;
    /**
     * Like groupId, stays 0 when its extra is missing, because getInt returns 0 for an absent key.
     */
    private int mailId = 0;

    private Bundle intentExtras = null;

    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null; // Progress bar

    /**
     * Form Submission Fields
     */
    private String subject = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_groupmail_reply);

        intentExtras = this.getIntent().getExtras();
        // The view and field references below are set only inside this branch, so every other
        // method needs an intent with extras.
        if (intentExtras != null) {
            groupId = intentExtras.getInt("groupid");
            mailId = intentExtras.getInt("mailid");

            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_groupmail_reply);

            findViewById(R.id.add_groupmail_reply_cancel).setOnClickListener(new GroupMailReplyCancelListener(this));
            findViewById(R.id.add_groupmail_reply_ok).setOnClickListener(new GroupMailReplySendListener(this));
            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_groupmail_reply);
            statusView = findViewById(R.id.form_groupmail_reply_status);

            subjectField = (EditText) findViewById(R.id.form_groupmail_reply_subject);
            contentField = (EditText) findViewById(R.id.form_groupmail_reply_content);

            // With no "title" extra, getString returns null and setText(null) leaves the subject
            // empty, so validation will then ask for a subject.
            subjectField.setText(intentExtras.getString("title"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set current activity
        app.setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Hides the form as the screen goes away, the same as the cancel and home paths.
        App.setLoadingState(true, formView, statusView);
        super.onBackPressed();
    }

    /**
     * Attempt to send the reply specified by the form.
     * If there are form errors (missing fields), the errors are
     * presented and nothing is sent.
     */
    final void validateAndSubmit() {
        // Reset errors.
        subjectField.setError(null);
        contentField.setError(null);

        // Store values at the time of the form submission.
        subject = subjectField.getText().toString();
        // Copied so that sendReply sends the text as it stood at submission, even if the user
        // keeps typing.
        content = contentField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a subject.
        if (TextUtils.isEmpty(subject)) {
            subjectField.setError(getString(R.string.error_field_required));
            focusView = subjectField;
            cancel = true;
        }

        // Check for content.
        if (TextUtils.isEmpty(content)) {
            contentField.setError(getString(R.string.error_field_required));
            // When both fields are empty, focus stays on the subject, the first field checked.
            if (focusView == null) {
                focusView = contentField;
            }
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the reply.
            App.setLoadingState(true, formView, statusView);
            sendReply();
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
                App.setLoadingState(true, formView, statusView);
                finish(); // close this activity and return to previous activity (if there is any)
                break;
        }

        return true;
    }

    /**
     * Send the reply
     */
    private void sendReply() {
        try {
            String url = app.baseUrl + "groupmail.php";
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            // Requires a session; if getSession() returns null, this line throws a
            // NullPointerException.
            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "reply");
            paramPost.put("groupid", String.valueOf(groupId));
            // Both IDs are sent as strings: group 3 and mail 41 become "3" and "41".
            paramPost.put("mailid", String.valueOf(mailId));
            paramPost.put("subject", subject);
            // The body is sent under the key "text", not "content".
            paramPost.put("text", content);
            apiClient.executeAsync(url, header, paramPost, new GroupMailReplyResponseHandler(this));
        } catch(JSONException e) {
            // A JSONException is only printed, and no reply is sent.
            e.printStackTrace();
        }

    }

}

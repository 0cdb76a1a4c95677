package com.sellevio.member;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sellevio.member.utils.NetworkClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for giving feedback on the query named by the "queryid" extra. The feedback is sent to
 * query.php with the action "add_feedback".
 */
public class FormQueryFeedbackActivity extends BaseActivity {

    /**
     * Form Fields
     */
    EditText contentField;
    private CheckBox publicationBox;
    private CheckBox ccBox;

    private int queryId = 0;

    private Bundle intentExtras = null;

    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null; // Progress bar

    /**
     * Form Submission Fields
     */
    private String content = "";
    /**
     * Both flags are 0 or 1 and are sent as the strings "0" or "1".
     */
    private int bcc = 0;
    private int publication = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_query_feedback);

        Intent intent = this.getIntent();
        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            // Views and listeners are bound only when the intent carries extras. queryId stays 0
            // if "queryid" is missing.
            queryId = intentExtras.getInt("queryid");
        
            ActionBar actionBar = getActionBar();
            // setDisplayOptions replaces every flag, so it runs before the two setters, which each
            // add one flag.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_query_feedback);

            findViewById(R.id.add_query_feedback_cancel).setOnClickListener(new FormQueryFeedbackCancelClickListener(this));
            findViewById(R.id.add_query_feedback_ok).setOnClickListener(new FormQueryFeedbackSubmitClickListener(this));
            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_query_feedback);
            statusView = findViewById(R.id.form_query_feedback_status);

            contentField = (EditText) findViewById(R.id.form_query_feedback_content);
            ccBox = (CheckBox) findViewById(R.id.form_query_feedback_cc);
            publicationBox = (CheckBox) findViewById(R.id.form_query_feedback_publication);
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
        App.setLoadingState(true, formView, statusView);
        super.onBackPressed();
    }

    /**
     * Attempt to submit the feedback specified by the form.
     * If there are form errors (missing fields), the errors are
     * presented and no actual submission is made.
     */
    final void attemptSubmit() {
        // Reset errors.
        contentField.setError(null);

        // Store values at the time of the form submission.
        content = contentField.getText().toString();
        // Both flags are read from their boxes before validation, so they are always current when
        // submitFeedback runs.
        bcc = (ccBox.isChecked()) ? 1 : 0;
        publication = (publicationBox.isChecked()) ? 1 : 0;

        boolean cancel = false;
        View focusView = null;

        // Check for a valid content.
        if (TextUtils.isEmpty(content)) {
            contentField.setError(getString(R.string.error_field_required));
            focusView = contentField;
            cancel = true;
        }

        // focusView is set whenever cancel is, so it is non-null here.
        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the feedback.
            App.setLoadingState(true, formView, statusView);
            submitFeedback();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
     * Submit new feedback
     */
    private void submitFeedback() {
        try {
            // A new client is created for each submission.
            NetworkClient apiClient = new NetworkClient();
            String url = app.baseUrl + "query.php";
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "add_feedback");
            paramPost.put("content", content);
            // Each int is sent as its decimal string, e.g. 1 becomes "1".
            paramPost.put("publicationid", String.valueOf(publication));
            paramPost.put("bcc", String.valueOf(bcc));
            paramPost.put("queryid", String.valueOf(queryId));
            
            // The result arrives asynchronously through the handler after this method returns.
            apiClient.executeAsync(url, header, paramPost, new FormQueryFeedbackResponseHandler(this));
        } catch (JSONException e) {
            // On a JSONException nothing is sent, and the loading state from attemptSubmit stays
            // on.
            e.printStackTrace();
        }

    }

}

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
 * Form for answering the query named by the "queryid" extra. The answer is sent to query.php with
 * the action "add_answer".
 */
public class FormQueryAnswerActivity extends BaseActivity {

    /**
     * Form Fields
     */
    EditText contentField;
    private CheckBox publicationBox;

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
    private int publication = 0;
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_query_answer);

        Intent intent = this.getIntent();
        intentExtras = intent.getExtras();
        // Views and listeners are bound only when the intent carries extras. queryId stays 0 if
        // "queryid" is missing.
        if (intentExtras != null) {
            queryId = intentExtras.getInt("queryid");
        
            ActionBar actionBar = getActionBar();
            // setDisplayOptions replaces every flag, so it must precede the two setters, which
            // each add one flag.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_query_answer);

            findViewById(R.id.add_query_answer_cancel).setOnClickListener(new FormQueryAnswerCancelClickListener(this));
            findViewById(R.id.add_query_answer_ok).setOnClickListener(new FormQueryAnswerSubmitClickListener(this));
            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_query_answer);
            statusView = findViewById(R.id.form_query_answer_status);

            contentField = (EditText) findViewById(R.id.form_query_answer_content);
            publicationBox = (CheckBox) findViewById(R.id.form_query_answer_publication);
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
     * Attempt to submit the answer specified by the form.
     * If there are form errors (missing fields), the errors are
     * presented and no actual submission is made.
     */
    final void attemptSubmit() {
        // Reset errors.
        contentField.setError(null);

        // Store values at the time of the form submission.
        content = contentField.getText().toString();
        // 1 when the publication box is checked, otherwise 0.
        publication = (publicationBox.isChecked()) ? 1 : 0;

        boolean cancel = false;
        View focusView = null;

        // Check for a valid content.
        if (TextUtils.isEmpty(content)) {
            contentField.setError(getString(R.string.error_field_required));
            focusView = contentField;
            cancel = true;
        }

        // focusView is always set when cancel is, so it is non-null here.
        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the answer.
            App.setLoadingState(true, formView, statusView);
            submitAnswer();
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
     * Submit new answer
     */
    private void submitAnswer() {
        try {
            String url = app.baseUrl + "query.php";
            
            // A new client is created for each submission.
            NetworkClient apiClient = new NetworkClient();
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "add_answer");
            paramPost.put("content", content);
            // The publication flag is sent under the key "publicationid", e.g. a checked box gives
            // "1".
            paramPost.put("publicationid", String.valueOf(publication));
            // queryId is sent as a string, e.g. 15 becomes "15".
            paramPost.put("queryid", String.valueOf(queryId));
            // The response arrives asynchronously through the handler after this method returns.
            apiClient.executeAsync(url, header, paramPost, new FormQueryAnswerResponseHandler(this));
        } catch(JSONException e) {
            // Nothing is sent on a JSONException, and the loading state set in attemptSubmit stays
            // on.
            e.printStackTrace();
        }

    }

}

package com.sellevio.member;

import android.app.ActionBar;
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
 * Form for posting a new query to query.php with the action "add". Unlike the other forms it needs
 * no intent extras, so every view is bound unconditionally.
 */
public class FormQueryActivity extends BaseActivity {

    /**
     * Form Fields
     */
    private EditText subjectField;
    EditText contentField;
    private CheckBox anonymousBox;
    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null; // Progress bar

    /**
     * Form Submission Fields
     */
    private String title = "";
    private String content = "";
    /**
     * Sent as "1" when the anonymous box is checked, otherwise "0".
     */
    private int anonymous = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_query);

        ActionBar actionBar = getActionBar();
        // setDisplayOptions replaces every flag, so it has to precede the two setters, which each
        // change only their own flag.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_add_query);

        findViewById(R.id.add_query_cancel).setOnClickListener(new FormQueryCancelClickListener(this));
        findViewById(R.id.add_query_ok).setOnClickListener(new FormQuerySubmitClickListener(this));
        /*
         * Activity Fields
         */
        formView = findViewById(R.id.form_query);
        statusView = findViewById(R.id.form_query_status);

        subjectField = (EditText) findViewById(R.id.form_query_subject);
        contentField = (EditText) findViewById(R.id.form_query_content);
        anonymousBox = (CheckBox) findViewById(R.id.form_query_anonymous);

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
     * Attempt to submit the query specified by the form.
     * If there are form errors (missing fields), the errors are
     * presented and no actual submission is made.
     */
    final void attemptSubmit() {
        // Reset errors.
        contentField.setError(null);

        // Store values at the time of the form submission.
        title = subjectField.getText().toString();
        content = contentField.getText().toString();
        anonymous = (anonymousBox.isChecked()) ? 1 : 0;

        boolean cancel = false;
        View focusView = null;

        // Check for a valid title.
        if (TextUtils.isEmpty(title)) {
            subjectField.setError(getString(R.string.error_field_required));
            focusView = subjectField;
            cancel = true;
        }

        // Check for a valid content.
        if (TextUtils.isEmpty(content)) {
            contentField.setError(getString(R.string.error_field_required));
            if (focusView == null) {
                focusView = contentField;
            }
            cancel = true;
        }

        // focusView is set on every path that sets cancel, so it is non-null here.
        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the query.
            App.setLoadingState(true, formView, statusView);
            submitQuery();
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
     * Submit new query
     */
    private void submitQuery() {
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
            header.put("action", "add");
            paramPost.put("title", title);
            paramPost.put("content", content);
            // The flag is sent as a string, e.g. a checked box gives "1".
            paramPost.put("anonymous", String.valueOf(anonymous));

            apiClient.executeAsync(url, header, paramPost, new FormQueryResponseHandler(this));
        } catch (JSONException e) {
            // On a JSONException nothing is sent, and the loading state from attemptSubmit stays
            // on.
            e.printStackTrace();
        }

    }

}

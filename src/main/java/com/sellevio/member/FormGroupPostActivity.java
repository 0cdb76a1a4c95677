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
 * Form screen for adding a post to the group named by the "groupid" intent extra. The post is sent
 * to group_post.php with the action "add".
 */
public class FormGroupPostActivity extends BaseActivity {
    
    EditText subjectField;
    private EditText contentField;

    private NetworkClient apiClient = new NetworkClient();

    /**
     * Stays 0 when the extra is missing, and 0 is then sent as "0".
     */
    private int groupId = 0;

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

        setContentView(R.layout.activity_form_group_post);

        intentExtras = this.getIntent().getExtras();
        // Views, listeners and the action bar are set up only when the intent carries extras.
        // Without extras the layout shows but its fields and buttons stay unbound.
        if (intentExtras != null) {
            groupId = intentExtras.getInt("groupid");
        
            ActionBar actionBar = getActionBar();
            // setDisplayOptions replaces every flag, so it has to run before the two setters. Each
            // of those changes only its own flag.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_group_post);

            findViewById(R.id.add_group_post_cancel).setOnClickListener(new GroupPostCancelListener(this));
            findViewById(R.id.add_group_post_ok).setOnClickListener(new GroupPostClickListener(this));
            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_group_post);
            statusView = findViewById(R.id.form_group_post_status);
    
            subjectField = (EditText) findViewById(R.id.form_group_post_subject);
            contentField = (EditText) findViewById(R.id.form_group_post_content);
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
     * Attempt to submit the group post specified by the form.
     * If there are form errors (missing fields), the errors are
     * presented and no actual submission is made.
     */
    final void attemptSubmit() {
        // Reset errors.
        subjectField.setError(null);
        contentField.setError(null);

        // Store values at the time of the form submission.
        subject = subjectField.getText().toString();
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
            // When both fields are empty, focus stays on the subject.
            if (focusView == null) {
                focusView = contentField;
            }
            cancel = true;
        }

        // cancel is set only together with focusView, so focusView is non-null here.
        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the post.
            App.setLoadingState(true, formView, statusView);
            submitPost();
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
     * Submit new group post
     */
    private void submitPost() {
        // On a JSONException the error is only logged. No request is sent and the loading state
        // set in attemptSubmit stays on.
        try {
            String url = app.baseUrl + "group_post.php";
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            // Auth key, platform, version and action go in the header object. The post fields go
            // in paramPost.
            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "add");
            // groupId is sent as its decimal string, e.g. 42 becomes "42".
            paramPost.put("groupid", String.valueOf(groupId));
            paramPost.put("subject", subject);
            paramPost.put("post", content);
            // The response arrives asynchronously through the handler after this method returns.
            apiClient.executeAsync(url, header, paramPost, new GroupPostResponseHandler(this));
        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

}

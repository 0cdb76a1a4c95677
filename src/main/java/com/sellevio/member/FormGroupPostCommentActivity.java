/*
 * Collects a comment for one group stream item and sends it to the group post endpoint. onCreate
 * reads the stream id from the launching intent and attaches the cancel and OK listener objects,
 * each given this activity. attemptSubmit checks that the comment is not empty, then shows the
 * progress view and calls submitComment. submitComment builds a JSON header and body and passes
 * them to an asynchronous NetworkClient call, whose reply goes to CommentPostResponseHandler.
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

public class FormGroupPostCommentActivity extends BaseActivity {

    /**
     * Form Fields
     */
    EditText contentField;

    /**
     * Id of the stream item the comment belongs to; it is sent as text in the request body.
     */
    private int streamId = 0;

    private Bundle intentExtras = null;

    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null;

    /**
     * Form Submission Fields
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_group_post_comment);

        intentExtras = this.getIntent().getExtras();
        // Without extras, streamId stays 0 and no views or listeners are looked up, so the form
        // fields below remain null.
        if (intentExtras != null) {
            // Bundle.getInt returns 0 when the key is absent.
            streamId = intentExtras.getInt("streamid");
        
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_group_post_comment);

            // Both buttons live in the custom action bar view set just above, so they can only be
            // found after setCustomView.
            findViewById(R.id.add_group_post_comment_cancel).setOnClickListener(new CommentCancelClickListener(this));
            findViewById(R.id.add_group_post_comment_ok).setOnClickListener(new CommentSubmitClickListener(this));
            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_group_post_comment);
            statusView = findViewById(R.id.form_group_post_comment_status);

            contentField = (EditText) findViewById(R.id.form_group_post_comment_content);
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
        // Shows the progress view and hides the form before the default back handling closes the
        // screen.
        App.setLoadingState(true, formView, statusView);
        super.onBackPressed();
    }

    /**
     * Attempts to submit a comment
     */
    final void attemptSubmit() {
        boolean cancel = false;
        View focusView = null;

        // Store values at the time of the form submission.
        contentField.setError(null);
        // Errors are cleared before reading the text so a previous failed attempt's message does
        // not stay after a valid entry.
        content = contentField.getText().toString();

        // Check if comment is empty
        if (TextUtils.isEmpty(content)) {
            contentField.setError(getString(R.string.error_field_required));
            focusView = contentField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the comment.
            App.setLoadingState(true, formView, statusView);
            // Runs only when the comment is non-empty; the progress view stays visible until the
            // response handler changes it.
            submitComment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item closes the activity; the home item also shows the loading state before
        // its own finish call.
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
     * Submit new comment
     */
    private void submitComment() {
        try {
            String url = app.baseUrl + "group_post.php";
            
            // A new client is created for each submission rather than kept as a field.
            NetworkClient apiClient = new NetworkClient();
            JSONObject header = new JSONObject();
            JSONObject paramPost = new JSONObject();

            // Authentication, platform and API version travel in the header object, while the form
            // data goes in paramPost.
            header.put("authkey", app.getSession().getAuthKey());
            header.put("platform", app.platform);
            header.put("version", app.apiVersion);

            // Set request parameters
            header.put("action", "add_comment");
            paramPost.put("streamid", String.valueOf(streamId));
            // An empty comment never reaches here, because attemptSubmit stops before calling
            // submitComment.
            paramPost.put("comment", content);
            
            apiClient.executeAsync(url, header, paramPost, new CommentPostResponseHandler(this));
        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

}

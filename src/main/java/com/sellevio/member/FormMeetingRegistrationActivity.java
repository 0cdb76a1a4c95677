/*
 * Registers the member's attendance and track choices for one meeting. onCreate reads the meeting
 * id from the intent, wires the radio group and the action bar buttons, then starts a
 * LoadTracksTask that fills the track container. submitRegistration reads the comment, the yes
 * button and each checked track box into fields, joins the track ids into one comma list, and
 * starts a SignupTask given this activity. The tasks read the meeting id, attendance, comment and
 * track list from these package-visible fields.
 */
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sellevio.member.adapter.MapListAdapter;

import java.util.ArrayList;

public class FormMeetingRegistrationActivity extends BaseActivity {
    
    /**
     * AsyncTask handlers
     */
    SignupTask submitTask = null;
    /**
     * Background task that loads the meeting's tracks; it is started once, from loadData.
     */
    LoadTracksTask loadTask = null;

    /**
     * References to elements in layout
     */
    View formView = null;
    View statusView = null;
    protected LinearLayout trackContainer;
    /**
     * Holds the track rows; the item at index i must match the i-th child of trackContainer,
     * because submitRegistration reads track ids by that index.
     */
    protected MapListAdapter trackAdapter;
    private EditText commentField;
    private RadioGroup registrationGroup;
    private RadioButton attendYesButton;

    /**
     * Form Submission Fields
     */
    String comment = "";
    /**
     * 1 when the yes button is checked, otherwise 0.
     */
    int attending = 0;
    int meetingId = 0;
    /**
     * Comma-joined ids of the checked tracks, for example "3,7"; an empty string when no track is
     * checked.
     */
    String trackIds = "";

    private Bundle intentExtras = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_form_meeting_registration);

        Intent intent = this.getIntent();
        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            // 0 if the intent carries no meeting id.
            meetingId = intentExtras.getInt("meetingid");
        
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setCustomView(R.layout.title_add_meeting_registration);

            /*
             * Activity Fields
             */
            formView = findViewById(R.id.form_meeting_registration);
            statusView = findViewById(R.id.form_meeting_registration_status);

            trackContainer = (LinearLayout) findViewById(R.id.form_registration_tracks);
            trackAdapter = new MapListAdapter(app, this);

            commentField = (EditText) findViewById(R.id.form_registration_comment);
            attendYesButton = (RadioButton) findViewById(R.id.meeting_registration_yes);

            registrationGroup = (RadioGroup) findViewById(R.id.meeting_registration);
            // The listener receives this activity so it can act on the form when the attendance
            // choice changes.
            registrationGroup.setOnCheckedChangeListener(new RegistrationRadioChangeListener(this));

            findViewById(R.id.add_meeting_registration_cancel).setOnClickListener(new RegistrationCancelClickListener(this));
            findViewById(R.id.add_meeting_registration_ok).setOnClickListener(new RegistrationSubmitClickListener(this));

            // Load event track list
            loadData();
        }

    }

    /**
     * Load event data into form
     */
    private void loadData() {
        // The form stays hidden behind the progress view until the loading task changes it.
        App.setLoadingState(true, formView, statusView);
        loadTask = new LoadTracksTask(this);
        loadTask.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set current activity
        app.setCurrentActivity(this);

        // Send screen name to analytics
        App.getInstance().trackScreen(R.string.analytics_meeting_registration);

    }

    @Override
    public void onBackPressed() {
        App.setLoadingState(true, formView, statusView);
        super.onBackPressed();
    }

    /**
     * Attempts to submit registration
     */
    final void submitRegistration() {

        // Returns early while a registration task is set, so repeated taps do not start a second
        // request.
        if (submitTask != null) {
            return;
        }

        // Reset errors.
        commentField.setError(null);

        comment = commentField.getText().toString();
        // Only the yes button is checked directly, so any other choice, including none, becomes 0.
        attending = (attendYesButton.isChecked()) ? 1 : 0;

        ArrayList<String> selectedTrackIds = new ArrayList<String>();

        int count = trackContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child of trackContainer is cast to CheckBox, so that container must hold only
            // check boxes.
            CheckBox checkbox = (CheckBox) trackContainer.getChildAt(i);
            if (checkbox.isChecked() == true) {
                // Looks up the adapter row at the same index as the box and takes its TrackID
                // value; for boxes 0 and 2 checked, the rows at 0 and 2 give their ids.
                selectedTrackIds.add((String) trackAdapter.getMapItem(i).get("TrackID"));
            }
        }
        // Checked ids "3" and "7" become "3,7"; an empty list gives "".
        trackIds = TextUtils.join(",", selectedTrackIds);

        // Send the registration in the background
        App.setLoadingState(true, formView, statusView);
        // All values the task needs are stored in fields before it starts, so it reads a fixed
        // snapshot of the form.
        submitTask = new SignupTask(this);
        submitTask.execute((Void) null);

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

}

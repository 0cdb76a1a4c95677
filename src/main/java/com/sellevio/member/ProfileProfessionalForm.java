/*
 * Form for the professional section of a Profile: responsibility, career, education and honorary
 * text. onCreate takes the Profile passed in the Intent under "profile", fills four views from it
 * in populateFields, and attaches a ProfileProfessionalSaveListener holding this activity to the
 * save button. saveFields writes the four views' text back into the same Profile, so
 * populateFields must have run first to assign the views.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.sellevio.member.utils.Profile;

public class ProfileProfessionalForm extends BaseActivity {

	/**
	 * Form fields
	 */
	TextView responsibilityView,
	careerView,
	educationView,
	honoraryView;
	
	
	private TextView titleView = null;
	
	Profile profile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_professional_form);
		
		// Some ActionBar nonsense
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_change_profile);
        titleView = (TextView) findViewById(R.id.profile_title);
        titleView.setText(R.string.profile_professional_title);
        
        // Read before populateFields, which dereferences it for each field.
        profile = (Profile)getIntent().getSerializableExtra("profile");
		populateFields();
             
        findViewById(R.id.profile_save).setOnClickListener(new ProfileProfessionalSaveListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		App.getInstance().trackScreen(R.string.analytics_profile_professional_profile);
	}
	
	public void populateFields() {
		
		// The view ids are spelled profile_responsibillity and profile_carrer and must match the
		// layout exactly.
		responsibilityView = (TextView) findViewById(R.id.profile_responsibillity);
		responsibilityView.setText(profile.getResponsibility());
		careerView = (TextView) findViewById(R.id.profile_carrer);
		careerView.setText(profile.getCareer());
		educationView = (TextView) findViewById(R.id.profile_education);
		educationView.setText(profile.getEducation());
		honoraryView = (TextView) findViewById(R.id.profile_honorary);
		honoraryView.setText(profile.getHonorary());
	}
	
	/**
	 * Writes back only these four fields; every other Profile field keeps the value received in
	 * the Intent.
	 */
	public void saveFields() {
		profile.setResponsibility(String.valueOf(responsibilityView.getText()));
		profile.setCareer(String.valueOf(careerView.getText()));
		profile.setEducation(String.valueOf(educationView.getText()));
		profile.setHonorary(String.valueOf(honoraryView.getText()));
	}
	
	/**
	 * Closes the screen when any menu item is selected
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// finish() runs before the switch, so every item closes the form; Home reports the event
    	// as handled.
    	this.finish();
        switch (item.getItemId()) {            
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	        	this.finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
        }
    }

}

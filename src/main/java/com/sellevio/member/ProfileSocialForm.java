/*
 * Form for the birthdate, family and hobbies fields of a Profile passed in the Intent under
 * "profile". onCreate fills the three views, attaches BirthdateClickListener to the birthdate
 * field and ProfileSocialFormSaveListener to the save button. It then sets year, month and day
 * from the stored birthdate parsed as dd-MM-yyyy, falling back to today when the text is empty or
 * does not parse. showDatePicker opens a DatePickerDialog at the values given, with a listener
 * such as dateListener, and saveFields copies the three views back into the Profile.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevio.member.utils.Profile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileSocialForm extends BaseActivity {

	/**
	 * Form fields
	 */
	TextView	birthdateView,
				familyView,
				hobbiesView;

	/**
	 * Start date for the picker; month is zero-based as Calendar.MONTH gives it, the same base
	 * DatePickerDialog expects, so it is passed on unchanged.
	 */
	int year;
    int month;
    int day;
    
	private TextView titleView = null;
	
	Profile profile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_profile_social_form);
        
		// Some ActionBar nonsense
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_change_profile);
        titleView = (TextView) findViewById(R.id.profile_title);
        titleView.setText(R.string.profile_social_title);
        
        profile = (Profile)getIntent().getSerializableExtra("profile");
		populateFields();
             
        findViewById(R.id.profile_birthdate).setOnClickListener(new BirthdateClickListener(this));
        findViewById(R.id.profile_save).setOnClickListener(new ProfileSocialFormSaveListener(this));
        
        // Get date fields
        final Calendar calendar = Calendar.getInstance();
        Date savedBirthdate = null;
        
        // An empty birthdate skips parsing, so the picker starts at the current date.
        if (!profile.getBirthdate().isEmpty()) {
	        // Only day-month-year text with dashes fits this pattern; "25-12-1980" yields year
	        // 1980, month 11 and day 25.
	        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");

	        
	        try {
				savedBirthdate = format.parse(profile.getBirthdate());
			} catch (ParseException e) {
				// A parse failure is only printed; savedBirthdate stays null and the calendar
				// keeps the current date.
				e.printStackTrace();
			}
	        if (savedBirthdate != null) {
	        	calendar.setTime(savedBirthdate);
	        }
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		App.getInstance().trackScreen(R.string.analytics_profile_social_profile);
	}
		
	public void populateFields() {
		
		// Cast to EditText, so these ids must be editable text fields in the layout, though the
		// fields are typed as TextView.
		birthdateView = (EditText) findViewById(R.id.profile_birthdate);
		birthdateView.setText(profile.getBirthdate());
		familyView = (EditText) findViewById(R.id.profile_family);
		familyView.setText(profile.getFamily());
		hobbiesView = (EditText) findViewById(R.id.profile_hobbies);
		hobbiesView.setText(profile.getHobbies());
	}
	
	public void saveFields() {
		profile.setBirthdate(String.valueOf(birthdateView.getText()));
		profile.setFamily(String.valueOf(familyView.getText()));
		profile.setHobbies(String.valueOf(hobbiesView.getText()));
	}
	
	/**
	 * Returns the dialog after showing it, so the caller can keep or dismiss it.
	 */
	DatePickerDialog showDatePicker(final int year, final int month, final int day, final DatePickerDialog.OnDateSetListener listener) {
		DatePickerDialog dialog = new DatePickerDialog(this, listener, year, month, day);       
		dialog.show();
		return dialog;
	}	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// finish() is requested before the switch, so any item closes this form without calling
    	// saveFields.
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
	

	/**
	 * Listener for showDatePicker, built during field initialization, before onCreate runs, and
	 * holding this activity.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new BirthdateSetListener(this);

	
}

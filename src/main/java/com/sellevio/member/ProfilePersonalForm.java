/*
 * Form for the private contact section of a Profile. onCreate reads the Profile passed in the
 * launching Intent under "profile", and populateFields looks up eight text views and fills them
 * from its private email, phone, mobile and address fields. The save button gets a
 * ProfilePersonalSaveListener holding this activity. saveFields copies the current text of the
 * eight views back into the same Profile object. populateFields must run before saveFields,
 * because it is the only place the view fields are assigned.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.sellevio.member.utils.Profile;

public class ProfilePersonalForm extends BaseActivity {

	/**
	 * Form fields
	 */
	TextView 	emailView,
				phoneView,
				mobileView,
				address1View,
				address2View,
				address3View,
				zipcodeView,
				cityView;
	
	private TextView titleView = null;
	
	/**
	 * Profile from the launching Intent; edits made by saveFields stay in this object.
	 */
	Profile profile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_private_form);
		
		// Some ActionBar nonsense
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_change_profile);
        titleView = (TextView) findViewById(R.id.profile_title);
        titleView.setText(R.string.profile_private_title);
        
        // Must be set before populateFields, which reads every private field from it; a missing
        // extra would leave it null and fail there.
        profile = (Profile)getIntent().getSerializableExtra("profile");
		populateFields();
             
        findViewById(R.id.profile_save).setOnClickListener(new ProfilePersonalSaveListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		
		App.getInstance().trackScreen(R.string.analytics_profile_personal_data);
	}
	
	/**
	 * Looks up each view and sets its text in one step, so the view fields become usable only
	 * after this call.
	 */
	public void populateFields() {
		
		emailView = (TextView) findViewById(R.id.profile_private_email);
		emailView.setText(profile.getPrivateEmail());
		phoneView = (TextView) findViewById(R.id.profile_private_phone);
		phoneView.setText(profile.getPrivatePhone());
		mobileView = (TextView) findViewById(R.id.profile_private_mobile);
		mobileView.setText(profile.getPrivateMobile());
		address1View = (TextView) findViewById(R.id.profile_private_address1);
		address1View.setText(profile.getPrivateAddress1());
		address2View = (TextView) findViewById(R.id.profile_private_address2);
		address2View.setText(profile.getPrivateAddress2());
		address3View = (TextView) findViewById(R.id.profile_private_address3);
		address3View.setText(profile.getPrivateAddress3());
		zipcodeView = (TextView) findViewById(R.id.profile_private_zipcode);
		zipcodeView.setText(profile.getPrivateZipcode());
		cityView = (TextView) findViewById(R.id.profile_private_city);
		cityView.setText(profile.getPrivateCity());
	}
	
	/**
	 * String.valueOf turns each view's text into a String; an empty field is stored as an empty
	 * string.
	 */
	public void saveFields() {
		profile.setPrivateEmail(String.valueOf(emailView.getText()));
		profile.setPrivatePhone(String.valueOf(phoneView.getText()));
		profile.setPrivateMobile(String.valueOf(mobileView.getText()));
		profile.setPrivateAddress1(String.valueOf(address1View.getText()));
		profile.setPrivateAddress2(String.valueOf(address2View.getText()));
		profile.setPrivateAddress3(String.valueOf(address3View.getText()));
		profile.setPrivateZipcode(String.valueOf(zipcodeView.getText()));
		profile.setPrivateCity(String.valueOf(cityView.getText()));
		
	}
	/**
	 * Closes the screen when any menu item is selected
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Home returns true; other items reach the superclass after finish() has been requested,
    	// so no menu item keeps this form open and edits not passed through saveFields are
    	// dropped.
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

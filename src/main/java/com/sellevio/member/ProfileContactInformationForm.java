/*
 * Form for editing a Profile's contact details. onCreate reads a Profile from the "profile"
 * serializable extra, and bindFields looks up each EditText and fills it from that profile.
 * ProfileContactSaveListener is attached to the save button. validateFields marks required or
 * malformed fields and focuses the first failing one, and saveFields writes every field's text
 * back into the same Profile object.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellevio.member.utils.Profile;

public class ProfileContactInformationForm extends BaseActivity {
	
	EditText zipCodeField;
	EditText cityField;
	EditText nameField;
	EditText occupationField;
	EditText phoneField;
	EditText localPhoneField;
	EditText mobileField;
	EditText faxField;
	EditText emailField;
	EditText companyField;
	EditText address1Field;
	EditText address2Field;
	EditText address3Field;
	private TextView titleView = null;
	
	/**
	 * This is null until onCreate; bindFields and saveFields dereference it, so the intent must
	 * carry a "profile" extra.
	 */
	Profile profile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_profile_contact_information_form);
	    
    	// set up the title bar
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setCustomView(R.layout.title_change_profile); // customize the title bar

	    titleView = (TextView) findViewById(R.id.profile_title);
		titleView.setText(R.string.profile_basis_title);
	    
	    Intent intent = getIntent();
	    profile = (Profile)intent.getSerializableExtra("profile");

	    // Fields are bound before the save listener is attached, so validateFields and saveFields
	    // never see unassigned EditText fields.
	    bindFields();
	    findViewById(R.id.profile_save).setOnClickListener(new ProfileContactSaveListener(this));
	}

	@Override
	public void onResume(){

		super.onResume();
		App.getInstance().trackScreen(R.string.analytics_profile_contact_information);
	}

	public boolean validateFields() {
		// Every failing check sets an error on its own field, but only the first failure in the
		// order name, occupation, phone, email, company, address1, zip code, city becomes
		// focusView.
		boolean isError = false;

		// Stop processing form if required fields are empty
		View focusView = null;
		
		if (TextUtils.isEmpty(nameField.getText().toString())) {
    		isError = true;
			nameField.setError(getString(R.string.error_field_required));
			focusView = nameField;
		}
		if (TextUtils.isEmpty(occupationField.getText().toString())) {
    		isError = true;
			occupationField.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = occupationField;
		}
		if (TextUtils.isEmpty(phoneField.getText().toString())) {
    		isError = true;
			phoneField.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = phoneField;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches() && !TextUtils.isEmpty(emailField.getText().toString())) {
    		isError = true;
			emailField.setError(getString(R.string.error_invalid_email));
			if (focusView==null) focusView = emailField;
		}
		// Local phone, mobile, fax, address2 and address3 are not checked at all.
		if (TextUtils.isEmpty(companyField.getText().toString())) {
    		isError = true;
			companyField.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = companyField;
		}
		if (TextUtils.isEmpty(address1Field.getText().toString())) {
    		isError = true;
			address1Field.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = address1Field;
		}
		if (TextUtils.isEmpty(zipCodeField.getText().toString())) {
    		isError = true;
			zipCodeField.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = zipCodeField;
		}
		if (TextUtils.isEmpty(cityField.getText().toString())) {
    		isError = true;
			cityField.setError(getString(R.string.error_field_required));
			if (focusView==null) focusView = cityField;
		}

		// focusView is set whenever isError is true, because the first failing check always
		// assigns it. For example, with occupation and city empty, both fields show errors,
		// occupation gets focus and the method returns false.
		if (isError) {
			// There was an error; don't save but focus the first form field with an error.
			focusView.requestFocus();
			return false;
		} else {
			return true;
		}		
	}
	
	
	public void bindFields(){
		nameField = (EditText) findViewById(R.id.profile_name);
		// Each field is filled from the matching Profile getter, so the form opens with the
		// current values.
		nameField.setText(profile.getName());
		
		occupationField = (EditText) findViewById(R.id.profile_occupation);
		occupationField.setText(profile.getOccupation());
		
		phoneField = (EditText) findViewById(R.id.profile_phone);
		phoneField.setText(profile.getPhone());
		
		localPhoneField = (EditText) findViewById(R.id.profile_local_phone);
		localPhoneField.setText(profile.getLocalPhone());
		
		mobileField = (EditText) findViewById(R.id.profile_mobile);
		mobileField.setText(profile.getMobile());
		
		faxField = (EditText) findViewById(R.id.profile_fax);
		faxField.setText(profile.getFax());
		
		emailField = (EditText) findViewById(R.id.profile_email);
		emailField.setText(profile.getEmail());
		
		companyField = (EditText) findViewById(R.id.profile_company);
		companyField.setText(profile.getCompany());
		
		address1Field = (EditText) findViewById(R.id.profile_address1);
		address1Field.setText(profile.getAddress1());
		
		address2Field = (EditText) findViewById(R.id.profile_address2);
		address2Field.setText(profile.getAddress2());
		
		address3Field = (EditText) findViewById(R.id.profile_address3);
		address3Field.setText(profile.getAddress3());
		
		zipCodeField = (EditText) findViewById(R.id.profile_zipcode);
		zipCodeField.setText(profile.getZipCode());
		
		cityField = (EditText) findViewById(R.id.profile_city);
		cityField.setText(profile.getCity());
	}
	
	public void saveFields(){
		
		// EditText.getText is converted with String.valueOf, so an empty field is stored as "" and
		// not as null.
		profile.setName(String.valueOf(nameField.getText()));
		profile.setOccupation(String.valueOf(occupationField.getText()));
		profile.setPhone(String.valueOf(phoneField.getText()));
		profile.setFax(String.valueOf(faxField.getText()));		
		profile.setLocalPhone(String.valueOf(localPhoneField.getText()));
		profile.setMobile(String.valueOf(mobileField.getText()));
		profile.setEmail(String.valueOf(emailField.getText()));
		profile.setCompany(String.valueOf(companyField.getText()));
		profile.setAddress1(String.valueOf(address1Field.getText()));
		profile.setAddress2(String.valueOf(address2Field.getText()));
		profile.setAddress3(String.valueOf(address3Field.getText()));
		profile.setZipCode(String.valueOf(zipCodeField.getText()));
		profile.setCity(String.valueOf(cityField.getText()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		finish();
		
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	        	return super.onOptionsItemSelected(item);
	    }
	}
}

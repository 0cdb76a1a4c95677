/*
 * Hub screen for editing the member's profile. onCreate attaches a listener to each of six profile
 * sections, and onActivityResult handles what comes back. A result with request code 942 carries a
 * photo Uri, which is stored in photoUri and passed to saveImage; saveImage starts a
 * ProfilePhotoUploadTask. Any other OK result that has data carries a Profile, which replaces the
 * profile field and is sent by saveProfile through the shared jsonClient. loadProfile fills the
 * same profile field from the server's member.php response. onResume records the screen for
 * analytics and opens NoConnectionActivity when no network is active.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.sellevio.member.utils.Logger;
import com.sellevio.member.utils.NetworkClient;
import com.sellevio.member.utils.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity extends BaseActivity {

	/**
	 * Upload started by saveImage; while this stays non-null, further calls to saveImage start no
	 * second task.
	 */
	ProfilePhotoUploadTask saveImageTask = null;
	
	private TextView titleView = null;
    
	/**
	 * Shared client used by saveProfile for the asynchronous edit_profile request; loadProfile
	 * builds its own client instead.
	 */
	private NetworkClient jsonClient = new NetworkClient();
	
	/**
	 * Current profile, set by loadProfile from the server or by onActivityResult from a section
	 * form, and read field by field in saveProfile.
	 */
	Profile profile = null;
	Bitmap photo = null;
	/**
	 * Uri of the chosen photo, set in onActivityResult just before saveImage runs.
	 */
	Uri photoUri = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_change_profile);
		
		menuReady = true;
		
		// Some ActionBar nonsense
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);        
        actionBar.setCustomView(R.layout.title_default);
        titleView = (TextView) findViewById(R.id.title_default_title);
        titleView.setText(R.string.profile_profile_title);
             
        findViewById(R.id.profile_basis).setOnClickListener(new OpenContactFormListener(this));
        findViewById(R.id.profile_professional).setOnClickListener(new OpenProfessionalFormListener(this));
        findViewById(R.id.profile_picture).setOnClickListener(new OpenPhotoFormListener(this));
        findViewById(R.id.profile_private_data).setOnClickListener(new OpenPersonalFormListener(this));
        findViewById(R.id.profile_social).setOnClickListener(new OpenSocialFormListener(this));
        findViewById(R.id.profile_password).setOnClickListener(new ChangePasswordClickListener(this));
	}
	
	/**
	 * Loads the member's profile from the server over the JSON API
	 */
	final void loadProfile() {
    	try {    		
    		NetworkClient client = new NetworkClient();
			JSONObject parameters = new JSONObject();
			
			parameters.put("authkey", app.getSession().getAuthKey());
			parameters.put("platform", app.platform);
			parameters.put("version", app.apiVersion);
			parameters.put("memberid", app.getSession().getMemberId());
			parameters.put("action", "profile");
			parameters.put("device", "android");

			// Call API
			JSONObject response = client.getJson(baseUrl + "member.php", parameters);
			// Any status other than 0 counts as failure here; a response without a status key
			// keeps this value, so the profile is left as it was.
			int status = 9999;
			// Empty default for a response without items; if status is 0 but the array is empty,
			// getJSONObject(0) throws and the catch below leaves profile unchanged.
			JSONArray items = new JSONArray();
			
			// Retrieve status code and items
			if (response.has("status")) status = response.getInt("status");
			if (response.has("items")) items = response.getJSONArray("items");
			
			// Successfully got data
			if (status == 0) {
								
				// We've got only one record...
				JSONObject data = items.getJSONObject(0);
				// Each key must be present with exactly this spelling (for example "Carrer"); a
				// missing key makes getInt or getString throw before the assignment, so profile
				// keeps its previous value.
				this.profile = new Profile(data.getInt("MemberID"),
						data.getString("Name"), data.getString("Company"),
						data.getString("Address1"), data.getString("Address2"),
						data.getString("Address3"), data.getString("Zipcode"),
						data.getString("City"), data.getString("Occupation"),
						data.getString("Photo"), data.getString("GEOAddress"),
						data.getString("Fax"), data.getString("Phone"),
						data.getString("LocalePhone"), data.getString("Mobile"),
						data.getString("Email"), data.getString("Education"),
						data.getString("Carrer"), data.getString("Responsibility"),
						data.getString("Honorary"), data.getString("PrivateEmail"),
						data.getString("PrivatePhone"), data.getString("PrivateMobile"),
						data.getString("PrivateAddress1"), data.getString("PrivateAddress2"),
						data.getString("PrivateAddress3"), data.getString("PrivateZipcode"),
						data.getString("PrivateCity"), data.getString("Birthdate"),
						data.getString("Family"), data.getString("Hobbies"));
			}
			
		} catch (JSONException e) {
			// Parse failures are only printed, so callers cannot tell a failed load from an
			// unchanged profile.
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles results from the photo form and the profile forms
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Logger.log("Request:", String.valueOf(requestCode )+"Resultcode:"+String.valueOf( resultCode ));
		
		// Non-OK results, such as a cancelled form, are only logged; nothing is saved.
		if (resultCode == RESULT_OK) {
			// Result of the photo form
			if (requestCode == 942) {
				Logger.log("Request:", "Check extras");
				
				// The photo form returns the image as the Intent's data Uri, which is kept in the
				// field before saveImage starts the upload.
				this.photoUri = data.getData();
				Logger.log("From Crop in CP", "Uri"+photoUri.getPath());
				Logger.log("Request:", "Found extras:"+photoUri.getPath());
				
				saveImage();
			}
			else if (data != null) {
				this.profile =  (Profile) data.getSerializableExtra("profile");
				saveProfile();
			}			
		}
		else Logger.log("No resulr ok :","Buh");
		
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes this the app's current activity each time it comes to the front.
		app.setCurrentActivity(this);
		
		App.getInstance().trackScreen(R.string.analytics_profile_profile);
		
		// Check if is there internet connection
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    // A null active network or one that is neither connected nor connecting counts as offline;
	    // the check runs on every resume, so coming back while offline opens the no-connection
	    // screen again.
	    if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
	    	Log.e("Network", "Internet connection ERROR.");
	        
	    	// Open the no-connection screen
			Intent intent = new Intent(this, NoConnectionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	    }
	}
	
    /**
     * Closes the screen when any menu item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	this.finish();
        // finish() has already been requested, so Home returns true as handled and other items go
        // to the superclass with the screen still closing.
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
     * Sends the edited profile to the server
     */
    public void saveProfile() {
		try {
		
			String url = app.baseUrl + "member.php";

			// Master JSON passes basic info
			JSONObject basic = new JSONObject();
			// Slave JSON passes details
			JSONObject details = new JSONObject();
			
			// basic holds only auth and routing values; unlike the load request it carries no
			// memberid or device key.
			basic.put("authkey", app.getSession().getAuthKey());
			basic.put("platform", app.platform);
			basic.put("version", app.apiVersion);
			basic.put("action", "edit_profile");
			
			// Request keys are lower-case names that differ from the response keys loadProfile
			// reads ("Name" vs "name", "LocalePhone" vs "localphone"), so the two lists must be
			// kept in step by hand.
			details.put("name", profile.getName());

			details.put("occupation", profile.getOccupation());
			details.put("fax", profile.getFax());
			details.put("phone", profile.getPhone());
			details.put("localphone", profile.getLocalPhone());
			details.put("mobile", profile.getMobile());
			details.put("email", profile.getEmail());
			
			details.put("company", profile.getCompany());
			details.put("address1", profile.getAddress1());
			details.put("address2", profile.getAddress2());
			details.put("address3", profile.getAddress3());
			details.put("zipcode", profile.getZipCode());
			details.put("city", profile.getCity());
			
			details.put("education", profile.getEducation());
			details.put("carrer", profile.getCareer());
			details.put("responsibility", profile.getResponsibility());
			details.put("honorary", profile.getHonorary());
			
			details.put("private_email", profile.getPrivateEmail());
			details.put("private_phone", profile.getPrivatePhone());
			details.put("private_mobile", profile.getPrivateMobile());
			details.put("private_address1", profile.getPrivateAddress1());
			details.put("private_address2", profile.getPrivateAddress2());
			details.put("private_address3", profile.getPrivateAddress3());
			details.put("private_zipcode", profile.getPrivateZipcode());
			details.put("private_city", profile.getPrivateCity());
			
			details.put("birthdate", profile.getBirthdate());
			details.put("family", profile.getFamily());
			details.put("hobbies", profile.getHobbies());
		
			// The call returns at once; the server's reply goes to the handler, which is given
			// this activity.
			jsonClient.executeAsync(url, basic, details, new ProfileUpdateResponseHandler(this));
			
		} catch (JSONException e) {
			// A JSONException while building either object means no request is sent.
			e.printStackTrace();
		}
    }
    	    
    public void saveImage() 
    {  	
    	Logger.log("Image", "in save image");
        // Guards against a second result starting a parallel upload while a task is held in the
        // field.
        if (saveImageTask == null) 
        {
        	saveImageTask = new ProfilePhotoUploadTask(this);
            // The task gets no real parameter; its input comes from the activity passed to its
            // constructor.
            saveImageTask.execute((Void) null);
        }    	
    }
    
}

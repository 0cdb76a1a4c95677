/*
 * Member profile screen for the "memberid" extra. onCreate sets up the title bar, the profile
 * view's software layer and the reload button. Each onResume shows or hides the call button
 * according to the SIM state and, when logged in, calls loadMember. loadMember fetches action=info
 * from member.php for MemberResponseHandler. The protected profile fields start as empty strings
 * or null, and call, email and show_map use whatever values they hold when tapped.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import com.sellevio.member.utils.AsyncRequest;
import com.sellevio.member.utils.Logger;

public class MemberActivity extends BaseActivity {
	
	private int memberId = 0;
	String countryIcon = null;
	private Bundle extras = null;
	
	/**
	 * Member info
	 */
	protected String name = "";
	protected String company = "";
	protected String jobTitle = "";
	protected String address = "";
	protected String geoAddress = "";
	/**
	 * A null or empty number is left out of the call dialog.
	 */
	protected String phone = null;
	protected String localPhone = null;
	protected String mobile = null;
	protected String email = null;
	protected String photoUrl = null;
	protected String profileText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_member);
		
		extras = getIntent().getExtras();
		if (extras!=null) {
			// getInt returns 0 when "memberid" is missing, and that 0 is sent as memberid.
			memberId = extras.getInt("memberid");
			countryIcon = extras.getString("countryicon");
			if( countryIcon != null )
				Logger.log("Country", countryIcon);

			// set up the title bar
		    ActionBar actionBar = getActionBar();
		    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		    actionBar.setDisplayShowHomeEnabled(true);
		    actionBar.setDisplayHomeAsUpEnabled(true);
		    actionBar.setCustomView(R.layout.title_member); // customize the title bar
				
			findViewById(R.id.member_profile).setLayerType(View.LAYER_TYPE_SOFTWARE, null);		    

			findViewById(R.id.member_reload).setOnClickListener(new MemberReloadClickListener(this));
			
		}

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		this.app.setCurrentActivity(this);
		App.getInstance().trackScreen(R.string.analytics_member);
	
		// check if the phone SIM card is ready 
		if( !this.hasSimCard() ){
			findViewById(R.id.member_call).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.member_call).setVisibility(View.VISIBLE);
		}

		if (app.loggedIn) {
			loadMember();
		}
	}

	public void call(View v){

		Resources res = app.getResources();
		
		// The two lists are filled in step, so dialog item i dials numbers.get(i); for example,
		// with only localPhone and mobile set, item 0 is the local number and item 1 is the
		// mobile.
		ArrayList<String> labels = new ArrayList<>();
		ArrayList<String> numbers = new ArrayList<>();
		
		if( !TextUtils.isEmpty(phone) ){
			numbers.add(phone);
			// The number is formatted only for the label; the raw string is what goes into
			// numbers.
			labels.add(res.getString(R.string.phone) + ": " + PhoneNumberUtils.formatNumber(phone));
		}
		
		if( !TextUtils.isEmpty(localPhone) ){
			numbers.add(localPhone);
			labels.add(res.getString(R.string.locale_phone) + ": " + PhoneNumberUtils.formatNumber(localPhone));
		}
		
		if( !TextUtils.isEmpty(mobile) ){
			numbers.add(mobile);
			labels.add(res.getString(R.string.mobile) + ": " + PhoneNumberUtils.formatNumber(mobile));
		}

		
		// If all three numbers are empty, the dialog shows only its title, with no items.
		String[] phonenumbers = labels.toArray(new String[labels.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(res.getString(R.string.call_member) );
		
		builder.setItems(phonenumbers, new PhoneDialogClickListener(this,numbers));
		
		builder.show();
	}

	public void email(View v){

		Resources res = app.getResources();

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email } );
		
		startActivity(Intent.createChooser(emailIntent, res.getString(R.string.choose_email_client)));
	}

	public void show_map(View v){

		// geo:0,0?q= asks a map app to search for the query text; Uri.encode escapes spaces and
		// punctuation, so "a b" becomes "a%20b".
		String uri = "geo:0,0?q=" + Uri.encode(this.geoAddress);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		
		startActivity(intent);
	}
	
	private boolean hasSimCard(){
		
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		// Any state other than SIM_STATE_READY, such as absent or PIN-locked, counts as having no
		// SIM.
		return (telephonyManager != null &&
		        telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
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

	
	/**
	 * Loads the member profile
	 */
	final void loadMember() {
		
		App.setLoadingState(true, findViewById(R.id.member_reload), findViewById(R.id.member_status));
		
		AsyncRequest req = new AsyncRequest();
		req.addDefaultGetArgs(this.app);
		req.putGetArg("offset", offset);
		req.putGetArg("limit", pageSize);
		req.putGetArg("memberid", memberId);
		req.putGetArg("action", "info");
		
		AsyncRequest.execute(this.baseUrl + "member.php", new MemberResponseHandler(this));
	}
}

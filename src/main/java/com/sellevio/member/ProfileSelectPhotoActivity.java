/*
 * Screen for picking, cropping and previewing a new profile photo. onCreate shows the current
 * photo downloaded from the Profile's photo URL and wires the camera, gallery, reset and save
 * buttons. chooseImage and takePicture build a chooser with type 291 or 294; onActivityResult
 * hands codes 291 and 294 back to the chooser, and the callbacks a(image) and a(reason) post
 * runnables to the UI thread. cropImage crops sourceUri into a cache file at a 65:87 aspect, and
 * handleCropResult shows the crop, scales it to 195 by 261 pixels, writes it to profile.jpg and
 * keeps that Uri in croppedUri. chooserType and mediaPath survive recreation through the saved
 * instance state.
 */
package com.sellevio.member;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevio.member.utils.Profile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ProfileSelectPhotoActivity extends BaseActivity implements
        com.a.a.a.e {
    /**
     * sourceUri is the image cropImage crops; croppedUri is the scaled JPEG written by
     * handleCropResult.
     */
    Uri sourceUri, croppedUri;
    /**
     * 291 when set by chooseImage, 294 by takePicture; saved in onSaveInstanceState so
     * createChooser can rebuild a chooser of the same type.
     */
    private int chooserType;
    private com.a.a.a.f chooser;
    /**
     * Value returned by chooser.b(); saved across recreation and given back to a rebuilt chooser
     * in createChooser.
     */
    private String mediaPath;
    ImageView photoView;
    ProgressBar progressBar;
    Bitmap photoBitmap = null;
    /**
     * Set to true once a crop succeeds.
     */
    boolean photoChanged = false;
    
	private TextView titleView = null;
	/**
	 * File named "cropped" in the cache directory; the same path is reused for every crop.
	 */
	private Uri cropOutputUri = null;

	Profile profile = null;
    
    /**
     * Standard Android on create method that gets called when the activity
     * initialized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflate the layout in the view
        setContentView(R.layout.activity_profile_photo);
        
		// Some ActionBar nonsense
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(R.layout.title_change_profile);
        titleView = (TextView) findViewById(R.id.profile_title);
        titleView.setText(R.string.profile_photo_title);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        
        profile = (Profile)getIntent().getSerializableExtra("profile");
       	
        URL newurl;
		try {
			// A null or malformed photo URL throws MalformedURLException, which is an IOException,
			// so it lands in the same catch as a failed download.
			newurl = new URL(profile.getPhoto());
			InputStream in = newurl.openConnection().getInputStream();
			photoBitmap = BitmapFactory.decodeStream(in);
			in.close();
			photoView.setImageBitmap(photoBitmap);
		} catch (IOException e) {
			// On failure setImageBitmap is skipped and the view keeps whatever image the layout
			// gave it.
			e.printStackTrace();
		}
		
        Button button = (Button) findViewById(R.id.profile_change_picture_take_picture);  
        button.setOnClickListener(new TakePictureClickListener(this));
        button = (Button) findViewById(R.id.profile_change_picture_choose_image);  
        button.setOnClickListener(new ChooseImageClickListener(this));
        button = (Button) findViewById(R.id.profile_change_picture_reset);  
        button.setOnClickListener(new DefaultPhotoLoadListener(this));
        
		progressBar = (ProgressBar) findViewById(R.id.profile_status);
		progressBar.setVisibility(View.GONE);		        
        
        findViewById(R.id.profile_save).setOnClickListener(new PhotoCropDoneListener(this));       
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Save current activity in global data object in case we would need some context
		app.setCurrentActivity(this);

		App.getInstance().trackScreen(R.string.analytics_profile_photo);
	}
    
    /**
     * Starts the image chooser
     */
    final void chooseImage() {
    	// Kept in a field so onSaveInstanceState and createChooser can reuse the type after the
    	// activity is recreated.
    	chooserType = 291;
        
		chooser = new com.a.a.a.f(
            this,
            chooserType,
            "myfolder",
            true
        );
        chooser.a(this);
        try {
        	// Shown before chooser.b(). In this class it is hidden again when onActivityResult
        	// gets a non-OK result, or by the error toast when the chooser cannot start.
        	progressBar.setVisibility(View.VISIBLE);
            mediaPath = chooser.b();
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message goes to a(String), which posts ErrorToastRunnable on the UI
            // thread.
            a(e.getMessage());
        }
    }
    
    /**
     * Same as chooseImage except for chooser type 294.
     */
    final void takePicture() {
    	chooserType = 294;

        chooser = new com.a.a.a.f(
            this,
            chooserType,
            "myfolder",
            true
        );
        chooser.a(this);
        try {
        	progressBar.setVisibility(View.VISIBLE);
            mediaPath = chooser.b();
        } catch (Exception e) {
            e.printStackTrace();
            a(e.getMessage());
        }
    }
    /**
     * Closes the screen when any menu item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
        if ( resultCode == RESULT_OK ) {
            // Result of the image chooser
            if ( requestCode == 291 ||
                    requestCode == 294 ) {
                // chooser is null when the activity was recreated while the chooser was open;
                // createChooser rebuilds it from the restored chooserType and mediaPath before the
                // result is handed over.
                if ( chooser == null ) {
                    createChooser();
                }
                chooser.a( requestCode, intent );
            }

            // Result of the crop screen
            if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP) {
            	handleCropResult(resultCode, intent);
            }
        }
        else {
        	// Hides the spinner that chooseImage or takePicture showed, for any cancelled or
        	// failed result.
        	progressBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void a( final com.a.a.a.b image ) {
        // Handles the chosen image on the UI thread, where ImageChosenRunnable receives this
        // activity and the image.
        runOnUiThread(
            new ImageChosenRunnable( this, image )
        );
    }
    
    @Override
    public void a( final String reason ) {
        runOnUiThread(
            new ErrorToastRunnable( this, reason )
        );
    }
    


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    //region Camera Related Stuff

    private void createChooser() {
        chooser =
            new com.a.a.a.f(
                this, chooserType, "myfolder", true
            );
        chooser.a( this );
        chooser.a( mediaPath );
    }

    @Override
    protected void onSaveInstanceState( Bundle bundle ) {
        // These keys must match those read in onRestoreInstanceState.
        bundle.putInt( "chooser_type", chooserType );
        bundle.putString( "media_path", mediaPath );
        super.onSaveInstanceState( bundle );
    }

    @Override
    protected void onRestoreInstanceState( Bundle bundle ) {
        // Each key is checked on its own, so a bundle lacking one leaves that field at its current
        // value.
        if ( bundle != null ) {
            if ( bundle.containsKey( "chooser_type" ) ) {
                chooserType = bundle.getInt( "chooser_type" );
            }
            if ( bundle.containsKey( "media_path" ) ) {
                mediaPath = bundle.getString( "media_path" );
            }
        }
        super.onRestoreInstanceState( bundle );
    }

    //endregion

    private Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		
		// Scales each axis on its own, so the aspect ratio changes unless it already matches;
		// height comes before width, so handleCropResult's 261, 195 gives 195 wide by 261 tall,
		// and a 650 by 870 crop scales by 0.3 on both axes.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// calculate the scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// createa matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, false);
		
		return bitmap;
	}

    /**
     * Writes a JPEG at quality 90 to profile.jpg at the external storage root, reusing that name
     * each time. outputFile is set before the stream opens, so the returned Uri does not prove
     * that the write succeeded.
     */
    Uri saveBitmap(Bitmap selectedPhoto) {
		FileOutputStream fOutputStream = null;
		
		File outputFile = null;
		
		try {
			outputFile = new File(Environment
							.getExternalStorageDirectory().toString(),
							"profile.jpg");
			
			fOutputStream = new FileOutputStream(outputFile);
			selectedPhoto.compress(Bitmap.CompressFormat.JPEG, 90,
					fOutputStream);
			fOutputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether or not compress or flush threw.
			if (fOutputStream != null) {
				try {
					fOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Uri.fromFile(outputFile);
	}
    
	final void cropImage() {
    	cropOutputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
	    // The 65:87 aspect equals the 195:261 target used in handleCropResult (65 × 3 = 195, 87 ×
	    // 3 = 261), so scaling keeps the cropped proportions.
	    new com.soundcloud.android.crop.Crop(sourceUri).output(cropOutputUri).withAspect(65, 87).start(this);
    }
	
	private void handleCropResult(int resultCode, Intent result) {	
		if (resultCode == RESULT_OK) {
			// Shows the crop straight from its output Uri before the scaled copy is written.
			photoView.setImageURI(com.soundcloud.android.crop.Crop.getOutput(result));
			photoChanged = true;
			Bitmap bitmap = null;
			try {
				// If loading fails, bitmap stays null, scaleBitmap throws on it, and the catch
				// below leaves croppedUri unchanged.
				bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), com.soundcloud.android.crop.Crop.getOutput(result));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				// save bitmap to file (manipulate for optimal size)
				croppedUri = saveBitmap(scaleBitmap(bitmap, 261, 195));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR) {
			// Crop failed
			Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}    
}

/*
 * Drives the own-profile screens under Robolectric against the test server. Each test logs in,
 * opens ProfileEditActivity, clicks a row, and builds the form that click started. It then fills
 * and saves the form, hands the form's result back to the profile screen, and reopens the row to
 * see the saved values. openRow records the started intent in lastRequest, which saveAndWait
 * replays, so a row must be opened before its form is saved. The photo tests write real JPEG
 * files, feed gallery, camera and crop results back by hand, and give Robolectric's bitmap and
 * decoder shadows real sizes.
 */
package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import com.soundcloud.android.crop.CropImageActivity;

/** Own profile: the profile screen's rows, its forms, the photo and the password. */
public class ProfileTest extends AppTestCase {

	/**
	 * Logs in first because the profile screen shows the session's profile; setup() runs create,
	 * start and resume, so the rows exist before any click.
	 */
	private ProfileEditActivity openProfile() throws Exception {
		loginAnna();
		return Robolectric.buildActivity(ProfileEditActivity.class, new Intent(app, ProfileEditActivity.class))
				.setup().get();
	}

	/** Clicks the profile row and starts the screen it opens, as the system would. */
	private <T extends Activity> T openRow(ProfileEditActivity edit, int row, Class<T> screen) {
		// Robolectric starts nothing by itself: the click only records the intent, which started()
		// takes and which is then built into the real screen.
		edit.findViewById(row).performClick();
		Intent intent = started(edit);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Kept so saveAndWait can hand the result back under the same request; opening another row
		// overwrites it, so the form being saved must be the one opened last.
		lastRequest = intent;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Intent lastRequest;

	/** Hands the form's result back to the profile screen and waits for profile_updated. */
	private void saveAndWait(ProfileEditActivity edit, Activity form, int saveButton) throws Exception {
		ShadowToast.reset();
		form.findViewById(saveButton).performClick();
		assertTrue(form.isFinishing());
		// Replays the finished form's result code and data into the profile screen's
		// onActivityResult, the step the system would do; the update and its toast follow from
		// there.
		shadowOf(edit).receiveResult(lastRequest, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		// The update is answered asynchronously, so the toast is awaited; the ShadowToast.reset
		// above keeps an older toast from ending the wait early.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(edit.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sets the text directly, so no key events or focus changes run; the forms check their fields
	 * only on the save click.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void rowsOpenFormsFilledFromProfile() throws Exception {
		ProfileEditActivity edit = openProfile();
		// Each row's form is filled from the stored profile: the name, education, city and hobbies
		// asserted here are what the test server holds for the logged-in member.
		assertEquals("Anna Holm", text(openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class), R.id.profile_name));
		assertEquals("MSc Economics, Aarhus University",
				text(openRow(edit, R.id.profile_professional, ProfileProfessionalForm.class), R.id.profile_education));
		assertEquals("Risskov", text(openRow(edit, R.id.profile_private_data, ProfilePersonalForm.class), R.id.profile_private_city));
		assertEquals("Sailing, running", text(openRow(edit, R.id.profile_social, ProfileSocialForm.class), R.id.profile_hobbies));
		// The photo screen takes the profile's photo URL, under the server's base URL, and
		// photoBitmap is already set once setup returns.
		ProfileSelectPhotoActivity photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		assertEquals(server.baseUrl() + "media/photo_green.png", photo.profile.getPhoto());
		assertTrue(photo.photoBitmap != null);
		// The password row only has to open its form; its checks are in
		// passwordIsCheckedAndChanged.
		openRow(edit, R.id.profile_password, FormChangePasswordActivity.class);
	}

	@Test
	public void contactDetailsAreCheckedSavedAndShownAgain() throws Exception {
		ProfileEditActivity edit = openProfile();
		ProfileContactInformationForm form = openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class);
		// An empty city and an address with no domain fail together: one click sets both errors,
		// while the unchanged name keeps none.
		type(form, R.id.profile_city, "");
		type(form, R.id.profile_email, "anna");
		form.findViewById(R.id.profile_save).performClick();
		// A failed check keeps the form open, so no result reaches the profile screen.
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.error_field_required), form.cityField.getError().toString());
		assertEquals(form.getString(R.string.error_invalid_email), form.emailField.getError().toString());
		assertNull(form.nameField.getError());

		type(form, R.id.profile_city, "Aarhus N");
		// An empty email is accepted where a malformed one is not, and it is stored empty, as the
		// reopened form shows.
		type(form, R.id.profile_email, "");
		saveAndWait(edit, form, R.id.profile_save);
		form = openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class);
		assertEquals("Aarhus N", text(form, R.id.profile_city));
		assertEquals("", text(form, R.id.profile_email));
		assertEquals("Anna Holm", text(form, R.id.profile_name));
	}

	@Test
	public void professionalPrivateAndSocialDataAreSavedAndShownAgain() throws Exception {
		ProfileEditActivity edit = openProfile();
		Activity form = openRow(edit, R.id.profile_professional, ProfileProfessionalForm.class);
		type(form, R.id.profile_honorary, "Chair, Aarhus Business Club");
		saveAndWait(edit, form, R.id.profile_save);
		form = openRow(edit, R.id.profile_private_data, ProfilePersonalForm.class);
		type(form, R.id.profile_private_mobile, "+45 40 99 99 99");
		saveAndWait(edit, form, R.id.profile_save);

		ProfileSocialForm social = openRow(edit, R.id.profile_social, ProfileSocialForm.class);
		// The birthdate field opens a DatePickerDialog preset from the stored date; DatePicker
		// months count from zero, so the 2 in the asserted text is the third month.
		social.findViewById(R.id.profile_birthdate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker date = picker.getDatePicker();
		assertEquals("1975-2-5", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
		// updateDate takes a zero-based month: 6 here appears as 7 in the field, which writes
		// day-month-year with the month plus one.
		picker.updateDate(1980, 6, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date callback of the positive button is posted to the main looper, so the looper
		// must be idled before the field shows the new date.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12-7-1980", text(social, R.id.profile_birthdate));
		type(social, R.id.profile_family, "Married");
		saveAndWait(edit, social, R.id.profile_save);

		assertEquals("Chair, Aarhus Business Club",
				text(openRow(edit, R.id.profile_professional, ProfileProfessionalForm.class), R.id.profile_honorary));
		assertEquals("+45 40 99 99 99",
				text(openRow(edit, R.id.profile_private_data, ProfilePersonalForm.class), R.id.profile_private_mobile));
		social = openRow(edit, R.id.profile_social, ProfileSocialForm.class);
		assertEquals("12-7-1980", text(social, R.id.profile_birthdate));
		assertEquals("Married", text(social, R.id.profile_family));
		// The form keeps year and month as the picker gave them, so month is still the zero-based
		// 6 after saving and reopening.
		assertEquals(1980, social.year);
		assertEquals(6, social.month);
	}

	/** Logs in through the login form; true if it got in, false if it shows error_login. */
	private boolean logsIn(String password) throws Exception {
		// A fresh login form each time, built without going through the main screen.
		FormLoginActivity form = Robolectric.buildActivity(FormLoginActivity.class).setup().get();
		type(form, R.id.email, "anna@example.com");
		type(form, R.id.password, password);
		form.findViewById(R.id.form_login_ok).performClick();
		// Waits for either outcome: finishing means the server took the password, an error on the
		// email field means it refused it.
		waitFor(() -> form.isFinishing() || form.emailField.getError() != null);
		return form.isFinishing();
	}

	@Test
	public void passwordIsCheckedAndChanged() throws Exception {
		loginAnna();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// clickMenuItem returns true only if the menu handled the item, which here starts the
		// password form.
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_password));
		FormChangePasswordActivity form = Robolectric.buildActivity(FormChangePasswordActivity.class, started(main))
				.setup().get();
		EditText newField = (EditText) form.findViewById(R.id.form_change_password_new);
		// Both fields empty: one click marks both required and sends nothing.
		form.findViewById(R.id.form_change_password_ok).performClick();
		String required = form.getString(R.string.error_field_required);
		assertEquals(required, form.oldPasswordField.getError().toString());
		assertEquals(required, newField.getError().toString());

		type(form, R.id.form_change_password_old, "wrong");
		type(form, R.id.form_change_password_new, "anna456");
		form.findViewById(R.id.form_change_password_ok).performClick();
		// The wrong old password is refused by the server, so the error appears only after its
		// reply.
		waitFor(() -> form.oldPasswordField.getError() != null);
		assertEquals(form.getString(R.string.error_oldpassword), form.oldPasswordField.getError().toString());
		// the form comes back for another try
		assertEquals(View.VISIBLE, form.formView.getVisibility());
		// statusView is the progress view shown while the request runs; after the refusal it is
		// hidden again.
		assertEquals(View.GONE, form.statusView.getVisibility());

		// Cleared so the toast checked below can only come from this change.
		ShadowToast.reset();
		type(form, R.id.form_change_password_old, "anna123");
		form.findViewById(R.id.form_change_password_ok).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(form.getString(R.string.profile_password_changed), ShadowToast.getTextOfLatestToast());
		// The change is proved against the server: the old password no longer logs in and the new
		// one does.
		assertFalse(logsIn("anna123"));
		assertTrue(logsIn("anna456"));
	}

	/**
	 * Writes a solid red JPEG of the given size at quality 90, creating missing directories, so
	 * the code under test decodes a real file.
	 */
	private static File jpeg(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Saves the photo screen's choice, hands it to the profile screen and reopens the photo screen. */
	private ProfileSelectPhotoActivity saveAndReopen(ProfileEditActivity edit, ProfileSelectPhotoActivity photo)
			throws Exception {
		saveAndWait(edit, photo, R.id.profile_save);
		photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		// After an upload the photo URL must lie under media/upload/, which tells a new photo from
		// the stored one; the URL itself is the failure message.
		assertTrue(photo.profile.getPhoto(), photo.profile.getPhoto().startsWith(server.baseUrl() + "media/upload/"));
		return photo;
	}

	/**
	 * Under Robolectric MediaStore.Images.Media.getBitmap gives a blank 100x100 bitmap: let it take
	 * the file's size.
	 */
	private static void sizeFromFile(Uri uri) {
		// inJustDecodeBounds reads only the header, filling outWidth and outHeight without
		// decoding pixels; for the 300 by 402 crop these become the hints.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(uri.getPath(), bounds);
		// Hints are keyed by the URI, so they hold only where the code under test decodes through
		// that same URI.
		ShadowBitmapFactory.provideWidthAndHeightHints(uri, bounds.outWidth, bounds.outHeight);
	}

	/** Robolectric's ImageDecoder lacks the file descriptor form that ImageView.setImageURI uses. */
	@Implements(value = ImageDecoder.class, minSdk = 28)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
			// Wraps the descriptor in a stream and uses the stream form with an 8192-byte buffer,
			// so ImageView.setImageURI can decode the cropped file.
			return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
		}
	}

	@Test
	@Config(shadows = FileImageDecoder.class)
	public void chosenPhotoIsCroppedAndUploaded() throws Exception {
		ProfileEditActivity edit = openProfile();
		ProfileSelectPhotoActivity photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		photo.findViewById(R.id.profile_change_picture_choose_image).performClick();
		Intent gallery = started(photo);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A 390 by 522 file stands as the gallery pick; its URI returns as the result data.
		Uri picked = Uri.fromFile(jpeg(new File(app.getCacheDir(), "picked.jpg"), 390, 522));
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// A successful pick shows nothing yet: it starts the crop on the picked file's path.
		Intent crop = started(photo);
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picked.getPath(), crop.getData().getPath());
		// CropImageActivity's part: the cropped image goes to the output it was given
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a 300 by 402 JPEG to the EXTRA_OUTPUT URI the photo screen passed, and
		// gives the shadow that size before replaying the crop's result.
		sizeFromFile(Uri.fromFile(jpeg(new File(cropped.getPath()), 300, 402)));
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
		// photoChanged marks a photo to upload, and the shown drawable is the cropped file, 300
		// wide, not the 390-wide pick.
		assertTrue(photo.photoChanged);
		assertEquals(300, photo.photoView.getDrawable().getIntrinsicWidth());
		// a second pick goes to the crop again
		shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// A second pick starts another crop instead of reusing the first cropped file.
		assertEquals(picked.getPath(), started(photo).getData().getPath());

		// croppedUri is the file a save uploads; its size hint must be set before saving decodes
		// it.
		sizeFromFile(photo.croppedUri);
		photo = saveAndReopen(edit, photo);
		// 195 by 261 is half of the picked 390 by 522 on each side; the bitmap is the server's
		// copy, downloaded again on reopening.
		assertEquals(195, photo.photoBitmap.getWidth());
		assertEquals(261, photo.photoBitmap.getHeight());
	}

	/** The platform's media provider: it turns the camera's file:// output into a content URI. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Set by call() to the path it was given and overwritten on each call; static so the test
		 * can read it after the camera click.
		 */
		static String scanned;

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			scanned = path;
			Bundle out = new Bundle();
			// Whatever path comes in, the answer is one fixed content URI under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * Only call() is used here; the other provider methods give empty answers.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void takenPictureGoesFromTheCameraToTheCrop() throws Exception {
		// Registers the provider under MediaStore.AUTHORITY before the camera click, so the photo
		// screen's media call reaches it and records the path.
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
		ProfileEditActivity edit = openProfile();
		ProfileSelectPhotoActivity photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		photo.findViewById(R.id.profile_change_picture_take_picture).performClick();
		Intent camera = started(photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera's part by writing the picture to the path the provider was handed; the
		// result data is null because the camera writes the file itself.
		File taken = jpeg(new File(MediaProvider.scanned), 390, 522);
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(photo);
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop gets the file path, not the content URI the provider returned.
		assertEquals(taken.getPath(), crop.getData().getPath());
	}

	@Test
	public void defaultPhotoComesFromTheSettingAndIsUploaded() throws Exception {
		ProfileEditActivity edit = openProfile();
		// defaultPhotoUrl is set once the profile screen is open, and the reset button reads it on
		// each click, so changing it here steers the download.
		assertEquals(server.baseUrl() + "media/default.png", app.defaultPhotoUrl);
		ProfileSelectPhotoActivity photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		View reset = photo.findViewById(R.id.profile_change_picture_reset);
		// a failed download keeps the photo shown and unchanged
		app.defaultPhotoUrl = server.baseUrl() + "media/none.png";
		reset.performClick();
		assertFalse(photo.photoChanged);
		// The shown bitmap is still the one photoBitmap holds.
		assertEquals(photo.photoBitmap, ((BitmapDrawable) photo.photoView.getDrawable()).getBitmap());
		app.defaultPhotoUrl = server.baseUrl() + "media/default.png";
		reset.performClick();
		Bitmap shown = ((BitmapDrawable) photo.photoView.getDrawable()).getBitmap();
		// The pixel at 24,24 is checked against the default image's colour, telling it from the
		// profile's photo.
		assertEquals(0xffaaaaaa, shown.getPixel(24, 24));
		// Reset leaves the default image in croppedUri, the file a save uploads, so its size hint
		// is set before saving.
		sizeFromFile(photo.croppedUri);
		photo = saveAndReopen(edit, photo);
		// The server's copy keeps the default image's dimensions.
		assertEquals(shown.getWidth(), photo.photoBitmap.getWidth());
		assertEquals(shown.getHeight(), photo.photoBitmap.getHeight());
	}
}

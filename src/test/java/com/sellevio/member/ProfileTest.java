package com.sellevio.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sellevio.member.utils.Profile;

/** Own profile: the profile screen's rows, its forms, the photo and the password. */
public class ProfileTest extends AppTestCase {

	private ProfileEditActivity openProfile() throws Exception {
		loginAnna();
		return Robolectric.buildActivity(ProfileEditActivity.class, new Intent(app, ProfileEditActivity.class))
				.setup().get();
	}

	/** Clicks the profile row and starts the screen it opens, as the system would. */
	private <T extends Activity> T openRow(ProfileEditActivity edit, int row, Class<T> screen) {
		edit.findViewById(row).performClick();
		Intent intent = started(edit);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		lastRequest = intent;
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Intent lastRequest;

	/** Hands the form's result back to the profile screen and waits for profile_updated. */
	private void saveAndWait(ProfileEditActivity edit, Activity form, int saveButton) throws Exception {
		ShadowToast.reset();
		form.findViewById(saveButton).performClick();
		assertTrue(form.isFinishing());
		shadowOf(edit).receiveResult(lastRequest, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(edit.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void rowsOpenFormsFilledFromProfile() throws Exception {
		ProfileEditActivity edit = openProfile();
		assertEquals("Anna Holm", text(openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class), R.id.profile_name));
		assertEquals("MSc Economics, Aarhus University",
				text(openRow(edit, R.id.profile_professional, ProfileProfessionalForm.class), R.id.profile_education));
		assertEquals("Risskov", text(openRow(edit, R.id.profile_private_data, ProfilePersonalForm.class), R.id.profile_private_city));
		assertEquals("Sailing, running", text(openRow(edit, R.id.profile_social, ProfileSocialForm.class), R.id.profile_hobbies));
		ProfileSelectPhotoActivity photo = openRow(edit, R.id.profile_picture, ProfileSelectPhotoActivity.class);
		assertEquals(server.baseUrl() + "media/photo_green.png", photo.profile.getPhoto());
		assertTrue(photo.photoBitmap != null);
		openRow(edit, R.id.profile_password, FormChangePasswordActivity.class);
	}

	@Test
	public void contactDetailsAreCheckedSavedAndShownAgain() throws Exception {
		ProfileEditActivity edit = openProfile();
		ProfileContactInformationForm form = openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class);
		type(form, R.id.profile_city, "");
		type(form, R.id.profile_email, "anna");
		form.findViewById(R.id.profile_save).performClick();
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.error_field_required), form.cityField.getError().toString());
		assertEquals(form.getString(R.string.error_invalid_email), form.emailField.getError().toString());
		assertNull(form.nameField.getError());

		type(form, R.id.profile_city, "Aarhus N");
		type(form, R.id.profile_email, "");
		saveAndWait(edit, form, R.id.profile_save);
		form = openRow(edit, R.id.profile_basis, ProfileContactInformationForm.class);
		assertEquals("Aarhus N", text(form, R.id.profile_city));
		assertEquals("", text(form, R.id.profile_email));
		assertEquals("Anna Holm", text(form, R.id.profile_name));
	}
}

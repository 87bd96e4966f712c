/*
 * Robolectric tests for the profile screen, opened from the drawer item R.id.edit, and for the
 * Edit_profile form it leads to. profile() opens the screen and returns its view once the mobile
 * field has text. The tests change user_id in "pref" to pick which backend user is loaded. They
 * check the shown fields, what gets saved to preferences, logout, and the edit-and-submit round
 * trip with a photo.
 */
package com.calvilor.my_borsad_city;

import static com.calvilor.my_borsad_city.ListingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile and Edit_profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static View profile(MainActivity main) throws Exception {
        final View profile = Backend.open(main, R.id.edit).getView();
        // A non-empty mobile field is taken as the sign that the backend answer is bound. Callers
        // then read the other fields without waiting again.
        Backend.await(() -> text(profile, R.id.mobile).length() > 0);
        return profile;
    }

    @Test
    public void theProfileComesFromTheBackendAndIsKept() throws Exception {
        MainActivity main = Backend.signedIn();
        // "emailll" is removed before opening the screen. That way the later check on it proves
        // the screen wrote it from the backend answer, rather than it being left over from
        // sign-in.
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().remove("emailll").commit();
        final View profile = profile(main);
        assertEquals("Ravi Patel", text(profile, R.id.name1));
        assertEquals("Borsad", text(profile, R.id.city));
        assertEquals("Main Bazar", text(profile, R.id.address));
        assertEquals("9876543210", text(profile, R.id.mobile));
        assertEquals("ravi@example.com", text(profile, R.id.email));
        SharedPreferences pref = main.getSharedPreferences("pref", Context.MODE_PRIVATE);
        assertEquals("ravi@example.com", pref.getString("emailll", ""));
        assertEquals("Main Bazar", pref.getString("address", ""));
        Backend.await(() -> ((ImageView) profile.findViewById(R.id.profile)).getDrawable() != null);

        profile.findViewById(R.id.logout).performClick();
        // Logout empties every entry in "pref", starts Signup and finishes MainActivity; the next
        // two lines check the last two.
        assertTrue(pref.getAll().isEmpty());
        assertEquals(Signup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnknownUserHasNoProfile() throws Exception {
        MainActivity main = Backend.signedIn();
        // No backend user has id "99", so the screen shows its no-data toast. The expected text is
        // spelled exactly as the screen shows it.
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("user_id", "99").commit();
        Backend.open(main, R.id.edit);
        Backend.await(() -> "No Datat Available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEditedProfileIsSavedWithItsPhoto() throws Exception {
        MainActivity main = Backend.signedIn();
        // With user_id "2", the form below is filled from that user's backend row.
        main.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("user_id", "2").commit();
        profile(main).findViewById(R.id.edit).performClick();
        View edit = Backend.shown(main).getView();
        assertTrue(Backend.shown(main) instanceof Edit_profile);
        assertEquals(((Edit_profile) Backend.shown(main)).image, ((Edit_profile) Backend.restored(main)).image);
        assertEquals("Ravi Patel", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        assertEquals("meena@example.com", ((EditText) edit.findViewById(R.id.email)).getText().toString());
        assertEquals("Station Road", ((EditText) edit.findViewById(R.id.address)).getText().toString());
        edit.findViewById(R.id.profile).performClick();
        // Tapping the photo starts the cropper's CropImageActivity for a result.
        assertEquals(CropImageView.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The test skips the cropper and puts Backend.picture()'s path under "actualpath" in the
        // "BNR" preferences, so the submit has a photo to send. The check after submitting finds
        // it stored as user_2.png for user 2.
        main.getSharedPreferences("BNR", 0).edit().putString("actualpath", Backend.picture().getPath()).commit();
        ((EditText) edit.findViewById(R.id.name)).setText("Meena Shah");
        ((EditText) edit.findViewById(R.id.city)).setText("Anand");
        // The reset makes the alert awaited next the one from this submit, not an earlier dialog.
        ShadowAlertDialog.reset();
        edit.findViewById(R.id.submit).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile Updated Successfully", shadowOf(answer).getMessage().toString());
        assertTrue(Backend.table("users").contains("\"image\": \"user_2.png\""));

        // Opening the profile again reads the saved values back from the backend, which shows the
        // update reached it.
        View profile = profile(main);
        assertEquals("Meena Shah", text(profile, R.id.name1));
        assertEquals("Anand", text(profile, R.id.city));
    }
}

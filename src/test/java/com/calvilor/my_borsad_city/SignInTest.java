/*
 * Robolectric tests for the way into the app: the splash screen offline, Google sign-in in
 * GmailLogin, the Signup form and its OTP, the Forgetpass e-mail check, the token service, and the
 * version check after sign-in. signup() and forgetpass() fill a form and press its button. prefs()
 * reads the app's preferences by name, where the screens keep what they learn, such as "pref",
 * "Gmaillog" and "DeviceToken". Tests that use Backend.down or offline check the toast or error
 * shown, and that nothing is saved or started.
 */
package com.calvilor.my_borsad_city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splace offline, Google sign-in, sign-up with OTP, the e-mail check, the token and the version check. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Shared preferences are per app and name, so this sees what any activity committed.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void offlineTheSplashOffersRefreshWhichStartsItAgain() {
        Backend.offline();
        Splace splace = Robolectric.buildActivity(Splace.class).setup().get();
        // Advancing the main looper by three seconds runs the splash's pending work. Only after
        // that are the toast and the Refresh button checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("No Internet Connection.....Try Again....", ShadowToast.getTextOfLatestToast());
        View refresh = splace.findViewById(R.id.btnRefresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        // Refresh finishes this splash and starts a new Splace, so the check goes through again
        // from the start.
        assertTrue(splace.isFinishing());
        assertEquals(Splace.class.getName(), shadowOf(splace).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoogleAccountIsKeptAndSignupOpensWithItsNameAndEmail() throws Exception {
        GmailLogin login = Robolectric.buildActivity(GmailLogin.class).setup().get();
        login.findViewById(R.id.btnsign_in).performClick();
        // The intent the button started for a result is reused, so the result sent back matches
        // that request.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // GoogleSignInAccount.zaa builds the account from this JSON. Its display name and e-mail
        // are what the test then expects in "Gmaillog" and in the Signup fields.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"7\",\"displayName\":\"Asha Rao\","
                + "\"email\":\"asha@example.com\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"asha\",\"grantedScopes\":[]}");
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        assertEquals("Asha Rao", prefs("Gmaillog").getString("Gname", ""));
        assertEquals("asha@example.com", prefs("Gmaillog").getString("Gmail", ""));
        // Signup is built from the intent GmailLogin started, so it gets whatever that intent
        // carried.
        Intent next = shadowOf(login).getNextStartedActivity();
        Signup signup = Robolectric.buildActivity(Signup.class, next).setup().get();
        assertEquals("Asha Rao", ((EditText) signup.findViewById(R.id.editsign1)).getText().toString());
        assertEquals("asha@example.com", ((EditText) signup.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void aCancelledGoogleSignInSaysSoAndStays() {
        GmailLogin login = Robolectric.buildActivity(GmailLogin.class).setup().get();
        login.findViewById(R.id.btnsign_in).performClick();
        // A cancelled result with no data gives a failure toast; the activity stays open and
        // stores no name.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Google Sign In Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(prefs("Gmaillog").contains("Gname"));
    }

    private static Signup signup(String name, String mobile) {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) signup.findViewById(R.id.editsign1)).setText(name);
        EditText mobileField = (EditText) signup.findViewById(R.id.editsign2);
        mobileField.setText(mobile);
        ((EditText) signup.findViewById(R.id.email)).setText("asha@example.com");
        shadowOf(signup).setCurrentFocus(mobileField);
        signup.findViewById(R.id.btnsi1).performClick();
        return signup;
    }

    @Test
    public void signupNeedsANameAndTenDigits() {
        // An empty name with a valid ten-digit mobile gets the error on the name's
        // TextInputLayout, edit1.
        Signup signup = signup("", "9000000001");
        assertEquals("Name is Required", ((TextInputLayout) signup.findViewById(R.id.edit1)).getError().toString());
        // Nine and eleven digits both fail on edit2.
        for (String mobile : new String[]{"900000000", "90000000011"}) {
            signup = signup("Asha Rao", mobile);
            assertEquals("mobile number is not null", ((TextInputLayout) signup.findViewById(R.id.edit2)).getError().toString());
            // Idling first would let any queued work, such as a toast from a request, show. With
            // no toast and no started activity afterwards, the form sent nothing.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getLatestToast());
            assertNull(shadowOf(signup).getNextStartedActivity());
        }
    }

    @Test
    public void signupRegistersTheMobileAndItsOtpIsVerified() throws Exception {
        final Signup signup = signup("Asha Rao", "9000000001");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("OTP Message will be send when App is live\nYour Temperary OTP is : "));
        // The toast ends with the temporary OTP, and its last four characters are taken as the
        // code.
        String otp = toast.substring(toast.length() - 4);
        assertEquals("Asha Rao", prefs("pref").getString("uname", ""));
        assertEquals("9000000001", prefs("pref").getString("mobile", ""));
        assertEquals("asha@example.com", prefs("pref").getString("emailll", ""));
        // The expected text follows the "users" table's layout, with a newline and eight spaces
        // between the id and the name. The id is the user_id that Signup saved.
        assertTrue(Backend.table("users").contains("\"id\": \"" + prefs("pref").getString("user_id", "") + "\",\n        \"name\": \"Asha Rao\""));
        // MainActivity is started as soon as the mobile is registered. The OTP is then verified on
        // the same Signup activity.
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());

        EditText otpField = (EditText) signup.findViewById(R.id.editsign5);
        // A wrong code, "0000", is tried first; the real one follows.
        otpField.setText("0000");
        signup.findViewById(R.id.otpcode).performClick();
        assertEquals("OTP Is Not Valid", ShadowToast.getTextOfLatestToast());
        otpField.setText(otp);
        signup.findViewById(R.id.otpcode).performClick();
        assertEquals("OTP Verify Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackendsErrorSentenceIsShown() throws Exception {
        // "98765-4321" has ten characters counting the dash, so the form lets it through. The
        // backend refuses it, and its sentence is toasted as is, with no mobile saved.
        signup("Asha Rao", "98765-4321");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs("pref").getString("mobile", ""));
    }

    @Test
    public void signupAndTheEmailCheckOutliveAFailedRequest() throws Exception {
        // With signup.php down, Signup toasts the connection message and starts no activity.
        Backend.down("signup.php", () -> {
            Signup signup = signup("Asha Rao", "9000000001");
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(signup).getNextStartedActivity());
            return null;
        });
        // With emailchecking.php down, the e-mail field still ends up with an error.
        Backend.down("emailchecking.php", () -> {
            final EditText email = (EditText) forgetpass("meena@example.com").findViewById(R.id.email);
            Backend.await(() -> email.getError() != null);
            return null;
        });
    }

    @Test
    public void aStoredMobileGoesStraightToTheMainScreen() {
        // A stored mobile makes Signup start MainActivity during setup, before any form input.
        prefs("pref").edit().putString("mobile", "9876543210").commit();
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    private static Forgetpass forgetpass(String email) {
        Forgetpass forgetpass = Robolectric.buildActivity(Forgetpass.class).setup().get();
        ((EditText) forgetpass.findViewById(R.id.email)).setText(email);
        forgetpass.findViewById(R.id.submit).performClick();
        return forgetpass;
    }

    @Test
    public void forgetpassRefusesAnInvalidOrUnregisteredEmail() throws Exception {
        final EditText invalid = (EditText) forgetpass("ravi@").findViewById(R.id.email);
        // A malformed address is refused before any request; the error is set right after the
        // click, with no await.
        assertEquals("Enter valid Email", invalid.getError().toString());
        final EditText unknown = (EditText) forgetpass("nobody@example.com").findViewById(R.id.email);
        // An unregistered address needs the backend's answer, so the test waits for the error.
        Backend.await(() -> unknown.getError() != null);
        assertEquals("Email id is not registered", unknown.getError().toString());
    }

    @Test
    public void forgetpassKeepsARegisteredEmail() throws Exception {
        forgetpass("meena@example.com");
        Backend.await(() -> prefs("pref").contains("emailll"));
        assertEquals("meena@example.com", prefs("pref").getString("emailll", ""));
    }

    @Test
    public void theTokenIsKeptAndTheBackendHoldsItOnTheUser() throws Exception {
        // create() runs the stub service's onCreate, which hands FirebaseInstanceId the app
        // context. startCommand with the INSTANCE_ID_EVENT action then calls onTokenRefresh.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        final String token = prefs("DeviceToken").getString("token", "");
        // 36 is the length of a UUID's text form, which the stub's getToken makes.
        assertEquals(36, token.length());
        Backend.signedIn();
        Backend.await(() -> Backend.table("users").contains("\"tkn\": \"" + token + "\""));
        // The token must appear in the table text before the line holding id "2".
        assertTrue(Backend.table("users").indexOf(token) < Backend.table("users").indexOf("\"id\": \"2\""));
    }

    @Test
    public void theCurrentVersionShowsTheBackendsAd() throws Exception {
        Backend.signedIn();
        // A saved "mainimage" means the version check passed and the ad's image name was kept. The
        // ad dialog shows it in a TouchImageView, and its close button dismisses it.
        Backend.await(() -> prefs("pref").contains("mainimage"));
        assertEquals("main.png", prefs("pref").getString("mainimage", ""));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(ad.findViewById(R.id.image1) instanceof TouchImageView);
        ad.findViewById(R.id.btnClose).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void anOlderVersionIsAskedToUpdate() throws Exception {
        // Setting versionName to "0.9" makes the installed version older than the one the backend
        // expects.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Backend.signedIn();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("You are using an older version,Please update it.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // With the update dialog shown, no ad image name is saved.
        assertFalse(prefs("pref").contains("mainimage"));
    }
}

/*
 * Drives the free business listing form, the crop screen and the image upload step through
 * Robolectric. Each picture request is played by answering the started-for-result intent with the
 * file from Backend.picture(). Private helpers build the activity, set spinners and fields, answer
 * image requests and submit; the tests chain them. Order matters because every
 * getNextStartedActivityForResult call consumes one queued request. The insert helper posts a full
 * listing, and one test calls it twice, so the second answer depends on what Backend stored from
 * the first.
 */
package com.calvilor.my_borsad_city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Freelisting with the cropper stand-in, CropImageView, business_img_upload and Resultdialog. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListingTest {

    /**
     * Starts Freelisting with the given category extra, empty for none, and waits through
     * Backend.await until the category spinner holds six entries: the "Select Category" prompt at
     * 0 plus five categories, with "Travel" last at 5 as the first test shows.
     */
    private static Freelisting listing(String category) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Freelisting.class).putExtra("category", category);
        final Freelisting listing = Robolectric.buildActivity(Freelisting.class, intent).setup().get();
        Backend.await(() -> ((Spinner) listing.findViewById(R.id.spinner1)).getCount() == 6);
        return listing;
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // AdapterView reports a selection change through a posted callback, so the main looper is
        // advanced 100 ms to run it before the caller reads views that depend on the choice, such
        // as the subcategory row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Answers the activity's last request for a picture with one of the user's own. */
    private static void answerPick(Activity activity, int result) throws Exception {
        // Takes the oldest unanswered start-for-result request off the shadow's queue; with none
        // queued the result is null and pick.intent throws, so each call must follow one click
        // that asks for a picture.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The file's Uri is the result data, delivered under the request code of that intent as if
        // a gallery had returned it.
        shadowOf(activity).receiveResult(pick.intent, result, new Intent().setData(Uri.fromFile(Backend.picture())));
    }

    /** Runs the cropper stand-in that the activity started, with the picture picked or not. */
    private static void crop(Activity activity, int pick) throws Exception {
        // The next queued request must carry the cropper's request code and target
        // CropImageActivity; any other request queued first fails these checks.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, request.requestCode);
        assertEquals(CropImageActivity.class.getName(), request.intent.getComponent().getClassName());
        // The cropper runs as a real activity on the caller's intent, so it issues its own picture
        // request, which answerPick answers with the given result code.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        answerPick(cropper, pick);
        // The cropper must have finished on that answer, or there would be no result to forward.
        assertTrue(cropper.isFinishing());
        // Its result code and data go back to the caller under the caller's request intent, so a
        // cancelled pick reaches the caller as the cropper's own result.
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Fills both images the way a user would: the profile logo through a plain pick and the banner
     * through the crop round trip.
     */
    private static Freelisting withImages() throws Exception {
        final Freelisting listing = listing("");
        listing.findViewById(R.id.business_logo).performClick();
        answerPick(listing, Activity.RESULT_OK);
        listing.findViewById(R.id.business_banner).performClick();
        crop(listing, Activity.RESULT_OK);
        return listing;
    }

    /**
     * Focus is set on the name field first so getCurrentFocus returns a view rather than null
     * while the submit click runs.
     */
    private static void submit(Freelisting listing) {
        shadowOf(listing).setCurrentFocus(listing.findViewById(R.id.editText1));
        listing.findViewById(R.id.btnsign_in).performClick();
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Requires an error on the field; with none, getError is null and toString throws.
     */
    private static String error(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getError().toString();
    }

    /**
     * Position 3 of the category spinner is chosen to reveal the subcategory spinner, whose entry
     * 2 is read once vsub is visible; a second activity started with the "Entertainment" extra
     * must open with that category already selected.
     */
    @Test
    public void categoriesAndTheirSubcategoriesAreOffered() throws Exception {
        Freelisting listing = listing("");
        Spinner categories = (Spinner) listing.findViewById(R.id.spinner1);
        assertEquals("Select Category", categories.getItemAtPosition(0));
        assertEquals("Travel", categories.getItemAtPosition(5));
        select(listing, R.id.spinner1, 3);
        final View sub = listing.findViewById(R.id.vsub);
        Backend.await(() -> sub.getVisibility() == View.VISIBLE);
        assertEquals("College", ((Spinner) listing.findViewById(R.id.spinner2)).getItemAtPosition(2));

        Spinner preselected = (Spinner) listing("Entertainment").findViewById(R.id.spinner1);
        assertEquals("Entertainment", preselected.getSelectedItem());
    }

    /**
     * actualpath1 holds the cropped banner's path, which must lie in the app cache directory; the
     * banner's drawable is waited for, while the logo's is read at once.
     */
    @Test
    public void theProfileImageAndTheCroppedBannerAreShown() throws Exception {
        final Freelisting listing = withImages();
        assertNotNull(((ImageView) listing.findViewById(R.id.business_logo)).getDrawable());
        assertTrue(listing.actualpath1.startsWith(listing.getCacheDir().getPath()));
        Backend.await(() -> ((ImageView) listing.findViewById(R.id.business_banner)).getDrawable() != null);
    }

    /**
     * The form is resubmitted after each fix so every check is seen in turn: banner, profile
     * image, name, category, subcategory, owner, address, mobile and terms, each reported by toast
     * or field error until the one before it passes.
     */
    @Test
    public void submitChecksTheFormInOrder() throws Exception {
        Freelisting listing = listing("");
        submit(listing);
        assertEquals("Select Business Banner Image", ShadowToast.getTextOfLatestToast());
        listing.findViewById(R.id.business_banner).performClick();
        crop(listing, Activity.RESULT_OK);
        submit(listing);
        assertEquals("Select Business Profile Image", ShadowToast.getTextOfLatestToast());
        listing.findViewById(R.id.business_logo).performClick();
        answerPick(listing, Activity.RESULT_OK);
        submit(listing);
        assertEquals("Name is Required", error(listing, R.id.editText1));
        type(listing, R.id.editText1, "Green Garden Cafe");
        submit(listing);
        assertEquals("Select Category", ShadowToast.getTextOfLatestToast());
        // Category 4 has subcategories, so the subcategory row must be visible and a subcategory
        // chosen before the owner name is checked.
        select(listing, R.id.spinner1, 4);
        Backend.await(() -> listing.findViewById(R.id.vsub).getVisibility() == View.VISIBLE);
        submit(listing);
        assertEquals("Select Sub Category", ShadowToast.getTextOfLatestToast());
        select(listing, R.id.spinner2, 2);
        submit(listing);
        assertEquals("Owner Name is Required", error(listing, R.id.editText3));
        type(listing, R.id.editText3, "Ila Joshi");
        submit(listing);
        assertEquals("Address is Required", error(listing, R.id.editText8));
        type(listing, R.id.editText8, "Lake Road");
        // Nine digits are rejected with "Enter valid number"; the ten-digit number below passes on
        // to the terms check.
        type(listing, R.id.editText4, "987650000");
        submit(listing);
        assertEquals("Enter valid number", error(listing, R.id.editText4));
        type(listing, R.id.editText4, "9876500009");
        submit(listing);
        assertEquals("Select tearm & conditions", ShadowToast.getTextOfLatestToast());
    }

    /** The answer that Resultdialog shows, once the progress dialogs are gone. */
    private static AlertDialog answer() throws Exception {
        // ProgressDialog extends AlertDialog, so the latest alert dialog is passed over while it
        // is a progress dialog and taken once another dialog has appeared.
        Backend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Submits a complete listing with both images, category 2 and the terms box ticked, requires
     * the check icon on the answer, presses its positive button and expects Freelisting to finish.
     * Because one test calls this twice, the check icon is required for both the success and the
     * already-listed answer.
     */
    private static AlertDialog insert() throws Exception {
        Freelisting listing = withImages();
        type(listing, R.id.editText1, "Moti Sweets");
        select(listing, R.id.spinner1, 2);
        type(listing, R.id.editText3, "Hari Modi");
        type(listing, R.id.editText4, "9876500008");
        type(listing, R.id.editText8, "Gandhi Chowk");
        ((CheckBox) listing.findViewById(R.id.checked)).setChecked(true);
        submit(listing);
        AlertDialog answer = answer();
        assertEquals(R.drawable.ic_check_circle_black_24dp, shadowOf(answer).getIconId());
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled after the click so work it posted has run before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listing.isFinishing());
        return answer;
    }

    /**
     * The same listing sent twice gets "Business Already Listed" the second time, so Backend keeps
     * what the first call stored; the listing then appears as row 1 of the two rows behind grid
     * cell 1, the Hotel category in ListingsTest.
     */
    @Test
    public void aListingIsSentOnceAndThenListedByHotel() throws Exception {
        assertEquals("Business Listed Successfully", shadowOf(insert()).getMessage().toString());
        assertEquals("Business Already Listed", shadowOf(insert()).getMessage().toString());

        MainActivity main = Backend.signedIn();
        ListingsTest.cell((RecyclerView) main.findViewById(R.id.grid), 1).performClick();
        assertEquals("Moti Sweets", ListingsTest.text(ListingsTest.row(ListingsTest.rows(main, 2), 1), R.id.name));
    }

    @Test
    public void theTermsTextOpensTheTerms() throws Exception {
        Freelisting listing = listing("");
        listing.findViewById(R.id.tearm).performClick();
        assertEquals(Terms_Condition.class.getName(), shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers the three outcomes of CropImageView. A crop stores the cropped file's path under
     * actualpath in the BNR preferences and starts MainActivity. A cancelled pick toasts, finishes
     * and also starts MainActivity. A crop error toasts the message of the exception passed under
     * CROP_IMAGE_EXTRA_ERROR and finishes.
     */
    @Test
    public void cropImageViewKeepsTheCroppedPathOrSaysNoneWasChosen() throws Exception {
        CropImageView cropped = Robolectric.buildActivity(CropImageView.class).setup().get();
        crop(cropped, Activity.RESULT_OK);
        String path = cropped.getSharedPreferences("BNR", Context.MODE_PRIVATE).getString("actualpath", "");
        // The path is the assertion message, so a failure shows where the file was written.
        assertTrue(path, path.startsWith(cropped.getCacheDir().getPath()));
        assertEquals(MainActivity.class.getName(), shadowOf(cropped).getNextStartedActivity().getComponent().getClassName());

        CropImageView cancelled = Robolectric.buildActivity(CropImageView.class).setup().get();
        crop(cancelled, Activity.RESULT_CANCELED);
        assertEquals("Not Select Any Image", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());

        CropImageView failed = Robolectric.buildActivity(CropImageView.class).setup().get();
        // The error case skips the cropper and answers CropImageView's own queued request directly
        // with the error result code.
        shadowOf(failed).receiveResult(shadowOf(failed).getNextStartedActivityForResult().intent,
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra("CROP_IMAGE_EXTRA_ERROR", new IOException("No space left")));
        assertEquals("No space left", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
    }

    /**
     * otpcode and bid are set on the activity so the typed four digits match, and pressing the OTP
     * button opens business_img_upload.
     */
    @Test
    public void businessImagesAreUploadedAfterTheOtp() throws Exception {
        Freelisting listing = listing("");
        listing.otpcode = "4321";
        listing.bid = "1";
        type(listing, R.id.editsign5, "4321");
        shadowOf(listing).setCurrentFocus(listing.findViewById(R.id.editsign5));
        listing.findViewById(R.id.otpcode).performClick();
        business_img_upload upload = (business_img_upload) Backend.shown(listing);
        // The restored fragment must keep bid 1, the id later stored with the uploaded image.
        assertEquals("1", ((business_img_upload) Backend.restored(listing)).bid);
        // The upload fragment's picture request is queued on the Freelisting activity, so that
        // activity's queue is answered.
        upload.getView().findViewById(R.id.submit).performClick();
        answerPick(listing, Activity.RESULT_OK);
        assertEquals("Image Uploaded Successfully", shadowOf(answer()).getMessage().toString());
        // The business_images table must now hold a row whose business_id is 1.
        assertTrue(Backend.table("business_images").contains("\"business_id\": \"1\""));
    }
}

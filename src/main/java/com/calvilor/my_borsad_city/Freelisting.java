/*
 * Runs a business listing form: it loads categories from the server on open and loads
 * subcategories whenever a category is picked. The profile image comes from a system picker and
 * the banner from a cropping activity; onActivityResult records the path of each. Submission
 * checks the fields in a fixed order, stopping at the first failure, then posts everything with
 * both image files as one multipart request and shows the server's message in a dialog. A separate
 * button compares a typed code with otpcode and, on a match, swaps in a business_img_upload
 * fragment.
 */
package com.calvilor.my_borsad_city;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Freelisting extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the profile picker; onActivityResult matches on it to tell that result
     * apart from the crop result.
     */
    int PICK_IMAGE_REQUEST = 1;
    ImageView profileImage;
    /**
     * actualpath holds the profile image path and actualpath1 the banner path. An empty string
     * means no image has been chosen yet, which is what validateprofile and validateimage test.
     */
    String actualpath = "", actualpath1 = "", uploadImage, sendResponse,uid;
    Uri filesp;
    Bitmap bitmap;
    Button submitButton;
    EditText nameField, detailField, mobileField, emailField, websiteField, addressField,otpField;
    CheckBox termsCheckBox;
    TextView termsText;
    /**
     * imageSelected becomes true only when the profile picker returns an image.
     */
    boolean flag = false,  imageSelected = false;;
    Spinner categorySpinner, subCategorySpinner;
    ArrayList<String> categoryList;
    LinearLayout subCategoryLayout,gayabLayout;
    /**
     * fetchdata1 sets this on its background thread and reads it in onPostExecute to decide
     * whether to show the subcategory spinner.
     */
    boolean hasSubCategories = false;
    /**
     * categories holds the chosen category name; fetchdata1 sends it as the "category" parameter.
     */
    String subcate,categories,getcategory,email,website,detail,address,city,bid,mobile,name;
    ImageView bannerImage;
    TextView sendText,cityText;
    int randomCode;
    Button otpButton;
    String otpcode;
    TextInputLayout otpLayout;


    public final static String UPLOAD_KEY = "image";


    public final static String UPLOAD_URL = "http://cityportal.example/admin/upload.php";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);

         setTitle("Business Listing");

        Random rand = new SecureRandom();
        // nextInt(15) yields 0 to 14, so randomCode falls between 65 and 79.
        randomCode = rand.nextInt(15) + 65;

        profileImage = (ImageView) findViewById(R.id.business_logo);
        submitButton = (Button) findViewById(R.id.btnsign_in);
        nameField = (EditText) findViewById(R.id.editText1);
        detailField = (EditText) findViewById(R.id.editText3);
        mobileField = (EditText) findViewById(R.id.editText4);
        emailField = (EditText) findViewById(R.id.editText6);
        websiteField = (EditText) findViewById(R.id.editText7);
        addressField = (EditText) findViewById(R.id.editText8);
        termsCheckBox = (CheckBox) findViewById(R.id.checked);
        termsText = (TextView) findViewById(R.id.tearm);
        subCategoryLayout = (LinearLayout) findViewById(R.id.vsub);
        bannerImage=(ImageView)findViewById(R.id.business_banner);
        gayabLayout=(LinearLayout)findViewById(R.id.gayab);
        cityText=(TextView)findViewById(R.id.spinner4);
        otpLayout=(TextInputLayout)findViewById(R.id.edit5);
        sendText=(TextView)findViewById(R.id.send);
        otpField=(EditText)findViewById(R.id.editsign5);
        otpButton=(Button)findViewById(R.id.otpcode);



        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Freelisting.this, Terms_Condition.class);
                startActivity(intent);
            }
        });

        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
         // Defaults to an empty string when no user id is stored; FreelistInsert sends it as "id".
         uid = sharedPreferences.getString("user_id", "");

        categorySpinner = (Spinner) findViewById(R.id.spinner1);
        subCategorySpinner = (Spinner) findViewById(R.id.spinner2);

        categoryList = new ArrayList<>();
        // The placeholder sits at index 0. The selection listener skips position 0, and
        // validatecategory rejects this exact text.
        categoryList.add("Select Category");
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = conn.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            // fetchdata appends server categories after the placeholder and then sets the spinner
            // adapter.
            new fetchdata().execute();
        } else {
            Toast.makeText(this, "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        }

        profileImage.setOnClickListener(this);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropper reports back through onActivityResult with CropImage's own request
                // code, where the banner path is set.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(Freelisting.this);
            }
        });



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputmanager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before validation so its toasts and field errors stay
                // visible.
                inputmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                submitform();
            }
        });

        otpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager inputmanager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // An empty field always has length 0, so this branch runs exactly when nothing was
                // typed.
                if (otpField.getText().toString().isEmpty() && otpField.getText().toString().length()<=5) {
                    Toast.makeText(Freelisting.this, "OTP Is Required", Toast.LENGTH_SHORT).show();
                }else if (otpField.getText().toString().equals(otpcode)){
                    Toast.makeText(Freelisting.this, "OTP Verify Successfully", Toast.LENGTH_LONG).show();

                    // Replaces whatever is in the R.id.leaner container with the image-upload
                    // fragment built from bid.
                    business_img_upload img=new business_img_upload(bid);
                    FragmentManager manager= getFragmentManager();
                    FragmentTransaction transaction =manager.beginTransaction();
                    transaction.replace(R.id.leaner,img);
                    transaction.commit();
                }else{
                    Toast.makeText(Freelisting.this,"OTP Is Not Valid",Toast.LENGTH_SHORT).show();
                }

            }
        });


        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. Any real pick first hides the subcategory row,
                // and fetchdata1 shows it again only if the server returns subcategories.
                if (position > 0) {
                    subCategoryLayout.setVisibility(View.GONE);
                    categories = categorySpinner.getSelectedItem().toString();
                    new fetchdata1().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Checks run in this order: banner, profile, name, category, subcategory (only while its row
     * is visible), owner detail, address, mobile, terms. The first failure returns before any
     * network check.
     */
    private void submitform() {
        if (!validateimage()) {
            return;
        }
        if (!validateprofile()) {
            return;
        }
        if (!validatename()) {
            return;
        }
        if (!validatecategory()) {
            return;
        }
        if (subCategoryLayout.getVisibility() == View.VISIBLE) {
            if (!validatesubcategory()) {
                return;
            }
        }

        if (!validatedetail()) {
            return;
        }
        if (!validateaddress()) {
            return;
        }
        if (!validateMobile()) {
            return;
        }
        if (!checkteam()) {
            return;
        }

        {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = conn.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
          // imageSelected is set only by the profile picker, so a banner alone is not enough to
          // send.
          if (imageSelected) {
               FreelistInsert();

            } else {
               Toast.makeText(this, "Please select new Image", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(Freelisting.this, "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        }

    }

}

    public boolean validatename () {
        if (nameField.getText().toString().trim().isEmpty()) {
            nameField.setError("Name is Required");
            requestFocus(nameField);
            return false;
        } else {
            nameField.setError(null);
        }
        return true;
    }

    public boolean validatedetail () {
        if (detailField.getText().toString().trim().isEmpty()) {
            detailField.setError("Owner Name is Required");
            requestFocus(detailField);
            return false;
        } else {
            detailField.setError(null);
        }
        return true;
    }

    public boolean validateaddress () {
        if (addressField.getText().toString().trim().isEmpty()) {
            addressField.setError("Address is Required");
            requestFocus(addressField);
            return false;
        } else {
            addressField.setError(null);
        }
        return true;
    }


    public boolean validateMobile () {
        // The length is taken from the untrimmed text and must be exactly 10. For example, 9 or 11
        // characters fail, and so would 8 digits with two leading spaces' worth of padding counted
        // as 10.
        if (mobileField.getText().toString().trim().isEmpty() || (mobileField.getText().length()>10 || mobileField.getText().length()<10)){
            mobileField.setError("Enter valid number");
            requestFocus(mobileField);
            return false;
        } else {
            mobileField.setError(null);
        }
        return true;
    }

    public boolean validateEmail () {

        String email = emailField.getText().toString().trim();

        if (email.isEmpty() || !validEmail(email)) {
            emailField.setError("Email is required");
            requestFocus(emailField);
            return false;
        } else {
            emailField.setError(null);
        }
        return true;
    }

    public boolean validateimage () {
        // Empty until a crop succeeds and sets the banner path.
        if (actualpath1.equals("")) {
            Toast.makeText(this, "Select Business Banner Image", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean validateprofile () {
        if (actualpath.equals("")) {
            Toast.makeText(this, "Select Business Profile Image", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean checkteam () {
        if (!termsCheckBox.isChecked()) {
            Toast.makeText(this, "Select tearm & conditions", Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    public boolean validatecategory () {
        // Compares the displayed text with the placeholder added in onCreate.
        if (categorySpinner.getSelectedItem().toString().equals("Select Category")) {
            Toast.makeText(Freelisting.this, "Select Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // Sets the window to always show the soft keyboard so the user can correct the flagged
        // field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private boolean validEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean validatesubcategory () {
        // Matches the placeholder that fetchdata1 puts at index 0 of each new subcategory list.
        if (subCategorySpinner.getSelectedItem().toString().equals("Select Sub Category")) {
            Toast.makeText(this, "Select Sub Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser's result comes back to onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requires a successful result carrying a content Uri; otherwise the profile state is left
        // as it was.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filesp = data.getData();
            actualpath = FilePath.getPath(Freelisting.this, filesp);
            imageSelected = true;
            try {
                // Decodes a preview at least 500 px on each side; a failure to open the stream
                // leaves the old preview but keeps the new path.
                bitmap = decodeUri(Freelisting.this, filesp, 500);
                profileImage.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The crop result is checked separately, so it does not depend on the picker branch above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                actualpath1 = FilePath.getPath(Freelisting.this,result.getUri());
                // Picasso loads the cropped file from disk into the banner preview.
                Picasso.with(Freelisting.this).load(new File(actualpath1)).into(bannerImage);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // On a crop error actualpath1 keeps its earlier value, so validateimage still
                // blocks submission if no banner was ever chosen.
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onClick (View v){
        // Only the profile image is registered with this listener; the banner uses its own
        // anonymous listener.
        if (v == profileImage) {
            showFileChooser();
        }

    }


    // Picks a power-of-two sample size so the decoded image stays at least requiredSize on each side.
    public static Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws FileNotFoundException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the image dimensions without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, o);
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            // Halving stops once the next halving would drop either side below requiredSize. For a
            // 2000x1500 image and requiredSize 500, the loop goes to 1000x750 with scale 2, then
            // stops because 375 < 500, so it decodes at about 1000x750.
            if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A new stream is opened because the bounds pass has already consumed the first one.
        return BitmapFactory.decodeStream(c.getContentResolver().openInputStream(uri), null, o2);
    }


    public void FreelistInsert() {
        // The dialog is shown in onStart and dismissed in both onFailure and onSuccess.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Upload Business");
        pd.setCancelable(false);
        pd.setIndeterminate(true);


        AsyncHttpClient client = new AsyncHttpClient();
        // Sets an 80-second timeout for the whole upload.
        client.setTimeout(80000);
        RequestParams param = new RequestParams();


        File myfile = new File(actualpath);
        File fileImage = new File(actualpath1);
        // If the profile file cannot be found, the exception also skips the banner put, and the
        // request still goes out with only the text fields.
        try {
            param.put("profile", myfile);
            param.put("banner", fileImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        param.put("id", uid);
        param.put("name", nameField.getText().toString());
        // The subcategory is sent only when its row is visible, which matches the condition
        // submitform uses for validating it.
        if (subCategoryLayout.getVisibility() == View.VISIBLE) {
            param.put("sub", subCategorySpinner.getSelectedItem().toString());

        }
        param.put("categories", categorySpinner.getSelectedItem().toString());
        param.put("detail", detailField.getText().toString());
        param.put("mobile", mobileField.getText().toString());
        param.put("email", emailField.getText().toString());
        param.put("website", websiteField.getText().toString());
        param.put("address", addressField.getText().toString());
        param.put("city",cityText.getText().toString());


        // Sends a multipart POST because RequestParams holds File values.
        client.post("http://cityportal.example/admin/freeinsert.php", param, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pd.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                pd.dismiss();
                Toast.makeText(Freelisting.this, "Fail " + responseString, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                pd.dismiss();
                // Starts empty, so a reply that is not JSON or lacks "responce" falls through to
                // the error dialog.
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                     message = jsonObject.getString("responce");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replies containing "Successfully" or "Already" both use the finishing dialog and
                // clear the profile path; any other text uses the plain dialog with the cancel
                // icon.
                if(message.contains("Successfully")){

                    Resultdialog.showdialogfinish(message, Freelisting.this, R.drawable.ic_check_circle_black_24dp);
                    actualpath="";

                }
                else if(message.contains("Already")){

                    Resultdialog.showdialogfinish(message,Freelisting.this,R.drawable.ic_check_circle_black_24dp);
                    actualpath="";

                }
                else {
                    Resultdialog.showdialog(message, Freelisting.this, R.drawable.ic_cancel_black_24dp);

                }
            }

        });
    }


    /**
     * Fetches the category list. Names are appended to the activity's shared categoryList on the
     * background thread, and the adapter is built from it only afterwards on the UI thread.
     */
    private class fetchdata extends AsyncTask<Void, Void, Void> {
        String url,res,categories1,categoryid;
        ProgressDialog pd;
        ArrayList<sin> categoryItems=new ArrayList<sin>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Freelisting.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();

            url="http://cityportal.example/admin/category.php";
        }

        @Override
        protected Void doInBackground(Void... voids) {

            servicehandler sh = new servicehandler();

            HashMap<String, String> datPassing = new HashMap<String, String>();


            try {
                res = sh.getData(url,datPassing);
                // Keeps the raw reply in the activity field; fetchdata1 overwrites it later.
                sendResponse=res;

                JSONObject object = new JSONObject(res);
                JSONArray array = object.getJSONArray("data");

                for (int i=0;i<array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    categories1= object1.getString("categories");
                    // categoryid is overwritten on every pass; only the names go into the spinner
                    // list.
                    categoryid= object1.getString("id");
                    categoryList.add(categories1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd.isShowing()){
                pd.dismiss();
            }

            // Builds the adapter after loading, so the spinner shows the placeholder plus every
            // name that parsed before any error.
            ArrayAdapter arrayAdapter=new ArrayAdapter(Freelisting.this,R.layout.activity_listview,categoryList);
            categorySpinner.setAdapter(arrayAdapter);

            Intent intent = getIntent();
            String catego = intent.getStringExtra("category");
            // A non-empty "category" extra preselects the first matching name. If no name matches,
            // the selection stays on the placeholder and fetchdata1 is still started with that
            // placeholder text.
            if (catego.equals("")) {

            } else {
                getcategory = Freelisting.this.getIntent().getStringExtra("category");
                for (int i = 0; i < categoryList.size(); i++) {
                   if (getcategory.equals(categoryList.get(i))) {
                         categorySpinner.setSelection(i);
                         break;
                    }

                }
                categories = categorySpinner.getSelectedItem().toString();
                new fetchdata1().execute();

            }

        }
    }

    /**
     * Fetches the subcategories for the current value of categories and shows them only when the
     * server answers "Success".
     */
    private class fetchdata1 extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;

        String res,url,responce,categories2;

        ArrayList<String> subCategoryList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(Freelisting.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();

            // Builds a new list on each run, so subcategories from an earlier category never mix
            // in.
            subCategoryList = new ArrayList<>();
            subCategoryList.add("Select Sub Category");

            url="http://cityportal.example/admin/subcategory.php";
        }

        @Override
        protected Void doInBackground(Void... voids) {

            servicehandler sh = new servicehandler();

            HashMap<String, String> datPassing = new HashMap<String, String>();

            datPassing.put("category", categories);

            try {
                res = sh.getData(url, datPassing);

                sendResponse=res;

                JSONObject object = new JSONObject(res);

                responce = object.getString("responce");
                // Only the exact string "Success" counts; any other value clears the flag.
                if (responce.equals("Success")) {

                    hasSubCategories = true;
                    JSONArray array = object.getJSONArray("data");

                    for (int j = 0; j < array.length(); j++) {

                        JSONObject object1 = array.getJSONObject(j);
                        categories2 = object1.getString("name");
                        subCategoryList.add(categories2);
                    }

                }  else{
                    // When the flag is false, the row stays hidden because the selection listener
                    // hid it before this task started.
                    hasSubCategories = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }  catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (pd.isShowing()){
                pd.dismiss();
            }

            // When the flag is false, the spinner keeps its previous adapter but stays hidden, so
            // submitform skips both validating and sending it.
            if (hasSubCategories) {
                subCategoryLayout.setVisibility(View.VISIBLE);
                ArrayAdapter arrayAdapter=new ArrayAdapter(Freelisting.this,R.layout.activity_listview,subCategoryList);
                subCategorySpinner.setAdapter(arrayAdapter);
            }
        }
    }

    }

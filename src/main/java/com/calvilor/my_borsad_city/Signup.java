/*
 * Registers a user by name, mobile number and email, and goes straight to MainActivity when a
 * mobile number is already stored under "pref". Pressing btnsi1 checks the name and a
 * ten-character mobile number, then checks for a connection. It then runs insert, which posts the
 * fields to the signup URL off the main thread. A reply of six characters or fewer is taken as the
 * OTP: it is kept in otpcode, the user's details and id are saved to "pref", and MainActivity is
 * started. A longer reply is shown as a message, and the OTP button only compares the typed code
 * with otpcode.
 */
package com.calvilor.my_borsad_city;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {
    EditText email;
    TextInputLayout name, mobile, otp;
    EditText editsign2, editsign1;
    EditText editsign5;
    Button btn_sign_in;
    Button btnsi1;
    LinearLayout rootLayout;
    Button otpbtn;
    /**
     * sp is the "pref" store, whose "mobile" key marks a finished signup; sp1 is the "Gmaillog"
     * store, read here for a name and email to pre-fill.
     */
    SharedPreferences sp, sp1;
    TextView send;
    String url, result;
    /**
     * Stays null until insert gets a reply of six characters or fewer.
     */
    String otpcode;
    /**
     * Copied in submitform before insert runs, so the task sends the values present at submit
     * time.
     */
    String name1, mobile1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        email = (EditText) findViewById(R.id.email);
        editsign1 = (EditText) findViewById(R.id.editsign1);
        editsign2 = (EditText) findViewById(R.id.editsign2);
        editsign5 = (EditText) findViewById(R.id.editsign5);
        name = (TextInputLayout) findViewById(R.id.edit1);
        mobile = (TextInputLayout) findViewById(R.id.edit2);
        otp = (TextInputLayout) findViewById(R.id.edit5);
        send = (TextView) findViewById(R.id.send);
        editsign1.addTextChangedListener(new fieldwatcher(editsign1));
        editsign2.addTextChangedListener(new fieldwatcher(editsign2));
        editsign5.addTextChangedListener(new fieldwatcher(editsign5));
        sp = getSharedPreferences("pref", MODE_PRIVATE);
        // Already registered: lock the fields and go straight to the main screen
        if (sp.getString("mobile", "").length() > 0) {
            editsign2.setText(sp.getString("mobile", ""));
            editsign2.setEnabled(false);
            editsign1.setEnabled(false);
            email.setEnabled(false);
            // The activity is not finished here, so the setup below still runs underneath
            // MainActivity.
            Intent intent = new Intent(Signup.this, MainActivity.class);
            intent.putExtra("launch", "j");
            intent.putExtra("title", "title");
            intent.putExtra("text", "text");
            startActivity(intent);
        }
        sp1 = this.getSharedPreferences("Gmaillog", MODE_PRIVATE);
        // Each field gets an empty string when nothing is stored under that key.
        editsign1.setText(sp1.getString("Gname", ""));
        email.setText(sp1.getString("Gmail", ""));

        btnsi1 = (Button) findViewById(R.id.btnsi1);

        otpbtn = (Button) findViewById(R.id.otpcode);
        otpbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Any empty text also has length at most 5, so only an empty field gets the
                // required message; any other text goes on to be compared with otpcode.
                if (editsign5.getText().toString().isEmpty() && editsign5.getText().toString().length() <= 5) {
                    Toast.makeText(Signup.this, "OTP Is Required", Toast.LENGTH_SHORT).show();
                } else {
                    // equals(null) is false, so every code is reported invalid until a signup
                    // reply has set otpcode.
                    if (editsign5.getText().toString().equals(otpcode)) {
                        Toast.makeText(Signup.this, "OTP Verify Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Signup.this, "OTP Is Not Valid", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btnsi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                submitform();
            }
        });
    }


    /**
     * Stops at the first failed check, so a bad name leaves the mobile field's error state
     * untouched. Without a connection nothing is sent and only a toast is shown.
     */
    public void submitform() {
        if (!validatename()) {
            return;
        }
        if (!validateMobile()) {
            return;
        }
        name1 = editsign1.getText().toString();
        mobile1 = editsign2.getText().toString();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new insert().execute();
        } else {
            Toast.makeText(Signup.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean validatename() {
        if (editsign1.getText().toString().trim().isEmpty()) {
            name.setError("Name is Required");
            requestFocus(editsign1);
            return false;
        } else {
            name.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateMobile() {
        // Requires exactly ten characters that are not all blank: "98765" (5) fails, "9876543210"
        // passes, and ten spaces fail after trim.
        if (editsign2.getText().toString().trim().isEmpty() || editsign2.getText().length() > 10 || editsign2.getText().length() < 10) {
            mobile.setError("mobile number is not null");
            requestFocus(editsign2);
            return false;
        } else {
            mobile.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Sets this window's soft keyboard to stay visible; the view argument is not read.
     */
    private void requestFocus(View view) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * True only for a non-empty string that matches Android's email address pattern.
     */
    private boolean validEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Its fields are set in onPreExecute on the main thread, filled by doInBackground and read in
     * onPostExecute, in the order AsyncTask runs them.
     */
    class insert extends AsyncTask<Void, Void, Void> {
        String responce, uid;
        ProgressDialog pd;
        HashMap<String, String> map;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Signup.this);
            pd.setMessage("Please Wait...");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
            // Stored in the outer field, which doInBackground reads.
            url = "http://city-portal.example/admin/signup.php";
            map = new HashMap<>();
            map.put("name", name1);
            map.put("mobile", mobile1);
            // The email is read when the task starts, and submitform does not check it.
            map.put("email", email.getText().toString());

        }

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler servicehandler = new servicehandler();
            try {
                result = servicehandler.getData(url, map);
                JSONObject jsonObject = new JSONObject(result);
                // If the reply is not JSON or lacks "responce", responce stays null. If only "id"
                // is missing, responce is set and uid stays null.
                responce = jsonObject.getString("responce");
                uid = jsonObject.getString("id");


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // no usable answer from the server
            if (responce == null) {
                Toast.makeText(Signup.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                return;
            }
            // A short response is the OTP; anything longer is an error message
            if (responce.length() <= 6) {
                // For example, a reply of "482913" (six characters) is kept as the OTP, and so is
                // an empty reply. A longer sentence goes to the else branch.
                otpcode = responce;
                Toast.makeText(Signup.this, "OTP Message will be send when App is live\nYour Temperary OTP is : " + responce, Toast.LENGTH_LONG).show();
                SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("uname", name1);
                // Saving "mobile" is what makes onCreate here and the splash screen skip signup on
                // later launches.
                editor.putString("mobile", mobile1);
                editor.putString("user_id", uid);
                editor.putString("emailll", email.getText().toString());
                // commit writes synchronously, so the values are stored before MainActivity
                // starts.
                editor.commit();
                Intent intent = new Intent(Signup.this, MainActivity.class);
                intent.putExtra("launch", "j");
                intent.putExtra("title", "title");
                intent.putExtra("text", "text");
                startActivity(intent);

            } else {
                Toast.makeText(Signup.this, responce, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Revalidates the name on each edit; for editsign2 and editsign5 the watcher does nothing.
     */
    class fieldwatcher implements TextWatcher {
        View view;

        fieldwatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.editsign1) {
                validatename();
            }
        }
    }
}

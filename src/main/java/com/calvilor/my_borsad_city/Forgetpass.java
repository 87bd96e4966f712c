/*
 * Checks a typed email address against the server's registration records. A click validates the
 * field, draws a random code, checks connectivity, sets the outer email and url fields, and then
 * starts checkemail. The background step posts the email and parses a status flag. onPostExecute
 * then either saves the email to the "pref" preferences or marks the field as not registered.
 */
package com.calvilor.my_borsad_city;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgetpass extends AppCompatActivity {

    Button submitButton;
    EditText emailField;
    TextInputLayout emailLayout;
    /**
     * The click handler writes both values just before starting checkemail, and checkemail's
     * background thread reads them.
     */
    String email,url;
    int otpCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpass);

        submitButton = (Button)findViewById(R.id.submit);
        emailField = (EditText)findViewById(R.id.email);
        emailLayout = (TextInputLayout)findViewById(R.id.ed_email);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(submitdata()){
                   Random rand = new SecureRandom();
                   // nextInt(8999) yields 0 to 8998, so the code falls between 1000 and 9998.
                   otpCode = rand.nextInt(8999) + 1000;
                   email=emailField.getText().toString();

                   ConnectivityManager connec = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                   NetworkInfo activenetwork = connec.getActiveNetworkInfo();
                   // No network means no request is made, and only a toast is shown.
                   if (activenetwork != null && activenetwork.isConnected()) {
                       url="http://cityportal.example/admin/emailchecking.php";
                       new checkemail().execute();
                   }
                   else
                   {
                       Toast.makeText(Forgetpass.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                   }

               }
            }
        });

    }

    /**
     * Puts the error on the field and returns false when the address fails the check; the click
     * handler goes on only on true.
     */
    public boolean submitdata (){
        if (!validate_email()){
            emailField.setError("Enter valid Email");
            return false;
        }
                return true;
    }

    /**
     * An empty field fails at once; otherwise the platform's EMAIL_ADDRESS pattern must match the
     * whole text.
     */
    private boolean validate_email(){
        if(emailField.getText().toString().isEmpty()){
            return false;
        }else{
            return Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches();
        }
    }

    class checkemail extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String result;
        /**
         * Starts false and becomes true only when a reply parses with a true "status", so a
         * network or JSON failure is reported as not registered.
         */
        boolean status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... args) {
            servicehandler sh = new servicehandler();
            HashMap<String, String> dataParameter = new HashMap<String, String>();

            dataParameter.put("emailll", email);

            try {
                result = sh.getData(url, dataParameter);
            } catch (IOException e1) {
                e1.printStackTrace();
                // Returning here leaves status false.
                return null;
            }

            try {
                JSONObject object = new JSONObject(result);
                // parseBoolean gives true only for "true" in any letter case. A missing key throws
                // JSONException, which is caught below and leaves status false.
                status = Boolean.parseBoolean(object.getString("status"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (status) {

                SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Reads the field again rather than the email copy, so it stores whatever the
                // field holds when the reply arrives.
                editor.putString("emailll",emailField.getText().toString());

                Toast.makeText(getApplicationContext(),emailField.getText().toString(),Toast.LENGTH_LONG).show();
                // commit writes synchronously on the UI thread.
                editor.commit();
            } else {
                emailField.setError("Email id is not registered");

            }
        }
    }

}

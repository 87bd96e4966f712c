/*
 * Signs the user in with a Google account, asking for its e-mail. The account's display name and
 * e-mail are saved in "Gmaillog" as "Gname" and "Gmail", and then Signup opens. The button starts
 * Google's sign-in screen for a result, and onActivityResult handles only the reply tagged with
 * RC_SIGN_IN.
 */
package com.calvilor.my_borsad_city;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google sign-in. The account's name and e-mail are kept in "Gmaillog" for Signup, which opens next.
 */
public class GmailLogin extends AppCompatActivity {
    /**
     * Request code that ties the sign-in result to this request; results with any other code are
     * ignored.
     */
    int RC_SIGN_IN = 9001;
    GoogleSignInClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmail_login);
        // requestEmail is what lets getEmail return the address.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        client = GoogleSignIn.getClient(this, options);
        findViewById(R.id.btnsign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and the
                // toast is shown instead of opening Signup.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                SharedPreferences.Editor editor = getSharedPreferences("Gmaillog", MODE_PRIVATE).edit();
                editor.putString("Gname", account.getDisplayName());
                editor.putString("Gmail", account.getEmail());
                // commit writes synchronously, so both values are stored before Signup starts.
                editor.commit();
                // This activity is not finished, so pressing back in Signup returns here.
                startActivity(new Intent(GmailLogin.this, Signup.class));
            } catch (ApiException e) {
                Toast.makeText(this, "Google Sign In Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

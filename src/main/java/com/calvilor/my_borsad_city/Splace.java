/*
 * Shows an animated splash screen and, when a network connection is present, moves on after 3000
 * ms. It goes to GmailLogin if no mobile number is stored under "pref", otherwise to MainActivity
 * with the same extras the signup screen passes. Without a connection it shows a toast and a
 * refresh button that restarts this activity with its own intent.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import tyrantgit.explosionfield.ExplosionField;

public class Splace extends Activity {
    String email;
    Handler handler = new Handler();
    Button refresh;
    String url, result, tkn;
    SharedPreferences sp;
    private ExplosionField mExplosionField;
    SharedPreferences prefs;
    boolean first;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splace);
        refresh = (Button) findViewById(R.id.btnRefresh);
        sp = getSharedPreferences("pref", MODE_PRIVATE);
        // Holds the "mobile" value from "pref", or "" when none is stored; the empty case later
        // sends the user to GmailLogin.
        email = sp.getString("mobile", "");
        mExplosionField = ExplosionField.attach2Window(Splace.this);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.linear_interpolator);
        findViewById(R.id.anima).setAnimation(animation);
        animation.start();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // After the splash delay, go to login if no mobile number is stored, else to the main screen
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (email.equals("")) {
                        Intent intent = new Intent(Splace.this, GmailLogin.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Splace.this, MainActivity.class);
                        intent.putExtra("launch", "j");
                        intent.putExtra("title", "title");
                        intent.putExtra("text", "text");
                        startActivity(intent);

                    }
                }
            }, 3000);
        } else {
            Toast.makeText(this, "No Internet Connection.....Try Again....", Toast.LENGTH_SHORT).show();
            // The refresh button is made visible only on this branch.
            refresh.setVisibility(View.VISIBLE);
        }
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then starting the same intent runs onCreate again, which
                // repeats the connection check.
                finish();
                startActivity(getIntent());
            }
        });

    }
}

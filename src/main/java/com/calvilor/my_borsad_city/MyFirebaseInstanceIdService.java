/*
 * Receives each refreshed Firebase instance ID token and writes it under token in the DeviceToken
 * preferences, overwriting any earlier one. MainActivity reads that value at startup and posts it
 * with the user id, so the value posted is the latest one stored.
 */
package com.calvilor.my_borsad_city;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "";


    @Override
    public void onTokenRefresh()
    {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String token) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("DeviceToken", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", token);
        Log.d("token", "stored");
        // commit writes synchronously, so the token is stored before onTokenRefresh returns.
        editor.commit();
    }

}

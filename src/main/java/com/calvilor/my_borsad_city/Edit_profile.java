/*
 * Lets the signed-in user edit name, city, address, e-mail and photo, and posts them to the
 * server's updateprofile page. The form is filled from the "pref" preferences, and the photo view
 * loads the image URL passed as an argument. Tapping the photo opens CropImageView. Save calls
 * update when a network is up. update reads the user id from "pref" and the cropped photo path
 * from "BNR", sends a POST, and shows the server's "responce" text in a result dialog.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the profile. Tapping the photo starts the CropImageView activity, which keeps the cropped
 * photo's path as "actualpath" in "BNR"; Save sends it with the fields.
 */
public class Edit_profile extends Fragment {
    ImageView profile;
    EditText name, city, address, email;
    Button submit;
    /**
     * Image URL shown in the photo view; it is read again from the arguments in onCreateView.
     */
    String image;

    /**
     * No-argument constructor the framework uses when it recreates the fragment; the image then
     * comes back from the saved arguments.
     */
    public Edit_profile() {
    }

    public Edit_profile(String image) {
        this.image = image;
        // kept as an argument, so the screen comes back with it after a rotation or a restart
        Bundle args = new Bundle();
        args.putString("image", image);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_profile, container, false);
        // Needs the arguments set by the one-argument constructor; when none were set,
        // getArguments returns null.
        image = getArguments().getString("image");
        getActivity().setTitle("Edit Profile");
        profile = (ImageView) v.findViewById(R.id.profile);
        name = (EditText) v.findViewById(R.id.name);
        city = (EditText) v.findViewById(R.id.city);
        address = (EditText) v.findViewById(R.id.address);
        email = (EditText) v.findViewById(R.id.email);
        submit = (Button) v.findViewById(R.id.submit);
        SharedPreferences sp = getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE);
        // City has no saved value here and starts empty, so it is sent empty unless the user types
        // one.
        name.setText(sp.getString("uname", ""));
        address.setText(sp.getString("address", ""));
        email.setText(sp.getString("emailll", ""));
        // Picasso loads the image off the UI thread and shows the men drawable until it arrives.
        Picasso.with(getActivity()).load(image).placeholder(R.drawable.men).into(profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the crop screen. The photo view is not refreshed here; the chosen
                // file reaches the server through the "BNR" path that update reads.
                startActivity(new Intent(getActivity(), CropImageView.class));
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo is null with no network, so it is checked before
                // isConnected.
                if (ni != null && ni.isConnected()) {
                    update();
                } else {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * When no user id is saved, "id" is sent as an empty string.
     */
    private void update() {
        RequestParams param = new RequestParams();
        param.put("id", getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("user_id", ""));
        param.put("name", name.getText().toString());
        param.put("city", city.getText().toString());
        param.put("address", address.getText().toString());
        param.put("email", email.getText().toString());
        String actualpath = getActivity().getSharedPreferences("BNR", Context.MODE_PRIVATE).getString("actualpath", "");
        // An empty path means no photo was cropped, so the request carries only the text fields.
        // Adding a File makes it a multipart upload.
        if (!actualpath.equals("")) {
            try {
                param.put("image", new File(actualpath));
            } catch (FileNotFoundException e) {
                // If the saved path no longer points to a file, the photo is left out and the rest
                // of the profile is still sent.
                e.printStackTrace();
            }
        }
        new AsyncHttpClient().post(Commanutils.url + "updateprofile.php", param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getActivity(), "Fail " + responseString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String message = "";
                // If the reply is not JSON with a "responce" key, the dialog still opens, with an
                // empty message.
                try {
                    message = new JSONObject(responseString).getString("responce");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Resultdialog.showdialog(message, getActivity(), R.drawable.ic_check_circle_black_24dp);
            }
        });
    }
}

/*
 * Lets the user pick a picture for the business identified by bid, previews it and uploads it at
 * once. The submit button opens a chooser. onActivityResult then gets a file path from FilePath
 * for the returned Uri, loads that file into the image view with Picasso and posts it with bid
 * through AsyncHttpClient to Freelisting.UPLOAD_URL. The server's responce text then appears in a
 * Resultdialog.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Uploads an image picked from the gallery for the business bid.
 */
public class business_img_upload extends Fragment {
    /**
     * Request code that ties the chooser's result back to this screen in onActivityResult.
     */
    int PICK_IMAGE_REQUEST = 1;
    ImageView image;
    String bid;

    /**
     * The system uses this constructor when it recreates the fragment; bid then comes back from
     * the saved arguments.
     */
    public business_img_upload() {
    }

    public business_img_upload(String bid) {
        this.bid = bid;
        // kept as an argument, so the screen comes back with it after a rotation or a restart
        Bundle args = new Bundle();
        args.putString("bid", bid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.business_img_upload, container, false);
        // bid is read from the arguments rather than the field, so a recreated fragment gets it
        // too.
        bid = getArguments().getString("bid");
        getActivity().setTitle("Business Images");
        image = (ImageView) v.findViewById(R.id.business_logo);
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser is started from the fragment, so the result arrives in this
                // fragment's onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result uploads nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = FilePath.getPath(getActivity(), data.getData());
            Picasso.with(getActivity()).load(new File(path)).into(image);
            RequestParams param = new RequestParams();
            param.put("id", bid);
            try {
                // If the file cannot be opened, only the trace is printed and the request still
                // goes out, carrying just the id.
                param.put(Freelisting.UPLOAD_KEY, new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            new AsyncHttpClient().post(Freelisting.UPLOAD_URL, param, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed status shows the response body after the word Fail.
                    Toast.makeText(getActivity(), "Fail " + responseString, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    String message = "";
                    try {
                        // The answer must be JSON with a responce string; if it is not, the dialog
                        // still opens, with an empty message.
                        message = new JSONObject(responseString).getString("responce");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Resultdialog.showdialog(message, getActivity(), R.drawable.ic_check_circle_black_24dp);
                }
            });
        }
    }
}

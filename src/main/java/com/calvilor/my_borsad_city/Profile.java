/*
 * Shows the signed-in user's profile and offers edit and logout actions. When a network is
 * connected, onCreateView reads the saved user_id from the "pref" preferences and starts a
 * background fetch. The fetch parses the JSON reply and, on "Success", fills the text views, saves
 * email and address back to the same preferences and loads the photo with Picasso. The image field
 * is shared: the fetch sets it, and the edit click and the photo load read it. Logout wipes
 * "pref", opens Signup and finishes the current activity.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends Fragment {
ImageView profileImage,editImage;
    TextView cityText,nameText,addressText,mobileText,emailText;
    SharedPreferences sp;
    Button logout;
    /**
     * id is the stored user_id and the only request parameter; image is the photo file name, set
     * only by a successful fetch.
     */
    String id,image;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.look_profile,container,false);
        // The same "pref" file is cleared by logout and receives the email and address after a
        // fetch.
        sp=getActivity().getSharedPreferences("pref",Activity.MODE_PRIVATE);
        profileImage=(ImageView)v.findViewById(R.id.profile);
        editImage=(ImageView)v.findViewById(R.id.edit);
         nameText=(TextView)v.findViewById(R.id.name1);
         cityText=(TextView)v.findViewById(R.id.city);
         addressText=(TextView)v.findViewById(R.id.address);
         mobileText=(TextView)v.findViewById(R.id.mobile);
         emailText=(TextView)v.findViewById(R.id.email);
        logout=(Button)v.findViewById(R.id.logout);
        // With no saved user the empty string is still sent as the id.
        id=sp.getString("user_id","");
        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        // Offline, no fetch runs, so the views keep their layout defaults and image stays null.
        if(ni!=null&&ni.isConnected()) {
            new fetchdata().execute();
        }else{
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built at click time; before the fetch has set image, concatenating
                // null yields a path ending in "null".
                Edit_profile up=new Edit_profile("http://cityportal.example/admin/user_images/"+image);
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.leaner,up);
                // On the back stack, so Back returns to this profile.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor ed =getActivity().getSharedPreferences("pref",Activity.MODE_PRIVATE).edit();
                // clear() drops every key in "pref", including user_id and the saved email and
                // address; commit() writes synchronously before Signup starts.
                ed.clear();
                ed.commit();
                Intent in=new Intent(getActivity(),Signup.class);
              startActivity(in);
                // Finishing the host activity keeps Back from Signup from returning to the
                // signed-in screens.
                getActivity().finish();
            }
        });
    return v;
    }

    /**
     * Runs one profile request off the main thread and hands the parsed fields to onPostExecute
     * through its own fields.
     */
    private class fetchdata extends AsyncTask<Void,Void,Void>{
String url,name,city,address,mobile,email,responce,res;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url="http://cityportal.example/admin/getprofile.php";
        }

        @Override
        protected Void doInBackground(Void... params) {
            servicehandler sh=new servicehandler();
            HashMap<String,String>param=new HashMap<>();
            param.put("id",id);
            try {
                res=sh.getData(url,param);
                JSONObject job=new JSONObject(res);
                responce=job.getString("response");
                // Only a "response" of exactly "Success" is read further; any other value skips to
                // the toast.
                if(responce.equals("Success")){
                    JSONArray ja=job.getJSONArray("data");
                    // Each row overwrites the previous values, so with two rows the second one is
                    // displayed.
                    for(int i=0;i<ja.length();i++){
                        JSONObject temp=ja.getJSONObject(i);
                        name=temp.getString("name");
                        city=temp.getString("city");
                        address=temp.getString("address");
                        mobile=temp.getString("mobile");
                        email=temp.getString("email");
                        image=temp.getString("image");
                    }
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
            // The fragment may have been detached while the request ran; without an activity the
            // toast and Picasso calls would fail.
            if(getActivity()==null){
                return;
            }
            // Putting the constant first means a null responce takes the else branch without
            // throwing.
            if("Success".equals(responce)) {
                nameText.setText(name);
                cityText.setText(city);
                addressText.setText(address);
                emailText.setText(email);
                mobileText.setText(mobile);
                sp.edit().putString("emailll",email).commit();
                sp.edit().putString("address",address).commit();
                Picasso.with(getActivity())
                        .load("http://cityportal.example/admin/user_images/"+image)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.men).into(profileImage);
            }else{
                Toast.makeText(getActivity(), "No Datat Available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

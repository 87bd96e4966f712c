/*
 * Runs the main screen: a navigation drawer over a fragment container, leaner, which starts on
 * Home. On creation it reads the installed versionName. When online, it starts checkversion, which
 * either shows an ad image and stores its name or raises a non-cancelable update prompt. It also
 * starts insert, which posts the stored user id and the device token saved by
 * MyFirebaseInstanceIdService. Each drawer pick first empties the fragment back stack, then swaps
 * in one screen or starts an activity; back closes the drawer, asks to exit on Home, or pops the
 * stack.
 */
package com.calvilor.my_borsad_city;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Request code passed to requestPermissions in checkPermissions and matched again in
     * onRequestPermissionsResult.
     */
    int MULTIPLE_PERMISSIONS = 123;
    /**
     * Storage permissions checked one by one at startup; only those not yet granted are requested.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,

    };
    /**
     * uname, email, id and images1 are filled from the pref store and tkn from DeviceToken in
     * onCreate; version comes from package info and image from checkversion.
     */
    String uname,email,id,tkn,message,title,image,jatin,version,images1,nid;
    TextView username,uemail;
    /**
     * Held in a field so the close button's listener in showDialog can dismiss the same dialog it
     * was built for.
     */
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Home is added without addToBackStack, so it stays underneath every later drawer screen,
        // and back from there reaches the exit prompt rather than an empty container.
        Home home = new Home();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.leaner, home);
        ft.commit();

        PackageManager packagemanager = this.getApplicationContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packagemanager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
         // version must be set before checkversion runs, since its doInBackground sends it as vi.
         version = packageInfo.versionName;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // checkversion is sent only when a connected network exists; otherwise only a toast
        // appears.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            new checkversion().execute();
        } else {
            Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("DeviceToken",MODE_PRIVATE);
        // Written by MyFirebaseInstanceIdService on each token refresh; empty string if no token
        // has been stored yet.
        tkn = sharedPreferences.getString("token","");


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences sharedPreferences1 = getSharedPreferences("pref",MODE_PRIVATE);
        // Missing keys yield empty strings, so with nothing stored the header shows blank text.
        uname = sharedPreferences1.getString("uname","");
        email = sharedPreferences1.getString("emailll","");
        id = sharedPreferences1.getString("user_id","");
        images1 = sharedPreferences1.getString("mainimage","");


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle
                toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer button to the drawer; syncState makes its icon
        // match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View hView =  navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps each menu icon's own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
         username = (TextView)hView.findViewById(R.id.uname);
         uemail = (TextView)hView.findViewById(R.id.uemail1);

        username.setText(uname);
        uemail.setText(email);
        // Any request shows a system dialog asynchronously; the rest of onCreate does not wait for
        // the user's answer.
        checkPermissions();


        ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork1 = cm1.getActiveNetworkInfo();
        boolean isConnected = activeNetwork1 != null &&
                activeNetwork1.isConnected();

        // Fields id and tkn are set above, so insert's background thread reads their loaded
        // values.
        if (isConnected == true) {
            new insert().execute();
        } else {
            Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts the user id and device token as id and tkn to the token endpoint; the parsed responce
     * stays on the task and onPostExecute takes no action on it.
     */
    class insert extends AsyncTask<Void, Void, Void> {
        String responce; String result;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "http://cityguide.example/admin/token.php";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            servicehandler sh = new servicehandler();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id",id);
            map.put("tkn",tkn);

            try {
                result = sh.getData(url, map);
                // A body that is not JSON or lacks responce throws JSONException, which is only
                // logged.
                final JSONObject postsroot = new JSONObject(result);
                responce=postsroot.getString("responce");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {  }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.leaner);

        // Checks run in order: an open drawer is closed first, then Home asks to exit, then a back
        // stack entry is popped; on another fragment with an empty stack, back does nothing.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);

        } else if(currentFragment instanceof Home) {

            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit?")

                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // finishAffinity finishes this activity and those below it in the task
                            // with the same affinity, then System.exit ends the process.
                            finishAffinity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();

        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();

        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Clearing the whole stack first means each drawer pick starts again from the initial
        // Home, so back from any drawer screen returns to Home.
        getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // The first three checks are separate ifs and the rest form one else-if chain; since
        // resource ids differ, at most one branch matches a given item.
        if (id == R.id.dashboard) {
            // A Home chosen here is also an instance of Home, so back from it shows the exit
            // prompt instead of popping this entry.
            Home home = new Home();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,home);
            ft.addToBackStack(null);
            ft.commit();
        }
        if (id == R.id.by) {
            By_sell_category fragment = new By_sell_category();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        if (id == R.id.news) {
            Newslist fragment = new Newslist();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        if (id == R.id.category) {
            Allcategory fragment = new Allcategory();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }else if (id == R.id.business_listing) {
            Intent i = new Intent(this,Freelisting.class);
            i.putExtra("category","");
            startActivity(i);
        }else if (id == R.id.discount) {
            Discount_category fragment = new Discount_category();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }else if (id == R.id.privacy) {
            Privecy_policy fragment = new Privecy_policy();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }else if (id == R.id.edit) {
            Profile fragment = new Profile();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        else if (id == R.id.history) {
            History fragment = new History();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        else if (id == R.id.terms) {
            Intent i = new Intent(this,Terms_Condition.class);
            startActivity(i);
        } else if (id == R.id.ads) {
            Advertise_with_us fragment = new Advertise_with_us();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
        else if (id == R.id.aboutus) {
            Aboutus aboutus = new Aboutus();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.leaner,aboutus);
            ft.addToBackStack(null);
            ft.commit();
        }
        else if (id == R.id.nav_share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the store listing address built from this app's package name.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        }
        else if (id == R.id.log) {
            // Logout clears the pref and cache stores, then opens Signup; finish removes this
            // activity so back cannot return to it.
            SharedPreferences sharedPreferences1 = getSharedPreferences("pref",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences1.edit();
            editor.clear();
            editor.commit();
            SharedPreferences sharedPreferences2 = getSharedPreferences("cache",MODE_PRIVATE);
            sharedPreferences2.edit().clear().commit();
            Intent i = new Intent(this, Signup.class);
            startActivity(i);
            finish();
        }else if (id == R.id.rate) {
           // The market scheme opens the store's page for this package.
           Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
           startActivity(i);
        }
        // Runs for every item, including those that start another activity; returning true marks
        // the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Collects the permissions not yet granted; if none remain it returns true with no prompt,
     * otherwise it requests them all in one call with MULTIPLE_PERMISSIONS and returns false.
     * Example: read granted and write denied gives a one-element request.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only answers to checkPermissions' request code are examined; grantResults is empty when
        // the request interaction is interrupted.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                int cameraPermission = grantResults[0];
            }
        }
    }

    /**
     * Sends the installed versionName as vi and reads responce and image from the JSON answer;
     * onPostExecute then branches on responce.
     */
    private class checkversion extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pd;
        String url,res;String responce1;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            url = "http://cityguide.example/admin/getversion.php";

        }

        protected Void doInBackground(Void... arg0)
        {
            servicehandler sh = new servicehandler();
            HashMap<String, String> map = new HashMap<>();
            map.put("vi",version);
            try
            {
                res = sh.getData(url,map);
                JSONObject root = new JSONObject(res);
                responce1 = root.getString("responce");
                image = root.getString("image");
            }
            catch (JSONException e){e.printStackTrace();}
            catch (IOException e){e.printStackTrace();}
            catch (NullPointerException e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // no usable answer from the server
            if (responce1 == null)
            {
                return;
            }
            // Success means this version is accepted: the ad image named by image is shown, and
            // its name is saved as mainimage in pref, the key onCreate reads into images1. Any
            // other non-null text leads to the update prompt.
            if (responce1.equals("Success"))
            {
                showDialog("http://cityguide.example/admin/ads/" + image);
                SharedPreferences sharedPreferences1 = getSharedPreferences("pref",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences1.edit();
                editor.putString("mainimage",image);
                editor.commit();
            }
            else
            {
                // Not cancelable, so back and outside taps cannot close it; only the Update button
                // dismisses it, after launching the store page.
                new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                        .setTitle("Update Required")
                        .setMessage("You are using an older version,Please update it.")
                        .setCancelable(false)
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
                                startActivity(intent);
                            }
                        }).show();
            }
        }
    }


    /**
     * Builds a cancelable custom dialog. Picasso loads the image at url asynchronously into the
     * TouchImageView, so the dialog may appear before the image does. The transparent window
     * background lets only the layout's own drawing show.
     */
    private void showDialog(String url) {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        ImageButton imageButton = (ImageButton) dialog.findViewById(R.id.btnClose);
        TouchImageView image = (TouchImageView) dialog.findViewById(R.id.image1);
        Picasso.with(MainActivity.this).load(url).into(image);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.show();
    }
}

/*
 * Shows one for-sale item's name, description, price and mobile number, then loads that item's
 * pictures into a grid. onCreateView reads the five strings back from the fragment's arguments and
 * fills the text views. When a network is connected, it starts fetchdata with the stored pid.
 * fetchdata posts that id to the server in the background and appends one sin per returned picture
 * to the shared products list, then on the UI thread wraps that list in a cust adapter for the
 * grid. Tapping a picture passes its full address to showDialog, which opens it in a dialog.
 */
package com.calvilor.my_borsad_city;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bysale_detail extends Fragment {
    TextView  name,des,mobile,price;
    GridView grid;
    /**
     * Filled by fetchdata on its background thread, then read by cust; replaced with a new empty
     * list each time the view is created.
     */
    ArrayList<sin> products;
    /**
     * Holds the most recent picture dialog so its close button can dismiss it; each showDialog
     * call replaces it.
     */
    Dialog dialog;
/**
 * Set by the five-argument constructor, then overwritten in onCreateView with the values restored
 * from the arguments.
 */
String name1,mobile1,price1,des1,pid;

    /**
     * Public no-argument constructor the system uses to recreate the fragment; the details then
     * come only from the saved arguments.
     */
    public Bysale_detail() {
    }

      public Bysale_detail(String name1, String mobile1, String des1, String price1, String pid) {
        this.name1 = name1;
        this.mobile1 = mobile1;
        this.price1 = price1;
        this.des1 = des1;
        this.pid = pid;
        // kept as arguments, so the screen comes back with them after a rotation or a restart
        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads, or the restored values come back
        // null.
        args.putString("name1", name1);
        args.putString("mobile1", mobile1);
        args.putString("des1", des1);
        args.putString("price1", price1);
        args.putString("pid", pid);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bysale_detail, container, false);
        // Precondition: arguments must have been set, as the five-argument constructor does.
        name1 = getArguments().getString("name1");
        mobile1 = getArguments().getString("mobile1");
        des1 = getArguments().getString("des1");
        price1 = getArguments().getString("price1");
        pid = getArguments().getString("pid");
        grid = (GridView) view.findViewById(R.id.grid);
        name=(TextView)view.findViewById(R.id.name);
        des=(TextView)view.findViewById(R.id.des);
        price=(TextView)view.findViewById(R.id.price);
        mobile=(TextView)view.findViewById(R.id.mobile);

        name.setText(name1);
        des.setText(des1);
        price.setText(price1);
        mobile.setText(mobile1);
        // A fresh list for each view, so a recreated view does not show pictures from an earlier
        // fetch twice.
        products = new ArrayList<>();
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not connected, only a toast appears and the grid
        // never gets an adapter.
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new fetchdata().execute();
        }

        return view;
    }


    /**
     * Runs one request for the item's pictures, showing a blocking progress dialog from
     * onPreExecute until onPostExecute.
     */
    private class fetchdata extends AsyncTask<Void, Void, Void> {
        private String url;
        private ProgressDialog progressDialog;
        private String res,image,id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            url = Commanutils.url + "saleproductimage.php";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler servicehandler = new servicehandler();
            HashMap<String, String> map = new HashMap<>();
            // The item's pid is sent under the key "id".
            map.put("id",pid);
            try {
                // For example, a reply of {"data":[{"id":"7","name":"a.jpg"}]} yields one sin with
                // id "7" and pname "a.jpg".
                res = servicehandler.getData(url, map);
                JSONObject jsonObject = new JSONObject(res);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    image = jsonObject.getString("name");
                    id=jsonObject.getString("id");
                    sin productdata1 = new sin();
                    productdata1.setId(id);
                    productdata1.setPname(image);
                    products.add(productdata1);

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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter gets the same list object that doInBackground filled.
            cust cust = new cust(getActivity(), products);
            grid.setAdapter(cust);
        }
    }

    /**
     * Builds one grid cell per sin, inflating a new cell on every call instead of reusing the view
     * argument.
     */
    private class cust extends BaseAdapter {
        ArrayList<sin> products;
        Context context;
        LayoutInflater inflater;

        public cust(Context context, ArrayList<sin> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId give null and 0 for every position; getView reads products
            // directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemview = inflater.inflate(R.layout.bygrid_view, parent, false);
            final ImageView img = (ImageView) itemview.findViewById(R.id.icon1);
            final TextView name = (TextView) itemview.findViewById(R.id.name);
            final ProgressBar progress_bar = (ProgressBar) itemview.findViewById(R.id.progress_bar);

            // Only the picture is shown; the cell's label is hidden.
            name.setVisibility(View.GONE);
            final sin s = products.get(i);
            // Memory and network caching are both bypassed, so each bind downloads the picture
            // again. On failure a placeholder drawable is shown, and the progress bar is hidden in
            // either outcome.
            Picasso.with(getActivity())
                    .load(Commanutils.img_url +s.getPname())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            img.setImageResource(R.drawable.nopicavailable);
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the same full address as the grid load, from img_url plus the
                    // picture's name.
                    showDialog(Commanutils.img_url + s.getPname());
                }
            });
            return itemview;
        }

    }
    /**
     * Creates a new cancelable dialog on each call and loads the given full image address into its
     * image1 view.
     */
    private void showDialog(String image) {
        dialog=new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);
        ImageButton btnCancel=(ImageButton)dialog.findViewById(R.id.btnClose);
        TouchImageView img=(TouchImageView)dialog.findViewById(R.id.image1);
        Picasso.with(getActivity())
                .load(image)
                .into(img);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A transparent window background, so only the layout's own content shows around the
        // picture.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

}

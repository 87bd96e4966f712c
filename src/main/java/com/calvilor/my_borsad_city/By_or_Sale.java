/*
 * Lists the products offered for sale, fetched from the server each time the view is created while
 * a connection is available. fetchdata shows a blocking progress dialog, fills items from the
 * reply on a worker thread, and hands the list to a Cust adapter once the server reports
 * "Success". The search box filters that adapter by product name, and the adapter reads and
 * changes the fragment's own items list in place. Each row can open its picture in a zoomable
 * dialog, open the dialer for the seller's number, or share a PNG snapshot of the row through a
 * FileProvider.
 */
package com.calvilor.my_borsad_city;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class By_or_Sale extends Fragment {
    ListView list;
    ArrayList<sin> items;
    /**
     * res holds the raw reply written by fetchdata on its worker thread; url is set just before
     * the request.
     */
    String url, res;
    Dialog dialog;
    Cust adapter;
    SearchView auto;
    String temp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.by_or_sale, container, false);
        getActivity().setTitle("Buy");
        list = rootview.findViewById(R.id.list);
        auto = rootview.findViewById(R.id.search1);

        SharedPreferences sharedPrefs;
        sharedPrefs = getActivity().getSharedPreferences("buy",Context.MODE_PRIVATE);
        temp = sharedPrefs.getString("res","");
        items = new ArrayList<>();
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Offline, no adapter is ever created, so typing in the search box does nothing until the
        // fragment is opened again.
        if (networkInfo != null && networkInfo.isConnected()) {

            new fetchdata().execute();

        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }

        auto.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter stays null until a successful fetch, so typing before then is ignored.
                if (adapter != null) {
                    adapter.filter(newText);
                }

                // Returning false lets SearchView go on with its default handling of the text.
                return false;
            }

        });

     return rootview;
    }
    /**
     * Opens a dismissible dialog that loads the full picture from the given address into a
     * zoomable image view.
     */
    private void showDialog(String url) {

        dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);

        ImageButton btnClose = (ImageButton) dialog.findViewById(R.id.btnClose);
        TouchImageView ivPreview = (TouchImageView) dialog.findViewById(R.id.image1);
        Picasso.with(getActivity()).load(url).into(ivPreview);

        // if button is clicked, close the custom dialog
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        // A transparent window background keeps only the dialog layout and the image visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

    }
    /**
     * The bitmap is copied before the drawing cache is turned off, because turning it off releases
     * the cached bitmap.
     */
    public static Bitmap loadBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Writes the bitmap as a PNG into a MyBorsad folder on external storage and returns that file.
     */
    public  File getImageUri(Context inContext, Bitmap inImage) {
        FileOutputStream fOut = null;
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MyBorsad";
        File myDir = new File(sdCard);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // The name is fixed, so each share overwrites the previous snapshot.
        String fname = "sketchpad" + ".png";
        File file = new File(myDir, fname);

        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 85 for this format.
            inImage.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is returned even when the write threw, in which case it may be missing or
        // incomplete.
        return file;
    }
    /**
     * A list adapter over the product list; filter narrows the visible rows, and search keeps a
     * full copy to restore them from.
     */
    private class Cust extends BaseAdapter {
        Context context;
        ArrayList<sin> items, search;
        LayoutInflater inflater;
        String total;
        ProgressBar progressBar;


        public Cust(Context context, ArrayList<sin> items) {
            this.context = context;
            this.items = items;

            // A snapshot taken when the adapter is built; filtering always starts from this list,
            // not from the already narrowed one.
            search = new ArrayList<sin>();
            search.addAll(this.items);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call and the recycled view passed in is not
            // used, so each row is built from scratch.
            final View v = inflater.inflate(R.layout.bysale_view, viewGroup, false);
            TextView name = (TextView) v.findViewById(R.id.proname);
            TextView dis = (TextView) v.findViewById(R.id.dis);

            TextView price = (TextView) v.findViewById(R.id.price);
            TextView type1 = (TextView) v.findViewById(R.id.type1);
            final ImageView product_img = (ImageView) v.findViewById(R.id.hotelemg);
            TextView type = (TextView) v.findViewById(R.id.type);
            ImageView call = (ImageView) v.findViewById(R.id.callnow);
            ImageView share = (ImageView) v.findViewById(R.id.share);
            TextView Sname = (TextView) v.findViewById(R.id.sname);
            this.progressBar = v.findViewById(R.id.progress_bar);


                type1.setText("Type         :  ");

            final sin item = this.items.get(i);
            name.setText(item.getPname());

            dis.setText(item.getDiscription());
            price.setText(item.getPrice());

            type.setText(item.getTerm());

            Sname.setText(item.getName());

            // The stored image name is appended to the product image folder; when the load fails,
            // a placeholder is shown.
            Picasso.with(context).load("http://cityapp.example/admin/product_images/" + item.getImage()).into(product_img, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    product_img.setImageResource(R.drawable.nopicavailable);
                }
            });

            product_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog loads the same address again, this time at full size.
                    showDialog("http://cityapp.example/admin/product_images/" + item.getImage());
                }
            });

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    callIntent.setData(Uri.parse("tel:" + item.getMobile()));
                    startActivity(callIntent);
                }
            });

            // Shares a snapshot of the whole row
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority, the package name plus ".provider", must match a FileProvider
                    // declared for the app, or getUriForFile throws. The snapshot is taken from
                    // the row view v, not the share button that was clicked.
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", getImageUri(getActivity(), loadBitmapFromView(v))));
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            });
            return v;
        }


        /**
         * Matches on a lower-cased substring of the product name. For example, "PHO" becomes "pho"
         * and keeps "iPhone 7"; an empty query restores every product from search.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // items is the same list the fragment holds, so clearing it here also changes the
            // fragment's list.
            items.clear();
            if (charText.length() == 0) {
                items.addAll(search);
            }
            else
            {
                for (sin product : search)
                {
                    if (product.getPname().toLowerCase(Locale.getDefault()).contains(charText))
                    {
                        items.add(product);
                    }
                }
            }
            notifyDataSetChanged();
        }

    }
    /**
     * Downloads the sale products and shows them, or shows the server's message or a connection
     * message when the download fails.
     */
    private class fetchdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String responce;
        boolean result;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user, so the screen is blocked until the task
            // ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A new list replaces the old one, and the adapter built after this fetch is given
            // this new list.
            items = new ArrayList<>();
            url = "http://cityapp.example/admin/saleproductfetch.php";

        }


        @Override
        protected Void doInBackground(Void... params) {

            servicehandler utils = new servicehandler();
            HashMap<String, String> dataparams = new HashMap<>();
            try {
                res = utils.getData(url, dataparams);
                JSONObject jsonObject = new JSONObject(res);

                String result1 =jsonObject.getString("responce");
                // Any value other than "Success" skips the parsing, and that value is shown to the
                // user later.
                if (result1.equals("Success")){

                    // result is set before the loop, so if an entry lacks a key, the products
                    // parsed before it are still shown.
                    result = true;
                    JSONArray images = jsonObject.getJSONArray("data");
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject json_data = images.getJSONObject(i);
                        sin items1 = new sin();

                        items1.setPname(json_data.getString("name"));
                        items1.setDiscription(json_data.getString("description"));
                        items1.setMobile(json_data.getString("mobile"));
                        items1.setPrice(json_data.getString("price"));
                        items1.setTerm(json_data.getString("type"));
                        items1.setImage(json_data.getString("Img_name"));
                        items1.setName(json_data.getString("uname"));

                        items.add(items1);

                    }
                }

                else {
                    result = false;
                    // responce stays null when the request or parsing threw, which selects the
                    // connection message in onPostExecute.
                    responce = jsonObject.getString("responce");

                }

                } catch(JSONException e){ e.printStackTrace(); }
                catch(IOException e){
                    e.printStackTrace();
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before checking for a detached fragment, so it is never left
            // on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (getActivity() == null) {
                return;
            }
            if (result) {
                // Set the adapter to the ListView
                adapter = new Cust(getActivity(), items);
                list.setAdapter(adapter);

            } else {
                // If the server sent something other than "Success", that text is shown; otherwise
                // a failed request shows the connection message.
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_LONG).show();
            }

        }
    }
}

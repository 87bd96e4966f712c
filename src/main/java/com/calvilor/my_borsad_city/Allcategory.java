/*
 * Shows the business categories as a four-column grid of icons and names, and opens the matching
 * screen when one is tapped. On a connected start it first fills the grid from the reply cached in
 * the "temp" preferences, then always runs fetchdata to download the list again. fetchdata parses
 * on a worker thread, caches the raw reply when parsing succeeds, and builds the grid itself only
 * when there was no cache. The items field is the shared list both paths fill and the tap handler
 * reads.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Allcategory extends Fragment {
RecyclerView grid;
    /**
     * Scratch values that each parsing loop overwrites for every entry; only the sin objects built
     * from them keep the data.
     */
    String city,category,image_url;
    /**
     * res is written by fetchdata on its worker thread and read again in onPostExecute to store
     * it; url is set in onPreExecute.
     */
    String res,url;
    ArrayList<String> categoryNames;
    ArrayList<sin> items;
    AdapterViewFlipper flipper;
    AutoCompleteTextView search;
    /**
     * Cached reply text, read once here and checked again when the fetch ends to decide whether
     * the grid must be built.
     */
    String temp;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.allcategory, container, false);
        getActivity().setTitle("Business Category");

        items = new ArrayList<>();
        categoryNames = new ArrayList<String>();
        grid = rootview.findViewById(R.id.recycle);
        SharedPreferences sharedPrefs;
        sharedPrefs = getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);
         // An empty string means nothing has been cached yet, which is the case on the first
         // start.
         temp = sharedPrefs.getString("res","");

        // The handler reads the items field, not a copy, so after fetchdata swaps in a new list
        // the taps follow that list.
        grid.addOnItemTouchListener(

                new RecyclerItemClickListener(getActivity(),grid, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void OnItemClick(View view, int position) {

                        // The name check comes first, so an entry named "Emergency" opens that
                        // screen even if its "contain" value is "Yes".
                        if (items.get(position).getName().equals("Emergency")){

                            Emergency fragment2 = new Emergency();
                            FragmentManager fragmentManager4 = getFragmentManager();
                            FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                            fragmentTransaction4.replace(R.id.leaner, fragment2);
                            fragmentTransaction4.addToBackStack(null);
                            fragmentTransaction4.commit();

                        }
                        else if (items.get(position).getDiscription().equals("Yes")){

                            // The flag tested above comes from the entry's "contain" value; the
                            // subcategory screen gets the tapped name under the key "data".
                            Bundle args = new Bundle();
                            args.putString("data", items.get(position).getName());

                            subcategory fragment2 = new subcategory();
                            FragmentManager fragmentManager4 = getFragmentManager();
                            FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                            fragment2.setArguments(args);
                            fragmentTransaction4.replace(R.id.leaner, fragment2);
                            fragmentTransaction4.addToBackStack(null);
                            fragmentTransaction4.commit();
                        }
                        else {
                            // Entries whose flag is anything other than "Yes" go straight to the
                            // Hotel list, with an empty first argument and the category name.
                            Hotel fragment2 = new Hotel("", items.get(position).getName());
                            FragmentManager fragmentManager4 = getFragmentManager();
                            FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                            fragmentTransaction4.replace(R.id.leaner, fragment2);
                            fragmentTransaction4.addToBackStack(null);
                            fragmentTransaction4.commit();
                        }

                    }

                    @Override public void OnLongItemClick(View view, int position) {

                    }
                })
        );

        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // With no connection the cache is not shown either, so the grid stays empty and only the
        // toast appears.
        if (networkInfo != null && networkInfo.isConnected()) {

            // Show the cached categories first, then refresh from the server
            if (!temp.equals("")){
                try {

                    // A missing key stops the loop at that entry, but the entries parsed before it
                    // stay in items and are still shown. For example, if the fourth entry lacks
                    // "contain", items holds three entries while categoryNames already holds four.
                    JSONObject jsonObject = new JSONObject(temp);
                    JSONArray catearray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < catearray.length(); i++) {
                        JSONObject json_data = catearray.getJSONObject(i);
                        city = json_data.getString("id");
                        category = json_data.getString("categories");
                        image_url = json_data.getString("image_url");
                        categoryNames.add(category);
                        sin item = new sin();
                        item.setCity(city);
                        item.setName(category);
                        item.setEmail(image_url);
                        item.setDiscription(json_data.getString("contain"));
                        items.add(item);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // 4 columns. This must match the quarter-width cells in onCreateViewHolder.
                grid.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
                categort_adapter adapter = new categort_adapter(getActivity(), items);
                grid.setAdapter(adapter);

                // The refresh runs even though the cached grid is already on screen.
                new fetchdata().execute();

            }
            else {
                // No adapter is set here, so the grid stays blank until fetchdata finishes
                // successfully.
                new fetchdata().execute();
            }

        }
        else {
            Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }

        return rootview;
    }

    class categort_adapter extends RecyclerView.Adapter<categort_adapter.cagegory_viewholder>{

        ArrayList<sin> items;
        Context context;
        categort_adapter(Context context,ArrayList<sin> items){
            this.context = context;
            this.items = items;
        }


        @Override
        public cagegory_viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with a null parent, so the root layout parameters in home_grid are not
            // applied, and the width is set by hand below.
            View rowView = inflater.inflate(R.layout.home_grid, null);
            // Each cell is at least one quarter of the grid's measured width; for example, a
            // 1080-pixel-wide grid gives cells of at least 270 pixels.
            rowView.setMinimumWidth(parent.getMeasuredWidth() / 4);
            return new cagegory_viewholder(rowView);
        }

        @Override
        public void onBindViewHolder(final cagegory_viewholder holder, int position) {
            // A holder that is not recycled is never rebound to another position, so a late
            // Picasso callback only changes the row it was started for.
            holder.setIsRecyclable(false);
            holder.cate_name.setText(items.get(position).getName());

            // The image file name was stored through setEmail when parsing, and is appended to the
            // category image folder on the server.
            Picasso.with(getActivity()).load("http://cityapp.example/admin/categoryimage/" +items.get(position).getEmail())
                   .into(holder.cate_img, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // When the download fails, a placeholder picture is shown and the spinner is
                    // hidden in the same way as on success.
                    holder.cate_img.setImageResource(R.drawable.nopicavailable);
                    holder.progressBar.setVisibility(View.GONE);

                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class cagegory_viewholder extends RecyclerView.ViewHolder {
            TextView cate_name;
            ImageView cate_img;
            ProgressBar progressBar;


            public cagegory_viewholder(View itemView) {
                super(itemView);
                cate_name = itemView.findViewById(R.id.name);
                cate_img = itemView.findViewById(R.id.icon1);
                progressBar = itemView.findViewById(R.id.progress_bar);

            }
        }

    }
    /**
     * Loads the category list from the server, caches the reply and, when nothing was cached,
     * hands the new items to the grid.
     */
    private class fetchdata extends AsyncTask<Void,Void,Void>{
        ProgressDialog pd;
        boolean result;
        ArrayList<sin> newItems;
        ArrayList<String> newNames;
        /**
         * This is set when the task is constructed, which happens on the main thread while the
         * fragment is attached.
         */
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Filled off the main thread. The cached grid and its taps keep the old items, so with
            // a cache the fresh data only shows on the next start.
            newItems = new ArrayList<>();
            newNames = new ArrayList<String>();
            url = "http://cityapp.example/admin/category.php";

        }

        @Override
        protected Void doInBackground(Void... voids) {

            servicehandler utils = new servicehandler();
            HashMap<String, String> dataparams = new HashMap<>();
            try
            {
                // Only a reply that parses to the end is cached.
                res = utils.getData(url,dataparams);
                // A reply without a "data" array, or an entry missing any of the four keys, throws
                // JSONException and ends the parsing.
                JSONObject jsonObject = new JSONObject(res);
                JSONArray catearray = jsonObject.getJSONArray("data");
                for (int i = 0; i < catearray.length(); i++) {
                    JSONObject json_data = catearray.getJSONObject(i);
                    city = json_data.getString("id");
                    category = json_data.getString("categories");
                    image_url = json_data.getString("image_url");
                    newNames.add(category);
                    sin item = new sin();
                    item.setCity(city);
                    item.setName(category);
                    item.setEmail(image_url);
                    item.setDiscription(json_data.getString("contain"));

                    newItems.add(item);

                    }
                // This is reached only after the whole loop, so any exception leaves result at its
                // default of false.
                result = true;

                }
            catch (JSONException e) { e.printStackTrace(); }
                catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The fragment may have been detached while the download ran; without an activity
            // there is nothing to cache into or draw on.
            if (getActivity() == null) {
                return;
            }
            // A failed or unreadable reply leaves both the cache and the grid unchanged.
            if (result) {
                // Cache the response for the next start
                SharedPreferences.Editor sharedpreferences = getActivity().getSharedPreferences("temp", Context.MODE_PRIVATE).edit();
                sharedpreferences.putString("res", res);
                // commit writes synchronously on the main thread, so the next start is sure to
                // find the new reply.
                sharedpreferences.commit();
                // temp still holds the value read when the view was created, so a grid that was
                // already filled from the cache is left as it is.
                if (temp.equals("")){
                    // The fresh lists replace the fields before the adapter is built, so the tap
                    // handler and the adapter read the same list.
                    items = newItems;
                    categoryNames = newNames;
                    grid.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
                    categort_adapter adapter = new categort_adapter(getActivity(), items);
                    grid.setAdapter(adapter);
                }

            }

        }
    }

}

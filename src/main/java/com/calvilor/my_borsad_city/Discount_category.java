/*
 * Shows a list of business names, each with its discount text, fetched from the server's discount
 * page. onCreateView checks for an active network and starts fetchdata, which fills items on a
 * worker thread. onPostExecute then binds items to the list through a two-line ArrayAdapter on the
 * UI thread. Without a connection only a toast is shown and the list stays empty.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each business with its discount offer.
 */
public class Discount_category extends Fragment {
    ListView list;
    /**
     * Filled by fetchdata in the background and handed to the adapter only after the task
     * finishes, so the adapter does not see it change while attached.
     */
    ArrayList<sin> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        getActivity().setTitle("Discount");
        list = (ListView) view.findViewById(R.id.list);
        // A fresh list on every view creation, so coming back to the screen fetches again instead
        // of appending to old rows.
        items = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so both checks are needed
        // before fetching.
        if (ni != null && ni.isConnected()) {
            new fetchdata().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        String res;

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            try {
                res = sh.getData(Commanutils.url + "discount.php", new HashMap<String, String>());
                // The reply must be an object with a "data" array whose elements have "name" and
                // "discount". A missing key throws JSONException and ends the loop, and only the
                // rows added before it are shown.
                JSONArray array = new JSONObject(res).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    sin s = new sin();
                    s.setName(object.getString("name"));
                    s.setDiscription(object.getString("discount"));
                    items.add(s);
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
            // The fragment may have been detached while the request ran; without an activity there
            // is no context to build the adapter.
            if (getActivity() == null) {
                return;
            }
            // simple_list_item_2 has two text views: text1 gets the business name and text2 the
            // discount, replacing the toString text that ArrayAdapter would put in text1.
            list.setAdapter(new ArrayAdapter<sin>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                    ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDiscription());
                    return row;
                }
            });
        }
    }
}

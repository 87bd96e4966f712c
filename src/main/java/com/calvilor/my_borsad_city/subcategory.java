/*
 * Lists the sub-categories of one category and opens the screen for the one tapped. onCreateView
 * reads the category from the arguments, checks for a network and starts fetchdata. fetchdata
 * posts the category to subcategory.php through servicehandler and collects each item's name into
 * names, which onPostExecute then shows. The click handler reads the same names list, so a row's
 * position picks its name.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of the category given under "data". A tap opens the movies, the railway time
 * table or the listings of that sub-category.
 */
public class subcategory extends Fragment {
    ListView list;
    String category;
    /**
     * Filled on the background thread and handed to the adapter afterwards; the adapter and the
     * click handler then share it.
     */
    ArrayList<String> names;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        // The arguments must hold data; its value is both the title and the category sent to the
        // backend.
        category = getArguments().getString("data");
        getActivity().setTitle(category);
        list = (ListView) view.findViewById(R.id.list);
        // Each created view gets a new list, so returning from the back stack refetches without
        // doubling the rows.
        names = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Offline, no fetch starts and the list stays empty, so there is nothing to tap.
        if (ni != null && ni.isConnected()) {
            new fetchdata().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                Fragment fragment;
                // Names match exactly, case included: Movie opens Movielist, Railway Time Table
                // opens Railway_time_table, and any other name, such as Hotels, goes to Hotel with
                // an empty first argument.
                if (name.equals("Movie")) {
                    fragment = new Movielist();
                } else if (name.equals("Railway Time Table")) {
                    fragment = new Railway_time_table();
                } else {
                    fragment = new Hotel("", name);
                }
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Replaces the screen in leaner and records the change on the back stack, so Back
                // brings this list back.
                ft.replace(R.id.leaner, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        String res, responce;

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            HashMap<String, String> map = new HashMap<>();
            map.put("category", category);
            try {
                res = sh.getData(Commanutils.url + "subcategory.php", map);
                JSONObject object = new JSONObject(res);
                responce = object.getString("responce");
                if (responce.equals("Success")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // An item without name ends the loop with responce already Success, so the
                        // rows read before it are still shown.
                        names.add(array.getJSONObject(i).getString("name"));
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
            // Skips a fragment that was detached before the fetch ended.
            if (getActivity() == null) {
                return;
            }
            if ("Success".equals(responce)) {
                list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.activity_listview, names));
            } else {
                // A null responce means no answer was read; otherwise the server's text is shown.
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

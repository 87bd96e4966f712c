/*
 * Fetches a list of text paragraphs from a backend page and shows one per row. onCreateView sets
 * the title, checks for a network and starts fetchdata. Its doInBackground posts to
 * Commanutils.url plus page through servicehandler and collects each data item's details. Its
 * onPostExecute, back on the main thread, then either fills the list or shows a toast.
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
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paragraphs ("details") of a page of the backend; History and Aboutus show theirs the same way.
 */
public class Privecy_policy extends Fragment {
    ListView list;
    String title, page;

    /**
     * The system recreates a fragment through its public no-arg constructor, so a screen built on
     * this class needs a no-arg constructor of its own to keep its title and page.
     */
    public Privecy_policy() {
        this("Privacy Policy", "privacy_policy.php");
    }

    Privecy_policy(String title, String page) {
        this.title = title;
        this.page = page;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        getActivity().setTitle(title);
        list = (ListView) view.findViewById(R.id.list);
        // Without an active, connected network no fetch starts, the toast shows and the list stays
        // empty.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            new fetchdata().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        /**
         * responce stays null when the request or the parsing fails before this field is read.
         */
        String res, responce;
        ArrayList<String> details = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            try {
                res = sh.getData(Commanutils.url + page, new HashMap<String, String>());
                JSONObject object = new JSONObject(res);
                responce = object.getString("responce");
                if (responce.equals("Success")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // A missing details key throws and ends the loop, yet responce is already
                        // Success: with items 0 and 1 read and item 2 lacking it, a two-row list
                        // is shown.
                        details.add(array.getJSONObject(i).getString("details"));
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
            // The fragment may have been detached by the time the fetch ends; then nothing is
            // shown.
            if (getActivity() == null) {
                return;
            }
            if ("Success".equals(responce)) {
                list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.activity_listview, details));
            } else {
                // A null responce means no answer could be read, so the connection message is
                // shown; otherwise the server's own text is shown.
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

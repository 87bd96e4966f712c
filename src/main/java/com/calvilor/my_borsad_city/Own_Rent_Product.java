/*
 * Lists rent products from the server's rentproductfetch page, each row with product name,
 * description, price and mobile. The own flag decides whether the request carries the signed-in
 * user's id from "pref"; the default constructor sets it, with the title "Add Rent". fetchdata
 * builds the request map in onPreExecute, then fetches and parses on a worker thread.
 * onPostExecute shows the rows when "responce" is "Success", and otherwise shows the reply in a
 * toast.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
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
import android.widget.BaseAdapter;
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
 * The signed-in user's own rent products; ViewRentProduct lists everyone's.
 */
public class Own_Rent_Product extends Fragment {
    ListView list;
    ArrayList<sin> items;
    /**
     * title names the screen; own adds the user id to the request.
     */
    String title;
    boolean own;

    public Own_Rent_Product() {
        this("Add Rent", true);
    }

    /**
     * Package-private, so a subclass can pass its own title and own false; the request then goes
     * without an id.
     */
    Own_Rent_Product(String title, boolean own) {
        this.title = title;
        this.own = own;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        getActivity().setTitle(title);
        list = (ListView) view.findViewById(R.id.list);
        items = new ArrayList<>();
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            new fetchdata().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class Cust extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new rent_view row is inflated for every position and filled with name,
            // description, price and mobile.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.rent_view, parent, false);
            sin s = items.get(position);
            ((TextView) row.findViewById(R.id.name)).setText(s.getPname());
            ((TextView) row.findViewById(R.id.des)).setText(s.getDiscription());
            ((TextView) row.findViewById(R.id.price)).setText(s.getPrice());
            ((TextView) row.findViewById(R.id.mobile)).setText(s.getMobile());
            return row;
        }
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        String res, responce;
        /**
         * Built anew for each task. With own false it stays empty, and the page receives no
         * fields.
         */
        HashMap<String, String> map = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (own) {
                // With no saved user, the id is sent as an empty string.
                map.put("id", getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("user_id", ""));
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            try {
                res = sh.getData(Commanutils.url + "rentproductfetch.php", map);
                JSONObject object = new JSONObject(res);
                responce = object.getString("responce");
                // Only "Success" leads to reading "data"; any other value is kept for the toast.
                if (responce.equals("Success")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);
                        sin s = new sin();
                        s.setPname(product.getString("name"));
                        s.setDiscription(product.getString("description"));
                        s.setPrice(product.getString("price"));
                        s.setMobile(product.getString("mobile"));
                        items.add(s);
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
            // The fragment may have been detached during the request, and then there is no context
            // to show anything.
            if (getActivity() == null) {
                return;
            }
            // A null responce means the request or the first parse failed, and it is shown as no
            // connection.
            if ("Success".equals(responce)) {
                list.setAdapter(new Cust());
            } else {
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

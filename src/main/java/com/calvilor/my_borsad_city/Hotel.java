/*
 * Shows business listings from the server's getbusiness page for a given name and category. Each
 * row has a name, address, mobile, picture and a call button. The two values travel as fragment
 * arguments, are read back in onCreateView, and are sent as the request's form fields. fetchdata
 * fills items only when the reply's "responce" is "Success". onPostExecute then attaches the Cust
 * adapter, or shows the reply's message in a toast.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business listings of one name, or of a category or sub-category; the call icon opens the
 * dialer with the listing's mobile.
 */
public class Hotel extends Fragment {
    ListView list;
    /**
     * Both values are sent to the server; an empty category makes name the screen title.
     */
    String name, category;
    ArrayList<sin> items;

    public Hotel() {
    }

    /**
     * Both values must be non-null, because onCreateView calls equals on category and the request
     * sends both.
     */
    public Hotel(String name, String category) {
        this.name = name;
        this.category = category;
        // kept as arguments, so the screen comes back with them after a rotation or a restart
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("category", category);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        name = getArguments().getString("name");
        category = getArguments().getString("category");
        // Example: name "Hotel" with category "" gives the title "Hotel"; with category "Food" the
        // title is "Food".
        getActivity().setTitle(category.equals("") ? name : category);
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

    /**
     * Adapter over items. Each getView call inflates a new cinemalist row, puts the address into
     * the address view, and loads the picture from business_url.
     */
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
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.cinemalist, parent, false);
            // Final so that the call button's listener dials this row's listing.
            final sin s = items.get(position);
            ((TextView) row.findViewById(R.id.name)).setText(s.getName());
            ((TextView) row.findViewById(R.id.address)).setText(s.getCity());
            ((TextView) row.findViewById(R.id.mobile)).setText(s.getMobile());
            // The "profile" value is a file name appended to business_url. nopicavailable shows
            // while the picture loads or if loading fails.
            Picasso.with(getActivity()).load(Commanutils.business_url + s.getImage()).placeholder(R.drawable.nopicavailable)
                    .into((ImageView) row.findViewById(R.id.cinema));
            row.findViewById(R.id.callnow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(Commanutils.parse(s.getMobile())));
                    startActivity(intent);
                }
            });
            return row;
        }
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        /**
         * responce stays null when the request or the first parse fails, and onPostExecute reads
         * that as no connection.
         */
        String res, responce;

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("category", category);
            try {
                res = sh.getData(Commanutils.url + "getbusiness.php", map);
                JSONObject object = new JSONObject(res);
                // Rows are read only for "Success"; any other value, such as a server message, is
                // kept for the toast.
                responce = object.getString("responce");
                if (responce.equals("Success")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject business = array.getJSONObject(i);
                        sin s = new sin();
                        s.setName(business.getString("name"));
                        s.setCity(business.getString("address"));
                        s.setMobile(business.getString("mobile"));
                        s.setImage(business.getString("profile"));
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
            if (getActivity() == null) {
                return;
            }
            // Comparing from the literal also handles a null responce. Example: the reply
            // {"responce":"No Data"} shows the toast "No Data", while an IOException leaves
            // responce null and shows the connection message.
            if ("Success".equals(responce)) {
                list.setAdapter(new Cust());
            } else {
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

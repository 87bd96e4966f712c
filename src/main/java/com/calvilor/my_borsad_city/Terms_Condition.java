/*
 * Displays terms and conditions as a numbered list, fetched as JSON from the server and cached
 * under "terms". With a connection, a cached reply is parsed and shown at once, then fetchdata
 * fetches again. A successful reply is saved as the new cache but is shown only when no cache
 * existed. Both parsers expect "responce" and a "data" array of entries with "details" and "id",
 * and take entries only when "responce" is "Success". Without a connection only a toast appears,
 * even if a cache exists.
 */
package com.calvilor.my_borsad_city;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

public class Terms_Condition extends AppCompatActivity {
    ListView lv;
    /**
     * res holds the raw reply, replaced by the "responce" text on a non-Success reply; responce
     * and result are reset by each fetch.
     */
    String url, res, name, id, responce;
    ArrayList<sin> items;
    boolean result;
    /**
     * The cached reply, read once in onCreate; fetchdata compares it with "" to decide whether to
     * show its own list.
     */
    String temp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);
        setTitle("Terms and Condition");
        lv = (ListView) findViewById(R.id.list);
        items = new ArrayList<>();
        SharedPreferences prefs = getSharedPreferences("terms", MODE_PRIVATE);
        temp = prefs.getString("res", "");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Show the cached response first, then refresh it from the server
            if (!temp.equals("")) {
                try {
                    JSONObject object = new JSONObject(temp);
                    // The "data" array is read before "responce" is checked, so a cached object
                    // without "data" throws and leaves items empty.
                    JSONArray array = object.getJSONArray("data");
                    responce = object.getString("responce");
                    if (object.getString("responce").equals("Success")) {
                        result = true;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            name = object1.getString("details");
                            id = object1.getString("id");
                            sin sins = new sin();
                            sins.setName(name);
                            sins.setId(id);
                            items.add(sins);
                        }
                    } else {
                        result = false;
                        res = object.getString("responce");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set even when parsing failed, which shows an empty list.
                Cust cust = new Cust(this, items);
                lv.setAdapter(cust);
                new fetchdata().execute();
            } else {
                new fetchdata().execute();
            }

        } else {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adapter over a list of sin, with each row showing the name and its id in brackets.
     */
    public class Cust extends BaseAdapter {
        Context context;
        ArrayList<sin> items;
        LayoutInflater inflater;

        public Cust(Context context, ArrayList<sin> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the first index of an item equal to the one at i, which is i when no earlier
            // item is equal.
            return items.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The view argument is not read, so each call inflates a fresh row.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View root = inflater.inflate(R.layout.term_condition, viewGroup, false);
            TextView tv = (TextView) root.findViewById(R.id.text);
            TextView id = (TextView) root.findViewById(R.id.num);
            sin sins = items.get(i);
            tv.setText(sins.getName());
            // For example, an id of "4" is shown as "[4]".
            id.setText("[" + sins.getId() + "]");
            return root;
        }
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fresh list lets this task fill its own list while the adapter built from the cache
            // keeps the old one.
            items = new ArrayList<>();
            // Only this fetch's own answer may be cached or shown
            result = false;
            responce = null;
            url = "http://city-portal.example/admin/terms_condition.php";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler servicehandler = new servicehandler();
            HashMap<String, String> map = new HashMap<>();
            try {
                // Nothing is put into the map passed along with the url.
                res = servicehandler.getData(url, map);
                JSONObject object = new JSONObject(res);
                JSONArray array = object.getJSONArray("data");
                responce = object.getString("responce");
                if (object.getString("responce").equals("Success")) {
                    result = true;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);
                        name = object1.getString("details");
                        id = object1.getString("id");
                        sin sins = new sin();
                        sins.setName(name);
                        sins.setId(id);
                        items.add(sins);
                    }
                } else {
                    result = false;
                    // res now holds only the message, but result stays false, so it is never
                    // cached.
                    res = object.getString("responce");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // result turns true before the entries are read, so a malformed entry still caches the
            // whole reply and keeps the entries parsed before it.
            if (result == true) {
                SharedPreferences sharedPreferences = getSharedPreferences("terms", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("res", res);
                editor.commit();
                // The list is only filled here when nothing was cached before
                if (temp.equals("")) {
                    Cust cust = new Cust(Terms_Condition.this, items);
                    lv.setAdapter(cust);
                }
            } else {
                // responce is null when the request or parsing failed before it was read, which
                // gives the connection message; otherwise the server's own text is shown.
                Toast.makeText(Terms_Condition.this, responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Lists the signed-in user's products from the server's ownproductfetch page, showing each
 * product's name and price, and opens its details on tap. onCreateView reads the user id from
 * "pref", starts fetchdata when a network is up, and registers the click listener. fetchdata keeps
 * the id, name, description, mobile and price of each product. A tap hands all five to
 * Bysale_detail, which takes the place of the list in the leaner container.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own products for sale; a tap opens the product's details.
 */
public class Own_product extends Fragment {
    ListView list;
    ArrayList<sin> items;
    /**
     * User id from "pref", read on the UI thread before the task starts; it is empty when no user
     * is saved.
     */
    String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        getActivity().setTitle("Sell");
        list = (ListView) view.findViewById(R.id.list);
        items = new ArrayList<>();
        id = getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE).getString("user_id", "");
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            new fetchdata().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        // Fires only after the adapter is set, when positions line up with items.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                sin s = items.get(position);
                // The arguments are passed in the order name, mobile, description, price, id.
                Bysale_detail detail = new Bysale_detail(s.getPname(), s.getMobile(), s.getDiscription(), s.getPrice(), s.getId());
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // replace swaps the list out of R.id.leaner, and addToBackStack lets back bring it
                // back. The view is then rebuilt, so the products are fetched again.
                ft.replace(R.id.leaner, detail);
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
            map.put("id", id);
            try {
                res = sh.getData(Commanutils.url + "ownproductfetch.php", map);
                JSONObject object = new JSONObject(res);
                // Only "Success" leads to parsing; any other value goes to the toast.
                responce = object.getString("responce");
                if (responce.equals("Success")) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject product = array.getJSONObject(i);
                        sin s = new sin();
                        // The product id is kept only so that the detail screen can receive it.
                        s.setId(product.getString("id"));
                        s.setPname(product.getString("name"));
                        s.setDiscription(product.getString("description"));
                        s.setMobile(product.getString("mobile"));
                        s.setPrice(product.getString("price"));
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
            if ("Success".equals(responce)) {
                // text1 shows the product name and text2 its price.
                list.setAdapter(new ArrayAdapter<sin>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = super.getView(position, convertView, parent);
                        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getPname());
                        ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getPrice());
                        return row;
                    }
                });
            } else {
                // A null responce means the request or the first parse failed, and it is shown as
                // no connection; otherwise the server's text is shown.
                Toast.makeText(getActivity(), responce == null ? "Internet Connection Not Available" : responce, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

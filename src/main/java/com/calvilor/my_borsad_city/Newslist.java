/*
 * Shows a list of entries fetched from one server page, each row with a title, a text and an
 * image. The default constructor sets up the news page. The package-private constructor lets a
 * subclass such as Advertise_with_us choose its own title, page, image base URL and JSON keys.
 * fetchdata reads the "data" array with those keys on a worker thread, and onPostExecute attaches
 * the Cust adapter.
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
 * The news: title, description and image of each. Advertise_with_us lists the ad positions the
 * same way.
 */
public class Newslist extends Fragment {
    ListView list;
    ArrayList<sin> items;
    /**
     * Set only by the constructors. title names the screen, page is appended to Commanutils.url,
     * imageUrl is put before each "image" value, and nameKey and textKey pick the two text fields.
     */
    String title, page, imageUrl, nameKey, textKey;

    public Newslist() {
        // News settings: the getnews.php page, images from upload_url, and the "title" and
        // "description" keys.
        this("News", "getnews.php", Commanutils.upload_url, "title", "description");
    }

    /**
     * Example: Advertise_with_us passes "name" and "price", so each row's name view shows the
     * position name and its des view shows the price.
     */
    Newslist(String title, String page, String imageUrl, String nameKey, String textKey) {
        this.title = title;
        this.page = page;
        this.imageUrl = imageUrl;
        this.nameKey = nameKey;
        this.textKey = textKey;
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
            // A new news_view row is inflated for every position; convertView is not reused.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.news_view, parent, false);
            sin s = items.get(position);
            ((TextView) row.findViewById(R.id.name)).setText(s.getName());
            ((TextView) row.findViewById(R.id.des)).setText(s.getDiscription());
            // The image address is imageUrl followed by the item's "image" value. nopicavailable
            // shows while it loads or if loading fails.
            Picasso.with(getActivity()).load(imageUrl + s.getImage()).placeholder(R.drawable.nopicavailable)
                    .into((ImageView) row.findViewById(R.id.icon1));
            return row;
        }
    }

    private class fetchdata extends AsyncTask<Void, Void, Void> {
        String res;

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler sh = new servicehandler();
            try {
                res = sh.getData(Commanutils.url + page, new HashMap<String, String>());
                // Every element needs nameKey, textKey and "image". A missing key stops the loop,
                // and the rows read before it are kept.
                JSONArray array = new JSONObject(res).getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    sin s = new sin();
                    s.setName(object.getString(nameKey));
                    s.setDiscription(object.getString(textKey));
                    s.setImage(object.getString("image"));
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
            // The adapter is attached even when nothing was read, which leaves the list empty.
            list.setAdapter(new Cust());
        }
    }
}

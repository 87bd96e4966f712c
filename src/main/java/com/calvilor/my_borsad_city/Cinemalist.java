/*
 * Shows the cinemas playing one movie: the movie's poster above a list of cinemas with their
 * addresses, numbers, screen times and a call button. onCreateView restores the movie name and
 * poster file name from the arguments and loads the poster. When connected, it starts getcinemas,
 * which posts the name to the server and, only when the reply's response is "Success", builds one
 * moviespojo per record. onPostExecute hands that list to Customlistview, which recycles rows
 * through ViewHolder and shows only the screen rows whose times are not empty.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvilor.my_borsad_city.pojo.moviespojo;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cinemalist extends Fragment {
    ListView list;
    /**
     * name1 is the movie name sent to the server; poster is a file name appended to upload_url.
     */
    String name1,poster;
    ArrayList<moviespojo> movies;
    ImageView imgmovie;


    public Cinemalist() {
    }

    public Cinemalist(String name1, String poster) {
        this.name1 = name1;
        this.poster = poster;
        // kept as arguments, so the screen comes back with them after a rotation or a restart
        Bundle args = new Bundle();
        args.putString("name1", name1);
        args.putString("poster", poster);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist, container, false);
        name1 = getArguments().getString("name1");
        poster = getArguments().getString("poster");
   // Sets the host activity's title each time this view is created.
   getActivity().setTitle("Movie");
        list = (ListView) view.findViewById(R.id.list);
        imgmovie = (ImageView) view.findViewById(R.id.movieimg);
        imgmovie.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(Commanutils.upload_url + poster).into(imgmovie);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            // Without a connected network only the toast appears, and the list keeps no adapter.
            new getcinemas().execute();
        }


        return view;


    }

    private class getcinemas extends AsyncTask<Void, Void, Void> {
        private String url = Commanutils.url + "getmoviedetail.php";
        private HashMap<String, String> map = new HashMap<>();
        /**
         * The task's own list, new for each run, so a repeated run does not add to earlier
         * results.
         */
        ArrayList<moviespojo> movies = new ArrayList<>();
        ProgressDialog progressDialog;
        private String res;
        /**
         * True only when the server answered "Success".
         */
        boolean result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait ....");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            servicehandler servicehandler = new servicehandler();
            map.put("name", name1);
            try {
                res = servicehandler.getData(url, map);
                JSONObject jsonObject = new JSONObject(res);
                // The match is exact and case-sensitive. For any other value the list stays empty
                // and res is set to that value.
                if (jsonObject.getString("response").equals("Success")) {
                    result = true;
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each record must carry all eleven keys read below. A missing key makes
                    // getString throw, which ends the loop and keeps only the records before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        moviespojo movie = new moviespojo();
                        movie.setId(jsonObject.getString("id"));
                        movie.setCinemaname(jsonObject.getString("cinemaname"));
                        movie.setAddress(jsonObject.getString("address"));
                        movie.setMobile(jsonObject.getString("mobile"));
                        movie.setMoviename(jsonObject.getString("moviename"));
                        movie.setPoster(jsonObject.getString("poster"));
                        movie.setScreen1(jsonObject.getString("screen1"));
                        movie.setScreen2(jsonObject.getString("screen2"));
                        movie.setScreen3(jsonObject.getString("screen3"));
                        movie.setScreen4(jsonObject.getString("screen4"));
                        movie.setImage(jsonObject.getString("image"));
                        movies.add(movie);
                    }
                } else {
                    result = false;
                    res = jsonObject.getString("response");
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
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter is set even after a non-"Success" reply or a failure, in which case the
            // list shows no rows.
            Customlistview customlistview = new Customlistview(getActivity(), movies);
            list.setAdapter(customlistview);
        }
    }

    /**
     * Binds each moviespojo to a cinema row, reusing row views that the ListView passes back.
     */
    private class Customlistview extends BaseAdapter {
        ArrayList<moviespojo> movies;
        Context context;
        LayoutInflater layoutInflater;

        public Customlistview(Context context, ArrayList<moviespojo> movies) {
            this.context = context;
            this.movies = movies;
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder = null;
            // A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
            // reuses that holder, so every field below must be set on each call, because the row
            // may still hold another cinema's values.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.cinemalist, viewGroup, false);
                holder = new ViewHolder();
                holder.address = (TextView) view.findViewById(R.id.address);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.mobile = (TextView) view.findViewById(R.id.mobile);
                holder.screen = (TextView) view.findViewById(R.id.time);
                holder.screen2 = (TextView) view.findViewById(R.id.time2);
                holder.screen3 = (TextView) view.findViewById(R.id.time3);
                holder.screen4 = (TextView) view.findViewById(R.id.time4);
                holder.callnow = (ImageView) view.findViewById(R.id.callnow);
                holder.cinema = (ImageView) view.findViewById(R.id.cinema);
                holder.l1 = (LinearLayout) view.findViewById(R.id.s1);
                holder.l2 = (LinearLayout) view.findViewById(R.id.s2);
                holder.l3 = (LinearLayout) view.findViewById(R.id.s3);
                holder.l4 = (LinearLayout) view.findViewById(R.id.s4);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            final moviespojo s = movies.get(i);
            holder.name.setText(s.getCinemaname());
            holder.address.setText(s.getAddress());
            // The stored number carries no country code; "12345" shows as "+9112345".
            holder.mobile.setText("+91" + s.getMobile());
            // An empty time hides that screen's row. The else branch is needed because a recycled
            // row may still be showing an earlier cinema's times. The same holds for the three
            // checks below.
            if (!movies.get(i).getScreen1().equals("")) {
                holder.l1.setVisibility(View.VISIBLE);
                holder.screen.setText(movies.get(i).getScreen1());
            } else {
                holder.l1.setVisibility(View.GONE);
            }
            if (!movies.get(i).getScreen2().equals("")) {
                holder.l2.setVisibility(View.VISIBLE);
                holder.screen2.setText(movies.get(i).getScreen2());
            } else {
                holder.l2.setVisibility(View.GONE);
            }
            if (!movies.get(i).getScreen3().equals("")) {
                holder.l3.setVisibility(View.VISIBLE);
                holder.screen3.setText(movies.get(i).getScreen3());
            } else {
                holder.l3.setVisibility(View.GONE);
            }
            if (!movies.get(i).getScreen4().equals("")) {
                holder.l4.setVisibility(View.VISIBLE);
                holder.screen4.setText(movies.get(i).getScreen4());
            } else {
                holder.l4.setVisibility(View.GONE);
            }
            holder.callnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:+91" + s.getMobile()));
                    startActivity(intent);
                }
            });
            Picasso.with(context).load(Commanutils.upload_url + s.getImage()).into(holder.cinema);
            return view;
        }
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private ImageView cinema, callnow;
        private TextView name, address, mobile, time, screen, screen2, screen3, screen4;
        private LinearLayout l1, l2, l3, l4;
    }
}

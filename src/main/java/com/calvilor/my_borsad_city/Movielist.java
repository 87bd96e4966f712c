/*
 * Shows a list of movies from the server. It draws first on the raw JSON cached in the movies
 * preferences, so rows appear at once, and then refetches in getmovies, which rewrites the cache.
 * Fields temp, res and result are shared between onCreateView and that task. With no cache, the
 * task fills the list itself; with a cache, the fresh answer is only saved for the next visit.
 * Tapping a poster swaps in Cinemalist for that movie.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.calvilor.my_borsad_city.pojo.moviespojo;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movielist extends Fragment {
    ListView list;
    /**
     * temp holds the cached JSON from a previous visit; res holds the latest raw answer, or the
     * response text when it was not Success.
     */
    String temp,res;
    /**
     * Shared between the cache parse in onCreateView and getmovies; onPostExecute caches res only
     * when it is true.
     */
    boolean result;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.movielist,container,false);
        getActivity().setTitle("Movie");
        list = (ListView)view.findViewById(R.id.list);
        // An empty temp means no earlier fetch has been stored yet.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("movies",Context.MODE_PRIVATE);
        temp = sharedPreferences.getString("res","");
        ConnectivityManager cm2 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork2 = cm2.getActiveNetworkInfo();
        // Without a connected network neither the cached list nor a fetch is shown; only a toast
        // appears.
        if (activeNetwork2 != null && activeNetwork2.isConnected()) {
           if (!temp.equals(""))
            {
                ArrayList<moviespojo> items = new ArrayList<>();
                try
                {
                    // The cached text has the same shape as a live answer: response plus a data
                    // array of movies with id, cinemaname, address, mobile, moviename and poster.
                    JSONObject postsroot = new JSONObject(temp);
                    String response = postsroot.getString("response");
                    if (response.equals("Success"))
                    {
                        result=true;
                        JSONArray jsonArray = postsroot.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            moviespojo movie = new moviespojo();
                            movie.setId(jsonObject.getString("id"));
                            movie.setCinemaname(jsonObject.getString("cinemaname"));
                            movie.setAddress(jsonObject.getString("address"));
                            movie.setMobile(jsonObject.getString("mobile"));
                            movie.setMoviename(jsonObject.getString("moviename"));
                            movie.setPoster(jsonObject.getString("poster"));
                            items.add(movie);
                        }
                    }
                    else
                    {
                        result=false;
                        res = postsroot.getString("response");
                    }
                } catch (JSONException e)
                {e.printStackTrace();}
                // Set even when parsing failed, in which case the list is empty or holds only the
                // rows read before the error.
                Customlistview adapter =new Customlistview(getActivity(),items);
                list.setAdapter(adapter);
                // Refreshes in the background; with a cache present, its answer only updates the
                // stored copy, and the list shown now stays as it is until the next visit.
                new getmovies().execute();
            }
            else
            {
                new getmovies().execute();
            }

        } else {
            Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Adapter over a fixed movie list; getView reads items by position directly, so getItem and
     * getItemId return fixed values.
     */
    private class Customlistview extends BaseAdapter
    {
        Context context;
        LayoutInflater inflater;
        ArrayList<moviespojo> items = new ArrayList<moviespojo>();

        public Customlistview(Context context, ArrayList<moviespojo> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag, so inflation and view
            // lookups happen only for new rows.
            if(v==null)
            {
                v = inflater.inflate(R.layout.movierow, parent,false);
                viewHolder = new ViewHolder();
                viewHolder.poster=(ImageView)v.findViewById(R.id.imageView);
                viewHolder.moviename=(TextView)v.findViewById(R.id.moviename);
                v.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) v.getTag();
            }
            final moviespojo movie = items.get(position);
            viewHolder.moviename.setText(movie.getMoviename());
            Picasso.with(context).load("http://cityguide.example/admin/upload_images/" + movie.getPoster()).into(viewHolder.poster);
            // The listener is set on every bind, replacing the one from the row's earlier
            // position, so a tap opens Cinemalist for the movie shown now.
            viewHolder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cinemalist cinemalist = new Cinemalist(movie.getMoviename(),movie.getPoster());
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.leaner,cinemalist);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
            return v;
        }
    }

    /**
     * getView fills only moviename and poster; the other fields stay null.
     */
    static class ViewHolder
    {
        private TextView moviename;
        private ImageView poster;
        private TextView cinamename;
        private TextView address;
        private TextView contactno;
        private TextView time;

    }
    private class getmovies extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog pd;String url;
        /**
         * Built on the background thread and handed to a new adapter only in onPostExecute, after
         * the work has finished.
         */
        ArrayList<moviespojo> items = new ArrayList<moviespojo>();
        HashMap<String, String> map = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only this fetch's own answer may be cached
            result=false;
            url = "http://cityguide.example/admin/getmovies.php";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            servicehandler sh = new servicehandler();
            // Making a request to url and getting response
            try
            {
                // The same empty map is sent on every call, so the request carries no parameters
                // from this fragment.
                res = sh.getData(url,map);
                JSONObject postsroot = new JSONObject(res);
                String response = postsroot.getString("response");
                if (response.equals("Success"))
                {
                    result=true;
                    JSONArray jsonArray = postsroot.getJSONArray("data");
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        moviespojo movie = new moviespojo();
                        movie.setId(jsonObject.getString("id"));
                        movie.setCinemaname(jsonObject.getString("cinemaname"));
                        movie.setAddress(jsonObject.getString("address"));
                        movie.setMobile(jsonObject.getString("mobile"));
                        movie.setMoviename(jsonObject.getString("moviename"));
                        movie.setPoster(jsonObject.getString("poster"));
                        items.add(movie);
                    }
                }
                else
                {
                    result=false;
                    res = postsroot.getString("response");
                }
            } catch (JSONException e)
            {e.printStackTrace();}
            catch (IOException e){e.printStackTrace();}

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            // The fragment may be detached by the time the fetch ends; without an activity there
            // is no context or preferences store to use.
            if (getActivity() == null)
            {
                return;
            }
            if (result)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("movies",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stored under movies and res, the key onCreateView reads into temp next time.
                editor.putString("res",res);
                editor.commit();
                // temp keeps the value from when this view was created, so a list already built
                // from the cache is not replaced.
                if (temp.equals(""))
                {
                    Customlistview adapter =new Customlistview(getActivity(),items);
                    list.setAdapter(adapter);

                }

            }
        }
    }
}

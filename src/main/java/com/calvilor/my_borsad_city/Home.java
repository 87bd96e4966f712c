/*
 * Builds the home screen: a four-column grid of categories, a search box with suggestions, and a
 * flipper of ad images. At creation the fragment reads the last category JSON from the "temp"
 * preferences. When the device is online and that cache is non-empty, the grid and suggestions are
 * filled from it at once, and fetchdata downloads the list again in the background and stores it.
 * fetchads loads the ad image names separately. Tapping a cell or choosing a suggestion replaces
 * the R.id.leaner container with an Emergency, subcategory or Hotel fragment and adds that change
 * to the back stack.
 */
package com.calvilor.my_borsad_city;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared by onCreateView, both background tasks and both adapters, so a
 * parse in one place changes what the others read.
 */
public class Home extends Fragment
{
    RecyclerView grid;
    AdapterViewFlipper flipper;
    /**
     * city, category and image_url are scratch values that both the cached-data loop and
     * fetchdata's background loop overwrite for each entry. url and res are written by fetchdata,
     * and res is later saved to the cache.
     */
    String url,res,category,city,temp,image_url,sendres;
    Dialog dialog;
    /**
     * Each sin holds a category: city holds the "id", name the category name, email the image file
     * name, and discription the "contain" flag. The grid adapter and the search click handler both
     * read this list.
     */
    ArrayList<sin> categories;
    /**
     * Suggestion texts for the search box: category names first, then any "data1" names taken from
     * the cache.
     */
    ArrayList<String> searchNames;
    AutoCompleteTextView search;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    RecyclerView.Adapter recyclerViewAdapter;
    /**
     * Set by the search handler when the chosen text exactly matches a category name.
     */
    boolean checkcat=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.home,container,false);
        getActivity().setTitle("My Borsad");

        checkcat=false;
        categories=new ArrayList<sin>();
        searchNames=new ArrayList<String>();

        search=(AutoCompleteTextView)view.findViewById(R.id.search1);

        grid=(RecyclerView)view.findViewById(R.id.grid);
        flipper=(AdapterViewFlipper)view.findViewById(R.id.flipper);
        // Four vertical columns. onCreateViewHolder gives each cell a minimum width of a quarter
        // of the grid so four cells fill a row.
        recylerViewLayoutManager = new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false);
        grid.setLayoutManager(recylerViewLayoutManager);

        // Key "res" holds the raw JSON of the last successful category fetch,
        // or "" if there has never been one.
        SharedPreferences ss=getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);
        // temp stays unchanged for the life of this view. fetchdata compares it with "" later to
        // decide whether it must fill the screen itself.
        temp=ss.getString("res","");
        sendres=temp;

        ConnectivityManager connMgr=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connMgr.getActiveNetworkInfo();
        // Ads are requested only when there is an active, connected network. Otherwise a toast is
        // shown and the flipper gets no adapter.
        if (networkInfo != null && networkInfo.isConnected())
        {
            new fetchads().execute();
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }

        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        // Categories are gated by the same network test. When offline, the cached list is not
        // shown either, so the grid stays empty and a second toast appears.
        if (ni != null && ni.isConnected())
        {

            // Show the cached categories first, then refresh them from the server
            if (!temp.equals(""))
            {
                try
                {
                    // The cached text is expected to be an object with a "data" array of entries
                    // that have id, categories, image_url and contain, and a "data1" array of
                    // entries with a name.
                    JSONObject result=new JSONObject(temp);
                    JSONArray mArray =result.getJSONArray("data");
                    for (int j = 0; j < mArray.length(); j++)
                    {
                        JSONObject ss1 = mArray.getJSONObject(j);

                        city=ss1.getString("id");
                        category=ss1.getString("categories");
                        image_url=ss1.getString("image_url");
                        String contain=ss1.getString("contain");

                        // Category names also go into the suggestions, so picking one can later be
                        // matched against categories by exact name.
                        searchNames.add(category);
                        sin item=new sin();
                        item.setCity(city);
                        item.setName(category);
                        item.setEmail(image_url);
                        item.setDiscription(contain);
                        categories.add(item);
                    }

                    // "data1" names feed only the suggestions. If one of them is picked and
                    // matches no category, the search handler opens Hotel with it.
                    JSONArray mArray1=result.getJSONArray("data1");
                    for (int j=0;j<mArray1.length();j++)
                    {
                        JSONObject ss1=mArray1.getJSONObject(j);
                        searchNames.add(ss1.getString("name"));
                    }



                }catch (JSONException e)
                {
                    e.printStackTrace();
                }


                recyclerViewAdapter=new RecyclerViewAdapter(getActivity(),categories);
                grid.setAdapter(recyclerViewAdapter);


                // With a threshold of 1, suggestions appear after the first typed character.
                ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,searchNames);
                search.setAdapter(adapter);
                search.setThreshold(1);
                new fetchdata().execute();

            }
            else
            {

                new fetchdata().execute();
            }
        } else {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }



        // Runs when a suggestion is picked. By then the box holds the suggestion's text, which is
        // what gets matched.
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);

                String s = search.getText().toString();


                // Emergency is checked before any category match. The handler clears the box and
                // returns early, so it never reaches the category scan.
                if (s.equals("Emergency"))
                {
                    Emergency emergency = new Emergency();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.leaner, emergency);
                    ft.addToBackStack(null);
                    ft.commit();
                    search.setText("");
                    return;
                }


                // checkcat is reset on every pick before the linear scan. For example, picking
                // "Hotels" when a category has that exact name opens subcategory with "Hotels"
                // under key "data". Unlike a grid tap, this path does not look at the category's
                // contain flag.
                checkcat=false;
                for (sin sin : categories)
                {
                    if (sin.getName().equals(s))
                    {
                        checkcat=true;
                        break;
                    }
                }

                if (checkcat)
                {
                    Bundle bundle=new Bundle();
                    bundle.putString("data",s);
                    subcategory subcategory=new subcategory();
                    FragmentManager fm=getFragmentManager();
                    FragmentTransaction ft=fm.beginTransaction();
                    subcategory.setArguments(bundle);
                    ft.replace(R.id.leaner, subcategory);
                    ft.addToBackStack(null);
                    ft.commit();
                }
                else
                {
                    // A name with no category match goes to Hotel as the first argument with "" as
                    // the second. The grid passes these the other way round.
                    Hotel hotel=new Hotel(s,"");
                    FragmentManager fm=getFragmentManager();
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.replace(R.id.leaner,hotel);
                    ft.addToBackStack(null);
                    ft.commit();
                }

                // Clears the box so the next search starts empty.
                search.setText("");
            }
        });

        return view;

    }

    /**
     * Downloads the category list off the main thread, stores the response for the next start and,
     * when nothing was cached, hands the new categories and searchNames to the screen.
     */
    private class fetchdata extends AsyncTask<Void, Void, Void>
    {
        String contain;
        ProgressDialog pd;
        /**
         * Stays false unless the whole response parses, which keeps a bad or failed download from
         * replacing the cache.
         */
        boolean result;
        ArrayList<sin> newCategories;
        ArrayList<String> newNames;
        SharedPreferences ss=getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Filled off the main thread and handed to the screen in onPostExecute, so the search
            // click handler keeps reading the lists that the adapters show.
            newCategories=new ArrayList<sin>();
            newNames=new ArrayList<String>();
            url="http://cityguide.example/admin/category.php";
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            servicehandler servicehandler = new servicehandler();

            HashMap<String, String> parameter = new HashMap<String, String>();

            try
            {
                // res and sendres are outer fields written on the background thread. AsyncTask
                // runs onPostExecute after doInBackground returns, so onPostExecute sees the value
                // of res.
                res = servicehandler.getData(url,parameter);
                sendres=res;

                // Only "data" is read here, so on a first run without cache the suggestions hold
                // category names only. The raw text saved later still contains any "data1" array
                // for the next start.
                JSONObject object=new JSONObject(res);
                JSONArray mArray=object.getJSONArray("data");

                for (int j=0;j<mArray.length();j++)
                {
                    JSONObject ss = mArray.getJSONObject(j);

                    city=ss.getString("id");
                    category=ss.getString("categories");
                    image_url=ss.getString("image_url");
                    contain=ss.getString("contain");

                    newNames.add(category);

                    sin item=new sin();
                    item.setCity(city);
                    item.setName(category);
                    item.setEmail(image_url);
                    item.setDiscription(contain);
                    newCategories.add(item);

                }
                // Reached only after every entry parsed. Any JSONException or IOException skips
                // this line.
                result=true;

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
            // If the fragment is no longer attached, getActivity() is null and no preference or
            // view can be touched.
            if (getActivity() == null)
            {
                return;
            }
            // The cache is overwritten only by a response that parsed. The grid and search list are
            // rebuilt only when there was no cache at start-up, so when a cache was shown, fresh
            // data appears the next time this view is created.
            if (result)
            {
                SharedPreferences r=getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);
                SharedPreferences.Editor r1=r.edit();
                // commit() writes synchronously. The whole raw response is stored, so the next
                // onCreateView can parse both arrays from it.
                r1.putString("res",res);
                r1.commit();
                if (temp.equals(""))
                {
                    // The new lists replace the old ones rather than being appended to them. This
                    // keeps categories and searchNames pointing at the same lists the adapters
                    // show.
                    categories=newCategories;
                    searchNames=newNames;
                    recyclerViewAdapter=new RecyclerViewAdapter(getActivity(),categories);
                    grid.setAdapter(recyclerViewAdapter);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, searchNames);
                    search.setAdapter(adapter);
                    search.setThreshold(1);
                }
            }

        }
    }

    /**
     * Fetches ad image names for the "home" category into adItems and shows them in the flipper.
     */
    private class fetchads extends AsyncTask<Void,Void,Void>
    {
        ProgressDialog pd;
        String responce1,url1,res1,image;
        String id1;
        /**
         * Filled on the background thread. Each sin carries only the image file name, in its email
         * field.
         */
        ArrayList<sin> adItems=new ArrayList<sin>();
        SharedPreferences ss=getActivity().getSharedPreferences("temp",Context.MODE_PRIVATE);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url1="http://cityguide.example/admin/fetch_ads.php";
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            servicehandler servicehandler=new servicehandler();
            HashMap<String, String> parameter=new HashMap<String, String>();
            // Asks the server only for ads in the "home" category.
            parameter.put("category","home");

            try
            {
                res1=servicehandler.getData(url1,parameter);
                JSONObject jsonObject = new JSONObject(res1);
                JSONArray mainArray = jsonObject.getJSONArray("data");
                for (int s = 0; s < mainArray.length(); s++)
                {
                    JSONObject object = mainArray.getJSONObject(s);
                    image=object.getString("image");
                    sin ad=new sin();
                    ad.setEmail(image);
                    adItems.add(ad);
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
            if (getActivity() == null)
            {
                return;
            }
            // Set only after the download ends, so the flipper stays empty until then.
            flipper.setAdapter(new FlipperAdapter(getActivity(),adItems));
        }
    }

    /**
     * Supplies one inflated image view per ad. getCount comes from the list passed in at
     * construction.
     */
    public class FlipperAdapter extends BaseAdapter
    {
        private ArrayList<sin> ads;
        private Context mCtx;

        public FlipperAdapter(Context mCtx, ArrayList<sin> ads) {
            this.mCtx = mCtx;
            this.ads = ads;
        }

        @Override
        public int getCount() {
            return ads.size();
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final sin s = ads.get(position);
            LayoutInflater inflater = LayoutInflater.from(mCtx);
            // A fresh view is inflated on every call, and convertView is replaced.
            convertView = inflater.inflate(R.layout.flipper_items, null);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            final ProgressBar pb=(ProgressBar)convertView.findViewById(R.id.progress_bar);

            // Try the offline cache first, then fall back to the network
            Picasso.with(getActivity()).load("http://cityguide.example/admin/ads/"+s.getEmail()).networkPolicy(NetworkPolicy.OFFLINE).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    pb.setVisibility(View.GONE);
                }
                @Override
                public void onError()
                {
                    // This second request has no offline policy, so it may download the file. If
                    // that fails too, the placeholder image is shown.
                    Picasso.with(getActivity()).load("http://cityguide.example/admin/ads/"+s.getEmail()).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            pb.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            imageView.setImageResource(R.drawable.nopicavailable);
                            pb.setVisibility(View.GONE);
                        }
                    });
                    pb.setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }

    /**
     * Binds category sins to grid cells and sends taps to the matching screen.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>
    {
        ArrayList<sin> categories;
        Context context;
        View view1;
        ViewHolder viewHolder1;

        public RecyclerViewAdapter(Context context,ArrayList<sin> categories)
        {
            this.categories=categories;
            this.context=context;
        }



        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            view1 = LayoutInflater.from(context).inflate(R.layout.home_grid, null);
            // For example, a grid measured at 1080 px wide gives each cell a minimum width of 270.
            // If the parent has not been measured yet, its width is 0 and so is the minimum.
            int s=parent.getMeasuredWidth()/4;
            view1.setMinimumWidth(s);
            return new ViewHolder(view1);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position)
        {
            // A non-recyclable holder is not reused for another position, so its image request and
            // click listener belong to this category alone.
            holder.setIsRecyclable(false);

            final sin s=categories.get(position);
            holder.tv.setText(s.getName());
            // The image URL is the category image folder plus the file name kept in email. If
            // loading fails, the placeholder is shown and the progress bar is hidden.
            Picasso.with(getActivity()).load("http://cityguide.example/admin/categoryimage/" + s.getEmail()).into(holder.img, new Callback() {
                @Override
                public void onSuccess() {
                    holder.pb.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.img.setImageResource(R.drawable.nopicavailable);
                    holder.pb.setVisibility(View.GONE);
                }
            });

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Taps are routed in order: the name "Emergency" first, then contain equal to
                    // "Yes" opens subcategory with the name under key "data", and any other value
                    // opens Hotel with "" and the name. For example, a category "Doctors" with
                    // contain "No" opens Hotel("", "Doctors").
                    if (s.getName().equals("Emergency"))
                    {
                        Emergency emergency = new Emergency();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.leaner, emergency);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    else if (s.getDiscription().equals("Yes"))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", s.getName());
                        subcategory subcategory = new subcategory();
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        subcategory.setArguments(bundle);
                        ft.replace(R.id.leaner, subcategory);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    else
                        {
                        Hotel hotel = new Hotel("", s.getName());
                        FragmentManager fm=getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.leaner, hotel);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // The count comes from the list given at construction, so it changes only when a new
            // adapter is set.
            return categories.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView img;
            public TextView tv;
            public ProgressBar pb;
            public ViewHolder(View itemView)
            {
                super(itemView);
                // The cell layout home_grid must contain icon1, name and progress_bar, because
                // onBindViewHolder uses all three.
                img=(ImageView)itemView.findViewById(R.id.icon1);
                tv=(TextView)itemView.findViewById(R.id.name);
                pb=(ProgressBar)itemView.findViewById(R.id.progress_bar);
            }
        }
    }


}

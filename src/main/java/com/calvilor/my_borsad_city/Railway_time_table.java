/*
 * Lists train timings with a live search box. When a network is connected, a timetable cached in
 * the "rail" preferences is parsed and shown at once, then a background fetch downloads a fresh
 * copy. Fetched rows go into a separate list that replaces ar and the cache only if the whole
 * reply parsed. Offline, only a toast appears and the cache is not shown. Each keystroke filters
 * ar by train name or arrival text into a new adapter, leaving ar intact.
 */
package com.calvilor.my_borsad_city;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Railway_time_table extends Fragment {
LinearLayout con;
    EditText search;
    ListView list;
    /**
     * Scratch values for one row at a time, used by both the cache loop and the background loop.
     */
    String url,res,name,id,arrve,depart,stoptime,mon,tus,wen,thu,fri,set,sun,temp;
    /**
     * The full list that searches filter; it is replaced by the fetched list after a successful
     * refresh.
     */
    ArrayList<sin>ar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.railway, container, false);
        getActivity().setTitle("Railway Time Table");
        list=(ListView)v.findViewById(R.id.list);
        search=(EditText)v.findViewById(R.id.search);
        con=(LinearLayout)v.findViewById(R.id.con);
        // cached timetable from the last successful fetch
        SharedPreferences sp=getActivity().getSharedPreferences("rail", Activity.MODE_PRIVATE);
        // An empty string means nothing has been cached yet.
        temp=sp.getString("res", "");
        ar=new ArrayList<>();
        ConnectivityManager cm=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        if(ni!=null&&ni.isConnected()){
            if(!temp.equals("")){
                try {
                    // Same "data" array format that the fetch stores, so a cached reply parses
                    // like a live one.
                    JSONObject job=new JSONObject(temp);
                    JSONArray ja=job.getJSONArray("data");
                    for(int j=0;j<ja.length();j++){
                        JSONObject temp=ja.getJSONObject(j);
                        name=temp.getString("name");
                        id=temp.getString("id");
                        arrve=temp.getString("arrives");
                        depart=temp.getString("departs");
                        stoptime=temp.getString("stop_time");
                        mon=temp.getString("m");
                        tus=temp.getString("t");
                        wen=temp.getString("w");
                        thu=temp.getString("thu");
                        fri=temp.getString("fri");
                        set=temp.getString("s");
                        sun=temp.getString("sun");
                        sin s=new sin();
                        s.setName(name);
                        s.setId(id);
                        s.setArrive(arrve);
                        s.setDepart(depart);
                        s.setStoptime(stoptime);
                        s.setMonday(mon);
                        s.setTusday(tus);
                        s.setWensday(wen);
                        s.setThusday(thu);
                        s.setFriday(fri);
                        s.setSeterday(set);
                        s.setSunday(sun);
                        ar.add(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The cached rows are displayed right away and then refreshed by the fetch.
                Cust cus=new Cust(getActivity(),ar);
                list.setAdapter(cus);
                new fetchdata().execute();
            }else {
                new fetchdata().execute();
            }
        }else{
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int t;
                // The filtered rows go into a new list so ar keeps every row for the next
                // keystroke.
                ArrayList<sin> temp=new ArrayList<>();
                t=s.length();
                for(sin str: ar){
                    // Rows whose name is shorter than the query are skipped even if the arrival
                    // matches; for query "ab", a row named "X" is never kept.
                    if(t<=str.getName().length()){
                        // Case-insensitive substring match on name or arrival; an empty query
                        // matches every row, restoring the full list.
                        if(str.getName().toLowerCase().contains(s.toString().toLowerCase())||
                                str.getArrive().toLowerCase().contains(s.toString().toLowerCase()))
                        {
                            temp.add(str);
                        }
                    }
                }
                if(!s.equals("")){
                    // A new adapter is built on each text change.
                    Cust d=new Cust(getActivity(),temp);
                    list.setAdapter(d);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }
/**
 * Adapter that draws one timetable row per train from the list it was given.
 */
private class Cust extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    ProgressBar pb;
    ArrayList<sin> ar;
    String total;
    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public Cust(Context c,ArrayList<sin> ar){
        context=c;
        this.ar=ar;
    }

    @Override
    public int getCount() {
        return ar.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are reached only through getView, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.railway_view,parent,false);
        TextView tv1=(TextView)view.findViewById(R.id.name);
        TextView tv2=(TextView)view.findViewById(R.id.arrive);
        TextView tv3=(TextView)view.findViewById(R.id.depart);
        TextView tv4=(TextView)view.findViewById(R.id.stime);
        TextView tv5=(TextView)view.findViewById(R.id.m);
        TextView tv6=(TextView)view.findViewById(R.id.tu);
        TextView tv7=(TextView)view.findViewById(R.id.w);
        TextView tv8=(TextView)view.findViewById(R.id.th);
        TextView tv9=(TextView)view.findViewById(R.id.f);
        TextView tv10=(TextView)view.findViewById(R.id.s);
        TextView tv11=(TextView)view.findViewById(R.id.sun);
        sin s=ar.get(position);
        tv1.setText(s.getName());
        tv2.setText(s.getArrive());
        tv3.setText(s.getDepart());
        tv4.setText(s.getStoptime());
        tv5.setText(s.getMonday());
        tv6.setText(s.getTusday());
        tv7.setText(s.getWensday());
        tv8.setText(s.getThusday());
        tv9.setText(s.getFriday());
        tv10.setText(s.getSeterday());
        tv11.setText(s.getSunday());
        return view;
    }
}
//to connect with server
    private class fetchdata extends AsyncTask<Void,Void,Void> {

        ProgressDialog pd;
        /**
         * Becomes true only when the whole reply has been parsed; onPostExecute checks it before
         * touching the cache or list.
         */
        boolean result;
        ArrayList<sin> trains;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // filled off the main thread, shown and searched once it is complete
            trains=new ArrayList<>();
            url = "http://cityportal.example/admin/gettimetable.php";
        }

        @Override
        protected Void doInBackground(Void... params) {
            servicehandler sh = new servicehandler();
            // The timetable request sends no parameters.
            HashMap<String, String> param = new HashMap<>();
            try {
                res = sh.getData(url, param);
                JSONObject job = new JSONObject(res);
                JSONArray ja = job.getJSONArray("data");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject temp = ja.getJSONObject(i);

                    name = temp.getString("name");
                    id = temp.getString("id");
                    arrve = temp.getString("arrives");
                    depart = temp.getString("departs");
                    stoptime = temp.getString("stop_time");
                    mon = temp.getString("m");
                    tus = temp.getString("t");
                    wen = temp.getString("w");
                    thu = temp.getString("thu");
                    fri = temp.getString("fri");
                    set = temp.getString("s");
                    sun = temp.getString("sun");
                    sin s=new sin();
                    s.setName(name);
                    s.setId(id);
                    s.setArrive(arrve);
                    s.setDepart(depart);
                    s.setStoptime(stoptime);
                    s.setMonday(mon);
                    s.setTusday(tus);
                    s.setWensday(wen);
                    s.setThusday(thu);
                    s.setFriday(fri);
                    s.setSeterday(set);
                    s.setSunday(sun);
                    trains.add(s);
                }
                // Any exception thrown inside the loop skips this line, so a partial list is never
                // shown or cached.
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
            // If the fragment is detached or the fetch failed, the cache and the displayed list
            // are left as they were.
            if(getActivity()!=null&&result){
                SharedPreferences.Editor ed=getActivity().getSharedPreferences("rail",Activity.MODE_PRIVATE).edit();
                // The raw reply is cached, so the next start can parse it with the cache loop
                // above.
                ed.putString("res",res);
                ed.commit();
                // Swapping ar makes the search watcher filter the fresh rows from the next
                // keystroke on.
                ar=trains;
                Cust cus = new Cust(getActivity(),ar);
                list.setAdapter(cus);
            }
        }
    }
}

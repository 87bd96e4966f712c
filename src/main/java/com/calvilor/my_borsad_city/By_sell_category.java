/*
 * Shows a menu of four pictures: buy, sell, add a rental, and view rentals. Each tap replaces the
 * content of the activity container R.id.leaner with the matching fragment and adds the change to
 * the back stack. Because of that, the Back key returns to this menu.
 */
package com.calvilor.my_borsad_city;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class By_sell_category extends Fragment {
    ImageView buy,sell,addrent,viewrent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.by_sell_category, container, false);
        getActivity().setTitle("Buy-Sell-Rent");

        buy = rootview.findViewById(R.id.buy);
        sell = rootview.findViewById(R.id.sell);
        addrent = rootview.findViewById(R.id.uploadrent);
        viewrent = rootview.findViewById(R.id.srent);

        buy.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 By_or_Sale fragment2 = new By_or_Sale();
                 FragmentManager fragmentManager2 = getFragmentManager();
                 FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                 // Replacing the fragment removes this menu from the container, and
                 // addToBackStack(null) lets Back restore it.
                 fragmentTransaction2.replace(R.id.leaner, fragment2);
                 fragmentTransaction2.addToBackStack(null);
                 fragmentTransaction2.commit();

             }
         });

        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sell opens Own_product, while buy opens the public sale list in By_or_Sale.
                Own_product fragment2 = new Own_product();
                FragmentManager fragmentManager2 = getFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.leaner, fragment2);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();

            }
        });

        addrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two rental pictures open Own_Rent_Product to add a rental and
                // ViewRentProduct to browse rentals.
                Own_Rent_Product fragment2 = new Own_Rent_Product();
                FragmentManager fragmentManager2 = getFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.leaner, fragment2);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();

            }
        });

        viewrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewRentProduct fragment2 = new ViewRentProduct();
                FragmentManager fragmentManager2 = getFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.leaner, fragment2);
                fragmentTransaction2.addToBackStack(null);
                fragmentTransaction2.commit();

            }
        });

return rootview;
    }
}

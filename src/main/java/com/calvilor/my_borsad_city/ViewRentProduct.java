package com.calvilor.my_borsad_city;

/**
 * Every rent product on offer.
 */
public class ViewRentProduct extends Own_Rent_Product {

    public ViewRentProduct() {
        super("Rent", false);
    }
}

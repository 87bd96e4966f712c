package com.calvilor.my_borsad_city;

/**
 * The ad positions on sale: name, price and image of each.
 */
public class Advertise_with_us extends Newslist {

    public Advertise_with_us() {
        super("Advertise With Us", "add_position.php", Commanutils.adspos, "name", "price");
    }
}

package com.calvilor.my_borsad_city;

/**
 * About the app, paragraph by paragraph.
 */
public class Aboutus extends Privecy_policy {

    public Aboutus() {
        super("About Us", "aboutus.php");
    }
}

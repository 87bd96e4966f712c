package com.calvilor.my_borsad_city;

/**
 * The city's history, paragraph by paragraph.
 */
public class History extends Privecy_policy {

    public History() {
        super("History", "history.php");
    }
}

/*
 * Checks the buy, sell and rent screens reached from the drawer item R.id.by. Each menu image
 * leads to its fragment. The sale list fills its rows, filters by search, previews, dials and
 * shares. Own products open a detail with an image grid, and the rent lists show the user's
 * products and everyone's. Row, text and dial helpers come from ListingsTest; Backend supplies the
 * signed-in activity and the data.
 */
package com.calvilor.my_borsad_city;

import static com.calvilor.my_borsad_city.ListingsTest.dialled;
import static com.calvilor.my_borsad_city.ListingsTest.row;
import static com.calvilor.my_borsad_city.ListingsTest.rows;
import static com.calvilor.my_borsad_city.ListingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy-Sell-Rent: the products for sale, the user's own, and the rent products. */
@RunWith(RobolectricTestRunner.class)
public class BuySellTest {

    /**
     * Opens the buy-sell menu fragment afresh and clicks one of its images, returning the activity
     * whose shown fragment is then the chosen screen.
     */
    private static MainActivity choose(int image) throws Exception {
        MainActivity main = Backend.signedIn();
        Backend.open(main, R.id.by).getView().findViewById(image).performClick();
        return main;
    }

    @Test
    public void eachImageOpensItsScreen() throws Exception {
        // The test runs offline since it checks only which fragment each click shows; the menu is
        // reopened on every turn because the click replaces it, and images[i] must lead to
        // screens[i].
        Backend.offline();
        MainActivity main = Backend.signedIn();
        int[] images = {R.id.buy, R.id.sell, R.id.uploadrent, R.id.srent};
        Class<?>[] screens = {By_or_Sale.class, Own_product.class, Own_Rent_Product.class, ViewRentProduct.class};
        for (int i = 0; i < images.length; i++) {
            Backend.open(main, R.id.by).getView().findViewById(images[i]).performClick();
            assertEquals(screens[i], Backend.shown(main).getClass());
        }
    }

    @Test
    public void productsForSaleAreListedSearchedPreviewedDialledAndShared() throws Exception {
        MainActivity main = choose(R.id.buy);
        ListView list = rows(main, 2);
        View car = row(list, 0);
        assertEquals("Used Car", text(car, R.id.proname));
        assertEquals("Maruti 800, 2010 model", text(car, R.id.dis));
        assertEquals("80000", text(car, R.id.price));
        assertEquals("Sale", text(car, R.id.type));
        assertEquals("Ravi Patel", text(car, R.id.sname));

        SearchView search = (SearchView) main.findViewById(R.id.search1);
        // The search ignores case: "TABLE" keeps only the study table of the two products, and an
        // empty query brings both back.
        search.setQuery("TABLE", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Study Table", text(row(list, 0), R.id.proname));
        search.setQuery("", false);
        assertEquals(2, list.getAdapter().getCount());

        car.findViewById(R.id.hotelemg).performClick();
        // The preview dialog must show the image in a TouchImageView; closing it leaves the row
        // ready for the next clicks.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.findViewById(R.id.image1) instanceof TouchImageView);
        preview.findViewById(R.id.btnClose).performClick();

        car.findViewById(R.id.callnow).performClick();
        assertEquals("tel:9876543210", dialled(main).getDataString());

        // A row built by getView has no parent and so no size; it is measured 480 pixels wide and
        // laid out before the share click, which must leave a non-empty PNG at
        // MyBorsad/sketchpad.png.
        car.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        car.layout(0, 0, 480, car.getMeasuredHeight());
        car.findViewById(R.id.share).performClick();
        // The started activity wraps the share intent in EXTRA_INTENT, and its stream Uri must
        // come from the app's provider authority.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calvilor.my_borsad_city.provider", image.getAuthority());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MyBorsad/sketchpad.png").length() > 0);
    }

    @Test
    public void withNoProductTheBackendsAnswerIsShown() throws Exception {
        // With the products table set to an empty JSON array, the buy screen must show the
        // backend's message as a toast.
        Backend.withTable("products", "[]", () -> {
            choose(R.id.buy);
            Backend.await(() -> "No Product Found".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    /**
     * The single own product opens Bysale_detail, whose name1 must survive Backend.restored; once
     * the image grid's adapter is set it holds two images, and the second opens a zoomable
     * preview.
     */
    @Test
    public void ownProductsOpenTheirDetailWithImages() throws Exception {
        MainActivity main = choose(R.id.sell);
        ListView list = rows(main, 1);
        list.performItemClick(row(list, 0), 0, 0);
        View detail = Backend.shown(main).getView();
        assertEquals("Used Car", text(detail, R.id.name));
        assertEquals("Maruti 800, 2010 model", text(detail, R.id.des));
        assertEquals("80000", text(detail, R.id.price));
        assertEquals("9876543210", text(detail, R.id.mobile));
        assertEquals("Used Car", ((Bysale_detail) Backend.restored(main)).name1);
        final GridView grid = (GridView) detail.findViewById(R.id.grid);
        Backend.await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image1) instanceof TouchImageView);
    }

    /**
     * The user's rent list has one flat; the srent image on a reopened menu shows every rent
     * product, two rows with the shop second.
     */
    @Test
    public void rentProductsOfTheUserAndOfEveryone() throws Exception {
        MainActivity main = choose(R.id.uploadrent);
        View flat = row(rows(main, 1), 0);
        assertEquals("Two Room Flat", text(flat, R.id.name));
        assertEquals("Near the bus stand", text(flat, R.id.des));
        assertEquals("6000", text(flat, R.id.price));
        assertEquals("9876543210", text(flat, R.id.mobile));
        Backend.open(main, R.id.by).getView().findViewById(R.id.srent).performClick();
        assertEquals("Shop", text(row(rows(main, 2), 1), R.id.name));
    }
}

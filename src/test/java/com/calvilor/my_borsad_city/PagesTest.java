/*
 * Robolectric tests that open the app's content screens and check what they show from the backend.
 * terms() builds the Terms_Condition activity on its own and hands back its list. The other tests
 * sign in with Backend.signedIn, open a drawer item with Backend.open, and read rows through
 * ListingsTest's row, rows and text helpers. The tests that use Backend.down, withTable or offline
 * check the toast each screen shows when its request fails or its answer holds no data.
 */
package com.calvilor.my_borsad_city;

import static com.calvilor.my_borsad_city.ListingsTest.row;
import static com.calvilor.my_borsad_city.ListingsTest.rows;
import static com.calvilor.my_borsad_city.ListingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer's content screens: terms, news, discounts, the pages of paragraphs and the ad positions. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static ListView terms() throws Exception {
        Terms_Condition terms = Robolectric.buildActivity(Terms_Condition.class).setup().get();
        final ListView list = (ListView) terms.findViewById(R.id.list);
        // The condition needs both the cached "res" entry in the "terms" preferences and an
        // adapter on the list. Callers therefore get a list already filled and a cache already
        // written, which the first test relies on.
        Backend.await(() -> terms.getSharedPreferences("terms", Context.MODE_PRIVATE).contains("res") && list.getAdapter() != null);
        return list;
    }

    @Test
    public void termsAreListedCachedAndShownFirstNextTime() throws Exception {
        View second = row(terms(), 1);
        assertEquals("[2]", text(second, R.id.num));
        assertEquals("The owner answers for what the listing says.", text(second, R.id.text));
        // This second activity is read at once with no await, yet it already has both terms. That
        // is the cached answer being shown before any new request returns.
        Terms_Condition again = Robolectric.buildActivity(Terms_Condition.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
        // With terms_condition.php down, a third start only toasts the connection message. The
        // check at the end shows the stored answer still holds the earlier text, so a failed
        // request leaves the cache as it was.
        Backend.down("terms_condition.php", () -> {
            Robolectric.buildActivity(Terms_Condition.class).setup();
            Backend.settle();
            assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
            return null;
        });
        assertTrue(again.getSharedPreferences("terms", Context.MODE_PRIVATE).getString("res", "").contains("The owner answers"));
    }

    @Test
    public void aTermsAnswerOtherThanSuccessIsShown() throws Exception {
        // An empty array for the "pages" table is an answer that is not a success, and the screen
        // turns it into the "No Data Available" toast.
        Backend.withTable("pages", "[]", () -> {
            Robolectric.buildActivity(Terms_Condition.class).setup();
            Backend.await(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
    }

    @Test
    public void newsAndAdPositionsShowTheirImages() throws Exception {
        MainActivity main = Backend.signedIn();
        // items and first are read in step by index: i = 0 is news with its title and text, and i
        // = 1 is the ad positions, whose second field reads "500".
        int[] items = {R.id.news, R.id.ads};
        String[][] first = {{"New Bus Stand Opens", "The bus stand opens on Monday."}, {"Home Banner", "500"}};
        for (int i = 0; i < items.length; i++) {
            Backend.open(main, items[i]);
            final View row = row(rows(main, 2), 0);
            assertEquals(first[i][0], text(row, R.id.name));
            assertEquals(first[i][1], text(row, R.id.des));
            // The icon only counts as loaded once its drawable is a BitmapDrawable 32 pixels wide,
            // so a placeholder or an empty ImageView does not pass.
            Backend.await(() -> ((ImageView) row.findViewById(R.id.icon1)).getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon1)).getDrawable()).getBitmap().getWidth() == 32);
        }
    }

    @Test
    public void discountsShowEachBusinessWithItsOffer() throws Exception {
        MainActivity main = Backend.signedIn();
        Backend.open(main, R.id.discount);
        // Index 1 is the second business. Its name and offer sit in the platform's two-line item
        // ids, text1 and text2, not in app ids.
        View taxi = row(rows(main, 2), 1);
        assertEquals("City Taxi", text(taxi, android.R.id.text1));
        assertEquals("Free ride to the station on Sundays", text(taxi, android.R.id.text2));
    }

    @Test
    public void privacyHistoryAndAboutUsShowTheirParagraphs() throws Exception {
        MainActivity main = Backend.signedIn();
        int[] items = {R.id.privacy, R.id.history, R.id.aboutus};
        String[] last = {"Your mobile number is used only to sign you in.",
                "Its market has served the villages around it for centuries.", "A guide to the shops, services and news of the city."};
        // counts gives the rows on each screen: privacy 1, history 2, about us 1. The last row, at
        // counts[i] - 1, is itself a TextView; for history that is row 1 of rows(main, 2).
        int[] counts = {1, 2, 1};
        for (int i = 0; i < items.length; i++) {
            Backend.open(main, items[i]);
            assertEquals(last[i], ((TextView) row(rows(main, counts[i]), counts[i] - 1)).getText().toString());
        }
    }

    @Test
    public void offlineEachScreenSaysSo() throws Exception {
        Backend.offline();
        MainActivity main = Backend.signedIn();
        for (int item : new int[]{R.id.news, R.id.discount, R.id.privacy, R.id.history, R.id.aboutus, R.id.ads}) {
            // Resetting before each item makes the assertion see this screen's toast, not one left
            // over from the screen before.
            ShadowToast.reset();
            Backend.open(main, item);
            assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // Terms is not opened from the drawer here, so it is started as its own activity and
        // checked the same way.
        Robolectric.buildActivity(Terms_Condition.class).setup();
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
    }
}

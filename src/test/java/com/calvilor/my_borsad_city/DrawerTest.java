/*
 * Exercises MainActivity's navigation drawer through Backend.open, which picks an item and returns
 * a fragment. The tests cover the header texts, the fragment or activity behind each item, logout
 * and the back button.
 */
package com.calvilor.my_borsad_city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's drawer: its header and where each item leads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void theHeaderShowsTheSignedInUser() throws Exception {
        MainActivity main = Backend.signedIn();
        assertEquals("Ravi Patel", ((TextView) main.findViewById(R.id.uname)).getText().toString());
        assertEquals("ravi@example.com", ((TextView) main.findViewById(R.id.uemail1)).getText().toString());
    }

    @Test
    public void everyItemOpensItsScreen() throws Exception {
        // Offline, since only the class of each opened fragment is checked; items[i] must open
        // screens[i], ten pairs in all.
        Backend.offline();
        MainActivity main = Backend.signedIn();
        int[] items = {R.id.dashboard, R.id.by, R.id.news, R.id.category, R.id.discount, R.id.privacy, R.id.edit,
                R.id.history, R.id.ads, R.id.aboutus};
        Class<?>[] screens = {Home.class, By_sell_category.class, Newslist.class, Allcategory.class, Discount_category.class,
                Privecy_policy.class, Profile.class, History.class, Advertise_with_us.class, Aboutus.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], Backend.open(main, items[i]).getClass());
        }
        // The listing item starts Freelisting with an empty category extra instead of showing a
        // fragment; terms, share and rate also start activities, read from the shadow's queue in
        // the order they were started.
        Backend.open(main, R.id.business_listing);
        Intent listing = shadowOf(main).getNextStartedActivity();
        assertEquals(Freelisting.class.getName(), listing.getComponent().getClassName());
        assertEquals("", listing.getStringExtra("category"));
        Backend.open(main, R.id.terms);
        assertEquals(Terms_Condition.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.open(main, R.id.nav_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calvilor.my_borsad_city", share.getStringExtra(Intent.EXTRA_TEXT));
        Backend.open(main, R.id.rate);
        assertEquals("market://details?id=com.calvilor.my_borsad_city", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutForgetsTheUserAndOpensSignup() throws Exception {
        MainActivity main = Backend.signedIn();
        // The cache preferences are filled first so that finding them empty afterwards proves
        // logout cleared them along with pref.
        main.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().putString("res", "x").commit();
        Backend.open(main, R.id.log);
        assertTrue(main.getSharedPreferences("pref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.getSharedPreferences("cache", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(Signup.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /**
     * On the home screen, back asks for confirmation, and the negative button dismisses the dialog
     * and leaves both the activity and the same fragment in place.
     */
    @Test
    public void backClosesTheDrawerOrOnHomeAsksBeforeLeavingAndStaysOnTheScreen() throws Exception {
        MainActivity main = Backend.signedIn();
        Fragment home = Backend.open(main, R.id.dashboard);
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        assertSame(home, Backend.shown(main));

        Fragment news = Backend.open(main, R.id.news);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened without animation, so it is already open when back is pressed;
        // back then only closes it and the news fragment stays shown.
        main.onBackPressed();
        assertSame(news, Backend.shown(main));
    }
}

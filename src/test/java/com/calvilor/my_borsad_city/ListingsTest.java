/*
 * Covers the browsing screens of MainActivity: the home grid, ads and search, the category grid,
 * subcategories, the listings of a category, emergency numbers, movies with their cinemas and the
 * railway time table. Static helpers, also used by the other test classes, find a screen's list or
 * grid, build rows through the adapter, tap items and read dial intents. Two tests swap the
 * AsyncTask executor for a paused one so fetches wait until told. One checks that screens answer
 * from cache; the other checks that a late answer for a screen already left is delivered without
 * failing.
 */
package com.calvilor.my_borsad_city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Home, Allcategory, subcategory, Hotel, Emergency, Movielist, Cinemalist and the railway time table. */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

    /**
     * Lays the RecyclerView out in a fixed 1000 by 1000 area so it creates its child views;
     * nothing is scrolled, so the child index equals the adapter position for items that fit in
     * that area.
     */
    static View cell(RecyclerView grid, int position) throws Exception {
        Backend.settle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        return grid.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of the screen in leaner once the backend's rows are in. */
    static ListView rows(MainActivity main, int count) throws Exception {
        // Takes the list of whichever fragment is shown and waits until its adapter holds exactly
        // count rows, so a wrong count keeps the wait from being met.
        final ListView list = (ListView) Backend.shown(main).getView().findViewById(R.id.list);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * A null convertView makes the adapter build a fresh row that is not attached to the list, so
     * clicks on it reach only that row's own listeners.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The row, its position and an id equal to the position go to the item click listener; the
     * fragment shown afterwards is returned.
     */
    static Fragment tap(MainActivity main, ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        return Backend.shown(main);
    }

    /** Back to the screen before, once the shown one has its answer. */
    static void back(MainActivity main) throws Exception {
        Backend.settle();
        main.getFragmentManager().popBackStackImmediate();
    }

    /**
     * Consumes the next started activity and requires a dial intent, leaving the caller to read
     * its tel: data.
     */
    static Intent dialled(MainActivity main) {
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    /**
     * Calls the search box's item click listener directly with a null parent and position 0, so
     * the listener has only the typed text to go on; focus is set on the box first so
     * getCurrentFocus is not null.
     */
    private static Fragment search(MainActivity main, String text) throws Exception {
        Backend.settle();
        AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.search1);
        shadowOf(main).setCurrentFocus(search);
        search.setText(text);
        search.getOnItemClickListener().onItemClick(null, search, 0, 0);
        return Backend.shown(main);
    }

    /**
     * Sign-in loads home, which must cache the categories JSON under res in the temp preferences
     * and show two ads. After home is reopened, the grid holds five categories and the suggestions
     * have Emergency at 0 and a listing name at 5. Picking that name opens Hotel for it, and grid
     * cell 1 opens Hotel for the Hotel category.
     */
    @Test
    public void homeShowsTheCategoriesAdsAndSearchAndCachesTheCategories() throws Exception {
        MainActivity main = Backend.signedIn();
        String cached = main.getSharedPreferences("temp", Context.MODE_PRIVATE).getString("res", "");
        assertTrue(cached.contains("\"categories\":\"Travel\""));
        assertEquals(2, ((AdapterViewFlipper) main.findViewById(R.id.flipper)).getAdapter().getCount());
        assertEquals(subcategory.class, search(main, "Travel").getClass());

        Backend.open(main, R.id.dashboard);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        assertEquals(5, grid.getAdapter().getItemCount());
        AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.search1);
        assertEquals("Emergency", search.getAdapter().getItem(0));
        assertEquals("Sagar Hotel", search.getAdapter().getItem(5));
        assertEquals("Sagar Hotel", ((Hotel) search(main, "Sagar Hotel")).name);
        Backend.open(main, R.id.dashboard);
        assertEquals(Emergency.class, search(main, "Emergency").getClass());
        Backend.open(main, R.id.dashboard);
        cell((RecyclerView) main.findViewById(R.id.grid), 1).performClick();
        assertEquals("Hotel", ((Hotel) Backend.shown(main)).category);
    }

    @Test
    public void offlineHomeSaysSo() throws Exception {
        Backend.offline();
        Backend.signedIn();
        assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a down and an up event 10 ms apart, one pixel inside the cell's top-left corner, to
     * the grid itself, so the tap goes through the grid's touch handling rather than a click on
     * the cell.
     */
    private static Fragment tapCategory(MainActivity main, int position) throws Exception {
        Backend.settle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycle);
        View cell = cell(grid, position);
        long now = SystemClock.uptimeMillis();
        float x = cell.getLeft() + 1, y = cell.getTop() + 1;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        return Backend.shown(main);
    }

    /**
     * Cell 0 of the category grid opens Emergency, cell 4 opens subcategory with "Travel" as its
     * data argument, and cell 1 opens Hotel; back is taken between taps.
     */
    @Test
    public void allcategoryRoutesATapByTheCategory() throws Exception {
        MainActivity main = Backend.signedIn();
        Backend.open(main, R.id.category);
        assertEquals(Emergency.class, tapCategory(main, 0).getClass());
        back(main);
        assertEquals("Travel", tapCategory(main, 4).getArguments().getString("data"));
        back(main);
        assertEquals("Hotel", ((Hotel) tapCategory(main, 1)).category);
    }

    @Test
    public void aCachedGridAnswersWhileItsRefreshRuns() throws Exception {
        MainActivity main = Backend.signedIn();
        // A PausedExecutorService queues AsyncTask work without running it, so both screens must
        // be filled from data cached before the swap.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        Backend.open(main, R.id.category);
        assertEquals("Hotel", ((Hotel) tapCategory(main, 1)).category);
        Backend.open(main, R.id.dashboard);
        assertEquals(subcategory.class, search(main, "Travel").getClass());
    }

    /**
     * The subcategory's fetch is held while its screen is popped and a second MainActivity runs
     * its whole lifecycle; the held fetch then runs and the looper idles. There is no assertion:
     * the test passes as long as delivering the late answer throws nothing.
     */
    @Test
    public void anAnswerForALeftScreenIsDropped() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Entertainment");
        ListView subcategories = rows(main, 2);
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        tap(main, subcategories, 0);
        main.getFragmentManager().popBackStackImmediate();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        fetches.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Among the Entertainment subcategories, Movie at 0 opens Movielist and Garden at 1 opens
     * Hotel for that category; Travel's first subcategory opens the railway time table.
     */
    @Test
    public void subcategoriesLeadToMoviesTrainsAndListings() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Entertainment");
        ListView list = rows(main, 2);
        assertEquals("Movie", ((TextView) row(list, 0)).getText().toString());
        assertEquals(Movielist.class, tap(main, list, 0).getClass());
        rows(main, 2);
        back(main);
        assertEquals("Garden", ((Hotel) tap(main, rows(main, 2), 1)).category);
        Backend.open(main, R.id.dashboard);
        search(main, "Travel");
        assertEquals(Railway_time_table.class, tap(main, rows(main, 2), 0).getClass());
    }

    /**
     * Hotel has no subcategories, so the backend's message is awaited as a toast.
     */
    @Test
    public void aCategoryWithoutSubcategoriesShowsTheBackendsAnswer() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Hotel");
        Backend.await(() -> "No Sub Category Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Travel's second subcategory lists one taxi; its category must be unchanged after
     * Backend.restored, and the call button dials the listed number.
     */
    @Test
    public void hotelListsTheListingsAndDialsOne() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Travel");
        tap(main, rows(main, 2), 1);
        View taxi = row(rows(main, 1), 0);
        assertEquals("City Taxi", text(taxi, R.id.name));
        assertEquals("Bus Stand", text(taxi, R.id.address));
        assertEquals("9876500003", text(taxi, R.id.mobile));
        assertEquals(((Hotel) Backend.shown(main)).category, ((Hotel) Backend.restored(main)).category);
        taxi.findViewById(R.id.callnow).performClick();
        assertEquals("tel:9876500003", dialled(main).getDataString());
    }

    /**
     * Three emergency rows; row 1 is Ambulance, and tapping it dials 108.
     */
    @Test
    public void emergencyListsNumbersAndDialsOne() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Emergency");
        ListView list = rows(main, 3);
        assertEquals("Ambulance", text(row(list, 1), android.R.id.text1));
        tap(main, list, 1);
        assertEquals("tel:108", dialled(main).getDataString());
    }

    /**
     * Loading movies stores the answer under res in the movies preferences. A poster click opens
     * the cinemas, where row 0 hides s2, shows s3 and dials a number with the +91 prefix. After
     * back, the movie list has its two rows at once, and with getmovies.php down, reopening the
     * movies must leave the cached answer in place.
     */
    @Test
    public void moviesAreCachedAndAPosterShowsItsCinemas() throws Exception {
        MainActivity main = Backend.signedIn();
        search(main, "Entertainment");
        tap(main, rows(main, 2), 0);
        ListView movies = rows(main, 2);
        assertTrue(main.getSharedPreferences("movies", Context.MODE_PRIVATE).getString("res", "").contains("Sky High"));
        View journey = row(movies, 0);
        assertEquals("The Journey", text(journey, R.id.moviename));
        journey.findViewById(R.id.imageView).performClick();
        View cinema = row(rows(main, 2), 0);
        assertEquals("Rajhans Cinema", text(cinema, R.id.name));
        assertEquals("10:00 AM", text(cinema, R.id.time));
        assertEquals(View.GONE, cinema.findViewById(R.id.s2).getVisibility());
        assertEquals(View.VISIBLE, cinema.findViewById(R.id.s3).getVisibility());
        cinema.findViewById(R.id.callnow).performClick();
        assertEquals("tel:+919876511111", dialled(main).getDataString());
        assertEquals("The Journey", ((Cinemalist) Backend.restored(main)).name1);

        back(main);
        ListView cachedFirst = (ListView) Backend.shown(main).getView().findViewById(R.id.list);
        assertEquals(2, cachedFirst.getAdapter().getCount());
        Backend.down("getmovies.php", () -> {
            Backend.open(main, R.id.dashboard);
            search(main, "Entertainment");
            tap(main, rows(main, 2), 0);
            Backend.settle();
            assertTrue(main.getSharedPreferences("movies", Context.MODE_PRIVATE).getString("res", "").contains("Sky High"));
            return null;
        });
    }

    @Test
    public void railwayTimeTableIsCachedAndFiltered() throws Exception {
        MainActivity main = Backend.signedIn();
        // The rail cache is seeded with an empty data array so the next assertion proves it was
        // replaced by the fetched table.
        main.getSharedPreferences("rail", Context.MODE_PRIVATE).edit().putString("res", "{\"data\":[]}").commit();
        search(main, "Travel");
        tap(main, rows(main, 2), 0);
        ListView list = rows(main, 2);
        assertTrue(main.getSharedPreferences("rail", Context.MODE_PRIVATE).getString("res", "").contains("Borsad Express"));
        EditText search = (EditText) main.findViewById(R.id.search);
        // The filter ignores case: "express" leaves one train, arriving at 17:40, and "08:1" puts
        // the passenger train first.
        search.setText("express");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("17:40", text(row(list, 0), R.id.arrive));
        search.setText("08:1");
        assertEquals("Anand Borsad Passenger", text(row(list, 0), R.id.name));
    }
}

package com.calvilor.my_borsad_city;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests drive it against the stub backend (started by the build on 127.0.0.1:80).
 * AsyncTasks, loopj callbacks and Picasso all end on the main looper, which runs between short
 * sleeps until the awaited state holds.
 */
final class Backend {

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Picasso's dispatcher delivers its results in batches after a delay of the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend's answer");
            }
            Thread.sleep(25);
        }
    }

    /**
     * Waits until no AsyncTask is running and their results are in, so that a screen is not left
     * while its fetch would still answer it.
     */
    static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ravi Patel, user 1 of the backend's seeded users, signed in on the main screen, once Home has
     * its categories and ads (online).
     */
    static MainActivity signedIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("uname", "Ravi Patel").putString("emailll", "ravi@example.com")
                .putString("mobile", "9876543210").putString("user_id", "1").commit();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            await(() -> ((RecyclerView) main.findViewById(R.id.grid)).getAdapter() != null
                    && ((AdapterViewFlipper) main.findViewById(R.id.flipper)).getAdapter() != null);
        }
        return main;
    }

    /** Chooses a drawer item and returns the screen shown in leaner. */
    static Fragment open(MainActivity main, int item) throws Exception {
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    static Fragment shown(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.leaner);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A picture of the user's own, as a gallery would hand it. */
    static File picture() throws Exception {
        File file = File.createTempFile("picture", ".png");
        Files.copy(new File("stubs/backend/admin/ads/ad1.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Runs the check while the backend's table holds the given rows, then puts the table back. */
    static void withTable(String table, String json, Callable<Void> check) throws Exception {
        File file = new File("target/backend/data/" + table + ".json");
        byte[] saved = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        try {
            check.call();
        } finally {
            Files.write(file.toPath(), saved);
        }
    }

    /** A table of the backend as it stands now. */
    static String table(String table) throws Exception {
        return new String(Files.readAllBytes(new File("target/backend/data/" + table + ".json").toPath()), "UTF-8");
    }

    /** Runs the check while the backend lacks the endpoint, so that the app's request fails, then puts it back. */
    static void down(String endpoint, Callable<Void> check) throws Exception {
        File file = new File("target/backend/admin/" + endpoint);
        File aside = new File(file.getPath() + ".off");
        Files.move(file.toPath(), aside.toPath());
        try {
            check.call();
        } finally {
            Files.move(aside.toPath(), file.toPath());
        }
    }

    /** The shown screen as the system brings it back from the activity's saved state (a rotation or a restart). */
    static Fragment restored(Activity activity) {
        Bundle state = new Bundle();
        activity.getFragmentManager().putFragment(state, "shown", shown(activity));
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        // The first activity stays in use, as one that came back to the front.
        ReflectionHelpers.callInstanceMethod(activity.getFragmentManager(), "noteStateNotSaved");
        Activity again = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).create(state).get();
        return again.getFragmentManager().getFragment(state, "shown");
    }
}

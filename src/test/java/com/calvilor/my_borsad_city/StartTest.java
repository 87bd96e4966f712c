/*
 * Robolectric tests for where the splash screen leads. afterSplash() builds Splace, advances the
 * main looper three seconds and returns the next started intent. With no mobile in "pref" that
 * intent opens GmailLogin. With a mobile and user_id it opens MainActivity, which is then built
 * from that intent so its category grid can be checked.
 */
package com.calvilor.my_borsad_city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent afterSplash() {
        Activity splace = Robolectric.buildActivity(Splace.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splace).getNextStartedActivity();
    }

    @Test
    public void withoutAMobileTheSplashOpensGoogleSignIn() {
        assertEquals(GmailLogin.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void withAMobileTheSplashOpensHomeWithTheBackendsCategories() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putString("mobile", "9876543210").putString("user_id", "1").commit();
        Intent next = afterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        // The grid is ready when its adapter holds the backend's five categories.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        // A RecyclerView makes no child views until it is measured and laid out. measure(0, 0)
        // passes an UNSPECIFIED spec, and a 1000 by 1000 layout gives child 0 room to exist.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals("Emergency", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}

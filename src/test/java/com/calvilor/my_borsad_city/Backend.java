package com.calvilor.my_borsad_city;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Waits for work that reaches the stub backend: AsyncTasks, loopj callbacks and Picasso all end on
 * the main looper, which runs between short sleeps until the condition holds.
 */
final class Backend {

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend's answer");
            }
            Thread.sleep(25);
        }
    }
}

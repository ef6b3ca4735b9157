/*
 * Shared setup for the Robolectric screen tests: one forum server for the whole run, cleared
 * preferences for each test, and helpers to log in, drain the main looper and fake a vertical
 * drag. Subclasses open screens and then wait with idleUntil until the background requests have
 * landed before they assert.
 */
package com.evdatia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.beltebex.Untils.SharedUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ForumServer;

/**
 * Starts the stand-in server once and points URLS at it, before any screen reads URLS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ForumServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Started only once; URLS reads the property only when it first loads, so setting it again
        // would change nothing.
        if (server == null) {
            // Passes 0 and builds the address from whatever port() then reports.
            server = new ForumServer(0);
            System.setProperty("evdatia.server", "http://127.0.0.1:" + server.port());
        }
    }

    /** SharedUtil keeps the preferences of the test that called it first. */
    @Before
    public void forgetPreferences() {
        // Cleared so that the next getInstance call starts over for this test.
        SharedUtil.sharedUtil = null;
    }

    protected static void login(String id) {
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).setId(id);
    }

    /** Runs the main looper, its clock going forward, until done holds; fails after about ten seconds. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds; in each, a real 20 ms sleep gives the background thread time, and the
        // looper clock moves 100 ms so posted work and timers run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    /** A finger on the screen's PullToRefreshView moves dy pixels down (up when negative). */
    protected static void pull(Activity activity, int dy) {
        // Lets pending layout and posted work run first, so the list reports its visible rows
        // correctly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = activity.findViewById(R.id.refresh_view);
        // The press is at y 200 and the move ends at 200 plus dy; for example, dy 300 ends at 500,
        // which is a pull down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }
}

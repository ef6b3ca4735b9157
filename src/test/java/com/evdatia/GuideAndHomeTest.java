/*
 * Robolectric tests of the launcher's first-run redirect to the guide, the guide's pager and dots,
 * and the home banner and entry buttons. opened reads back which screen a click started. The two
 * banner tests snapshot the running scroll threads before building their screen. They then pass
 * the live controller to closingEndsItsScroll, which finds the one new thread, closes the screen
 * and checks that the thread stops.
 */
package com.evdatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.Untils.SharedUtil;
import com.beltebex.activity.ActivityErWeiMa;
import com.beltebex.activity.ActivityHeZuo;
import com.beltebex.activity.ActivityTeizi;
import com.beltebex.activity.ActivityWelCome;
import com.beltebex.activity.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GuideAndHomeTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. If
     * no start is queued it gives null, and this then throws.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensHomeAndALaterStartOpensHome() {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        // On a first run the launcher finishes at once and starts the guide instead of showing
        // home.
        assertTrue(first.isFinishing());
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityWelCome.class.getName(), toGuide.getComponent().getClassName());

        ActivityWelCome guide = Robolectric.buildActivity(ActivityWelCome.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The enter button stays hidden until the last page is selected, which is index count - 1.
        assertEquals(View.GONE, guide.button.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, guide.button.getVisibility());
        guide.button.performClick();
        assertEquals(MainActivity.class.getName(), opened(guide));
        assertTrue(guide.isFinishing());

        // A later launch stays open, so the first pass through the guide must have recorded that
        // the app was used.
        assertFalse(Robolectric.setupActivity(MainActivity.class).isFinishing());
    }

    /** The banner scroll threads now running. */
    private static Set<Thread> scrollThreads() {
        // A thread is kept only once however many of its frames match. The substring test also
        // matches nested classes of BannerControl.
        Set<Thread> threads = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().contains("BannerControl")) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }

    /** Closing the screen ends the one scroll thread it started, once woken from its sleep. */
    private static void closingEndsItsScroll(ActivityController<?> screen, Set<Thread> before) throws InterruptedException {
        // Threads running before the screen was built, such as ones an earlier test left behind,
        // are subtracted. That leaves exactly this screen's one thread.
        Set<Thread> started = scrollThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        // Destroying first means the woken thread already finds the screen closed. The join waits
        // at most a second, so a thread that keeps going fails the test rather than hanging it.
        screen.destroy();
        Thread scroll = started.iterator().next();
        scroll.interrupt();
        scroll.join(1000);
        assertFalse(scroll.isAlive());
    }

    @Test
    public void guideDotsFollowThePage() throws InterruptedException {
        Set<Thread> before = scrollThreads();
        ActivityController<ActivityWelCome> controller = Robolectric.buildActivity(ActivityWelCome.class).setup();
        ActivityWelCome guide = controller.get();
        ViewGroup dots = guide.findViewById(R.id.pointers);
        assertEquals(3, dots.getChildCount());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(1);
        for (int i = 0; i < 3; i++) {
            // With page 1 selected, only dot 1 has the selected drawable; dots 0 and 2 keep the
            // unselected shape.
            assertEquals(i == 1 ? R.drawable.shape_poster_pointer_selected : R.drawable.shape_poster_pointer_unselect,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        closingEndsItsScroll(controller, before);
    }

    @Test
    public void homeBannerHasAPageAndADotPerImageAndEntriesOpenTheirScreens() throws InterruptedException {
        // Marks the app as used, so the launcher shows home instead of redirecting to the guide.
        SharedUtil.getInstance(RuntimeEnvironment.getApplication()).setFristUseApp(false);
        Set<Thread> before = scrollThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.pointers)).getChildCount());

        // Each click is checked at once, since opened consumes the start it reads.
        home.findViewById(R.id.tieba).performClick();
        assertEquals(ActivityTeizi.class.getName(), opened(home));
        home.findViewById(R.id.hezuo).performClick();
        assertEquals(ActivityHeZuo.class.getName(), opened(home));
        home.findViewById(R.id.erweima).performClick();
        assertEquals(ActivityErWeiMa.class.getName(), opened(home));
        closingEndsItsScroll(controller, before);
    }
}

/*
 * Robolectric tests of the launcher. One walks the pager through every position and checks which
 * fragment class is shown and that its view sits in the pager. The other clicks the logo, checks
 * that About is the next activity started, then builds About from that intent and compares its
 * first content child's text with app_name. shownPage is also used by SoundPageTest to find the
 * current page.
 */
package com.dravitor.ozdemir.sesleri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The page the pager shows: the one fragment that the adapter marked visible to the user. */
    static Fragment shownPage(MainActivity activity) {
        Fragment shown = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter sets the visible hint true on the current page and false on the
            // neighbours it keeps alive, so this singles out the page on screen.
            if (page.getUserVisibleHint()) {
                // A second visible fragment fails here, so callers get at most one. If none is
                // marked, null is returned.
                assertNull(shown);
                shown = page;
            }
        }
        return shown;
    }

    @Test
    public void startShowsTheSixPagesInOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        Class<?>[] pages = {Anasayfa.class, Hikaye.class, Espri.class, Deepweb.class, GulmeSesi.class, Muzik.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // false skips the scroll animation, so the page switch and the visible-hint update
            // happen before shownPage runs.
            pager.setCurrentItem(i, false);
            Fragment page = shownPage(activity);
            // assertSame on the Class objects demands the exact type, so a subclass of the
            // expected page would fail.
            assertSame(pages[i], page.getClass());
            assertNotNull(page.getView());
            // The parent check shows that the adapter attached the fragment's view to the pager,
            // not just that it created the fragment.
            assertSame(pager, page.getView().getParent());
        }
    }

    @Test
    public void logoOpensAbout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The lookup goes through the whole activity, so it finds the logo inside whichever page
        // view is attached, here the home page at position 0.
        activity.findViewById(R.id.logo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());

        // setup() runs create, start and resume, so About's layout exists before the lookup below.
        About about = Robolectric.buildActivity(About.class, started).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        // The first child of the content frame must be a TextView showing app_name; any other view
        // type throws ClassCastException.
        assertEquals(about.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
    }
}

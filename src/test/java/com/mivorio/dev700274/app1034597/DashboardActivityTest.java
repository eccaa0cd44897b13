/*
 * Robolectric tests of DashboardActivity through a minimal subclass. They check that the share
 * item starts a chooser wrapping a plain-text send of the app's name and store link. They also
 * check that other items fall through to MenuHandler, and that a class absent from the dashboard
 * list keeps index -1.
 */
package com.mivorio.dev700274.app1034597;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /** The smallest dashboard screen: nothing in the app extends DashboardActivity. */
    public static class Dashboard extends DashboardActivity {
        @Override
        protected boolean shouldHideActionBar() {
            return false;
        }

        @Override
        protected boolean shouldShowAds() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            // The dashboard's class list resource; this subclass is not in it, which the last test
            // relies on.
            return getResources().getStringArray(R.array.activity_000_classes);
        }

        @Override
        protected void setupContentView() {
            // Reuses the index's layout only so the screen has some content.
            setContentView(R.layout.photo_index_main);
        }
    }

    private Dashboard activity;

    @Before
    public void start() {
        // setup takes a fresh activity to resumed and visible before every test.
        activity = Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void shareItemStartsTheShareAppChooser() {
        RoboMenu menu = new RoboMenu(activity);
        // Inflates the real options menu so the share item carries its resource id.
        activity.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertTrue(activity.onOptionsItemSelected(share));

        // Robolectric records started activities instead of launching them, so the chooser intent
        // can be inspected.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is nested inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Assumes the launcher label equals app_name, since the share text begins with the label.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void otherItemsGoToTheMenuHandler() {
        // Captions is not an item the dashboard handles, so it returns false and the screen stays
        // open.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(activity.isFinishing());
        // Up reaches MenuHandler, which finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlistedClassKeepsNoDashboardIndex() {
        // -1 marks a class that is missing from getActivityClasses.
        assertEquals(-1, activity.dashboardIndex);
    }
}

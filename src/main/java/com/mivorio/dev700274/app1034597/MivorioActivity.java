/*
 * Base activity that applies the screen's theme before creation. When a subclass calls setupViews
 * or setupActivity, it then sets the content, the title, the Up arrow and, optionally, ads, in
 * that order. Ads load only when shouldShowAd is true, which the base class leaves false, and they
 * go through AdLoader to the shared interstitial helper. Menu items reach MenuHandler first, so Up
 * finishes any screen.
 */
package com.mivorio.dev700274.app1034597;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. The screens override one value under either of two names (title,
 * name, ads); for each pair one method gives the default and the other delegates to it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a screen shows ads from the ad network that it names.
     */
    public static class ActivityHelper {
        public boolean canShowAd(final Activity activity, final String network) {
            // "none" names no ad network, so the screen shows no ads.
            return !"none".equals(network);
        }

        /**
         * The same check under the other name.
         */
        public boolean isEnabled(final Activity activity, final String network) {
            return canShowAd(activity, network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so that a screen's getThemeResId() override takes effect.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content view, the title, the Up arrow of a detail screen and the ads.
     */
    protected void setupViews() {
        // Content is set first: AppCompat builds its window decor, and with it the support action
        // bar read below, when content is set.
        setupContentView();
        setTitle(getScreenTitle());

        ActionBar actionBar = getSupportActionBar();
        // A theme with no action bar gives null, so the Up arrow is skipped rather than throwing.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // No ad loads unless a screen overrides isAdHelperEnabled or shouldShowAd.
        if (shouldShowAd()) {
            loadAds();
        }
    }

    protected void setupActivity() {
        setupViews();
    }

    protected String getScreenTitle() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return String.valueOf(getTitle());
    }

    protected String getScreenName() {
        return getActivityType();
    }

    protected String getActivityType() {
        return getClass().getSimpleName();
    }

    protected boolean shouldShowAd() {
        return isAdHelperEnabled();
    }

    protected boolean isAdHelperEnabled() {
        return false;
    }

    /**
     * loadAds and refreshAds both end at AdLoader.loadAds, which loads the one shared interstitial
     * rather than one per screen.
     */
    public void loadAds() {
        refreshAds();
    }

    public void refreshAds() {
        AdLoader.loadAds();
    }

    protected boolean isDrawerEnabled() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The class names a screen links to; MivorioRecyclerActivity reads them as its dashboard list.
     */
    public abstract String[] getActivityClasses();

    protected abstract void setupContentView();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuHandler takes Up; any item it declines falls through to AppCompat.
        return MenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}

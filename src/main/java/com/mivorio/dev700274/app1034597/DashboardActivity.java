/*
 * Base for dashboard screens, where subclasses decide through two abstract methods whether the
 * action bar is hidden and whether ads are shown. onCreate either hides the action bar or works
 * out this screen's position in the dashboard list, then adds and loads ads. The options menu adds
 * an always-visible share action, and other items go to MenuHandler before the superclass.
 */
package com.mivorio.dev700274.app1034597;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Abstract class that defines an activity that is to be used as part of a dashboard.
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this screen within getDashboardActivityNames(), where -1 means not yet known or
     * not found. onCreate fills it only while it is still -1, so a value set earlier is kept.
     */
    int dashboardIndex = -1;
    private ImageView headerImage;

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adjust the action bar if that's what the layout wants
		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
			    actionBar.hide();
			}
		}
		else {
			if (dashboardIndex == -1) {
				// By default we find out which we are in the dashboard based on whether we're one of the
				// names specified in the parent class's getDashboardActivityNames() method
				String[] dashboardNames = getDashboardActivityNames();
				String currentName = getClass().getName();
				// Names are matched as the package name plus a dot plus the listed name. A class
				// whose full name differs from that, such as one in a sub-package, leaves the
				// index at -1.
				String expectedName = getPackageName() + ".";
				int length = dashboardNames.length;
				int result = -1;
				for (int c = 0; c < length; c++) {
					String expectedFull = expectedName + dashboardNames[c];

					if (currentName.equals(expectedFull)) {
						// Use this one
						result = c;
						break;
					}
				}

				dashboardIndex = result;
			}
		}
		
		// Add the ads
		if (shouldShowAds()) {
			LinearLayout contentAdContainer = findViewById(R.id.contentAdLayout);
			// Ads are loaded afterwards whether or not a view was added here.
			AdLoader.addAdView(this, contentAdContainer);
		}
		
		// Load any ads we can
		AdLoader.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the inflated menu and is always shown in the
        // action bar.
        MenuItem itemShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (itemShare != null) {
            itemShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            itemShare.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the image and background drawables and the field so they are not held after
        // destroy.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);

            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.share:
                Intent intent = DeviceCapabilities.createShareIntent(this);
                startActivity(intent);
                return true;
            default:
                // Items the menu handler does not claim fall through to the superclass.
                return MenuHandler.handleItemSelected(this, item)
                		|| super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}

/*
 * Dashboard base whose list of activity names is, unless overridden, the class list each screen
 * supplies.
 */
package com.mivorio.dev700274.app1034597;

/**
 * Base of the dashboard screens.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    /**
     * The dashboard's activity names, relative to the app's package.
     */
    protected String[] getDashboardActivityNames() {
        return getActivityClasses();
    }
}

/*
 * Holds the banner ad unit names that AdLoader.loadBanner takes.
 */
package com.mivorio.dev700274.app1034597;

/**
 * Ad settings.
 */
public final class AdSettings {
    /**
     * The banner ad units.
     */
    public enum AdUnits {
        CONTENT
    }

    private AdSettings() {
    }
}

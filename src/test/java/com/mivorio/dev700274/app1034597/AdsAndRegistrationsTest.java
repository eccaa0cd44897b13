/*
 * Robolectric tests for the wiring between the app's parts: the interstitial state table, fitting
 * grid columns to the width, the index recycler letting go of its adapter, the Glide module
 * declared in the manifest, the file provider's URIs, and the audio receiver AdLoader registers.
 * The interstitial test drives a subclass whose state and readiness are plain fields, recording
 * how often the action has run after each of three calls.
 */
package com.mivorio.dev700274.app1034597;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRegistrationsTest {
    /** An interstitial whose state and readiness the test sets. */
    static final class Interstitial extends InterstitialHelperBase {
        /**
         * state takes an AdConstants value; canShow stands for both readiness and a successful
         * showAd.
         */
        int state;
        boolean canShow;

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean canShow() {
            return canShow;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isReady() {
            return canShow;
        }

        /**
         * Loading does nothing, so readiness comes only from canShow.
         */
        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean showAd(Activity activity) {
            return canShow;
        }
    }

    /** How often the action has run: at showInterstitial, after onAdFailed, after onAdClosed. */
    private static int[] runs(int state, boolean canShow) {
        Interstitial interstitial = new Interstitial();
        interstitial.state = state;
        interstitial.canShow = canShow;
        int[] count = new int[1];
        int[] runs = new int[3];
        // The one-element array lets the lambda increment a counter, since a lambda can capture
        // only effectively final locals.
        interstitial.showInterstitial(() -> count[0]++);
        runs[0] = count[0];
        // Failure and close are both sent whatever happened, so each column shows whether an extra
        // run slipped in.
        interstitial.onAdFailed();
        runs[1] = count[0];
        interstitial.onAdClosed();
        runs[2] = count[0];
        return runs;
    }

    @Test
    public void interstitialRunsTheActionOnceWhenItsStateSays() {
        for (int state : new int[] {AdConstants.STATE_INACTIVE, AdConstants.RUN_ON_CLOSE_OR_FAIL}) {
            // With no ad ready, the action runs straight away, even for a state that would wait
            // for close, and neither later event runs it again.
            assertEquals("no ad, state " + state, "[1, 1, 1]", Arrays.toString(runs(state, false)));
        }
        assertEquals("[1, 1, 1]", Arrays.toString(runs(AdConstants.RUN_BEFORE_SHOW, true)));
        assertEquals("[1, 1, 1]", Arrays.toString(runs(AdConstants.RUN_AFTER_SHOW, true)));
        // RUN_ON_CLOSE waits: failure does not run it, and close does.
        assertEquals("[0, 0, 1]", Arrays.toString(runs(AdConstants.RUN_ON_CLOSE, true)));
        // RUN_ON_CLOSE_OR_FAIL runs on failure, and the close after that does not run it a second
        // time.
        assertEquals("[0, 1, 1]", Arrays.toString(runs(AdConstants.RUN_ON_CLOSE_OR_FAIL, true)));
    }

    @Test
    public void columnGridLayoutManagerFitsColumnsToTheWidth() {
        Application app = RuntimeEnvironment.getApplication();
        // Reference width 600 at two columns aims at 300: a 1000 wide grid takes 3 columns.
        RecyclerView known = new RecyclerView(app);
        known.layout(0, 0, 1000, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(app, 2);
        known.setLayoutManager(manager);
        // Attaching to a recycler that is already laid out reads its width at once.
        manager.onAttachedToWindow(known);
        assertEquals(3, manager.getSpanCount());

        RecyclerView unmeasured = new RecyclerView(app);
        ColumnGridLayoutManager later = new ColumnGridLayoutManager(app, 2);
        unmeasured.setLayoutManager(later);
        later.onAttachedToWindow(unmeasured);
        // Unmeasured, the manager keeps its given column count until a global layout reports a
        // width.
        assertEquals(2, later.getSpanCount());
        unmeasured.layout(0, 0, 1000, 100);
        // Dispatching the global layout is what lets the manager see the new width.
        unmeasured.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, later.getSpanCount());
    }

    @Test
    public void indexRecyclerDropsItsAdapterWhenDetached() {
        Gallery217779 activity = Robolectric.buildActivity(Gallery217779.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void glideFindsGlideConfigurationWhichPrefersArgb8888() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<GlideModule> modules = new ManifestParser(app).parse();
        // Exactly one module is declared in the manifest.
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(app);
        modules.get(0).applyOptions(app, builder);
        // GlideBuilder has no getter for the format, so the private field is read by reflection;
        // the field name must match the Glide version in use.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }

    @Test
    public void fileProviderServesTheFilesFolder() {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = FileProviderWrapper.getUriForFile(app, app.getPackageName() + ".provider",
                new File(app.getFilesDir(), "1234.jpg"));
        // The authority is the package name plus ".provider", and files under getFilesDir appear
        // under a files path segment.
        assertEquals("content://com.mivorio.dev700274.app1034597.provider/files/1234.jpg", uri.toString());
    }

    @Test
    public void audioReceiverTakesThePausedBroadcastOnce() {
        // The index registers the receiver through AdLoader when it starts.
        Robolectric.buildActivity(Gallery217779.class).setup();
        // Sets the flag the receiver clears. sendBroadcastSync delivers on this thread, so the
        // assert can follow at once.
        InterstitialHelperBase.awaitingAudio = true;
        Intent paused = new Intent("").putExtra("", AudioPlayback.AudioState.Paused.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.awaitingAudio);

        // Round-trips an AudioItem through a Parcel. CREATOR builds one from the still empty
        // parcel, and reading it back needs the class loader to find AudioItem.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
    }
}

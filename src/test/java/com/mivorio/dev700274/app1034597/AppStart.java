/*
 * Launches whatever activity the manifest's launch intent names. It lets the main looper run until
 * every visible thumbnail has a drawable, or about two seconds pass. It then prints the title and
 * each thumbnail's state, and draws the whole window to a PNG. NATIVE graphics mode makes drawing
 * produce real pixels.
 */
package com.mivorio.dev700274.app1034597;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as the host: launches the manifest's launcher activity,
 * prints what the screen shows and writes target/app-start.png. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity, and then the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible, so the window is laid
        // out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails load off the main thread and post back. Sleeping gives the loader time, and
        // idling delivers its results; 100 rounds of 20 ms cap the wait near two seconds.
        for (int i = 0; i < 100 && !thumbnailsShown(recycler); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        // File names are matched to children by position, which holds only while the first child
        // shown is item 0.
        String[] files = activity.getResources().getStringArray(R.array.Gallery217779_photo_index_files);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("  thumbnail " + i + ": " + files[i] + (thumbnail.getDrawable() != null
                    ? " shown " + thumbnail.getWidth() + "x" + thumbnail.getHeight() : " not loaded"));
        }

        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must already exist, as it does
        // after a build.
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window drawn to " + png.getAbsolutePath());
    }

    private static boolean thumbnailsShown(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty recycler counts as not shown, so the loop keeps waiting for items to be bound.
        return recycler.getChildCount() > 0;
    }
}

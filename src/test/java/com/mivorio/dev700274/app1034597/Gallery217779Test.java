/*
 * Robolectric tests for the photo gallery screen. Before each test, start() builds a fresh
 * activity through its whole lifecycle and grabs its recycler, and thumbnail() reads the image
 * view of a bound row. Image loads finish on a loader thread, so tests wait for them with
 * WallpaperFlow.idleUntil, which keeps running the main looper. The long-press wallpaper test
 * hands its menu steps to WallpaperFlow.check, which runs them twice and checks the permission and
 * save flow around them.
 */
package com.mivorio.dev700274.app1034597;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery217779Test {
    private Gallery217779 activity;
    private RecyclerView recycler;

    @Before
    public void start() throws Exception {
        // setup() drives the activity through create, start and resume, so the recycler is laid
        // out and its rows are bound before any test runs.
        activity = Robolectric.buildActivity(Gallery217779.class).setup().get();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // only pass positions of rows on screen.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.thumbnail);
    }

    @Test
    public void showsOneLoadedThumbnailPerPhoto() throws Exception {
        int photos = activity.getResources().getStringArray(R.array.Gallery217779_photo_index_files).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // A child count equal to the item count means every row is attached, so thumbnail(i) below
        // never meets a null holder.
        assertEquals(photos, recycler.getChildCount());
        // Loads are expected to finish in request order, so once the last thumbnail has a
        // drawable, all earlier ones should too.
        WallpaperFlow.idleUntil(() -> thumbnail(photos - 1).getDrawable() != null);
        for (int i = 0; i < photos; i++) {
            assertNotNull(thumbnail(i).getDrawable());
            // The test expects a row's tag to be cleared once its image has been set.
            assertNull(thumbnail(i).getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery217779_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSetsTheWallpaper() throws Exception {
        // check runs this menu sequence twice, first without and then with the storage permission.
        WallpaperFlow.check(activity, 1, () -> {
            ContextMenuBuilder menu = new ContextMenuBuilder(activity);
            recycler.findViewHolderForAdapterPosition(1).itemView.createContextMenu(menu);
            MenuItem item = menu.getItem(0);
            assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), item.getTitle());
            activity.onContextItemSelected(item);
        });
    }

    @Test
    public void thumbnailLoadSkipsARecycledView() {
        ImageView view = new ImageView(activity);
        // The tag names a different path from the task's, as for a view since rebound to another
        // photo, so onLoaded must leave it without a drawable.
        view.setTag("Gallery217779/gallery_0/other.jpg");
        new ThumbnailLoadTask(view, "Gallery217779/gallery_0/red_square.jpg")
                .onLoaded(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }

    @Test
    public void imageCacheLoadsOnItsThreadAndCallsBackOnTheMainThread() throws Exception {
        ImageCache cache = ImageCache.create(activity);
        List<String> loaded = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // A missing asset gives no cached drawable, and its callback must never run; the later
        // size check of 1 confirms this.
        assertNull(cache.load("Gallery217779/gallery_0/missing.jpg", d -> loaded.add("missing")));
        assertNull(cache.load("Gallery217779/gallery_0/green_circle.jpg", d -> {
            loaded.add("green");
            threads.add(Thread.currentThread());
        }));
        // Requests run in order, so the missing asset has been tried once green is back.
        WallpaperFlow.idleUntil(() -> !loaded.isEmpty());
        // A further idle flushes any callback still queued, so a late callback for the missing
        // asset would show up in the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
        assertEquals("green", loaded.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // The second request for green returns the cached drawable at once, so no callback is
        // needed.
        assertNotNull(cache.load("Gallery217779/gallery_0/green_circle.jpg", null));
    }

    @Test
    public void columnGridCountsColumnsFromItsGivenCountOnEachAttach() {
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        grid.layout(0, 0, 1000, 100);
        manager.onAttachedToWindow(grid);
        // At 1000 pixels wide, 3 columns of about 333 are nearer the 300 target than 4 of 250,
        // even though the manager was given 2.
        assertEquals(3, manager.getSpanCount());
        // Narrower again, as after a rotation back: 2 columns of 250 are nearest the 300 target.
        grid.layout(0, 0, 500, 100);
        // Attaching again recomputes the count from the new width and does not keep 3.
        manager.onAttachedToWindow(grid);
        assertEquals(2, manager.getSpanCount());
    }

    @Test
    public void decoderSamplesDownToFitTheBounds() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // 150 by 150 bounds: halving once leaves 200 wide, still too big, so the expected result
        // is a quarter of the source, 100 by 75.
        Bitmap fitted = BitmapDecoder.decode(new ByteArrayInputStream(png.toByteArray()), 150, 150);
        assertArrayEquals(new int[] {100, 75}, new int[] {fitted.getWidth(), fitted.getHeight()});
        // Zero bounds are expected to mean no downsampling, so the full 400 width comes back.
        Bitmap whole = BitmapDecoder.decode(new ByteArrayInputStream(png.toByteArray()), 0, 0);
        assertEquals(400, whole.getWidth());
    }
}

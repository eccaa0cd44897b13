/*
 * Robolectric tests of the photo viewer, opened exactly as the index opens it: by clicking the
 * third grid item and replaying the intent that click started. They check the starting page and
 * paging, and the captions toggle and its survival across recreation. They also cover both
 * wallpaper paths through WallpaperFlow, the title and Up arrow, the theme, AspectRatioImageView's
 * measuring, and AnimationStarter skipping GONE views. Pages are reached through the adapter's
 * fragment references, so a page must still be alive when it is read.
 */
package com.mivorio.dev700274.app1034597;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery217779ContentTest {
    private ActivityController<Gallery217779_Content> controller;
    private Gallery217779_Content activity;

    /** Opens the viewer with the intent that a tap on the index's third photo starts. */
    @Before
    public void openFromTheIndex() {
        Gallery217779 index = Robolectric.buildActivity(Gallery217779.class).setup().get();
        ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // The controller is kept so a test can recreate the activity.
        controller = Robolectric.buildActivity(Gallery217779_Content.class, intent).setup();
        activity = controller.get();
    }

    private View page(int position) {
        // get() gives null once a fragment is gone, so only pages the pager still keeps can be
        // read.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private String text(int position, int id) {
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheTappedPhotoAndPages() throws Exception {
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Blue triangle", text(2, R.id.title));
        assertEquals("A blue triangle on white.", text(2, R.id.caption));
        // The photo loads in the background, so the test waits for its drawable to appear.
        WallpaperFlow.idleUntil(() -> ((ImageView) page(2).findViewById(R.id.photo)).getDrawable() != null);

        // Paging runs fragment work posted to the main looper; idling runs it before page 3 is
        // read.
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orange diamond", text(3, R.id.title));
    }

    @Test
    public void captionsOptionHidesAndShowsCaptionsAndSurvivesRecreation() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // One toggle hides captions on every live page, fading the current one.
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        View current = page(2).findViewById(R.id.caption);
        View other = page(1).findViewById(R.id.caption);
        // The fade is posted; a drawn frame may end it, so it is looked for task by task.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (current.getAnimation() == null && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        // The neighbouring page is hidden too.
        assertEquals(View.INVISIBLE, other.getVisibility());

        // Two more toggles end with captions hidden, so recreation must bring back the hidden
        // state.
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        assertEquals(View.VISIBLE, other.getVisibility());
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));

        // Recreation rebuilds the kept pages from their arguments, where setCaptionVisible stored
        // the choice.
        activity = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(2).findViewById(R.id.caption).getVisibility());
        activity.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 is first built after recreation, so its hidden caption cannot come from an
        // earlier page's arguments.
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void setAsWallpaperFromTheOptionsMenu() throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The options item starts the wallpaper flow for page 2, which WallpaperFlow.check then
        // follows.
        WallpaperFlow.check(activity, 2, () -> activity.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper)));
    }

    @Test
    public void setAsWallpaperFromThePhotosLongPressMenu() throws Exception {
        WallpaperFlow.check(activity, 2, () -> {
            ContextMenuBuilder menu = new ContextMenuBuilder(activity);
            // The context menu gets built because the fragment registered the photo for it.
            page(2).findViewById(R.id.photo).createContextMenu(menu);
            // The wallpaper item must come first, since item 0 is what gets selected next.
            assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
            activity.onContextItemSelected(menu.getItem(0));
        });
    }

    @Test
    public void upArrowAndTitleAreSetAndUpFinishes() {
        assertEquals(activity.getString(R.string.Gallery217779_activity_title), activity.getTitle());
        // DISPLAY_HOME_AS_UP is the bit that setDisplayHomeAsUpEnabled(true) sets.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runsWithThePinnedTheme() throws Exception {
        // ContextThemeWrapper has no getter for its theme resource, so the private field is read
        // to check the id set before super.onCreate.
        Field theme = ContextThemeWrapper.class.getDeclaredField("mThemeResource");
        theme.setAccessible(true);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, theme.getInt(activity));
    }

    private AspectRatioImageView imageView(String match, ShapeDrawable drawable) {
        // The attributes are built as the inflater would pass them; parentViewId names the pager,
        // the ancestor whose width caps the photo.
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMatch, match)
                .addAttribute(R.attr.parentViewId, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5").build());
        view.setImageDrawable(drawable);
        return view;
    }

    private static ShapeDrawable drawable(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageViewMeasuring() {
        // A 2:1 drawable in 400 by 300: width governs, so the height is 400 / 2 = 200.
        AspectRatioImageView fit = imageView("width|height", drawable(200, 100));
        fit.measure(exactly(400), exactly(300));
        assertEquals(400, fit.getMeasuredWidth());
        assertEquals(200, fit.getMeasuredHeight());

        AspectRatioImageView byWidth = imageView("width", drawable(150, 100));
        // Matching width only: 300 wide at 3:2 needs 200 high, which fits within the AT_MOST limit
        // of 1000.
        byWidth.measure(exactly(300), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(200, byWidth.getMeasuredHeight());

        // An ancestor 600 wide with widthRatio 0.5 and padding 20 caps the photo at 280.
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(600, 600));
        AspectRatioImageView capped = imageView("width|height", drawable(200, 100));
        capped.setPadding(10, 0, 10, 0);
        ancestor.addView(capped);
        capped.measure(exactly(600), exactly(600));
        // 600 times 0.5 gives 300 wide; minus 20 of padding, the content is 280, and 280 / 2 gives
        // 140 high.
        assertEquals(300, capped.getMeasuredWidth());
        assertEquals(140, capped.getMeasuredHeight());

        // With no ancestor of that id, the walk ends at the window's root and nothing is capped.
        AspectRatioImageView uncapped = imageView("width|height", drawable(200, 100));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(uncapped);
        uncapped.measure(exactly(600), exactly(600));
        // The full 600 width rather than 300, since no pager ancestor caps it.
        assertEquals(600, uncapped.getMeasuredWidth());
    }

    @Test
    public void animationStarterSkipsAGoneView() {
        View view = new View(activity);
        view.setVisibility(View.GONE);
        // For a GONE view, the animation is not started.
        new AnimationStarter(view, new AlphaAnimation(0f, 1f)).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, new AlphaAnimation(0f, 1f)).run();
        // An INVISIBLE view still gets its animation, which is what lets a caption fade out while
        // it is hidden.
        assertFalse(view.getAnimation() == null);
    }
}

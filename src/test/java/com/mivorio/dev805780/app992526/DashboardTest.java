/*
 * Robolectric tests of the launcher dashboard and the views it uses. startLauncher resolves the
 * launch intent the way Start does, casts the activity to Dashboard and drains the main looper, so
 * each test begins from a laid-out grid. The tests cover the single gallery entry and its tap,
 * span count against screen width, and AspectRatioImageView measured with and without the named
 * ancestor. They also cover the share menu item and Up on the pager screen.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Dashboard startLauncher() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not a Dashboard, so a
        // wrong launcher fails here.
        final Dashboard dashboard = (Dashboard) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Dashboard.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    @Test
    public void launcherListsTheGalleryAndATapOpensIt() throws Exception {
        final Dashboard dashboard = startLauncher();
        final RecyclerView grid = dashboard.findViewById(R.id.recycler);
        // The recycler id is expected to resolve to a DetachingRecyclerView in the layout.
        assertTrue(grid instanceof DetachingRecyclerView);
        // The grid is expected to hold exactly one entry, titled Photos.
        assertEquals(1, grid.getChildCount());
        assertEquals("Photos", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        final View icon = grid.getChildAt(0).findViewById(R.id.icon);
        assertTrue(icon instanceof AspectRatioImageView);
        assertTrue(icon.getWidth() > 0);
        // The icon must be laid out and square, its height equal to its width.
        assertEquals(icon.getWidth(), icon.getHeight());

        grid.getChildAt(0).performClick();
        // The next started activity is read right after the click, so the gallery must be started
        // within the click itself.
        assertEquals(Gallery205986.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w640dp-h470dp-mdpi")
    public void spanCountFollowsTheColumnWidth() throws Exception {
        // Column width 320 over the minimum 2 gives a target of 160 per column: 640 wide, 4 fit.
        final RecyclerView grid = startLauncher().findViewById(R.id.recycler);
        // mdpi makes 1dp equal 1px, so the 640dp screen width reads as 640 pixels.
        assertEquals(640, grid.getWidth());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Attached again, it recomputes from the same minimum and keeps 4.
        final ViewGroup parent = (ViewGroup) grid.getParent();
        // Removing and re-adding the grid detaches and reattaches the RecyclerView, which the
        // assertion below checks leaves the span count alone.
        parent.removeView(grid);
        parent.addView(grid);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    /**
     * A 2:1 photo in a view fixed on both axes, capped at half the width of the ancestor with id recycler,
     * measured at 400 x 400.
     */
    private static AspectRatioImageView measureHalfWidthView(Activity activity, boolean inAncestor) {
        final AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixedAxis, "width|height")
                .addAttribute(R.attr.parentViewId, "@id/recycler")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        // A 200 x 100 bitmap gives the 2:1 ratio the expected sizes rely on.
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        if (inAncestor) {
            final FrameLayout ancestor = new FrameLayout(activity);
            ancestor.setId(R.id.recycler);
            ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
            ancestor.addView(view);
        } else {
            // With no ancestor, the view becomes the activity's content, so its parent chain
            // reaches the window's root without meeting the recycler id.
            activity.setContentView(view);
        }
        final int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // Both specs are EXACTLY 400, yet the tests expect smaller measured sizes, set by the
        // view's own attributes.
        view.measure(exactly400, exactly400);
        return view;
    }

    @Test
    public void aspectRatioAttributesAreReadInTheirOrder() {
        final AspectRatioImageView view = measureHalfWidthView(Robolectric.setupActivity(Activity.class), true);
        // Capped at half the ancestor's width, then the 2:1 photo fits inside: 200 x 100.
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioWithoutThatAncestorMeasuresInAWindow() {
        final AspectRatioImageView view = measureHalfWidthView(Robolectric.setupActivity(Activity.class), false);
        // The walk ends at the window's root; with no such ancestor there is no cap: 400 x 200.
        assertEquals(400, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void shareItemSendsTheApp() throws Exception {
        final Dashboard dashboard = startLauncher();
        // clickMenuItem returns whether the item was handled; the share item is expected to start
        // a chooser.
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser keeps the wrapped SEND intent under EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        final String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Expects both the app name and the package id in the text; the failure message shows the
        // whole text.
        assertTrue(text, text.contains("Photo Gallery") && text.contains("id=com.mivorio.dev805780.app992526"));
    }

    @Test
    public void upLeavesThePager() {
        final Gallery205986_Content pager = Robolectric.buildActivity(Gallery205986_Content.class).setup().get();
        // android.R.id.home is the Up item; MenuHandler finishes the activity and reports it
        // handled.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(pager.isFinishing());
    }
}

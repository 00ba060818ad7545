/*
 * Runs as a plain Java program that hands its own single test to JUnit, so Robolectric supplies
 * the Android environment. The test asks the package manager for the launch intent, loads the
 * class it names and takes that activity through setup. It then drains the main looper and prints
 * the title and the text of each grid entry. main prints any failure traces and reports the result
 * through the exit code.
 */
package com.mivorio.dev805780.app992526;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app under Robolectric: resolves the manifest's MAIN/LAUNCHER
 * activity, starts it and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        final Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed and 1 otherwise, so a calling script can
        // check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's MAIN/LAUNCHER filter, so changing the launcher needs no
        // change here.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and are laid out.
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work still queued on the main looper before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        // Only the rows the RecyclerView has laid out are its children, so entries off screen are
        // not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  entry: " + ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}

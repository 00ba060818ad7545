package com.mivorio.dev805780.app992526;

import android.app.Application;

/**
 * The app's Application; {@link #getInstance()} hands the running instance to code that has no context.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

/*
 * Runs before any activity, so ImageLoader gets its default configuration before any adapter or
 * banner calls displayImage.
 */
package com.to_nearbyvi.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: initialises ImageLoader once, before any screen calls displayImage.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

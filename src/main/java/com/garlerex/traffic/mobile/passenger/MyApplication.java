package com.garlerex.traffic.mobile.passenger;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * App entry: keeps the app-wide Context (set in onCreate) and initialises the image loader once.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // the image loader must be ready before the first displayImage
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

/*
 * Process-wide wrapper around the library's ImageLoader singleton: the first getInstance call
 * initializes that loader with Config's default configuration, and later calls return the same
 * wrapper. Display and load methods forward to the loader, reordering arguments where the
 * library's overloads differ. Cache clearing, pause, resume and stop are forwarded too.
 * PrivatePauseOnScrollListener pauses the underlying loader it gets from getImageloader().
 */
package com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PrivateUILImageloader {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile PrivateUILImageloader instance;

    private ImageLoader imageLoader;

    /**
     * 获取私有对象实例.
     */
    public static PrivateUILImageloader getInstance(final Context _context) {
        // Only the first caller's context reaches the configuration; contexts passed on later
        // calls are ignored.
        if (instance == null) {
            synchronized (PrivateUILImageloader.class) {
                // Checked again under the lock so two threads that both passed the first check
                // build only one instance.
                if (instance == null) {
                    instance = new PrivateUILImageloader(_context);
                }
            }
        }
        return instance;
    }

    private PrivateUILImageloader(final Context _context) {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration imageLoaderConfiguration = Config.getDefaultImageLoaderConfiguration(_context);
        // The constructor is private and only getInstance calls it, so this init runs once per
        // process.
        imageLoader.init(imageLoaderConfiguration);
    }

    public ImageLoader getImageloader() {
        return imageLoader;
    }

    public void displayImage(String imageUri, ImageView imageView) {
        imageLoader.displayImage(imageUri, imageView);
    }

    public void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(imageUri, imageView, options);
    }

    public void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options, ImageLoadingProgressListener progressListener) {
        // The null fills the ImageLoadingListener slot, so only progress is reported.
        imageLoader.displayImage(imageUri, imageView, options, null, progressListener);
    }

    public void displayImage(String imageUri, ImageView imageView, ImageLoadingListener listener) {
        imageLoader.displayImage(imageUri, imageView, listener);
    }

    public void loadImage(String imageUri, ImageLoadingListener listener) {
        imageLoader.loadImage(imageUri, listener);
    }

    public void loadImage(String imageUri, DisplayImageOptions displayImageOptions, ImageLoadingListener listener) {
        imageLoader.loadImage(imageUri, displayImageOptions, listener);
    }

    public void loadImage(String imageUri, ImageLoadingListener listener, ImageSize imageSizeMaybeNull) {
        // The library takes the size before the listener; the size is passed through as given,
        // possibly null.
        imageLoader.loadImage(imageUri, imageSizeMaybeNull, listener);
    }

    public Bitmap loadImage(String imageUri, DisplayImageOptions displayImageOptions) {
        // Unlike the other loadImage overloads, this blocks the calling thread until loading
        // finishes and returns the bitmap directly, or null if loading fails.
        return imageLoader.loadImageSync(imageUri, displayImageOptions);
    }

    public void clearMemoryCache() {
        imageLoader.clearMemoryCache();
    }

    public void clearDiskCache() {
        imageLoader.clearDiscCache();
    }

    public void stop() {
        imageLoader.stop();
    }

    public void pause() {
        imageLoader.pause();
    }

    public void resume() {
        imageLoader.resume();
    }

}

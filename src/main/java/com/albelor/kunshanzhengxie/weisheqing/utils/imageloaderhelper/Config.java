/*
 * Builds Universal Image Loader settings: one loader-wide configuration used when the wrapper
 * singleton starts, and three display-option presets that differ in placeholders, disk caching and
 * fade-in. Each preset method puts a fresh builder into the shared static field before building,
 * so the options it returns never carry settings from an earlier call.
 */
package com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Config {

    /**
     * Shared by all three preset methods; each call overwrites it with a new builder.
     */
    private static DisplayImageOptions.Builder build;

    public static ImageLoaderConfiguration getDefaultImageLoaderConfiguration(final Context _context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(_context);

        // Keeps one in-memory copy per image URI rather than one per requested size, and names
        // disk cache files by the MD5 hash of the URI.
        builder.denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .writeDebugLogs();
        return builder.build();
    }

    /**
     * 只在内存中缓存.
     *
     * @param _defaultImagersId 加载失败时显示的图片.
     */
    public static DisplayImageOptions getOnlyMemoryCacheDisplayImageOptions(final int _defaultImagersId) {
        build = new DisplayImageOptions.Builder();
        build.showImageOnFail(_defaultImagersId)
                .considerExifParams(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(400, true, true, false));
        return build.build();
    }

    public static DisplayImageOptions getDefaultDisplayImageOptions(final int _defaultImagersId) {
        build = new DisplayImageOptions.Builder();
        // The same drawable is used for loading, empty URI and failure, with caching in memory and
        // on disk and a 200 ms fade.
        build.showImageOnLoading(_defaultImagersId)
                .showImageForEmptyUri(_defaultImagersId)
                .showImageOnFail(_defaultImagersId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false));
        return build.build();
    }

    public static DisplayImageOptions getDefaultDisplayImageOptionsNoFailResid() {
        build = new DisplayImageOptions.Builder();
        // No placeholder drawables and no displayer are set.
        build.cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true);
        return build.build();
    }


}

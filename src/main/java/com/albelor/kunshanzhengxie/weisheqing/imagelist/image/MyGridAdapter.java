package com.albelor.kunshanzhengxie.weisheqing.imagelist.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.albelor.kunshanzhengxie.ui.R;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.Config;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.PrivateUILImageloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Thumbnails for a NoScrollGridView: 74dp squares, no_pic while loading or on failure.
 */
public class MyGridAdapter extends BaseAdapter {

    private final String[] urls;

    private final Context context;

    private final int size;

    private final PrivateUILImageloader imageloader;

    private final DisplayImageOptions options;

    public MyGridAdapter(String[] urls, Context context, float density) {
        this.urls = urls;
        this.context = context;
        this.size = (int) (74 * density);
        this.imageloader = PrivateUILImageloader.getInstance(context);
        this.options = Config.getDefaultDisplayImageOptions(R.drawable.no_pic);
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public String getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageloader.displayImage(urls[position], imageView, options);
        return imageView;
    }

}

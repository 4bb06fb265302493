package com.albelor.kunshanzhengxie.weisheqing.imagelist.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.ui.R;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.Config;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.PrivateUILImageloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Pages through the large pictures (extra image_urls), starting at extra image_index, with an
 * "i/n" indicator at the bottom.
 */
public class ImagePagerActivity extends Activity {

    private String[] urls;

    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayExtra("image_urls");
        final PrivateUILImageloader imageloader = PrivateUILImageloader.getInstance(this);
        final DisplayImageOptions options = Config.getDefaultDisplayImageOptions(R.drawable.no_pic);

        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageloader.displayImage(urls[position], imageView, options);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });

        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        showIndicator(index);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    private void showIndicator(int position) {
        indicator.setText(getString(R.string.image_pager_indicator, position + 1, urls.length));
    }

}

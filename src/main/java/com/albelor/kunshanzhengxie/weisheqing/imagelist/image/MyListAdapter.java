/*
 * Backs a list whose rows are swipe-to-delete SlidingDeleteSlideView instances, each wrapping an
 * inflated list_item layout. Callers change the rows by appending at the end, replacing the head,
 * replacing everything or removing one row, and each change notifies the list. getView binds the
 * user name, URL-decoded content, time and a thumbnail grid whose column count and width follow
 * the number of images. Tapping a thumbnail opens ImagePagerActivity on the large images. Taps on
 * the delete area go to the OnDeleteListener, and slide events go to the OnSlideListener.
 */
package com.albelor.kunshanzhengxie.weisheqing.imagelist.image;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albelor.kunshanzhengxie.dto.WeiSheQingDataListDto;
import com.albelor.kunshanzhengxie.ui.R;
import com.albelor.kunshanzhengxie.ui.Utils;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.Config;
import com.albelor.kunshanzhengxie.weisheqing.utils.imageloaderhelper.PrivateUILImageloader;
import com.albelor.kunshanzhengxie.weisheqing.xlistview.SlidingDeleteSlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<WeiSheQingDataListDto> data;

    private float density;

    private OnDeleteListener onDeleteListen;

    private SlidingDeleteSlideView.OnSlideListener onSlideListener;

    private WeiSheQingDataListDto bean;

    private PrivateUILImageloader imageloader;

    private DisplayImageOptions displayImageOptions;

    /**
     * Starts with an empty list, so rows appear only after one of the data methods is called. The
     * image loader comes from PrivateUILImageloader.getInstance.
     */
    public MyListAdapter(Context context, float density, SlidingDeleteSlideView.OnSlideListener onSlideListener, OnDeleteListener onDeleteListen) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.density = density;
        this.data = new ArrayList<WeiSheQingDataListDto>();
        this.imageloader = PrivateUILImageloader.getInstance(context);
        this.onSlideListener = onSlideListener;
        this.onDeleteListen = onDeleteListen;
    }

    /**
     * A null list is ignored and no refresh is triggered.
     */
    public void appendDataToEnd(List<WeiSheQingDataListDto> data) {
        if (data != null) {
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Removes by index, so a position outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        this.data.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Drops the first number rows and inserts the new list at the head. For example, with 10 rows,
     * number 3 and 3 new items, the first 3 rows are removed, 3 are inserted and the size stays
     * 10. If the list holds number rows or fewer, it is cleared first.
     */
    public void appendDataToHead(List<WeiSheQingDataListDto> data, int number) {
        if (data != null) {
            if (this.data.size() <= number) {
                this.data.clear();
            } else {
                for (int i = 0; i < number; i++) {
                    // Each call to remove(0) shifts the remaining rows left, so index 0 always
                    // points at the next row to drop.
                    this.data.remove(0);
                }
            }
            this.data.addAll(0, data);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row with the given list. A null list leaves the current rows unchanged.
     */
    public void changeAllData(List<WeiSheQingDataListDto> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 1;
    }

    @Override
    public WeiSheQingDataListDto getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The first row always reports id 0. Every other row reports the id from its DTO.
        return position == 0 ? 0 : data.get(position).getId();
    }

    public PrivateUILImageloader getImageloader() {
        return imageloader;
    }

    public void setImageloader(PrivateUILImageloader imageloader) {
        this.imageloader = imageloader;
    }

    /**
     * Caches the row's child views in the slide view's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        public TextView name;
        public TextView content;
        public TextView plcnt;
        public TextView zan;
        public TextView daysago;
        public NoScrollGridView gridView;
        public ViewGroup delete;

    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        bean = data.get(position);
        // Recycled views can be cast here because this adapter only ever returns
        // SlidingDeleteSlideView rows.
        SlidingDeleteSlideView slideView = (SlidingDeleteSlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            holder = new ViewHolder();
            View itemView = mInflater.inflate(R.layout.list_item, null);
            // rowview
            slideView = new SlidingDeleteSlideView(mContext);
            slideView.setContentView(itemView);
            // textview绑定
            holder.name = (TextView) slideView.findViewById(R.id.mylist_name);
            holder.content = (TextView) slideView.findViewById(R.id.mylist_content);
            holder.plcnt = (TextView) slideView.findViewById(R.id.mylist_plcnt);
            holder.zan = (TextView) slideView.findViewById(R.id.mylist_zan);
            holder.daysago = (TextView) slideView.findViewById(R.id.mylist_daysago);
            holder.gridView = (NoScrollGridView) slideView.findViewById(R.id.mylist_gridView);
            // The delete click target, id holder, is looked up on the slide view itself rather
            // than on itemView.
            holder.delete = (ViewGroup) slideView.findViewById(R.id.holder);
            // 设置滑动监听
            slideView.setOnSlideListener(onSlideListener);
            // 设置一些参数方便以后设置值
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // Keeps the row view on the DTO. Its name starts with an underscore, so CommonDao's Gson
        // exclusion strategy skips it.
        bean._slideView = slideView;
        // 复用时先将滑动视图快速收起
        bean._slideView.shrinkByFast();

        // 响应事件
        final SlidingDeleteSlideView rowView = slideView;
        // The listener is set again on every bind, so it reports this bind's position and row
        // view.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteListen.onDelete(rowView, position);
            }
        });

        // 各种文本赋值
        holder.name.setText(bean.getUsername());

        try {
            // Decodes the content as URL-encoded UTF-8, where '+' becomes a space. UTF-8 is always
            // supported, so the catch does not run in practice.
            holder.content.setText(URLDecoder.decode(bean.getNr(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //隐藏文本空行
        if ("".equals(bean.getNr())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }

        // The comment and like counters are cleared on every bind, so values from a recycled row
        // never carry over.
        holder.plcnt.setText("");
        holder.zan.setText("");
        holder.daysago.setText(bean.getAddtime());

        if (displayImageOptions == null) {
            displayImageOptions = Config.getDefaultDisplayImageOptionsNoFailResid();
        }

        ArrayList<String> smallUrls = new ArrayList<String>();
        final ArrayList<String> largeUrls = new ArrayList<String>();
        // URLs are split only when the small-image field is not blank. Otherwise both lists stay
        // empty and the grid is hidden. Small and large URLs are split separately, so a
        // thumbnail's index is used to pick its large image.
        if (!bean.getPicsmall().trim().equals("")) {
            Utils.splitUrls(bean.getPicsmall(), smallUrls);
            Utils.splitUrls(bean.getPics(), largeUrls);
        }

        if (smallUrls.size() > 0) {

            holder.gridView.setVisibility(View.VISIBLE);

            // 根据图片数量设置列数
            if (smallUrls.size() == 1) {
                holder.gridView.setNumColumns(1);
                ViewGroup.LayoutParams lp = holder.gridView.getLayoutParams();
                lp.width = (int) (74 * density);
                holder.gridView.setLayoutParams(lp);
            } else if (smallUrls.size() == 2) {
                holder.gridView.setNumColumns(2);
                ViewGroup.LayoutParams lp = holder.gridView.getLayoutParams();
                lp.width = (int) (151 * density);
                holder.gridView.setLayoutParams(lp);
            } else if (smallUrls.size() > 2) {
                holder.gridView.setNumColumns(3);
                ViewGroup.LayoutParams lp = holder.gridView.getLayoutParams();
                lp.width = (int) (228 * density);
                holder.gridView.setLayoutParams(lp);
            }

            // A new grid adapter is created on every bind from this row's thumbnail URLs.
            final MyGridAdapter mAdapter = new MyGridAdapter(smallUrls.toArray(new String[smallUrls.size()]), mContext, density);
            holder.gridView.setAdapter(mAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped thumbnail's index becomes the starting page in the array of large
                    // URLs.
                    imageBrower(position, largeUrls.toArray(new String[largeUrls.size()]));
                }
            });
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        return slideView;
    }

    /**
     * Opens the pager with the full array under image_urls and the start index under image_index.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Receives the row view and its adapter position when the delete area is tapped.
     */
    public static interface OnDeleteListener {
        public void onDelete(View v, int position);
    }

}

/*
 * Supplies the image views for a carousel of elements. When loop is on, the count is
 * Integer.MAX_VALUE and each position wraps by modulo onto the real list. setItemLayoutParams must
 * be called before the first getView, because creating a view reads the first stored layout params
 * to fix the image's aspect ratio. Each view is a CustomizeImageView whose picture loads through
 * the universal image loader with a ThemeImageListener. The element's hue is passed to that
 * listener as the background colour.
 */
package com.android.launcher.theme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher.image.ImageOptions;
import com.android.launcher.theme.parcelable.ElemInfoParcelable;
import com.android.launcher.theme.view.CustomizeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageLoopAdapter extends BaseAdapter {
    private static final String TAG = ImageLoopAdapter.class.getName();

    ArrayList<ElemInfoParcelable> items = null;
    private boolean loop = false; // 轮播效果
    Context context;
    /**
     * Holds at most one entry, which setItemLayoutParams replaces; getView reads only index 0, so
     * it must not be empty when a view is created.
     */
    private ArrayList<LinearLayout.LayoutParams> layoutParams = null;

    /**
     * A carousel over the items; with loop it runs on past the last item to the first again.
     */
    public ImageLoopAdapter(Context context, ArrayList<ElemInfoParcelable> items, boolean loop) {
        this.context = context;
        this.items = items;
        this.loop = loop;
        this.layoutParams = new ArrayList<LinearLayout.LayoutParams>();
    }

    @Override
    public int getCount() {
        if (this.loop) {
            // A near-endless count lets the flow keep moving forward; getRealPosition folds every
            // position back onto the items.
            return Integer.MAX_VALUE;
        }
        return items == null ? 0 : items.size();
    }

    /**
     * The number of items, however many positions the loop gives.
     */
    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 得到Item对应的真实位置
     */
    private int getRealPosition(int position) {
        int adapterCount = (this.items != null) ? items.size() : 0;
        // With three items and loop on, position 7 maps to 7 % 3 = 1. With loop off, or with no
        // items, the position is returned unchanged.
        return adapterCount != 0 && loop ? position % adapterCount : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            // The height follows the width by the ratio of the size given in setItemLayoutParams.
            LinearLayout.LayoutParams size = layoutParams.get(0);
            holder.image = new CustomizeImageView(context, size.height / (float) size.width, -1);
            convertView = holder.image;
            holder.image.setLayoutParams(layoutParams.get(0));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        ElemInfoParcelable info = items.get(getRealPosition(position));
        // Reapplies the latest params to a reused view, so params set after the view was made
        // still take effect.
        if (layoutParams.size() > 0) {
            holder.image.setLayoutParams(layoutParams.get(0));
        }
        showImage(info, (CustomizeImageView) holder.image);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemLayoutParams(LinearLayout.LayoutParams lp) {
        // Clearing first keeps only the newest params at index 0.
        layoutParams.clear();
        layoutParams.add(lp);
    }

    /**
     * 显示图片
     */
    public void showImage(ElemInfoParcelable info, CustomizeImageView imageView) {
        Log.d(TAG, "showImage imageView width = " + imageView.getWidth() + " height = " + imageView.getHeight());
        String imageUrl = info.elemThumbPic;
        // elemPic must hold at least one entry; only the first is handed on as the larger picture.
        String bigPicUrl = info.elemPic[0];

        int backColor = Color.WHITE;
        try {
            // Falls back to white when elemHue is null or is not a colour Color.parseColor
            // accepts.
            backColor = (info.elemHue != null) ? Color.parseColor(info.elemHue) : backColor;
        } catch (Exception e) {

        }

        // Loading is asynchronous; the listener gets this adapter, the view, the colour, the
        // element and both URLs.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, ImageOptions.displayOptions, new ThemeImageListener(this, imageView, backColor, info, imageUrl, bigPicUrl));
    }
}

/*
 * Backs the system widget list. It wraps each AppWidgetProviderInfo in a WidgetItem, and each
 * WidgetItem reads the adapter's context and icon cache while it is built. getView fills in the
 * icon and the label, plus a span line made from the widget_dims_format string.
 */
package com.android.launcher3.controlcenter;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.IconCache;
import com.niuplay.launcher.R;

import java.util.ArrayList;

public class WidgetListAdapter extends BaseAdapter {
    Context context;
    private final LayoutInflater inflater;
    private final ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
    private String spanFormat;
    final IconCache iconCache;

    public WidgetListAdapter(Context context, ArrayList<AppWidgetProviderInfo> allWidgets, IconCache iconCache) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must be set before setItems, because each WidgetItem constructor reads adapter.iconCache
        // and adapter.context.
        this.iconCache = iconCache;
        setItems(allWidgets);
        // Loaded after setItems, which is fine because only getView reads spanFormat.
        spanFormat = context.getString(R.string.widget_dims_format);
    }

    /**
     * Rebuilds every item from scratch and does not notify observers, so an attached list needs
     * notifyDataSetChanged afterwards.
     */
    public void setItems(ArrayList<AppWidgetProviderInfo> allWidgets) {
        items.clear();
        // A null or empty list leaves the adapter with zero rows.
        if (allWidgets != null && allWidgets.size() > 0) {
            final int N = allWidgets.size();

            for (int i = 0; i < N; i++) {
                AppWidgetProviderInfo info = allWidgets.get(i);
                // A null entry still adds an item, with null label, icon and span.
                WidgetItem item = new WidgetItem(this,info);
                items.add(item);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetItem item = getItemAt(position);

        // Rows are inflated only when the list has no view to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_list_item,
                    parent, false);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.provider_icon);
        icon.setImageDrawable(item.icon);

        TextView labelView = (TextView) convertView.findViewById(R.id.provider);
        labelView.setText(item.label);

        TextView spanView = (TextView) convertView.findViewById(R.id.span);
        // Width and height fill the dims format in that order; for example, span {4, 2} puts 4 in
        // the first slot and 2 in the second.
        spanView.setText(String.format(spanFormat, item.span[0], item.span[1]));

        return convertView;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public WidgetItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The id is the position, so ids are not stable across setItems.
     */
    public long getItemId(int position) {
        return position;
    }

}

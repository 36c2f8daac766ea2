/*
 * Backs a list of MenuItem rows. It keeps its own copy of the items and inflates a row view or
 * reuses one. It fills in the icon and title, colours the title from the current theme, and tags
 * the row with the item's action. WidgetItemClickListener then runs that action when the row is
 * clicked.
 */
package com.android.launcher3.controlcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher.theme.ThemeManager;
import com.niuplay.launcher.R;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list: setItems copies element references into it, so later changes to the
     * caller's list are not seen here.
     */
    private final ArrayList<MenuItem> items = new ArrayList<MenuItem>();
    private final LayoutInflater inflater;

    public MenuItemAdapter(Context context, ArrayList<MenuItem> items){
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setItems(items);
    }

    /**
     * Replaces the contents without calling notifyDataSetChanged, so an attached list view needs
     * that call after an update.
     */
    public void setItems(ArrayList<MenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = getItemAt(position);

        // A view handed back by the list is reused, and a new one is inflated only when none is
        // given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.internal_widget_list_item,
                    parent, false);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.provider_icon);
        icon.setImageDrawable(item.icon);

        TextView labelView = (TextView) convertView.findViewById(R.id.provider);
        labelView.setText(item.title);
        // The theme colour is looked up again for every row, with 0 passed as the second argument.
        int txcolor = ThemeManager.getInstance(context).getCurrentTheme(context).getColor("launcher_theme_color_cc_text_color", 0);
        labelView.setTextColor(txcolor);

        // A Runnable tag is what WidgetItemClickListener looks for; a null action leaves the row
        // doing nothing on click.
        convertView.setTag(item.action);

        return convertView;

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MenuItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so they change whenever setItems reorders or replaces rows.
     */
    public long getItemId(int position) {
        return position;
    }
}

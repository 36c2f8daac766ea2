/*
 * getView recycles or inflates a TextView, sets its text from highlight and puts the cached icon,
 * sized to search_app_icon_size, above the label as its top compound drawable. The adapter reads
 * the list it was given without copying it, so later changes to that list appear on the next
 * getView.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher.search.AppInfo;
import com.niuplay.launcher.R;

import java.util.List;

/**
 * The search results grid: each cell shows the app's icon above its label, with the part of the
 * label that the input matched highlighted.
 */
public class SearchAdapter extends BaseAdapter {
    private final Launcher launcher;
    private final List<AppInfo> apps;
    private final IconCache iconCache;

    public SearchAdapter(Launcher launcher, List<AppInfo> apps, IconCache iconCache) {
        this.launcher = launcher;
        this.apps = apps;
        this.iconCache = iconCache;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppItem(position);
    }

    /** The app at position, or null outside the list. */
    public AppInfo getAppItem(int position) {
        // Checked against getCount, so a null list or a position out of range gives null instead
        // of throwing.
        return position >= 0 && position < getCount() ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(launcher).inflate(R.layout.search_app_item,
                    parent, false);
        }
        AppInfo app = apps.get(position);
        view.setText(highlight(app));
        // Stays null when the cache has no bitmap, which also clears any icon left on a recycled
        // view.
        Drawable icon = null;
        Bitmap bitmap = iconCache.getIcon(app.getLaunchInfo().intent.getComponent());
        if (bitmap != null) {
            int size = launcher.getResources().getDimensionPixelSize(R.dimen.search_app_icon_size);
            icon = new BitmapDrawable(launcher.getResources(), bitmap);
            // setCompoundDrawables draws at the given bounds, so every icon is scaled to the same
            // square.
            icon.setBounds(0, 0, size, size);
        }
        view.setCompoundDrawables(null, icon, null, null);
        return view;
    }

    private CharSequence highlight(AppInfo app) {
        String title = app.getTitle();
        String matchText = app.getMatchText();
        // A null, empty or unfound match leaves the title plain; indexOf is case-sensitive and
        // marks only the first occurrence, e.g. title "Maps" with match "ap" colors characters 1
        // up to 3.
        int start = matchText == null || matchText.length() == 0 ? -1 : title.indexOf(matchText);
        if (start < 0) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(
                launcher.getResources().getColor(R.color.search_match_highlight)), start,
                start + matchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}

/*
 * Feeds the details view's forecast list, one row per ForecastDay, with an icon from the current
 * theme, a low-to-high temperature range in the unit chosen in preferences, and a date formatted
 * by the details view. Both constructors also write the context into the details view, which
 * bindView later reads for the theme lookup.
 */
package com.android.launcher3.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher.theme.ThemeManager;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.ArrayList;

/**
 * 获取预报天气列表适配器
 */
class ForecastAdapter extends BaseAdapter {

    final WeatherDetailsView details;

    /**
     * The adapter's own list; setItems copies entries in, so later changes to the caller's list do
     * not show here.
     */
    private final ArrayList<ForecastDay> items = new ArrayList();

    private final LayoutInflater inflater;

    public ForecastAdapter(WeatherDetailsView details, Context context) {
        this.details = details;
        this.details.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ForecastAdapter(WeatherDetailsView details, Context context, ArrayList<ForecastDay> forecastDays) {
        this.details = details;
        this.details.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setItems(forecastDays);
    }

    /**
     * Null or empty input leaves the adapter empty; no change notification is sent, so callers
     * must call notifyDataSetChanged.
     */
    public void setItems(ArrayList<ForecastDay> forecastDays) {
        items.clear();
        if (forecastDays != null && forecastDays.size() != 0) {
            items.addAll(forecastDays);
        }
    }

    /**
     * A recycled convertView is reused as is, but its child views are looked up again on each
     * call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.weather_list_item, parent, false);
        }
        ImageView meteorologyIcon = (ImageView) convertView.findViewById(R.id.meteorology_icon);
        TextView dateTextView = (TextView) convertView.findViewById(R.id.date_text);
        TextView temperatureTextView = (TextView) convertView.findViewById(R.id.temperature_text);
        ForecastDay forecastDay = getForecast(position);
        bindView(forecastDay, temperatureTextView, dateTextView, meteorologyIcon);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getForecast(position);
    }

    public ForecastDay getForecast(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void bindView(ForecastDay forecastDay, TextView temperatureTextView, TextView dateTextView, ImageView meteorologyIcon) {
        // Read on every bind, so a changed unit shows on the next redraw of each row.
        boolean isCentigrade = LauncherPrefs.isTempShowType();
        int tempLow = forecastDay.getTempLow(isCentigrade);
        int tempHigh = forecastDay.getTempHigh(isCentigrade);
        String wholeDayTemperatures = details.getContext().getResources().getString(R.string.whole_day_temperatures);
        // Fills the resource's placeholders with low first, then high.
        String temperature = String.format(wholeDayTemperatures, tempLow, tempHigh);
        temperatureTextView.setText(temperature);
        // The index stays within 0..48 because ForecastDay clamps the code in its constructor.
        meteorologyIcon.setImageDrawable(ThemeManager.getInstance(details.context).getCurrentTheme(details.context)
                .getDrawable(WeatherIcons.icons[forecastDay.getMeteorologyCode()]));
        dateTextView.setText(details.formatDate(forecastDay.getDate()));
    }
}

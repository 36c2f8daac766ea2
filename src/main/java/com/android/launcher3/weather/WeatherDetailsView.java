/*
 * Detailed weather page showing the current condition name, an animated current temperature and a
 * forecast list, plus a unit button and a logo that both get click listeners. onFinishInflate
 * looks up the child views and attaches a ForecastAdapter. setWeatherData and refresh then push
 * data into those views, so both need inflation to have run. The temperature shown follows the
 * LauncherPrefs unit flag at the time of each call.
 */
package com.android.launcher3.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherPrefs;

import java.util.Locale;

/**
 * 天气页面的详细预报页面
 */

public class WeatherDetailsView extends LinearLayout {

    private WeatherData weatherData;
    private AnimTemperatureView temperatureView;
    private TextView meteorologyText;
    private ListView forecastList;
    private ForecastAdapter forecastAdapter;
    TemperatureUnitButton unitButton;
    private ImageView logoImage;
    Context context;

    public boolean refreshPending = false;
    public WeatherDetailsView(Context context) {
        super(context);
        setContext(context);
    }

    public WeatherDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public WeatherDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    public void setWeatherData(WeatherData weatherData) {
        // Data whose forecast length differs from WeatherWidget.DEFAULT_SPAN is ignored entirely,
        // leaving the previous text, temperature and list in place.
        if (weatherData.forecast.size() != WeatherWidget.DEFAULT_SPAN) {
            //un-filled data, discarding...
            return;
        }
        // The condition code is used directly as an index into WeatherConditions.names, so it must
        // lie within that array.
        meteorologyText.setText(WeatherConditions.names[weatherData.current.getCode()]);
        this.weatherData = weatherData;
        temperatureView.setTemperature(weatherData.current.getTemp(LauncherPrefs.isTempShowType()));
        // The adapter is created in onFinishInflate. This check guards only the list; the lines
        // above already need the inflated views.
        if (forecastAdapter != null) {
            forecastAdapter.setItems(this.weatherData.forecast);
            forecastAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unitButton = (TemperatureUnitButton)findViewById(R.id.temp_unit);
        meteorologyText = (TextView)findViewById(R.id.today_meteorology_text);
        forecastList = (ListView)findViewById(R.id.weather_list);
        if (weatherData != null) {
            forecastAdapter = new ForecastAdapter(this, context,weatherData.forecast);
        }else {
            forecastAdapter = new ForecastAdapter(this, context);
        }
        forecastList.setAdapter(forecastAdapter);

        temperatureView = (AnimTemperatureView)findViewById(R.id.current_temp_text);
        unitButton.setOnClickListener(new UnitClickListener(this));

        logoImage = (ImageView) findViewById(R.id.weather_power_img);
        logoImage.setOnClickListener(new LogoClickListener(this));
    }

    /**
     * It re-reads the unit preference, so calling it after a unit toggle updates the figure; the
     * temperature is left alone while no setWeatherData call has been accepted.
     */
    public void refresh() {
        // forecastAdapter must already exist here, so this also needs onFinishInflate to have run.
        forecastAdapter.notifyDataSetChanged();
        if (weatherData != null) {
            temperatureView.setTemperature(weatherData.current.getTemp(LauncherPrefs.isTempShowType()));
        }
    }
    String formatDate(String date){
        // Today is detected by comparing the input with the current day formatted as d MMM y in
        // the US locale, so the input must use exactly that form. A match returns the localized
        // today string filled with MM/dd; anything else goes to WeatherUtils.toShortDate.
        if (WeatherUtils.formatCurrentDate("d MMM y",Locale.US).equals(date)){
            return String.format(
                    getContext().getResources().getString(R.string.today),
                    WeatherUtils.formatCurrentDate("MM/dd",Locale.getDefault()));
        }
        return WeatherUtils.toShortDate(date);
    }
}

package com.android.launcher3.weather;

import android.graphics.Typeface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.launcher.net.NetworkUtil;
import com.android.launcher.theme.ThemeManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.WeatherWidgetInfo;
import com.android.launcher3.WeatherCallback;
import com.dalnovex.launcher.ui.BlurManager;
import com.dalnovex.launcher.ui.LauncherToast;
import com.dalnovex.launcher.util.LauncherPrefs;
import com.dalnovex.launcher.util.LauncherUtilities;
import com.niuplay.launcher.R;

import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Home-screen clock and weather widget. It shows time, date and current conditions, requests a
 * location through the Launcher, fetches weather in a background task and opens WeatherView on
 * click.
 */
public class WeatherWidget extends RelativeLayout implements View.OnClickListener,
		AMapLocationListener, WeatherCallback {
	public static int DEFAULT_SPAN = 5;

	/**
	 * Filled only through saveLocation.
	 */
	private GeoLocation locationInfo = new GeoLocation(); // current
															// location info,
															// country, city,
															// lng, lat.
	Launcher launcher;
	private WeatherReceiver timeReceiver;
	private ContentObserver settingsObserver;
	/**
	 * Created on the thread that builds the view, and passed to the settings observer so its
	 * callbacks run on that thread.
	 */
	Handler handler = new Handler(); // main thread handler to sync
										// cross-threads.
	private final Handler locateHandler = new WeatherWidgetHandler(this);
	
	private AmPmLabel amPmLabel;
	private Animation loadingAnimation;
	private LauncherToast toast = null;

	public WeatherWidget(Context context) {
		super(context);
		// The context must be a Launcher, or this cast throws ClassCastException.
		this.launcher = (Launcher) context;
	}

	public WeatherWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.launcher = (Launcher) context;
	}

	public WeatherWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.launcher = (Launcher) context;
	}

	/**
	 * Returns null when there is no Launcher instance, no inflater, or inflation fails, so callers
	 * must check. A layout whose root is not a WeatherWidget throws ClassCastException, which is
	 * not caught.
	 */
	public static WeatherWidget inflateFrom(int layout) {
		Launcher launcher = Launcher.getInstance();
		WeatherWidget widget = null;
		if (launcher != null && launcher.getLayoutInflater() != null) {
			try {
				widget = (WeatherWidget) launcher.getLayoutInflater().inflate(
						layout, null);
			} catch (InflateException e) {
				e.printStackTrace();
				widget = null;
			}
		}
		return widget;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeText = (TextView) findViewById(R.id.clock_time_text);
		timeText.setTypeface(Typeface.createFromFile("/system/fonts/AndroidClock.ttf"));
		timeText.setOnClickListener(this);
		// Long clicks on these child views go to the Launcher instead of the widget.
		timeText.setOnLongClickListener(Launcher.getInstance());
		dateText = (TextView) findViewById(R.id.clock_date_text);
		temperatureText = (TextView) findViewById(R.id.temperatures_text);
		temperatureText.setOnClickListener(this);
		temperatureText.setOnLongClickListener(Launcher.getInstance());
		conditionText = (TextView) findViewById(R.id.meteorology_text);
		conditionText.setOnClickListener(this);
		conditionText.setOnLongClickListener(Launcher.getInstance());
		weatherIcon = (ImageView) findViewById(R.id.weather_img);
		weatherIcon.setImageDrawable(ThemeManager.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getDrawable("launcher_theme_image_weather_unknown_base"));
		loadingIcon = (ImageView) findViewById(R.id.weather_loading_img);
		loadingIcon.setImageDrawable(ThemeManager.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getDrawable("launcher_theme_image_weather_unknown_loading"));
		locationText = (TextView) findViewById(R.id.location_text);
		Drawable locationIcon = ThemeManager.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getDrawable("launcher_theme_image_weather_location");
		if (locationIcon != null) {
			locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(),
					locationIcon.getMinimumHeight());
			locationText.setCompoundDrawables(locationIcon, null, null, null);
		}
		locationText.setText(R.string.unloaction);
		locationArea = findViewById(R.id.location_click_area);
		locationArea.setOnClickListener(this);
		amPmText = (TextView) findViewById(R.id.clock_am_pm_text);
		weatherImageArea = findViewById(R.id.weather_img);
		weatherImageArea.setOnClickListener(this);
		weatherImageArea.setOnLongClickListener(Launcher.getInstance());
		loadingAnimation = AnimationUtils.loadAnimation(launcher,
				R.anim.weather_loading_animation);
		locationArea.setOnLongClickListener(Launcher.getInstance());
		amPmLabel = new AmPmLabel(this, null);
		// calendar must exist before updateClock, which also runs on attach.
		calendar = Calendar.getInstance();
		// Must follow the creation of amPmLabel, because updateTimeFormat calls into it.
		updateTimeFormat();

		// a theme color of 0 means the theme sets none
		int textColor = ThemeManager.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getColor("launcher_theme_color_weather_widget_text_color", 0);
		if (textColor == 0) {
			setAllTextColor(LauncherPrefs.getAllIconTextColor());
		} else {
			setAllTextColor(textColor);
		}
		String[] backgrounds = ThemeManager.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getStringArray("launcher_theme_array_weather_widget_backguard_list");
		if (backgrounds != null && backgrounds.length > 0 && backgrounds.length > 26) {
			setBackground(ThemeManager.getInstance(launcher)
					.getCurrentTheme(launcher).getDrawable(backgrounds[25]));
		}
	}

	public void refresh() {
		// reset the locating flag. locate when no city is saved,
		// else request weather data for the saved city.

		String city = LauncherPrefs.getCityName();

		// Cleared so that a failed automatic locate shows no failure toast; only startLocating
		// sets the flag.
		locating = false;
		if (city.equals("")) {
			// not ever set, uses default city---Auto locate
			Launcher.getInstance().setLocationListener(this);
			// request the location and callback to weatherwiget
			Launcher.getInstance().requestLocation();
		} else {
			// city is set previously. update the city and request
			// weather.
			saveLocation(LauncherPrefs.getCountryName(), city,
					LauncherPrefs.getLongitude(), LauncherPrefs.getLatitude());
			// Passing false means no toast is shown when offline during a silent refresh.
			requestWeather(false);
		}
	}

	public void showWeatherPage(int initialTab) {
		// Dragging stays off while the panel is open. onWeatherRefresh turns it back on when the
		// panel closes.
		launcher.setDraggable(false);
		// show weather interface here.
		// inflate the weather view here.
		WeatherView view = (WeatherView) Launcher.getInstance().getLayoutInflater()
				.inflate(R.layout.weather_widget_view, null);

		// set blurred screen bitmap as background to weather view.

		BlurManager blurManager = BlurManager.getInstance(Launcher.getInstance());
		Bitmap bitmap = blurManager.getBlurScreen();
		view.setBackground(new BitmapDrawable(LauncherApplication.getInstance()
				.getResources(), bitmap));

		// add the weather view into drag layer, in order to let it cover the
		// screen.
		WeatherState data = new WeatherState();
		data.mode = initialTab;
		// Passes references, not copies, so the panel sees later changes to this location and
		// weather data.
		data.location = this.locationInfo;
		data.data = weatherData;
		data.callback = this;
		// Must be added before fadeIn, which only animates when the parent is a DragLayer.
		Launcher.getInstance().getDragLayer().addView(view);
		view.setData(data);
		view.fadeIn();
	}
	
	protected void showTip(int msg, int duration) {
		if (toast == null) {
			toast = LauncherToast.getInstance();
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show(getContext(), msg);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated clicks are dropped.
		if(LauncherUtilities.isRapidClick()) {
			return;
		}
		if (v == weatherImageArea || v == temperatureText
				|| v == conditionText) {
			if (weatherData.valid) {
				showWeatherPage(0);
			} else {
				// An empty city means no location has been resolved, so a locate is started.
				// Otherwise the weather request is retried with error toasts enabled.
				if (this.locationInfo.city.equals("")) {
					// only this situation requests LBS again, else request
					// weather data again.
					startLocating();
				} else {
					requestWeather(true);
				}
			}
		} else if (v == locationArea) {
			startLocating();
		} else if (v == timeText) {
			WeatherUtils.launchClockApp(launcher);
		}
	}
	
	/**
	 * A null city or country shows the failure toast and falls back to the saved location.
	 * Otherwise the location is persisted first, then weather is requested; fromLaunch controls
	 * the offline toast.
	 */
	public void updateLocation(String country, String city, float lon,
			float lat, boolean fromLaunch) {
		if (city == null || country == null) {
			// location is missing, tell user with loading fail. load last
			// saved location.
			LauncherToast.getInstance().show(this.getContext(), R.string.laction_fail);
			showSavedLocation();
		} else {
			LauncherPrefs.setWeatherLocation(country, city, lon, lat);
			// The hour's cached answer is for the old place.
			LauncherPrefs.setWeatherReqTime("");

			// already located, request the data, rather than reset the view
			saveLocation(country, city, lon, lat);
			requestWeather(fromLaunch);
		}
	}

	/**
	 * Clears the shown text and starts the spinner. When offline, weatherData is left as it was:
	 * valid data is shown again, otherwise only the spinner animation stops.
	 */
	private void requestWeather(boolean showError) {
		temperatureText.setText("");
		conditionText.setText("");

		loadingIcon.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(loadingAnimation);
		weatherIcon
				.setImageDrawable(ThemeManager
						.getInstance(launcher)
						.getCurrentTheme(launcher)
						.getDrawable(
								"launcher_theme_image_weather_unknown_base"));

		boolean hasNetwork = NetworkUtil.isNetworkAvailable(launcher);

		// no network, show toast and finish loading
		if (!hasNetwork) {
			if (showError)
				showTip(R.string.net_error, 0);

			// needn't update the data. use the cached data for display.
			// show the status.
			loadingIcon.clearAnimation();
			if (weatherData.valid)
				finishLoading();
		} else {
			// load the weather data from net, show progress and request JSON
			// data
			fetchWeather(showError);
			Log.d("", "jsmith get weather bug. req weather");
		}
	}

	void fetchWeather(boolean showError) {
		WeatherQuery query = new WeatherQuery(this);
		query.latitude = locationInfo.latitude;
		query.longitude = locationInfo.longitude;
		query.showError = showError;

		new WeatherFetchTask(this).execute(query);
	}

	// attach to current window => start monitoring the time
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver is reused while it exists. Detach unregisters and nulls it, so each attach
		// registers exactly once.
		if (timeReceiver == null) {
			timeReceiver = new WeatherReceiver(this);
		}
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		// Connectivity changes are delivered to the same receiver as the time broadcasts.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(timeReceiver, filter, null, null);

		// register a settings observer to detect the unit changes.
		if (settingsObserver == null) {
			settingsObserver = new WeatherSettingsObserver(this, handler);
		}
		// With descendants enabled, any change under the system settings URI notifies the
		// observer.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, settingsObserver);
		// Refreshes right away, because time-tick broadcasts arrive only once a minute.
		updateClock();
	}

	// detach from current window => stop monitoring the time and settings
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
		}
		if (settingsObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(
					settingsObserver);
		}

		settingsObserver = null;
		timeReceiver = null;
	}

	Calendar calendar;
	private TextView timeText, dateText, amPmText;
	private String dateFormat;
	private String timeFormat;
	private View weatherImageArea;
	private TextView locationText;
	private View locationArea;

	public void updateClock() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		// update time
		CharSequence temp = DateFormat.format(timeFormat, calendar);
		String timeTitle = new String(temp.toString());
		timeText.setText(timeTitle);
		// The label is passed true for AM and false for PM.
		amPmLabel.setPeriod(calendar.get(Calendar.AM_PM) == Calendar.AM);

		String amOrPmTitle = new String();

		if (!DateFormat.is24HourFormat(this.getContext())) {
			String amPmTitle = new String(getAmOrPm());
			amPmText.setText(amPmTitle);
			amPmText.setVisibility(View.VISIBLE);
		} else {
			amPmText.setVisibility(View.GONE);
		}

		// update date
		String dateTitle = amOrPmTitle
				+ DateFormat.format(dateFormat, calendar).toString();
		dateText.setText(dateTitle);
	}

	final void updateTimeFormat() {
		// For 13:05, "kk:mm" shows "13:05" and "hh:mm" shows "01:05".
		timeFormat = DateFormat.is24HourFormat(getContext()) ? "kk:mm"
				: "hh:mm";
		// The AM/PM label is visible only in 12-hour format.
		amPmLabel.setVisible(timeFormat.equals("hh:mm"));
		dateFormat = getContext().getResources().getString(
				R.string.clock_date_format);
		
	}

	/**
	 * Reads the current time from a new Calendar, not from the shared calendar field.
	 */
	private String getAmOrPm() {
		Calendar calendar = Calendar.getInstance();
		int amOrPm = calendar.get(Calendar.AM_PM);
		if (amOrPm == Calendar.AM)
			return getContext().getString(R.string.clock_time_am);
		return getContext().getString(R.string.clock_time_pm);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	// LBS callback
	@Override
	public void onLocationChanged(AMapLocation loc) {
		// Cancels the timeout message that startLocating posted, because a result has arrived.
		locateHandler.removeMessages(10002);

		// A null result or a non-zero loc.b().a() leads to the saved location being shown.
		if (loc == null || loc.b().a() != 0) {
			// The toast appears only for a locate the user started.
			if (locating)
				LauncherToast.getInstance().show(this.getContext(), R.string.laction_fail);

			showSavedLocation();
			return;
		}

		String city = loc.d();
		// Falls back to loc.e() when loc.d() is null or empty.
		if (city == null || city.equals("")) {
			city = loc.e();
		}

		updateLocation(loc.a(), city, (float) loc.getLongitude(),
				(float) loc.getLatitude(), false);
	}

	/**
	 * city must be non-null. An empty city shows the "unlocated" label.
	 */
	private void saveLocation(String country, String city, float lon, float lat) {
		this.locationInfo.city = city;
		this.locationInfo.country = country;
		this.locationInfo.longitude = lon;
		this.locationInfo.latitude = lat;

		if (city.equals("")) {
			locationText.setText(R.string.unloaction);
		} else {
			locationText.setText(city);
		}
	}

	/**
	 * Binds the data before stopping the spinner and hiding it.
	 */
	final void finishLoading() {
		bindWeatherInfo();

		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
	}

	TextView temperatureText, conditionText;
	ImageView weatherIcon, loadingIcon;
	public WeatherData weatherData = new WeatherData();
	boolean locating = false;

	private void bindWeatherInfo() {
		// True selects the Celsius unit string and Celsius temperature.
		boolean inCelsius = LauncherPrefs.isTempShowType();
		int index = weatherData.current.getCode();

		// update data
		// parser the current data. and parse the weather
		temperatureText.setText(String.format(getTemperatureUnit(inCelsius),
				weatherData.current.getTemp(inCelsius)));
		// Codes outside either table show empty condition text and the unknown icon instead of
		// indexing past the arrays.
		if (index >= 0 && index < WeatherCodes.TEXT_IDS.length
				&& index < WeatherCodes.ICON_KEYS.length) {
			conditionText.setText(Launcher.getInstance().getResources()
					.getString(WeatherCodes.TEXT_IDS[index]));
			weatherIcon
					.setImageDrawable(ThemeManager
							.getInstance(launcher)
							.getCurrentTheme(launcher)
							.getDrawable(
									WeatherCodes.ICON_KEYS[index]));
		} else {
			conditionText.setText("");
			weatherIcon
					.setImageDrawable(ThemeManager
							.getInstance(launcher)
							.getCurrentTheme(launcher)
							.getDrawable(
									"launcher_theme_image_weather_unknown_base"));
		}

		String[] lists = ThemeManager
				.getInstance(launcher)
				.getCurrentTheme(launcher)
				.getStringArray(
						"launcher_theme_array_weather_widget_backguard_list");
		// The background is chosen by the same condition code; code 3, for example, uses lists[3].
		// With a shorter list the background stays unchanged.
		if (lists != null && lists.length > 0 && lists[0] != null) {
			if (index >= 0 && lists.length > index) {
				setBackground(ThemeManager.getInstance(launcher)
						.getCurrentTheme(launcher).getDrawable(lists[index]));
			}
		}
	}

	private String getTemperatureUnit(boolean inCelsius) {
		String unit = inCelsius ? launcher.getResources().getString(
				R.string.condition_temperatures_c) : launcher.getResources()
				.getString(R.string.condition_temperatures_f);
		return unit;
	}

	/**
	 * Fixed 4x2 placement, with minimum span equal to the span.
	 */
	public static WeatherWidgetInfo getWeatherWidgetInfo() {
		WeatherWidgetInfo weatherInfo = new WeatherWidgetInfo();
		weatherInfo.container = ItemInfo.CONTAINER_DESKTOP;
		weatherInfo.itemType = 1;
		weatherInfo.spanX = 4;
		weatherInfo.spanY = 2;
		weatherInfo.minSpanX = 4;
		weatherInfo.minSpanY = 2;
		weatherInfo.defaultSpan = DEFAULT_SPAN;
		return weatherInfo;
	}

	// re-reads the saved location; a Boolean true parameter rebinds the
	// weather info when the location is unchanged.
	@Override
	public void onWeatherRefresh(Object param) {
		// Turns dragging back on after showWeatherPage turned it off.
		launcher.setDraggable(true);

		String city = LauncherPrefs.getCityName();
		String country = LauncherPrefs.getCountryName();
		float lon = LauncherPrefs.getLongitude();
		float lat = LauncherPrefs.getLatitude();

		// check if location changed or else. pass callback object.
		if ((city != null && !city.equals("") && !city
				.equals(locationInfo.city))
				|| (country != null && !country.equals("") && !country
						.equals(locationInfo.country))) {
			// City changed. set valid = false and update the location,
			// which requests the weather again.
			weatherData.valid = false;
			updateLocation(country, city, lon, lat, true);
		} else if (param instanceof Boolean && (Boolean) param) {
			// refresh UI.
			bindWeatherInfo();
		}
	}

	/**
	 * Blocking network call, so it must run off the main thread. Returns null on a non-200 status
	 * or any exception. On 200 it caches the response and request hour, then returns the parse
	 * result, which is non-null but may be invalid.
	 */
	public static WeatherData fetchWeatherData(String url) {
		WeatherData data = null;
		Log.d("", "jsmith parserWeatherData results url = " + url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpConnectionParams.setSocketBufferSize(httpParameters, 4096);
		HttpClientParams.setRedirecting(httpParameters, true);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet request = new HttpGet(url);
		HttpResponse response = null;
		String strResult = null;
		try {
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(response.getEntity(), "utf-8");
				// A 10-digit hour stamp; Locale.US keeps the digits ASCII.
				LauncherPrefs.setWeatherReqTime(WeatherUtils.formatCurrentDate(
						"yyyyMMddHH", Locale.US));
				LauncherPrefs.setWeatherHttpResponse(strResult);

				return parseJson(strResult);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		Log.d("", "jsmith parserWeatherData results return " + data);
		return data;
	}

	// JSON parse method.
	static WeatherData parseJson(String json) {
		Log.d("", "jsmith parserWeatherData results JSON = " + json);

		WeatherData data = new WeatherData();
		try {
			JSONObject mainJson = (JSONObject) new JSONTokener(json)
					.nextValue();

			JSONObject itemResults = mainJson.getJSONObject("query")
					.getJSONObject("results").getJSONObject("channel")
					.getJSONObject("item");
			JSONObject condition = itemResults.getJSONObject("condition");
			// update current weather info.
			data.current.setDate(condition.getString("date"));
			data.current.setText(condition.getString("text"));
			data.current.setCode(condition.getInt("code"));
			data.current.setTemp(condition.getInt("temp"));

			// update future days' weather info.
			JSONArray forecastArray = itemResults.getJSONArray("forecast");
			final int count = forecastArray.length();
			// Cleared before refilling so forecasts never accumulate across parses.
			data.forecast.clear();
			for (int i = 0; i < count; i++) {
				JSONObject forecastJson = forecastArray.getJSONObject(i);

				ForecastDay forecast = new ForecastDay(
						forecastJson.getString("date"), // date
						forecastJson.getInt("high"), // high
						forecastJson.getInt("low"), // low
						forecastJson.getInt("code")); // code
				data.forecast.add(forecast);
			}

			data.valid = true;
			Log.d("", "jsmith parserWeatherData results ok.");
		} catch (JSONException | ClassCastException e) {
			// reset the valid bit to invalid.
			data.valid = false;
			Log.d("", "jsmith parserWeatherData results error.");

		}

		return data;
	}

	// let all texts adopt to the theme.
	public void setAllTextColor(int color) {
		timeText.setTextColor(color);
		dateText.setTextColor(color);
		temperatureText.setTextColor(color);
		conditionText.setTextColor(color);
		amPmText.setTextColor(color);
		locationText.setTextColor(color);
	}

	/**
	 * "1400" gives 1400 % 100 == 0, so true; "1405" gives false. A parse failure leaves 1, so
	 * false.
	 */
	final boolean isOnTheHour() {
		String ctime = WeatherUtils.formatCurrentDate("kkmm", Locale.US);
		int time = 1;
		try {
			time = Integer.parseInt(ctime);
		} catch (NumberFormatException e) {
		}

		if (time % 100 != 0) {
			return false;
		} else {
			return true;
		}
	}

	public void startLocating() {
		locating = true;
		// Locate timeout after 3 s. The callback onLocationChanged cancels it when a result arrives.
		locateHandler.sendEmptyMessageDelayed(10002, 3 * 1000);
		locationText.setText(R.string.positioning);
		Launcher.getInstance().setLocationListener(this);
		Launcher.getInstance().requestLocation();
	}

	/**
	 * Restores the location last saved in prefs, used when locating fails.
	 */
	public void showSavedLocation() {
		// current loading fail, read history location from sharedprefs
		// parse to country, city, lat, lon
		String city = LauncherPrefs.getCityName();
		String country = LauncherPrefs.getCountryName();
		float lon = LauncherPrefs.getLongitude();
		float lat = LauncherPrefs.getLatitude();

		saveLocation(country, city, lon, lat);
	}
}

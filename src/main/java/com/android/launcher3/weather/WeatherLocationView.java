/*
 * City picker for the weather page, with a search box that shows live prefix matches from a local
 * city database, a grid of hot cities, and a locate mode that swaps the search box for a progress
 * view. bindContext loads the hot city names during construction. onFinishInflate wires the views,
 * listeners and the two SimpleAdapters, then requests hot cities through HotCitiesController. The
 * adapters hold hotCities and matchingCities themselves, so those lists are changed in place and
 * the adapter is notified afterwards. Delayed results go through uiHandler, a LocationHandler
 * bound to this view.
 */
package com.android.launcher3.weather;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.launcher.net.request.HotCitiesController;
import com.android.launcher.net.request.HotCitiesListener;
import com.android.launcher3.db.DBManager;
import com.niuplay.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherLocationView extends LinearLayout{
    private Context context;
    WeatherView weatherView;
    private View positioningView;
    private Resources resources;
    public EditText cityInput;
    private SimpleAdapter hotCityAdapter;
    SimpleAdapter matchingCityAdapter;
    /**
     * 刚打开时热门城市
     */
    GridView hotCityGrid;

    public final String cityNameKey = "city_name";
    /**
     * 热门城市列表
     */
    ArrayList<HashMap<String,Object>> hotCities = new ArrayList<HashMap<String, Object>>();
    /**
     * 符合输入要求的结果列表
     */
    ArrayList<HashMap<String, Object>> matchingCities = new ArrayList<HashMap<String, Object>>();
    /**
     * 没有符合要求的结果时显示的文字提示
     */
    TextView noMatchingText;
    /**
     * 符合结果时要显示的list
     */
    ListView matchingCityList;
    ImageView locationIcon;
    ImageView clearInputIcon;
    /**
     * 最近一次查询的时间
     */
    long lastQueryTime = 0;
    String[] hotCityNames;
    /**
     * Field initializers run before the constructor body, so uiHandler exists from construction
     * on.
     */
    final Handler uiHandler = new LocationHandler(this);
    public WeatherLocationView(Context context) {
        super(context);
        bindContext(context);
    }

    public WeatherLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public WeatherLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindContext(context);
    }
    private void bindContext(Context context) {
        this.context = context;
        resources = this.context.getResources();
        // Names are read only once, here; populateHotCities copies them into hotCities later.
        hotCityNames = resources.getStringArray(R.array.hot_city_name);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hotCityGrid = (GridView)findViewById(R.id.hot_city);
        noMatchingText = (TextView)findViewById(R.id.no_matching_city);
        matchingCityList = (ListView)findViewById(R.id.matching_city_result);
        cityInput = (EditText) findViewById(R.id.position_input);
        locationIcon = (ImageView) findViewById(R.id.location_icon);
        clearInputIcon = (ImageView) findViewById(R.id.clear_input_icon);
        positioningView = findViewById(R.id.positioning);
        cityInput.addTextChangedListener(inputWatcher);
        // Starts in search mode, with the input and locate icon visible and the positioning view
        // hidden.
        setPositioningMode(false);
        hotCityAdapter = new SimpleAdapter(context, hotCities, R.layout.hot_city_item, new String[]{cityNameKey}, new int[]{R.id.city_name});
        hotCityGrid.setAdapter(hotCityAdapter);
        hotCityGrid.setOnItemClickListener(new CitySelectListener(this));
        matchingCityAdapter = new SimpleAdapter(context, matchingCities, R.layout.matching_city_item, new String[]{cityNameKey}, new int[]{R.id.city_name});
        matchingCityList.setAdapter(matchingCityAdapter);
        matchingCityList.setOnItemClickListener(new LocationItemClickListener(this));
        locationIcon.setOnClickListener(new LocateClickListener((this)));
        clearInputIcon.setOnClickListener(new ClearTextClickListener(this));
        // Sent last, once both adapters exist; hotCitiesListener is a field initializer, so it is
        // already set.
        new HotCitiesController(hotCitiesListener).send();
    }

    public void setWeatherView(WeatherView weatherView) {
        this.weatherView = weatherView;
    }

    /**
     * 对于快速的动画响应，不超过500ms就强制为500ms，否则毫无反应的进度条会很不正常
     */
    void postResultWithMinimumDelay(long startTime) {
        // Pads fast results so that message 10003 arrives no sooner than 500 ms after startTime. A
        // start 200 ms ago gives a cost of 200 and a 300 ms delay. A startTime of -1, a cost of
        // zero or less, or a cost of 500 or more sends the message at once.
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 0 && startTime != -1 && cost < 500) {
            uiHandler.sendEmptyMessageDelayed(10003, 500 - cost);
        } else {
            uiHandler.sendEmptyMessage(10003);
        }
    }

    /**
     * Built during field initialization, before any constructor body, so it is ready when
     * onFinishInflate registers it on cityInput.
     */
    private TextWatcher inputWatcher = new SearchTextWatcher(this);
    void setPositioningMode(boolean isOn) {
        // clearInputIcon is left unchanged in both modes.
        if (isOn) {
            // 搜索框不显示
            cityInput.setVisibility(GONE);
            locationIcon.setVisibility(GONE);
            positioningView.setVisibility(VISIBLE);
        } else {
            cityInput.setVisibility(VISIBLE);
            locationIcon.setVisibility(VISIBLE);
            positioningView.setVisibility(GONE);
        }

    }
    public void hideKeyboard() {
        InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks the input method to hide unconditionally, using cityInput's window token.
        in.hideSoftInputFromWindow(cityInput.getWindowToken(), 0);
    }
    /**
     * 初始化热门城市
     */
    final void populateHotCities() {
        // Appends each resource name as a one-key map. hotCities is not cleared first, so every
        // call adds another full set.
        HashMap<String,Object> item = null;
        int len = hotCityNames.length;
        for (int i=0; i<len; i++){
            item = new HashMap<String, Object>();
            item.put(cityNameKey, hotCityNames[i]);
            hotCities.add(item);
        }
        hotCityAdapter.notifyDataSetChanged();
    }

    /**
     * 结束定位
     */
    final void finishPositioning() {
        if (weatherView != null) {
            // Re-enables the weather view only when one was set through setWeatherView; the search
            // UI is restored either way.
            weatherView.enabled = true;
        }
        setPositioningMode(false);
    }
    /**
     * 去除字符串中的标点符号
     *
     */
    public static String stripPunctuation(String src) {
        // The class covers ASCII and full-width punctuation but not '-', '_' or the ASCII double
        // quote, and inner spaces are kept because trim only strips the ends. For example, ab, c!
        // becomes ab c.
        Pattern pattern = Pattern
                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher matcher = pattern.matcher(src);
        return matcher.replaceAll("").trim();
    }
    /**
     * 匹配输入搜索
     * @param query
     * @param list
     */
    public void queryMatchingCities(String query, ArrayList<HashMap<String,Object>> list) {
        if (list != null) {
            // The list is cleared before the database opens, so any failure below leaves it empty.
            // No adapter is notified here, so the caller has to notify the one that shows the list
            // it passed.
            list.clear();
            // openOrCreateDatabase creates an empty file when none exists, which is why a missing
            // table has to be caught below.
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.getDbPath(getContext()) + "/" + "db_weather.db", null);
            Cursor cursor;
            try {
                // Matches names that start with query and leaves out names containing a dot. query
                // is bound as a parameter, but any % or _ inside it still acts as a LIKE wildcard.
                cursor = database.query("citys", null, "name like ? and name not like '%.%'", new String[]{query + "%"}, null, null, null);//先找头部为query的
            } catch (SQLiteException e) {
                // Without the copied city database (an empty file, no table citys) nothing matches.
                database.close();
                return;
            }
            // Rows are appended in cursor order, and an empty result leaves the list empty.
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    HashMap<String,Object> item = new HashMap<String, Object>();
                    item.put(cityNameKey, cursor.getString(cursor.getColumnIndex("name")));
                    list.add(item);
                } while (cursor.moveToNext());
                cursor.close();
                database.close();
            }

            if(cursor!=null){
                cursor.close();
            }

            database.close();
        }
    }
    /**
     * 查询城市的经纬度 {longitude, latitude}；表中没有该城市或没有城市库时返回 null
     */
    float[] queryCityCoordinates(String city) {
        float[] coordinates = null;
        try {
            // Opened read-only, so a missing database file raises an SQLiteException, caught
            // below, instead of creating a file.
            SQLiteDatabase database = SQLiteDatabase.openDatabase(DBManager.getDbPath(getContext()) + "/" + "db_weather.db", null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = database.query("citys", new String[]{"longitude", "latitude"}, "name = ?", new String[]{city}, null, null, null);
            // Only the first matching row is used when a name appears more than once.
            if (cursor.moveToFirst()) {
                coordinates = new float[]{cursor.getFloat(0), cursor.getFloat(1)};
            }
            cursor.close();
            database.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return coordinates;
    }
    /**
     * 清空输入
     */
    public void clearInput() {
        // setText fires the registered TextWatcher, so clearing also runs the search watcher with
        // empty text.
        cityInput.setText("");
        hideKeyboard();
    }
    private HotCitiesListener hotCitiesListener = new HotCitiesLoadListener(this);
}

/*
 * Keeps the launcher's persistent settings in one shared-preferences file named "launcher",
 * through setters and getters for each key. Every method fetches the application singleton first;
 * when it is null a setter writes nothing and a getter returns its default. The file is opened on
 * each call with MODE_MULTI_PROCESS, so each call rechecks it for writes made by another process,
 * and every write ends with commit, which saves synchronously before returning. Getter defaults
 * differ per key and decide behavior on first use. The theme and wallpaper version list is stored
 * as a JSON array of Base64-encoded Java-serialized objects, with its length under a separate key.
 */
package com.dalnovex.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import com.android.launcher3.LauncherApplication;
import com.android.launcher.theme.parcelable.GroupClassParcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.json.JSONArray;

public class LauncherPrefs {

	/**
	 * isFirstLaunch treats any stored value but 0 as done, so callers mark the first launch as
	 * passed with a nonzero flag, and 0 brings first-launch state back.
	 */
	public static void setFirstFlag(int flag) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			// Same file name as every other method here; a different name would keep this key in a
			// separate file that the getters never read.
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("first", flag);
			// commit blocks until the value is written, so a caller on the main thread waits for
			// the disk write.
			editor.commit();
		}
	}

	public static boolean isFirstLaunch() {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// A missing key reads as 0, so a fresh install reports a first launch.
			return prefs.getInt("first", 0) == 0;
		} else {
			// Without an application instance the launch is also treated as first.
			return true;
		}
	}

	/**
	 * Both values are stored as strings exactly as given; nothing here parses or compares them.
	 */
	public static void setLauncherVersion(String verCode, String verName) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("key_launcher_version_code", verCode);
			// The key spelling, with its capital N, must match the one read in getLauncherVersion.
			editor.putString("key_launcher_version_Name", verName);
			editor.commit();
		}
	}

	public static String[] getLauncherVersion() {
		LauncherApplication app = LauncherApplication.getInstance();
		// Always two entries, code then name: null when there is no application, empty strings
		// when nothing was saved.
		String[] ver = new String[2];
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			ver[0] = prefs.getString("key_launcher_version_code",
					"");
			ver[1] = prefs.getString("key_launcher_version_Name",
					"");
		}
		return ver;
	}

	public static void setDialogShown(boolean show) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("key_launcher_dialog_show", show);
			editor.commit();
		}

	}

	public static boolean isDialogShown() {
		LauncherApplication app = LauncherApplication.getInstance();
		boolean isShow = false;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Reads false until setDialogShown stores a value.
			isShow = prefs.getBoolean("key_launcher_dialog_show",
					false);
		}
		return isShow;
	}

	public static void setScreenAnimType(int type) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			prefs.edit()
					.putInt("key_screen_anim_type", type).commit();
		}
	}

	public static int getScreenAnimType() {
		LauncherApplication app = LauncherApplication.getInstance();
		int type = 0;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Type 0 when unset or without an application; what each number means is up to
			// callers.
			type = prefs.getInt("key_screen_anim_type",
					0);
		}
		return type;
	}

	public static void setWeatherWidgetExist(boolean exist) {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            prefs.edit()
                    .putBoolean("key_weather_widget_exist",
                            exist).commit();
        }
    }

    public static boolean isWeatherWidgetExist() {
        LauncherApplication app = LauncherApplication.getInstance();
        boolean exist = false;
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // The local false doubles as the default when the key is missing.
            exist = prefs.getBoolean(
                    "key_weather_widget_exist", exist);
        }
        return exist;
    }

    /**
     * Stores the value isTempShowType returns; once written, it replaces the language-based
     * default.
     */
    public static void setTempShowType(boolean isC) {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            prefs.edit()
                    .putBoolean("key_temp_show_type",
                            isC).commit();
        }
    }

    // Defaults to whether the UI language is Chinese
    public static boolean isTempShowType() {
        LauncherApplication app = LauncherApplication.getInstance();
        boolean isC = false;
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // isChineseLanguage is called only inside the null check, because that helper uses the
            // application instance without testing it.
            isC = prefs.getBoolean(
                    "key_temp_show_type", isChineseLanguage());
        }
        return isC;
    }

    private static boolean isChineseLanguage() {
        Resources mResources = LauncherApplication.getInstance().getResources();
        Locale locale = mResources.getConfiguration().locale;
        // Only the language code is compared, so any locale whose language is zh counts, whatever
        // its country.
        if (locale.getLanguage().equals(
                new Locale("zh", "", "").getLanguage())) {
            return true;
        } else {
            return false;
        }
    }

    
	public static void setAllIconTextColor(int color) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("key_all_icon_text_color", color);
			editor.commit();
		}
	}

	public static int getAllIconTextColor() {
		// -1 is 0xFFFFFFFF, the same int as Color.WHITE, so unset icon text reads as opaque white.
		int color = -1;
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			color = prefs.getInt("key_all_icon_text_color", color);
		}
		return color;
	}

    public static void setControlCenterBgColor(int color) {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("key_control_center_bg_color", color);
            editor.commit();
        }
    }

    public static int getControlCenterBgColor() {
        // Returned when nothing is stored; applyWallpaperColors compares its derived color with
        // this value, so a derived color equal to it is never written.
        int color = -5000269;
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            color = prefs.getInt("key_control_center_bg_color", color);
        }
        return color;
    }

    public static void setButtonPressedColor(int color) {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("key_button_pressed_color", color);
            editor.commit();
        }
    }

    public static int getButtonPressedColor() {
        // Default pressed color, used the same way as the background default in
        // getControlCenterBgColor.
        int color = -5066062;
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            color = prefs.getInt("key_button_pressed_color", color);
        }
        return color;
    }

	/**
	 * Stored as a long; CRC32 values fit in its low 32 bits.
	 */
	public static void setWallpaperCrc(long crc) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("key_wallpaper_crc", crc);
			editor.commit();
		}
	}

	public static long getWallpaperCrc() {
		LauncherApplication app = LauncherApplication.getInstance();
		// With the default 0, the first updateWallpaperCrc call reports a change unless the
		// computed CRC is itself 0.
		long crc = 0;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			crc = prefs.getLong("key_wallpaper_crc", crc);
		}
		return crc;
	}

	public static void setWeatherLocation(String country, String city,
											float longitude, float latitude) {
        LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Each of the four values is committed by itself, so they reach disk as four separate
			// writes.
			prefs.edit().putString("key_city_name", city).commit();
			prefs.edit().putString("key_country_name", country)
					.commit();
			prefs.edit().putFloat("key_longitude", longitude)
					.commit();
			prefs.edit().putFloat("key_latitude", latitude).commit();
		}
	}

	public static String getCityName() {
		LauncherApplication app = LauncherApplication.getInstance();
		String city = "";
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Empty string, not null, when no city is stored.
			city = prefs.getString("key_city_name", "");
		}
		return city;
	}

	public static String getCountryName() {
		LauncherApplication app = LauncherApplication.getInstance();
		String country = "";
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			country = prefs.getString("key_country_name", "");
		}
		return country;
	}

	public static float getLongitude() {
		LauncherApplication app = LauncherApplication.getInstance();
		float longitude = 0;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// 0 is returned both when unset and for a stored 0, so callers cannot tell the two
			// apart from this value alone.
			longitude = prefs.getFloat("key_longitude", 0);
		}
		return longitude;
	}

	public static float getLatitude() {
		LauncherApplication app = LauncherApplication.getInstance();
		float latitude = 0;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Same 0 default as getLongitude.
			latitude = prefs.getFloat("key_latitude", 0);
		}
		return latitude;
	}

	/**
	 * The time is kept as whatever string the caller formats; nothing here parses it.
	 */
	public static void setWeatherReqTime(String time) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			prefs.edit().putString("key_weather_req_time", time)
					.commit();
		}
	}

	public static String getWeatherReqTime() {
		LauncherApplication app = LauncherApplication.getInstance();
		String reqTime = "";
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			reqTime = prefs.getString("key_weather_req_time", "");
		}
		return reqTime;
	}

	public static void setWeatherHttpResponse(String weatherInfo) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// The whole response is stored as one string value under its own key.
			prefs.edit()
					.putString("key_weather_http_response",
							weatherInfo).commit();
		}
	}

	public static String getWeatherHttpResponse() {
		LauncherApplication app = LauncherApplication.getInstance();
		String info = "";
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Empty string when no response is saved.
			info = prefs.getString("key_weather_http_response", "");
		}
		return info;
	}

	public static void setOneDate(String weatherInfo) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("key_one_date", weatherInfo);
			editor.commit();
		}

	}

	public static String getOneDate() {
		LauncherApplication app = LauncherApplication.getInstance();
		String one_date = null;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// Unlike the other string getters here, this one returns null, not an empty string,
			// when the key is missing or there is no application.
			one_date = prefs.getString("key_one_date", null);
		}
		return one_date;
	}

	/**
	 * Only stores the count given; nothing in this class increments it.
	 */
	public static void setDefaultLauncherCounts(int counts) {
		LauncherApplication app = LauncherApplication.getInstance();
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("key_default_launcher_counts",
					counts);
			editor.commit();
		}
	}

	public static int getDefaultLauncherCounts() {
		LauncherApplication app = LauncherApplication.getInstance();
		int counts = 0;
		if (app != null) {
			SharedPreferences prefs = app.getSharedPreferences(
					"launcher",
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			// 0 when unset or without an application.
			counts = prefs.getInt("key_default_launcher_counts", 0);
		}
		return counts;
	}

    public static void setDefaultLauncherFlag(boolean flag) {
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            prefs.edit()
                    .putBoolean("key_set_default_launcher_flag",
                            flag).commit();
        }
    }

    public static boolean isDefaultLauncherFlag() {
        LauncherApplication app = LauncherApplication.getInstance();
        boolean flag = false;
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Defaults to false until setDefaultLauncherFlag stores a value.
            flag = prefs.getBoolean("key_set_default_launcher_flag", false);
        }
        return flag;
    }


    public static void saveThemeWallpaperVersions(GroupClassParcelable[] listObj){
        // Null or empty input returns before touching storage, so any previously saved list stays.
        if (listObj == null || listObj.length <= 0) return;
        Log.d("DataPreferance","setGroupVersion");
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // GroupClassParcelable must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException handled by the catch below.
            try {
                JSONArray arrays = new JSONArray();
                for (GroupClassParcelable object : listObj) {
                    // One stream per entry (its header and object), as the reader opens one per
                    // entry: a shared stream would put the earlier entries before each later one.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                    objectOutputStream.writeObject(object);
                    objectOutputStream.close();
                    // Base64.DEFAULT inserts line breaks, which JSONArray escapes in its string
                    // form; the reader decodes with the same flag, which accepts them.
                    arrays.put(new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)));
                }
                
                SharedPreferences.Editor editor = prefs.edit();
                // The length goes under its own key, and the reader sizes its result array from it
                // rather than from the JSON.
                editor.putInt("key_check_theme_wallpaper_verion_lst_len", listObj.length);
                editor.putString("key_check_theme_wallpaper_verion", arrays.toString());
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static GroupClassParcelable[] getThemeWallpaperVersions(){
        LauncherApplication app = LauncherApplication.getInstance();
        if (app != null) {
            SharedPreferences prefs = app.getSharedPreferences(
                    "launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

            int arrayLength = prefs.getInt("key_check_theme_wallpaper_verion_lst_len", 0);
            // A stored length of 0, which is also what a missing key reads as, returns null rather
            // than an empty array.
            if (arrayLength == 0) {
                Log.d("DataPreferance", "arrayLength = 0" );
                return null;
            }
            // If the JSON holds more entries than the stored length, the index throws and the
            // catch returns null; fewer entries leave trailing nulls.
            GroupClassParcelable[] checkList = new GroupClassParcelable[arrayLength];
            try {
                JSONArray arrays = new JSONArray(prefs.getString("key_check_theme_wallpaper_verion" , "[]"));
                for (int i = 0; i < arrays.length(); i++) {
                    String objectString = arrays.getString(i);
                    byte[] objBuffer = Base64.decode(objectString.getBytes(), Base64.DEFAULT);
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objBuffer);
                    // A fresh ObjectInputStream per entry matches the one stream header written
                    // per entry by saveThemeWallpaperVersions.
                    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    checkList[i] = (GroupClassParcelable) objectInputStream.readObject();
                    objectInputStream.close();
                }
                return checkList;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("DataPreferance","getGroupVersion");
            }
        }
        return null;
    }

    public static void setUpdateWallpaperFlag(boolean flag) {
        LauncherApplication app = LauncherApplication.getInstance();
        if(app != null){
            SharedPreferences prefs = app.getSharedPreferences("launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("key_show_update_wallpaper_flag" ,flag).commit();
        }
    }

    public static boolean isUpdateWallpaperFlag() {
        LauncherApplication app = LauncherApplication.getInstance();
        boolean flag = false;
        if(app != null){
            SharedPreferences prefs = app.getSharedPreferences("launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Defaults to false until setUpdateWallpaperFlag stores a value.
            flag = prefs.getBoolean("key_show_update_wallpaper_flag" ,false);
        }
        return flag;
    }

    public static void setUpdateThemeFlag(boolean flag) {
        LauncherApplication app = LauncherApplication.getInstance();
        if(app != null){
            SharedPreferences prefs = app.getSharedPreferences("launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            prefs.edit().putBoolean("key_show_update_theme_flag" ,flag).commit();
        }
    }

    public static boolean isUpdateThemeFlag() {
        LauncherApplication app = LauncherApplication.getInstance();
        boolean flag = false;
        if(app != null){
            SharedPreferences prefs = app.getSharedPreferences("launcher",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Defaults to false until setUpdateThemeFlag stores a value.
            flag = prefs.getBoolean("key_show_update_theme_flag" ,false);
        }
        return flag;
    }
}

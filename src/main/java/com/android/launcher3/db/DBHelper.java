/*
 * Singleton gateway to the launcher's SQLite database through a DAO session, covering three tables
 * (favorites, screens, download infos) with load, query, insert, update, insert-or-replace and
 * delete calls, plus table drop and create. getInstance must run first: it stores the application
 * context, opens the database, caches the three DAOs and seeds the static item and screen id
 * counters from the current table maxima. When a fresh database is flagged in shared preferences,
 * loadDefaultFavoritesIfNecessary fills the favorites table once, either by parsing a workspace
 * XML resource into app shortcuts, URI shortcuts, folders and app widgets or by handing off to an
 * automatic loader. Write methods that take bNeedNotify report the change through one static
 * PropertyChangeSupport, with the table name as property name, an ACTION_* string as old value and
 * the entity, list, id or null as new value.
 */
package com.android.launcher3.db;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.android.launcher3.autoload.AutoWorkspaceLoader;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.niuplay.launcher.R;
import com.dalnovex.launcher.util.LauncherUtilities;

import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DBHelper {
	private static final String TAG = DBHelper.class.getSimpleName();
	/**
	 * Turns on the Log.v trace that loadFavorites prints for each parsed workspace element.
	 */
	private static final boolean LOGD = true;

	public static final String AUTHORITY = "com.niuplay.launcher.settings";
	private static final String ACTION_APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE = "com.android.launcher.action.APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE";
	
    /**
     * Each ACTION_* string travels as the old value of a PropertyChangeEvent fired here, so
     * listeners read the kind of change from getOldValue and the payload from getNewValue.
     */
    public static String ACTION_DELETE = "ACTION_DELETE";
    public static String ACTION_DELETE_BY_CONTAINDER_ID = "ACTION_DELETE_BY_CONTAINDER_ID";
	public static String ACTION_INSERT_OR_UPDATE = "ACTION_INSERT_OR_UPDATE";
	public static String ACTION_UPDATE = "ACTION_UPDATE";
	public static String ACTION_UPDATE_IN_TX = "ACTION_UPDATE_IN_TX";
	public static String ACTION_INSERT = "ACTION_INSERT";
	public static String ACTION_INSERT_IN_TX = "ACTION_INSERT_IN_TX";
	
	// Should match the xml element names used in default_workspace.xml
	private static final String TAG_FAVORITES = "favorites";
	/**
	 * favorite names an app by package and class, shortcut an intent URI with title and icon
	 * resources; folder may hold only favorite and shortcut children, extra appears only inside
	 * appwidget, and include pulls in another workspace resource.
	 */
	private static final String TAG_FAVORITE = "favorite";
	private static final String TAG_CLOCK = "clock";
	private static final String TAG_SEARCH = "search";
	private static final String TAG_APPWIDGET = "appwidget";
	private static final String TAG_SHORTCUT = "shortcut";
	private static final String TAG_FOLDER = "folder";
	private static final String TAG_EXTRA = "extra";
	private static final String TAG_INCLUDE = "include";

	/**
	 * The database name
	 */
	public static final String DB_NAME = "launcher.db";
	
	/**
	 * Preference flag set by callBackInitDataWhenDBHelperCreate and removed by
	 * loadDefaultFavoritesIfNecessary after it loads, so the defaults load once per fresh
	 * database.
	 */
	public static final String EMPTY_DATABASE_CREATED = "EMPTY_DATABASE_CREATED";

	/**
	 * Preference key holding the last nonzero workspace resource passed to
	 * loadDefaultFavoritesIfNecessary, reused when a later call passes 0.
	 */
	static final String DEFAULT_WORKSPACE_RESOURCE_ID = "DEFAULT_WORKSPACE_RESOURCE_ID";

	/**
	 * callBackInitDataWhenDBHelperCreate notifies this URI right after deleting the widget host,
	 * so its observers learn that every earlier widget id is gone.
	 */
	public static final Uri CONTENT_APPWIDGET_RESET_URI = Uri.parse("content://"
			+ AUTHORITY + "/appWidgetReset");

	/**
	 * Filled in by getInstance; the constructor ignores its context, so appContext and the DAO
	 * fields are all set there.
	 */
	private static DBHelper instance;
	/**
	 * Set only in getDaoMaster; the table drop and create methods open the writable database
	 * through it.
	 */
	private DaoMaster.OpenHelper mOpenHelper;
	private DaoMaster mDaoMaster;
	private DaoSession mDaoSession;
	/**
	 * Static because the static callback, notification and preference helpers read it; set once,
	 * from the first getInstance call.
	 */
	private static Context appContext;
	/**
	 * Allocates the ids of every widget the loader adds; created in
	 * initDataWhenDevOpenHelperConstruct, so static code sees null until that has run.
	 */
	private static AppWidgetHost mAppWidgetHost;

	private FavoritesDao mFavoritesDao = null;
	private ScreensDao mScreensDao = null;
	private DownloadInfoesDao mDownloadInfoesDao = null;

	/**
	 * Marks a counter not yet read from the database; both counters start with it and are shared
	 * by every instance.
	 */
	private static final int INVILID_NUM = -1;
	/**
	 * Holds the last item id handed out (or the table maximum); generateNewItemId increments
	 * before returning, so the next id is this value plus one.
	 */
	private static long mMaxItemId = INVILID_NUM;
	private static long mMaxScreenId = INVILID_NUM;

	/**
	 * Object reported as the source of every PropertyChangeEvent fired here.
	 */
	public static Object eventSource = new Object();

	/** Listeners of the writes made with bNeedNotify register here. */
	public static PropertyChangeSupport getPropertyChangeSupport() {
		if (pcs == null) {
			pcs = new PropertyChangeSupport(eventSource);
		}
		return pcs;
	}

	private static PropertyChangeSupport pcs = null;

	/**
	 * Private constructor, ensure singleton pattern.
	 * 
	 * @param context
	 *            Context
	 */
	private DBHelper(Context context) {

	}

	/**
	 * Creates the widget host, then reads each counter from its table's MAX(id) only while it
	 * still holds INVILID_NUM, so counters already set, for example by
	 * callBackInitDataWhenDBHelperCreate, are kept. Needs mDaoSession, which getInstance sets
	 * before calling this.
	 */
	public void initDataWhenDevOpenHelperConstruct(Context context) {
		mAppWidgetHost = new AppWidgetHost(context, 1024);

        if (mMaxItemId == INVILID_NUM) {
			mMaxItemId = initializeMaxItemId();
		}
		if (mMaxScreenId == INVILID_NUM) {
			mMaxScreenId = initializeMaxScreenId();
		}
	}

	/**
	 * Resets the counters for an empty database: items to 1 and screens to 0, so the next
	 * generated ids are 2 and 1. If the widget host exists, all its widget ids are dropped and
	 * observers of CONTENT_APPWIDGET_RESET_URI are told. The flag set last is what makes
	 * loadDefaultFavoritesIfNecessary load the defaults. appContext must already be set;
	 * getInstance assigns it before opening the database.
	 */
	public static void callBackInitDataWhenDBHelperCreate() {
        mMaxItemId = 1;
		mMaxScreenId = 0;
		if (mAppWidgetHost != null) {
			mAppWidgetHost.deleteHost();
			sendAppWidgetResetNotify();
		}
		setFlagEmptyDbCreated();
	}
	
	/**
	 * A negative counter means it was never initialized. Example: with the counter at 5, this
	 * stores and returns 6.
	 */
	public long generateNewItemId() {
		if (mMaxItemId < 0) {
			throw new RuntimeException("Error: max item id was not initialized");
		}
		mMaxItemId += 1;
		return mMaxItemId;
	}

	/**
	 * Stores id + 1, so after updateMaxItemId(10) the next generateNewItemId returns 12;
	 * updateMaxScreenId stores its argument unchanged instead.
	 */
	public void updateMaxItemId(long id) {
		mMaxItemId = id + 1;
	}

	/**
	 * Returns the table's largest id, or -1 when the query gives no row.
	 */
	private long initializeMaxItemId() {		
		return 	queryMaxIdFavorites();
	}

	public long generateNewScreenId() {
		if (mMaxScreenId < 0) {
			throw new RuntimeException("Error: max screen id was not initialized");
		}
		mMaxScreenId += 1;
		return mMaxScreenId;
	}

	/**
	 * After updateMaxScreenId(10) the next generateNewScreenId returns 11.
	 */
	public void updateMaxScreenId(long id) {
		mMaxScreenId = id;
	}
	
	private long initializeMaxScreenId() {
		return queryMaxIdScreens();
	}
	
	private static void sendAppWidgetResetNotify() {
		final ContentResolver resolver = appContext.getContentResolver();
		resolver.notifyChange(CONTENT_APPWIDGET_RESET_URI, null);
	}

	/**
	 * commit writes synchronously, so the flag is stored before the caller continues.
	 */
	private static void setFlagEmptyDbCreated() {
		String spKey = LauncherAppState.getPrefsName();
		SharedPreferences sp = appContext.getSharedPreferences(spKey,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(EMPTY_DATABASE_CREATED, true);
		editor.commit();
	}

	/**
	 * Rewrites contact shortcuts: each shortcut row whose intent is VIEW or QUICK_CONTACT on a
	 * contacts people or lookup URI gets a QUICK_CONTACT intent on the same URI with new-task and
	 * clear-task flags, the no-launch-animation extra and a resolved MIME type. Returns false when
	 * no shortcut row exists or a SQLException occurs, true otherwise.
	 */
	private boolean updateContactsShortcuts(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            String selection = "where "
					+ FavoritesDao.Properties.ItemType.columnName + "=?";
			// The query and the updates go through the DAOs; db is used only to frame the
			// transaction.
			List<Favorites> lstFavorites = queryFavorites(selection, String.valueOf(ItemInfo.ITEM_TYPE_SHORTCUT));
			// Returning here ends the transaction in finally without marking it successful.
			if ((lstFavorites != null) && (lstFavorites.size() <= 0)) {
				return false;
			}
			Log.d(TAG, "found upgrade lstFavorites count=" + lstFavorites.size());

            for (Favorites info : lstFavorites) {
                String intentDescription = info.getIntent();

                if (intentDescription != null) {
                    // Each row is parsed on its own; a malformed URI or a runtime error is logged
                    // and the loop goes on with the next row.
                    try {
                        final Intent intent = Intent.parseUri(intentDescription, 0);
                        Log.d("Home", intent.toString());
                        final Uri uri = intent.getData();
                        if (uri != null) {
                            final String data = uri.toString();
                            if ((Intent.ACTION_VIEW.equals(intent.getAction()) ||
                                "com.android.contacts.action.QUICK_CONTACT".equals(intent.getAction()))
                                    && (data.startsWith("content://contacts/people/") ||
                                    data.startsWith("content://com.android.contacts/contacts/lookup/"))) {
                                final Intent newIntent = new Intent("com.android.contacts.action.QUICK_CONTACT");
                                                
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                newIntent.putExtra("com.android.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION", true);
                                newIntent.setData(uri);
                                // setData clears any type, so setDataAndType then sets the same
                                // URI together with the type resolved through the content
                                // resolver.
                                newIntent.setDataAndType(newIntent.getData(), newIntent.resolveType(appContext));
                                info.setIntent(newIntent.toUri(0));
                                // false: these row-by-row rewrites fire no change event.
                                updateEntityItem(info, false);
                            }
                        }
                    } catch (RuntimeException ex) {
                        Log.e(TAG, "Problem upgrading shortcut", ex);
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "Problem upgrading shortcut", e);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while upgrading contacts", ex);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

	/**
	 * Re-encodes each stored bitmap icon through LauncherUtilities.normalizeIcon and writes it
	 * back when both decoding and re-encoding give a result; all updates share one transaction.
	 */
	private void normalizeIcons(SQLiteDatabase db) {
        Log.d(TAG, "normalizing icons");

        db.beginTransaction();
        try {
			boolean logged = false;
			String selection = "where " + FavoritesDao.Properties.IconType.columnName + "=?";
			// icon type 1: bitmap
			List<Favorites> list = queryFavorites(selection, String.valueOf(1));
			for (Favorites item : list) {
				long id = item.getId();
				byte[] data = item.getIcon();
				// Any exception on one item, including a null icon array failing at data.length,
				// is caught per item; only the first failure logs a stack trace.
				try {
					Bitmap bitmap = LauncherUtilities.normalizeIcon(BitmapFactory
							.decodeByteArray(data, 0, data.length), appContext);
					if (bitmap != null) {
						item.setId(id);
						byte[] newData = ItemInfo.toByteArray(bitmap);
						if (newData != null) {
							item.setIcon(newData);
							updateEntityItem(item, false);
						}
						// Recycled only after toByteArray has encoded it.
						bitmap.recycle();
					}
				} catch (Exception e) {
					if (!logged) {
						Log.e(TAG, "Failed normalizing icon " + id, e);
					} else {
						Log.e(TAG, "Also failed normalizing icon " + id);
					}
					logged = true;
				}
			}

            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Turns each row of the three listed item types into a regular app widget row: allocates a
     * widget id, rewrites type, widget id and spans, then tries to bind the matching provider.
     * Type 1001 gets 4 by 1, the other two 2 by 2; the item counter is reread from the table at
     * the end.
     */
    private void convertWidgets(SQLiteDatabase db) {
        final AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        // clock, photo frame and search widget item types
        final int bindSources[] = new int[] {
                1000,
                1002,
                1001,
        };

        String selection = "where " + buildOrWhereString(FavoritesDao.Properties.ItemType.columnName, bindSources);
        db.beginTransaction();
        try {
			// null params, since the OR selection carries its values inline with no placeholders.
			List<Favorites> lstFavorites = queryFavorites(selection, null);
			Log.d(TAG, "found upgrade lstFavorites count=" + lstFavorites.size());

            for(Favorites info: lstFavorites) {
                long favoriteId = info.getId();
                int favoriteType = info.getItemType();

                // Allocate and update the widget id,
                try {
                    int appWidgetId = mAppWidgetHost.allocateAppWidgetId();

                    Log.d(TAG, "allocated appWidgetId=" + appWidgetId + " for favoriteId=" + favoriteId);

					// values holds only id, type, widget id and spans; updateEntityItem first runs
					// onUpdateEntityItem against the stored row with this id.
					Favorites values = new Favorites();
					values.setId(favoriteId);
					values.setItemType(ItemInfo.ITEM_TYPE_APPWIDGET);
					values.setAppWidgetId(appWidgetId);

                    if (favoriteType == 1001) {
						values.setSpanX(4);
						values.setSpanY(1);
                    } else {
						values.setSpanX(2);
						values.setSpanY(2);
                    }

					// The row is rewritten before binding, so a bind that throws leaves it
					// converted with its new widget id; the exception is logged and the next row
					// continues.
					updateEntityItem(values, false);

                    // Try binding the widget.
                    switch (favoriteType) {
                        case 1000: {
                            widgetManager.bindAppWidgetIdIfAllowed(appWidgetId,
                                    new ComponentName("com.android.alarmclock",
                                    "com.android.alarmclock.AnalogAppWidgetProvider"));
                            break;
                        }
                        case 1002: {
                            widgetManager.bindAppWidgetIdIfAllowed(appWidgetId,
                                    new ComponentName("com.android.camera",
                                    "com.android.camera.PhotoAppWidgetProvider"));
                            break;
                        }
                        case 1001: {
                            widgetManager.bindAppWidgetIdIfAllowed(appWidgetId,
                                    getSearchWidgetProvider());
                            break;
                        }
                    }
                } catch (RuntimeException ex) {
                    Log.e(TAG, "Problem allocating appWidgetId", ex);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.w(TAG, "Problem while allocating appWidgetIds for existing widgets", ex);
        } finally {
            db.endTransaction();
        }

        // Update max item id
        mMaxItemId = initializeMaxItemId();
		Log.d(TAG, "mMaxItemId: " + mMaxItemId);
    }

	/**
	 * Skips to the first start tag and requires it to be firstElementName; an empty document or
	 * another root throws XmlPullParserException, which loadFavorites logs and stops on.
	 */
	private static final void beginDocument(XmlPullParser parser, String firstElementName)
			throws XmlPullParserException, IOException {
		int type;
		while ((type = parser.next()) != XmlPullParser.START_TAG
				&& type != XmlPullParser.END_DOCUMENT) {
			;
		}

		if (type != XmlPullParser.START_TAG) {
			throw new XmlPullParserException("No start tag found");
		}

		if (!parser.getName().equals(firstElementName)) {
			throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
					+ ", expected " + firstElementName);
		}
	}

	/**
	 * Parses a workspace XML resource into favorites rows and returns how many top-level items
	 * were added, including the totals of included files; folder children are not counted
	 * separately. Any XmlPullParserException, IOException or RuntimeException ends the whole load,
	 * but rows already inserted stay. The overload loadFavorites(long) loads a row instead, so the
	 * argument type picks the behavior.
	 */
	int loadFavorites(int workspaceResourceId) {
		// One intent shared by every app shortcut in this call; addAppShortcut resets its
		// component and flags each time, and toUri captures it before the next change.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		if (LOGD)
			Log.v(TAG, String.format("Loading favorites from resid=0x%08x", workspaceResourceId));

		int i = 0;
		PackageManager packageManager = appContext.getPackageManager();
		try {
			XmlResourceParser parser = appContext.getResources().getXml(workspaceResourceId);
			AttributeSet attrs = Xml.asAttributeSet(parser);
			beginDocument(parser, TAG_FAVORITES);

			// Depth of the root element; the loop ends at its matching end tag.
			final int depth = parser.getDepth();

			int type;
			// Only start tags are acted on; text and the end tags of nested elements fall through
			// the continue.
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}

				boolean added;
				final String name = parser.getName();
				
				if (TAG_INCLUDE.equals(name)) {
					TypedArray ta = appContext.obtainStyledAttributes(attrs, R.styleable.Include);

					final int resId = ta.getResourceId(R.styleable.Include_workspace, 0);
					if (LOGD)
						Log.v(TAG, String.format("%" + (2 * (1 + depth)) + "s<include workspace=%08x>", "", resId));
					// resId 0 means no workspace attribute; a file that includes itself directly
					// is skipped.
					if (resId != 0 && resId != workspaceResourceId) {
						// recursively load some more favorites, why not?
						i += loadFavorites(resId);
						// Rereads the counter from MAX(id) after the nested load, so later ids
						// follow the rows it inserted.
						mMaxItemId = initializeMaxItemId();
					} else {
						Log.w(TAG,
								String.format("Skipping <include workspace=0x%08x>", resId));
					}
					ta.recycle();
					if (LOGD)
						Log.v(TAG, String.format("%" + (2 * (1 + depth)) + "s</include>", ""));
					continue;
				} else {
					added = false;
					TypedArray a = appContext.obtainStyledAttributes(attrs, R.styleable.Favorite);

					// -100: desktop container
					long container = -100L;
					if (a.hasValue(R.styleable.Favorite_container)) {
						// A container given as text must parse as a long, or NumberFormatException
						// ends the load.
						container = Long.valueOf(a.getString(R.styleable.Favorite_container));
					}
					String screen = a.getString(R.styleable.Favorite_screen);
					String x = a.getString(R.styleable.Favorite_x);
					String y = a.getString(R.styleable.Favorite_y);

					Favorites values = new Favorites();
					values.setContainer((int) container);
					// screen, x and y are required: a missing one reaches Integer.valueOf as null
					// and throws NumberFormatException, which ends the whole load.
					values.setScreen(Integer.valueOf(screen));
					values.setCellX(Integer.valueOf(x));
					values.setCellY(Integer.valueOf(y));

					// The title wins over the package name. This title only feeds the log line; the
					// folder branch replaces it with its own.
					String title = a.getString(R.styleable.Favorite_title);
					String defaultTitle = a.getString(R.styleable.Favorite_packageName);
					if (title == null) {
						title = defaultTitle;
					}
					if (LOGD)
						Log.v(TAG, String.format("%" + (2 * (1 + depth)) + "s<%s%s c=%d s=%s x=%s y=%s>",
								"", name, (title == null ? "" : (" \"" + title + "\"")),
								container, screen, x, y));

					if (TAG_FAVORITE.equals(name)) {
						long id = addAppShortcut(values, a, packageManager, intent);
						// A negative id means the app was not found or the insert failed; such
						// items are not counted.
						added = id >= 0;
					} else if (TAG_SEARCH.equals(name)) {
						added = addSearchWidget(values);
					} else if (TAG_CLOCK.equals(name)) {
						added = addClockWidget(values);
					} else if (TAG_APPWIDGET.equals(name)) {
						// This call reads through the appwidget's own child elements, so the outer
						// loop resumes after its end tag.
						added = addAppWidget(parser, attrs, type, values, a, packageManager);
					} else if (TAG_SHORTCUT.equals(name)) {
						long id = addUriShortcut(values, a);
						added = id >= 0;
                    } else if (TAG_FOLDER.equals(name)) {
                        // getResourceId gives -1 when the title is absent or not a resource
                        // reference, so a literal title falls back to R.string.folder_name.
                        int titleResId = a.getResourceId(R.styleable.Favorite_title, -1);
                        if (titleResId != -1) {
                            title = appContext.getResources().getString(titleResId);
                        } else {
                            title = appContext.getResources().getString(R.string.folder_name);
                        }
                        values.setTitle(title);
                        long folderId = addFolder(values);
                        added = folderId >= 0;

                        ArrayList<Long> folderItems = new ArrayList<Long>();

                        // Depth of the folder tag; its children are read until its end tag.
                        int folderDepth = parser.getDepth();
                        while ((type = parser.next()) != XmlPullParser.END_TAG ||
									parser.getDepth() > folderDepth) {
                            if (type != XmlPullParser.START_TAG) {
                                continue;
                            }
                            final String folder_item_name = parser.getName();

                            TypedArray ta = appContext.obtainStyledAttributes(attrs, R.styleable.Favorite);
                            values = new Favorites();
                            // The folder's id becomes each child's container; the child's
                            // container, screen and cell attributes are not read.
                            values.setContainer((int) folderId);

                            title = ta.getString(R.styleable.Favorite_packageName);
                            String shc_title = ta.getString(R.styleable.Favorite_uri);
                            
                            if (LOGD)
                                Log.v(TAG, String.format("%" + (2 * (1 + folderDepth)) + "s<%s \"%s\">",
                                        "", folder_item_name, (shc_title == null ? title : shc_title)));

                            // Both branches need the folder row to exist; when addFolder returned
                            // -1, the first child throws and ends the load.
                            if (TAG_FAVORITE.equals(folder_item_name) && folderId >= 0) {
                                long id = addAppShortcut(values, ta, packageManager, intent);
                                if (id >= 0) {
                                    folderItems.add(Long.valueOf(id));
                                }
                            } else if (TAG_SHORTCUT.equals(folder_item_name) && folderId >= 0) {
                                long id = addUriShortcut(values, ta);
                                if (id >= 0) {
                                    folderItems.add(Long.valueOf(id));
                                }
                            } else {
                                throw new RuntimeException("Folders can " +
                                        "contain only shortcuts");
                            }
                            ta.recycle();
                        }
                        // We can only have folders with >= 2 items, so we need to remove the
                        // folder and clean up if less than 2 items were included, or some
                        // failed to add, and less than 2 were actually added
                        if (folderItems.size() < 2 && folderId >= 0) {
                            // Delete the folder
                            deleteFavorites(folderId, false);

                            // If we have a single item, delete it as well.
							if (folderItems.size() > 0) {
								deleteFavorites(folderItems.get(0), false);
							}

                            // The folder then does not count toward the returned total.
                            added = false;
                        }
                    }
					
					if (added)
						i++;
					a.recycle();
				}
			}
		} catch (XmlPullParserException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		} catch (IOException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		} catch (RuntimeException e) {
			Log.w(TAG, "Got exception parsing favorites.", e);
		}

		// Update max item id
		if (mMaxItemId == INVILID_NUM) {
			mMaxItemId = initializeMaxItemId();
		}

		return i;
	}

	/**
	 * Resolves packageName/className to an activity, retrying once with the package's canonical
	 * name; a second NameNotFoundException is logged and -1 returned before any id is used. On
	 * success the row gets the launch intent, the activity label as title, type application and a
	 * 1 by 1 span.
	 */
	private long addAppShortcut(Favorites values, TypedArray a,
                                PackageManager packageManager, Intent intent) {
		long id = -1;
		ActivityInfo info;
		String packageName = a.getString(R.styleable.Favorite_packageName);
		String className = a.getString(R.styleable.Favorite_className);
		try {
			ComponentName cn;
			try {
				cn = new ComponentName(packageName, className);
				info = packageManager.getActivityInfo(cn, 0);
			} catch (PackageManager.NameNotFoundException nnfe) {
				String[] packages = packageManager.currentToCanonicalPackageNames(
				                new String[] { packageName });
				cn = new ComponentName(packages[0], className);
				info = packageManager.getActivityInfo(cn, 0);
			}
			// The id is taken before the insert, so a failed insert still uses up that number.
			id = generateNewItemId();
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			values.setIntent(intent.toUri(0));
			values.setTitle(info.loadLabel(packageManager).toString());
			values.setItemType(ItemInfo.ITEM_TYPE_APPLICATION);
			values.setSpanX(1);
			values.setSpanY(1);
			values.setId(id);
			
			Log.d(TAG, "loadFavorite addAppShortcut insert favorites " + " title = " + values.getTitle() + " id = " + values.getId() 
					+ " cellX = " + values.getCellX() + " cellY = " + values.getCellY() + " screenid = " + values.getScreen());
			
			// false: the default-workspace load fires no change events.
			long result = saveEntityItem(values, false);
			if (result < 0) {
				Log.d(TAG, "loadFavorite addAppShortcut insert failed!");
				id = -1;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "Unable to add favorite: " + packageName + "/" + className, e);
		}
		return id;
	}

	/**
	 * Inserts the folder row under a freshly generated id and returns that id, or -1 when
	 * saveEntityItem gives a negative result; title, container and position arrive already set on
	 * values.
	 */
	private long addFolder(Favorites values) {
		values.setItemType(ItemInfo.ITEM_TYPE_FOLDER);
		values.setSpanX(1);
		values.setSpanY(1);
		long id = generateNewItemId();
		values.setId(id);

		long result = saveEntityItem(values, false);
		if (result < 0) {
			id = -1;
		}
		return id;
	}

	/**
	 * Finds a widget provider in the package of the global search activity.
	 */
	private ComponentName getSearchWidgetProvider() {
		SearchManager searchManager = (SearchManager) appContext
				.getSystemService(Context.SEARCH_SERVICE);
		ComponentName searchComponent = searchManager.getGlobalSearchActivity();
		if (searchComponent == null)
			return null;
		return getProviderInPackage(searchComponent.getPackageName());
	}

    /** 
     * Gets an appwidget provider from the given package. If the package contains more than 
     * one appwidget provider, the first one found is returned. 
     */
    private ComponentName getProviderInPackage(String packageName) {
        // Scans providers in list order; a null list or no match gives null.
        AppWidgetManager appWidgetManager =
			AppWidgetManager.getInstance(appContext);
        List<AppWidgetProviderInfo> providers = appWidgetManager.getInstalledProviders();
        if (providers == null) return null;
        final int providerCount = providers.size();
        for (int i = 0; i < providerCount; i++) {
            ComponentName provider = providers.get(i).provider;
            if (provider != null && provider.getPackageName().equals(packageName)) {
                return provider;
            }
        }
        return null;
    }
	
	private boolean addSearchWidget(Favorites values) {
		// 4 by 1 span and no extras, so no configure broadcast is sent.
		return addAppWidget(values, getSearchWidgetProvider(), 4, 1, null);
	}

	private boolean addClockWidget(Favorites values) {
		// 2 by 2 span and no extras, so no configure broadcast is sent.
		return addAppWidget(values, new ComponentName("com.android.alarmclock",
				"com.android.alarmclock.AnalogAppWidgetProvider"), 2, 2, null);
	}

	/**
	 * Needs both package (1) and class (0); otherwise returns false. If the receiver lookup fails,
	 * one retry uses the canonical package name. Spans come from attributes 6 and 7 and default to
	 * 0. Child elements must all be <extra> with a key and a value; anything else throws and ends
	 * the whole load. Without the receiver the children are skipped. The type parameter is only
	 * reused as a local for the child loops.
	 */
	private boolean addAppWidget(XmlResourceParser parser, AttributeSet attrs, int type,
			Favorites values, TypedArray a, PackageManager packageManager) throws XmlPullParserException,
			IOException {
		String packageName = a.getString(R.styleable.Favorite_packageName);
		String className = a.getString(R.styleable.Favorite_className);

		if (packageName == null || className == null) {
			return false;
		}

		// getReceiverInfo is used since widget providers are broadcast receivers; any exception,
		// not only NameNotFoundException, leads to the canonical-name retry.
		boolean hasPackage = true;
		ComponentName cn = new ComponentName(packageName, className);
		try {
			packageManager.getReceiverInfo(cn, 0);
		} catch (Exception e) {
			String[] packages = packageManager.currentToCanonicalPackageNames(
			                new String[] { packageName });
			cn = new ComponentName(packages[0], className);
			try {
				packageManager.getReceiverInfo(cn, 0);
			} catch (Exception e1) {
				hasPackage = false;
			}
		}

		if (hasPackage) {
			int spanX = a.getInt(R.styleable.Favorite_spanX, 0);
			int spanY = a.getInt(R.styleable.Favorite_spanY, 0);

			Bundle extras = new Bundle();

			// Depth of the appwidget tag; the loop reads up to and including its end tag so
			// loadFavorites continues after it.
			int widgetDepth = parser.getDepth();
			while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > widgetDepth) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				TypedArray ta = appContext.obtainStyledAttributes(attrs, R.styleable.Extra);

				if (TAG_EXTRA.equals(parser.getName())) {
					String key = ta.getString(R.styleable.Extra_key);
					String value = ta.getString(R.styleable.Extra_value);
					if (key != null && value != null) {
						// An extra with key k and value v becomes extras.putString(k, v); a
						// repeated key keeps the last value.
						extras.putString(key, value);
					} else {
						throw new RuntimeException("Widget extras must have a key and value");
					}
				} else {
					throw new RuntimeException("Widgets can contain only extras");
				}
				ta.recycle();
			}

			// Extras stay empty when there are no extra children, and the overload then sends no
			// broadcast.
			return addAppWidget(values, cn, spanX, spanY, extras);
		}

		// The extras of a widget that is not installed are passed over, so the load goes on after it.
		int widgetDepth = parser.getDepth();
		while ((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > widgetDepth) {
		}
		return false;
	}

	/**
	 * Allocates a widget id, inserts the row with type appwidget, the given spans and a new item
	 * id, then asks to bind the provider. added turns true once the row is saved; the boolean the
	 * bind call returns is not read. Any RuntimeException is logged; if it comes after the save,
	 * true is still returned.
	 */
	private boolean addAppWidget(Favorites values, ComponentName component, int spanX, int spanY,
			Bundle extras) {
		boolean added = false;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
		try {
             int appWidgetId = mAppWidgetHost.allocateAppWidgetId();

             values.setItemType(ItemInfo.ITEM_TYPE_APPWIDGET);
             values.setSpanX(spanX);
             values.setSpanY(spanY);
             values.setAppWidgetId(appWidgetId);
             values.setId(generateNewItemId());
             saveEntityItem(values, false);
             added = true;

             appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, component);

			// Send a broadcast to configure the widget
			if (extras != null && !extras.isEmpty()) {
				Intent intent = new Intent(ACTION_APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE);
				intent.setComponent(component);
				intent.putExtras(extras);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				appContext.sendBroadcast(intent);
			}
		} catch (RuntimeException ex) {
			Log.e(TAG, "Problem allocating appWidgetId", ex);
		}
		return added;
	}

	/**
	 * Builds a shortcut from a URI attribute and title and icon resources; a malformed URI or a
	 * missing title or icon resource returns -1 before an id is generated.
	 */
	private long addUriShortcut(Favorites values, TypedArray a) {
		Resources r = appContext.getResources();

		final int iconResId = a.getResourceId(R.styleable.Favorite_icon, 0);
		final int titleResId = a.getResourceId(R.styleable.Favorite_title, 0);

		Intent intent;
		String uri = null;
		try {
			uri = a.getString(R.styleable.Favorite_uri);
			intent = Intent.parseUri(uri, 0);
		} catch (URISyntaxException e) {
			Log.w(TAG, "Shortcut has malformed uri: " + uri);
			return -1; // Oh well
		}

		if (iconResId == 0 || titleResId == 0) {
			Log.w(TAG, "Shortcut is missing title or icon resource ID");
			return -1;
		}

		long id = generateNewItemId();
		// setFlags replaces any flags the parsed URI carried with new-task alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		values.setIntent(intent.toUri(0));
		values.setTitle(r.getString(titleResId));
		values.setItemType(ItemInfo.ITEM_TYPE_SHORTCUT);
		values.setSpanX(1);
		values.setSpanY(1);
		// icon type 0: resource
		values.setIconType(0);
		// The icon is stored by resource name, paired with icon type 0.
		values.setIconResource(r.getResourceName(iconResId));
		values.setId(id);

		long result = saveEntityItem(values, false);
		if (result < 0) {
			id = -1;
		}
		return id;
	}

	/**
	 * Joins where=value pairs with OR, walking the values from last to first: col with {1000,
	 * 1002, 1001} gives col=1001 OR col=1002 OR col=1000. An empty array gives an empty string;
	 * values are ints, so nothing needs quoting.
	 */
	static String buildOrWhereString(String where, int[] values) {
		StringBuilder selectWhere = new StringBuilder();
		for (int i = values.length - 1; i >= 0; i--) {
			selectWhere.append(where).append("=").append(values[i]);
			if (i > 0) {
				selectWhere.append(" OR ");
			}
		}
		return selectWhere.toString();
	}

	/**
	 * Runs only while EMPTY_DATABASE_CREATED is set and clears it afterwards. A nonzero argument
	 * is used and remembered; 0 falls back to the remembered id or R.xml.default_workspace.
	 * Synchronized so two callers on this instance cannot both see the flag and load twice.
	 */
	synchronized public void loadDefaultFavoritesIfNecessary(int origWorkspaceResId) {
		Log.i(TAG, "loadDefaultFavoritesIfNecessary ##############");
		String spKey = LauncherAppState.getPrefsName();
		SharedPreferences sp = appContext.getSharedPreferences(spKey, Context.MODE_PRIVATE);
		if (sp.getBoolean(EMPTY_DATABASE_CREATED, false)) {
			int workspaceResId = origWorkspaceResId;

			// Use default workspace resource if none provided
			if (workspaceResId == 0) {
				workspaceResId = sp.getInt(DEFAULT_WORKSPACE_RESOURCE_ID, R.xml.default_workspace);		
			}

			// Populate favorites table with initial favorites
			SharedPreferences.Editor editor = sp.edit();
			// The new resource id and the flag removal are committed together, only after the load
			// returns.
			if (origWorkspaceResId != 0) {
				editor.putInt(DEFAULT_WORKSPACE_RESOURCE_ID, origWorkspaceResId);
			}
			// A resource boolean chooses between parsing the XML here and the automatic loader;
			// workspaceResId is not passed to the latter.
			if (!appContext.getResources().getBoolean(R.bool.automatic_load_workspace_switch)) {
				loadFavorites(workspaceResId);
			} else {
				AutoWorkspaceLoader.getInstance(appContext).load();
			}
			editor.remove(EMPTY_DATABASE_CREATED);
			editor.commit();
		}
	}

	/**
	 * Lazy singleton: only the first call's context is used, and later calls return the same
	 * instance whatever they pass. Order matters: appContext first, then the session, the three
	 * DAOs, and last the widget host and counters, which query through the session.
	 */
	public static DBHelper getInstance(Context context) {
		if (null == instance) {
			instance = new DBHelper(context);
			if (null == appContext) {
				appContext = context.getApplicationContext();
			}

			instance.mDaoSession = instance.getDaoSession(context);
			instance.mFavoritesDao = instance.mDaoSession.getFavoritesDao();
			instance.mScreensDao = instance.mDaoSession.getScreensDao();	
			instance.mDownloadInfoesDao = instance.mDaoSession.getDownloadInfoesDao();

			instance.initDataWhenDevOpenHelperConstruct(context);
		}
		return instance;
	}

	/**
	 * Opens launcher.db through DevOpenHelper and keeps the helper for the table drop and create
	 * methods below.
	 */
	public DaoMaster getDaoMaster(Context context) {
		if (null == mDaoMaster) {
			Log.e(TAG, "DBHelper getDaoMaster ");
			mOpenHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			mDaoMaster = new DaoMaster(db);
		}
		return mDaoMaster;
	}

	public DaoSession getDaoSession(Context context) {
		// Creates the master on demand, so a session can be asked for before getDaoMaster has run.
		if (mDaoSession == null) {
			if (mDaoMaster == null) {
				mDaoMaster = getDaoMaster(context);
			}
			mDaoSession = mDaoMaster.newSession();
		}
		return mDaoSession;
	}

	/**
	 * Reads the singleton's field, which is this instance's own while only one instance exists.
	 */
	public FavoritesDao getFavoritesDao() {
		return instance.mFavoritesDao;
	}

	public ScreensDao getScreensDao() {
		return instance.mScreensDao;
	}

	public DownloadInfoesDao getDownloadInfoesDao() {
		return instance.mDownloadInfoesDao;
	}

	/**
	 * A Long id unboxes to this overload; an int argument selects the XML loader instead.
	 */
	public Favorites loadFavorites(long key) {
		return mFavoritesDao.load(key);
	}

	public List<Favorites> loadAllFavorites() {
		return mFavoritesDao.loadAll();
	}

	/**
	 * where follows the table's select clause, so callers here start it with where and use ?
	 * placeholders filled from params.
	 */
	public List<Favorites> queryFavorites(String where, String... params) {
		return mFavoritesDao.queryRaw(where, params);
	}

	/**
	 * MAX(id) yields one row; -1 remains only if no cursor or no row comes back. The cursor is
	 * closed in finally.
	 */
	public long queryMaxIdFavorites() {
		long maxId = -1;
		Cursor cursor = mDaoSession
				.getDatabase()
				.rawQuery(
						"SELECT MAX(" + FavoritesDao.Properties.Id.columnName
								+ ") FROM FAVORITES", null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				maxId = cursor.getLong(0);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return maxId;
	}

	/**
	 * Same as queryMaxIdFavorites for the screens table.
	 */
	public long queryMaxIdScreens() {
		long maxId = -1;
		Cursor cursor = mDaoSession.getDatabase().rawQuery(
				"SELECT MAX(" + ScreensDao.Properties.Id.columnName + ") FROM SCREENS",
				null);
		try {
			if (cursor != null && cursor.moveToNext()) {
				maxId = cursor.getLong(0);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return maxId;
	}

	public Screens loadScreens(long key) {
		return mScreensDao.load(key);
	}

	public List<Screens> loadAllScreens() {
		return mScreensDao.loadAll();
	}

	public List<Screens> queryScreens(String where, String... params) {
		return mScreensDao.queryRaw(where, params);
	}

	public DownloadInfoes loadDownloadInfoes(long key) {
		return mDownloadInfoesDao.load(key);
	}

	public List<DownloadInfoes> loadAllDownloadInfo() {
		return mDownloadInfoesDao.loadAll();
	}

	public List<DownloadInfoes> queryDownloadInfo(String where, String... params) {
		return mDownloadInfoesDao.queryRaw(where, params);
	}


    /**
     * Before an update, loads the stored row with the same id and applies updateNullField in both
     * directions between it and the incoming entity; the incoming one is then written. Without a
     * stored row nothing is merged.
     */
    private void onUpdateEntityItem(IEntityItem entityItem) {
    	if (entityItem instanceof Favorites) {
			Favorites item = (Favorites) entityItem;
			Favorites oldItem = loadFavorites(item.getId());
			if (oldItem != null) {
				oldItem.updateNullField(item);
				item.updateNullField(oldItem);
			}
		} else if (entityItem instanceof Screens) {
			Screens item = (Screens) entityItem;
			Screens oldItem = loadScreens(item.getId());
			if (oldItem != null) {
				oldItem.updateNullField(item);
				item.updateNullField(oldItem);
			}
		} else if (entityItem instanceof DownloadInfoes) {
			DownloadInfoes item = (DownloadInfoes) entityItem;
			DownloadInfoes oldItem = loadDownloadInfoes(item.getId());
			if (oldItem != null) {
				oldItem.updateNullField(item);
				item.updateNullField(oldItem);
			}
		}
    }

	/**
	 * Writes through the DAO matching the runtime type. An unknown type writes nothing, yet with
	 * bNeedNotify still fires an event whose property name is empty.
	 */
	public void updateEntityItem(IEntityItem entityItem, boolean bNeedNotify) {
		String tableName = "";

        onUpdateEntityItem(entityItem);
		if (entityItem instanceof Favorites) {
			mFavoritesDao.update((Favorites) entityItem);
			tableName = "FAVORITES";
		} else if (entityItem instanceof Screens) {
			mScreensDao.update((Screens) entityItem);
			tableName = "SCREENS";
		} else if (entityItem instanceof DownloadInfoes) {
			mDownloadInfoesDao.update((DownloadInfoes) entityItem);
			tableName = "DOWNLOAD_INFOES";
		}

		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(tableName, ACTION_UPDATE,
					entityItem);
		}
	}

	/**
	 * Finds rows by app id; an item without an id takes the first match's id, is merged with that
	 * row and updated. The event it fires carries ACTION_DELETE with the app id as new value.
	 */
	public void updateDownloadInfoItemByAppId(DownloadInfoes item, boolean bNeedNotify) {
		String selection = "where " + DownloadInfoesDao.Properties.App_id.columnName + "=?";
		List<DownloadInfoes> list = queryDownloadInfo(selection, String.valueOf(item.getApp_id()));
		if (item.getId() == null && list != null && !list.isEmpty()) {
			item.setId(list.get(0).getId());
		}
		if ((list != null) && (list.size() <= 0)) {
			Log.d(TAG, "updateDownloadInfoItemByAppId failed! appId = " + item.getApp_id());
		} else {
			DownloadInfoes oldItem = list.get(0);
			oldItem.updateNullField(item);
			item.updateNullField(oldItem);
			mDownloadInfoesDao.update(item);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"DOWNLOAD_INFOES", ACTION_DELETE,
						item.getApp_id());
			}
		}
	}
	
	/**
	 * Runs every update in one session transaction; with bNeedNotify one event fires per item,
	 * inside the transaction and before it commits.
	 */
	public void updateEntityLists(final List<IEntityItem> itemList, final boolean bNeedNotify) {
		if ((itemList != null) && (!itemList.isEmpty())) {
			mDaoSession.runInTx(new Runnable() {
				@Override
				public void run() {
					for (IEntityItem entityItem : itemList) {
						updateEntityItem(entityItem, bNeedNotify);
					}
				}
			});
		}
	}
	
	/**
	 * updateInTx writes the whole list in one transaction and one event carries the list; no merge
	 * with stored rows happens here, unlike updateEntityItem.
	 */
	public void updateFavoritesLists(List<Favorites> favoritesList, boolean bNeedNotify) {
		if ((favoritesList != null) && (!favoritesList.isEmpty())) {
			mFavoritesDao.updateInTx(favoritesList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"FAVORITES", ACTION_UPDATE_IN_TX,
						favoritesList);
			}
		}
	}
	
	/**
	 * Same pattern as updateFavoritesLists for the screens table.
	 */
	public void updateScreensLists(List<Screens> screensList, boolean bNeedNotify) {
		if ((screensList != null) && (!screensList.isEmpty())) {
			mScreensDao.updateInTx(screensList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"SCREENS", ACTION_UPDATE_IN_TX,
						screensList);
			}
		}
	}
	
	public void updateDownloadInfoesLists(List<DownloadInfoes> downloadInfoesList, boolean bNeedNotify) {
		if ((downloadInfoesList != null) && (!downloadInfoesList.isEmpty())) {
			mDownloadInfoesDao.updateInTx(downloadInfoesList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"DOWNLOAD_INFOES", ACTION_UPDATE_IN_TX,
						downloadInfoesList);
			}
		}
	}

	/**
	 * Returns the key from the DAO insert, or -1 for an unknown type; an event fires only for a
	 * nonnegative result.
	 */
	public long saveEntityItem(IEntityItem entityItem, boolean bNeedNotify) {
		long id = -1;
		String tableName = "";

		if (entityItem instanceof Favorites) {
			id = mFavoritesDao.insert((Favorites) entityItem);
			tableName = "FAVORITES";
		} else if (entityItem instanceof Screens) {
			id = mScreensDao.insert((Screens) entityItem);
			tableName = "SCREENS";
		} else if (entityItem instanceof DownloadInfoes) {
			id = mDownloadInfoesDao.insert((DownloadInfoes) entityItem);
			tableName = "DOWNLOAD_INFOES";
		}

		if ((id >= 0) && bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(tableName,
					ACTION_INSERT, entityItem);
		}
		return id;
	}
	
	/**
	 * All inserts share one session transaction; with bNeedNotify each successful insert fires its
	 * own event before the commit.
	 */
	public void saveEntityLists(final List<IEntityItem> entityList, final boolean bNeedNotify) {
		if ((entityList != null) && (!entityList.isEmpty())) {
			mDaoSession.runInTx(new Runnable() {
				@Override
				public void run() {
					for (IEntityItem entityItem : entityList) {
						saveEntityItem(entityItem, bNeedNotify);
					}
				}
			});
		}
	}
	
	public void saveFavoritesLists(List<Favorites> favoriteList, boolean bNeedNotify) {
		if ((favoriteList != null) && (!favoriteList.isEmpty())) {
			mFavoritesDao.insertInTx(favoriteList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"FAVORITES", ACTION_INSERT_IN_TX, favoriteList);
			}
		}
	}
	
	/**
	 * insertOrReplace replaces an existing row with the same key whole, with no null-field merge
	 * against it.
	 */
	public long saveOrUpdateEntityItem(IEntityItem entityItem, boolean bNeedNotify) {
		long id = -1;
		String tableName = "";

		if (entityItem instanceof Favorites) {
			id = mFavoritesDao.insertOrReplace((Favorites) entityItem);
			tableName = "FAVORITES";
		} else if (entityItem instanceof Screens) {
			id = mScreensDao.insertOrReplace((Screens) entityItem);
			tableName = "SCREENS";
		} else if (entityItem instanceof DownloadInfoes) {
			id = mDownloadInfoesDao.insertOrReplace((DownloadInfoes) entityItem);
			tableName = "DOWNLOAD_INFOES";
		}

		if ((id >= 0) && bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(tableName,
					ACTION_INSERT_OR_UPDATE, entityItem);
		}
		return id;
	}
	
	public void saveOrUpdateEntityLists(final List<IEntityItem> entityList, final boolean bNeedNotify) {
		if ((entityList != null) && (!entityList.isEmpty())) {
			mDaoSession.runInTx(new Runnable() {
				@Override
				public void run() {
					for (IEntityItem entityItem : entityList) {
						saveOrUpdateEntityItem(entityItem, bNeedNotify);
					}
				}
			});
		}
	}
	
	/**
	 * Fires ACTION_INSERT_IN_TX, the same action saveFavoritesLists uses.
	 */
	public void saveOrUpdateFavoritesLists(List<Favorites> favoriteList, boolean bNeedNotify) {
		if ((favoriteList != null) && (!favoriteList.isEmpty())) {
			mFavoritesDao.insertOrReplaceInTx(favoriteList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"FAVORITES", ACTION_INSERT_IN_TX, favoriteList);
			}
		}
	}
	
	public void saveScreensLists(List<Screens> screenList, boolean bNeedNotify) {
		if ((screenList != null) && (!screenList.isEmpty())) {
			mScreensDao.insertInTx(screenList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"SCREENS", ACTION_INSERT_IN_TX, screenList);
			}
		}
	}
	
	public void saveDownloadInfoesLists(List<DownloadInfoes> downloadInfoesList, boolean bNeedNotify) {
		if ((downloadInfoesList != null) && (!downloadInfoesList.isEmpty())) {
			mDownloadInfoesDao.insertInTx(downloadInfoesList);
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"DOWNLOAD_INFOES", ACTION_INSERT_IN_TX, downloadInfoesList);
			}
		}
	}

	/**
	 * The event for a full clear carries null as its new value.
	 */
	public void deleteAllFavorites(boolean bNeedNotify) {
		mFavoritesDao.deleteAll();
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(
					"FAVORITES", ACTION_DELETE, null);
		}
	}

	public void deleteFavorites(long id, boolean bNeedNotify) {
		mFavoritesDao.deleteByKey(id);
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(
					"FAVORITES", ACTION_DELETE, id);
		}
	}

	public void notifyDeleteFavoritesItems() {
		getPropertyChangeSupport().firePropertyChange(
				"FAVORITES", ACTION_DELETE, null);
	}

	/**
	 * Deletes only rows whose container equals the id, not the container row itself; the event
	 * fires even when no row matched.
	 */
	public void deleteFavoritesByContainerId(long inContainerId, boolean bNeedNotify) {
		de.greenrobot.dao.query.QueryBuilder<Favorites> builder = mFavoritesDao.queryBuilder();
		builder.where(FavoritesDao.Properties.Container.eq(inContainerId));
		List<Favorites> list = builder.build().list();

		mFavoritesDao.deleteInTx(list);
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange("FAVORITES",
					ACTION_DELETE_BY_CONTAINDER_ID, inContainerId);
		}
	}

	public void deleteAllScreens(boolean bNeedNotify) {
		mScreensDao.deleteAll();
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange("SCREENS",
					ACTION_DELETE, null);
		}
	}

	public void deleteScreens(long id, boolean bNeedNotify) {
		mScreensDao.deleteByKey(id);
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange("SCREENS",
					ACTION_DELETE, id);
		}
	}

	public void deleteAllDownloadInfo(boolean bNeedNotify) {
		mDownloadInfoesDao.deleteAll();
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(
                            "DOWNLOAD_INFOES", ACTION_DELETE, null);
		}
	}

	public void deleteDownloadInfo(long id, boolean bNeedNotify) {
		mDownloadInfoesDao.deleteByKey(id);
		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(
                            "DOWNLOAD_INFOES", ACTION_DELETE, id);
		}
	}
	
	/**
	 * Each matching row is deleted without its own event; one ACTION_DELETE event then carries the
	 * app id.
	 */
	public void deleteDownloadInfoByAppId(long appId, boolean bNeedNotify) {
		String selection = "where " + DownloadInfoesDao.Properties.App_id.columnName + "=?";
		List<DownloadInfoes> list = queryDownloadInfo(selection, String.valueOf(appId));
		if ((list != null) && (list.size() <= 0)) {
			Log.d(TAG, "deleteDownloadInfoByAppId failed! appId = " + appId);
		} else {
			for (int i = 0; i < list.size(); i++) {
				deleteDownloadInfo(list.get(i).getId(), false);
			}
			
			if (bNeedNotify) {
				getPropertyChangeSupport().firePropertyChange(
						"DOWNLOAD_INFOES", ACTION_DELETE, appId);
			}
		}
	}

	/**
	 * An unknown type deletes nothing, yet with bNeedNotify still fires an event with an empty
	 * property name.
	 */
	public void deleteEntityItem(IEntityItem entityItem, boolean bNeedNotify) {

		String tableName = "";

		if (entityItem instanceof Favorites) {
			mFavoritesDao.delete((Favorites) entityItem);
			tableName = "FAVORITES";
		} else if (entityItem instanceof Screens) {
			mScreensDao.delete((Screens) entityItem);
			tableName = "SCREENS";
		} else if (entityItem instanceof DownloadInfoes) {
			mDownloadInfoesDao.delete((DownloadInfoes) entityItem);
			tableName = "DOWNLOAD_INFOES";
		}

		if (bNeedNotify) {
			getPropertyChangeSupport().firePropertyChange(tableName,
					ACTION_DELETE, entityItem);
		}
	}

	public void deleteFavoritesTable() {
		// true adds IF EXISTS, so dropping a missing table does not throw. The id counters are not
		// reset by any of the drop methods.
		FavoritesDao.dropTable(mOpenHelper.getWritableDatabase(), true);
	}

	public void deleteScreensTable() {
		ScreensDao.dropTable(mOpenHelper.getWritableDatabase(), true);
	}

	public void deleteDownloadInfoesTable() {
		DownloadInfoesDao.dropTable(mOpenHelper.getWritableDatabase(), true);
	}
	
	public void deleteAllTables() {
		deleteFavoritesTable();
		deleteScreensTable();
		deleteDownloadInfoesTable();
	}

	public void createFavoritesTable() {
		// false adds no IF NOT EXISTS, so this throws when the table already exists; drop it
		// first, as deleteAllTables does.
		FavoritesDao.createTable(mOpenHelper.getWritableDatabase(), false);
	}

	public void createScreensTable() {
		ScreensDao.createTable(mOpenHelper.getWritableDatabase(), false);
	}

	public void createDownloadInfoesTable() {
		DownloadInfoesDao.createTable(mOpenHelper.getWritableDatabase(), false);
	}
	
	/**
	 * Creates the three tables in the same order deleteAllTables drops them.
	 */
	public void createAllTables() {
		createFavoritesTable();
		createScreensTable();
		createDownloadInfoesTable();
	}
}

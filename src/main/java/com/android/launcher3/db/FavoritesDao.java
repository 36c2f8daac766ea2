/*
 * Maps Favorites objects to rows of the FAVORITES SQLite table for greenDAO's AbstractDao, which
 * calls these hooks to insert, load, update and key entities. Seventeen columns keep one order
 * across the CREATE statement, the 1-based parameters in bindValues, the 0-based cursor reads in
 * both readEntity methods and the ordinals in Properties, so a column change must be made in all
 * five. Most fields are nullable wrappers handled with null checks. appWidgetId, lastAccessTime
 * and runTimes are plain ints on NOT NULL columns with defaults, bound and read with no check.
 * createTable and dropTable are static and run raw SQL on the database the caller passes.
 */
package com.android.launcher3.db;

import de.greenrobot.dao.Property;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "FAVORITES".
*/
public class FavoritesDao extends AbstractDao<Favorites, Long> {

    /**
     * Table name as written literally in createTable and dropTable, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "FAVORITES";

    /**
     * Both constructors only pass their arguments to AbstractDao; the one with a DaoSession links
     * this DAO to that session.
     */
    public FavoritesDao(DaoConfig config) {
        super(config);
    }

    public FavoritesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // on the same database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike DOWNLOAD_INFOES, _id here is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite
        // picks one more than the largest current id and may reuse an id freed by deleting the top
        // row. Because bindValues always binds APP_WIDGET_ID, LAST_ACCESS_TIME and RUN_TIMES,
        // their DEFAULT values do not apply to rows it writes.
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITES' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'INTENT' TEXT," + // 2: intent
                "'CONTAINER' INTEGER," + // 3: container
                "'SCREEN' INTEGER," + // 4: screen
                "'CELL_X' INTEGER," + // 5: cellX
                "'CELL_Y' INTEGER," + // 6: cellY
                "'SPAN_X' INTEGER," + // 7: spanX
                "'SPAN_Y' INTEGER," + // 8: spanY
                "'ITEM_TYPE' INTEGER," + // 9: itemType
                "'APP_WIDGET_ID' INTEGER NOT NULL DEFAULT -1," + // 10: appWidgetId
                "'ICON_TYPE' INTEGER," + // 11: iconType
                "'ICON_PACKAGE' TEXT," + // 12: iconPackage
                "'ICON_RESOURCE' TEXT," + // 13: iconResource
                "'ICON' BLOB," + // 14: icon
                "'LAST_ACCESS_TIME' INTEGER NOT NULL DEFAULT 0," + // 15: lastAccessTime
                "'RUN_TIMES' INTEGER NOT NULL DEFAULT 0);"); // 16: runTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorites entity) {
        // clearBindings resets all seventeen parameters to NULL, so any nullable field left
        // unbound below is stored as NULL rather than as a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based and cursor columns 0-based, so each field binds one above its
            // cursor index. For example, id (column 0) binds at 1, icon (column 14) at 15, and
            // runTimes (column 16) at 17.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String intent = entity.getIntent();
        if (intent != null) {
            stmt.bindString(3, intent);
        }
 
        Integer container = entity.getContainer();
        if (container != null) {
            stmt.bindLong(4, container);
        }
 
        Integer screen = entity.getScreen();
        if (screen != null) {
            stmt.bindLong(5, screen);
        }
 
        Integer cellX = entity.getCellX();
        if (cellX != null) {
            stmt.bindLong(6, cellX);
        }
 
        Integer cellY = entity.getCellY();
        if (cellY != null) {
            stmt.bindLong(7, cellY);
        }
 
        Integer spanX = entity.getSpanX();
        if (spanX != null) {
            stmt.bindLong(8, spanX);
        }
 
        Integer spanY = entity.getSpanY();
        if (spanY != null) {
            stmt.bindLong(9, spanY);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(10, itemType);
        }
        // appWidgetId is a primitive int, so it is bound without a null check, and the column's
        // DEFAULT -1 only applies to rows inserted by other SQL.
        stmt.bindLong(11, entity.getAppWidgetId());
 
        Integer iconType = entity.getIconType();
        if (iconType != null) {
            stmt.bindLong(12, iconType);
        }
 
        String iconPackage = entity.getIconPackage();
        if (iconPackage != null) {
            stmt.bindString(13, iconPackage);
        }
 
        String iconResource = entity.getIconResource();
        if (iconResource != null) {
            stmt.bindString(14, iconResource);
        }
 
        byte[] icon = entity.getIcon();
        if (icon != null) {
            // The icon bytes are stored as a BLOB; a null array leaves the column NULL.
            stmt.bindBlob(15, icon);
        }
        // lastAccessTime and runTimes are primitive ints too, always bound, which keeps their NOT
        // NULL columns satisfied.
        stmt.bindLong(16, entity.getLastAccessTime());
        stmt.bindLong(17, entity.getRunTimes());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id, the first of this table's columns at offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favorites readEntity(Cursor cursor, int offset) {
        // offset marks where this table's columns begin in the cursor, 0 for a plain query. The
        // arguments follow column order, which has to match the parameter order of the Favorites
        // constructor. Each nullable column is checked with isNull so that NULL becomes a null
        // field.
        Favorites entity = new Favorites( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intent
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // container
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // screen
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // cellX
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // cellY
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // spanX
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // spanY
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // itemType
            cursor.getInt(offset + 10), // appWidgetId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // iconType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // iconPackage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // iconResource
            cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14), // icon
            cursor.getInt(offset + 15), // lastAccessTime
            cursor.getInt(offset + 16) // runTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favorites entity, int offset) {
        // Overwrites every field of an existing object in place, and a NULL column sets a nullable
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContainer(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setScreen(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCellX(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCellY(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSpanX(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSpanY(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setItemType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // Columns 10, 15 and 16 are read without an isNull check because the table declares them
        // NOT NULL and their fields are plain ints.
        entity.setAppWidgetId(cursor.getInt(offset + 10));
        entity.setIconType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIconPackage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIconResource(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIcon(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14));
        entity.setLastAccessTime(cursor.getInt(offset + 15));
        entity.setRunTimes(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favorites entity, long rowId) {
        // The new SQLite row id becomes the entity's id; since _id is INTEGER PRIMARY KEY, the row
        // id and _id are the same number.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favorites entity) {
        // A null entity yields a null key, and so does an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Favorites entities may be changed and written
        // back, not only read.
        return true;
    }
    

	/**
	 * Properties of entity Favorites.
	*/
	public static class Properties {
	    /**
	     * Each Property holds the field's ordinal (its cursor column), Java type, field name,
	     * primary-key flag and column name. Query conditions built from these use the column name,
	     * so it must match createTable.
	     */
	    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	    public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
	    public final static Property Intent = new Property(2, String.class, "intent", false, "INTENT");
	    public final static Property Container = new Property(3, Integer.class, "container", false, "CONTAINER");
	    public final static Property Screen = new Property(4, Integer.class, "screen", false, "SCREEN");
	    public final static Property CellX = new Property(5, Integer.class, "cellX", false, "CELL_X");
	    public final static Property CellY = new Property(6, Integer.class, "cellY", false, "CELL_Y");
	    public final static Property SpanX = new Property(7, Integer.class, "spanX", false, "SPAN_X");
	    public final static Property SpanY = new Property(8, Integer.class, "spanY", false, "SPAN_Y");
	    public final static Property ItemType = new Property(9, Integer.class, "itemType", false, "ITEM_TYPE");
	    /**
	     * AppWidgetId, LastAccessTime and RunTimes are typed int.class, not Integer.class,
	     * matching the plain int fields that bindValues binds without null checks.
	     */
	    public final static Property AppWidgetId = new Property(10, int.class, "appWidgetId", false, "APP_WIDGET_ID");
	    public final static Property IconType = new Property(11, Integer.class, "iconType", false, "ICON_TYPE");
	    public final static Property IconPackage = new Property(12, String.class, "iconPackage", false, "ICON_PACKAGE");
	    public final static Property IconResource = new Property(13, String.class, "iconResource", false, "ICON_RESOURCE");
	    public final static Property Icon = new Property(14, byte[].class, "icon", false, "ICON");
	    public final static Property LastAccessTime = new Property(15, int.class, "lastAccessTime", false, "LAST_ACCESS_TIME");
	    public final static Property RunTimes = new Property(16, int.class, "runTimes", false, "RUN_TIMES");
	}
}

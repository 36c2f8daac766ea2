package com.android.launcher3.db;

import a.a.a.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "FAVORITES".
*/
public class FavoritesDao extends a_2<Favorites, Long> {

    /**
     * createTable and dropTable repeat this name literally, so a rename must change them too.
     */
    public static final String TABLENAME = "FAVORITES";

    public FavoritesDao(a.a.a.c.a_2 config) {
        super(config);
    }

    public FavoritesDao(a.a.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike DOWNLOAD_INFOES, _id has no AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted last row. The three NOT NULL columns map to primitive int fields, which is why
        // bindValues and readEntity skip null checks for them.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorites entity) {
        // Resets all parameters to NULL so a null field here does not inherit the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id lets SQLite pick the row id; a set id writes that exact row.
        if (id != null) {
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
        // appWidgetId is a primitive int, so it is always bound (column 10, parameter 11). The
        // column's DEFAULT -1 therefore never replaces the entity's value on rows bound here.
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
            // A null icon leaves the BLOB column NULL rather than storing an empty array.
            stmt.bindBlob(15, icon);
        }
        // Both are primitive ints and always bound; parameters 16 and 17 match columns 15 and 16.
        stmt.bindLong(16, entity.getLastAccessTime());
        stmt.bindLong(17, entity.getRunTimes());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favorites readEntity(Cursor cursor, int offset) {
        // Columns 10, 15 and 16 are read without an isNull check because the table declares them
        // NOT NULL.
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
        // Refills an existing instance with the same mapping as the constructor path. Change both
        // together.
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
        entity.setAppWidgetId(cursor.getInt(offset + 10));
        entity.setIconType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIconPackage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIconResource(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIcon(cursor.isNull(offset + 14) ? null : cursor.getBlob(offset + 14));
        // getInt is used here, so LAST_ACCESS_TIME must fit in 32 bits to come back unchanged.
        entity.setLastAccessTime(cursor.getInt(offset + 15));
        entity.setRunTimes(cursor.getInt(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favorites entity, long rowId) {
        // Writes the assigned row id back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favorites entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps DownloadInfoes objects to rows of the DOWNLOAD_INFOES SQLite table for greenDAO's
 * AbstractDao, which calls these hooks when it inserts, loads, updates or keys an entity. Fourteen
 * columns keep one fixed order. That order is shared by the CREATE statement, the 1-based
 * statement parameters in bindValues, the 0-based cursor reads in both readEntity methods and the
 * ordinals in Properties, so adding, removing or moving a column means changing all five together.
 * Every field is a nullable wrapper, so each one is written and read behind a null check. The
 * static createTable and dropTable run raw SQL on a database the caller passes in.
 */
package com.android.launcher3.db;

import de.greenrobot.dao.Property;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "DOWNLOAD_INFOES".
*/
public class DownloadInfoesDao extends AbstractDao<DownloadInfoes, Long> {

    /**
     * Table name as it also appears literally in createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "DOWNLOAD_INFOES";

    /**
     * Both constructors only hand their arguments to AbstractDao; the one taking a DaoSession
     * links this DAO to that session.
     */
    public DownloadInfoesDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite assign an id above every id ever used in this table,
        // so ids of deleted rows are not handed out again. The trailing numbers in the comments
        // are the cursor column indexes that readEntity reads.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_INFOES' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'APP_ID' INTEGER," + // 1: app_id
                "'LOCAL_PATH' TEXT," + // 2: local_path
                "'APP_URL' TEXT," + // 3: app_url
                "'PACKAGE_NAME' TEXT," + // 4: package_name
                "'APP_NAME' TEXT," + // 5: app_name
                "'APP_PROGRESS' INTEGER," + // 6: app_progress
                "'TOTAL_SIZE' INTEGER," + // 7: total_size
                "'DONWLOAD_SIZE' INTEGER," + // 8: donwload_size
                "'ICON_URL' TEXT," + // 9: icon_url
                "'STATE' INTEGER," + // 10: state
                "'TYPE' INTEGER," + // 11: type
                "'PACK_MD5' TEXT," + // 12: pack_md5
                "'PACKID' INTEGER);"); // 13: packid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Same switch as in createTable: with ifExists false, dropping a table that is absent
        // makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_INFOES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInfoes entity) {
        // clearBindings first sets every parameter back to NULL, so a field left null below is
        // stored as SQL NULL rather than as a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based while cursor columns are 0-based, so each field
            // binds at its cursor index plus one: id, column 0, binds at 1 and packid, column 13,
            // at 14. A null id leaves _id NULL, and SQLite then picks the row id itself.
            stmt.bindLong(1, id);
        }
 
        Integer app_id = entity.getApp_id();
        if (app_id != null) {
            // Integer fields go through bindLong, which widens the int, because SQLiteStatement
            // offers no bindInt.
            stmt.bindLong(2, app_id);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(3, local_path);
        }
 
        String app_url = entity.getApp_url();
        if (app_url != null) {
            stmt.bindString(4, app_url);
        }
 
        String package_name = entity.getPackage_name();
        if (package_name != null) {
            stmt.bindString(5, package_name);
        }
 
        String app_name = entity.getApp_name();
        if (app_name != null) {
            stmt.bindString(6, app_name);
        }
 
        Integer app_progress = entity.getApp_progress();
        if (app_progress != null) {
            stmt.bindLong(7, app_progress);
        }
 
        Integer total_size = entity.getTotal_size();
        if (total_size != null) {
            stmt.bindLong(8, total_size);
        }
 
        Integer donwload_size = entity.getDonwload_size();
        if (donwload_size != null) {
            stmt.bindLong(9, donwload_size);
        }
 
        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(10, icon_url);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(11, state);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
 
        String pack_md5 = entity.getPack_md5();
        if (pack_md5 != null) {
            stmt.bindString(13, pack_md5);
        }
 
        Integer packid = entity.getPackid();
        if (packid != null) {
            stmt.bindLong(14, packid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, the first of this table's columns starting at offset; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfoes readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, 0 for a plain query. The
        // arguments follow column order, which has to match the parameter order of the
        // DownloadInfoes constructor. Each isNull check turns a NULL column into a null field
        // rather than whatever the getter would return for NULL.
        DownloadInfoes entity = new DownloadInfoes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // app_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // local_path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // app_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // package_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // app_name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // app_progress
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // total_size
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // donwload_size
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon_url
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // state
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pack_md5
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // packid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfoes entity, int offset) {
        // Fills an existing object in place instead of building a new one. Every field is
        // overwritten, and a NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocal_path(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApp_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackage_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApp_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApp_progress(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTotal_size(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDonwload_size(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIcon_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPack_md5(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPackid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DownloadInfoes entity, long rowId) {
        // After an insert the new SQLite row id is written into the entity. Because _id is
        // declared INTEGER PRIMARY KEY, the row id and _id are the same value, so the entity now
        // carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownloadInfoes entity) {
        // A null entity gives a null key instead of a NullPointerException, and an entity whose id
        // was never set also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed and written
        // back, not only read.
        return true;
    }
    

	/**
	 * Properties of entity DownloadInfoes.
	*/
	public static class Properties {
	    /**
	     * Each Property gives the field's ordinal (its cursor column), Java type, field name,
	     * primary-key flag and column name. Query conditions built from these constants use the
	     * column name, so it must match createTable exactly.
	     */
	    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	    public final static Property App_id = new Property(1, Integer.class, "app_id", false, "APP_ID");
	    public final static Property Local_path = new Property(2, String.class, "local_path", false, "LOCAL_PATH");
	    public final static Property App_url = new Property(3, String.class, "app_url", false, "APP_URL");
	    public final static Property Package_name = new Property(4, String.class, "package_name", false, "PACKAGE_NAME");
	    public final static Property App_name = new Property(5, String.class, "app_name", false, "APP_NAME");
	    public final static Property App_progress = new Property(6, Integer.class, "app_progress", false, "APP_PROGRESS");
	    public final static Property Total_size = new Property(7, Integer.class, "total_size", false, "TOTAL_SIZE");
	    public final static Property Donwload_size = new Property(8, Integer.class, "donwload_size", false, "DONWLOAD_SIZE");
	    public final static Property Icon_url = new Property(9, String.class, "icon_url", false, "ICON_URL");
	    public final static Property State = new Property(10, Integer.class, "state", false, "STATE");
	    public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
	    public final static Property Pack_md5 = new Property(12, String.class, "pack_md5", false, "PACK_MD5");
	    /**
	     * Ordinals run from 0 to 13 without gaps, the same indexes that readEntity reads and one
	     * below the parameters bindValues binds.
	     */
	    public final static Property Packid = new Property(13, Integer.class, "packid", false, "PACKID");
	}
}

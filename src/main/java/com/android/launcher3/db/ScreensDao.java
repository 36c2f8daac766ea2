/*
 * Maps Screens objects to rows of the SCREENS table for greenDAO's AbstractDao, which calls these
 * hooks to insert, load, update and key entities. Five columns keep one order across the CREATE
 * statement, the 1-based parameters in bindValues, the 0-based cursor reads in both readEntity
 * methods and the ordinals in Properties, so a column change must be made in all five. Each field
 * is a nullable wrapper, written and read behind a null check.
 */
package com.android.launcher3.db;

import de.greenrobot.dao.Property;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "SCREENS".
*/
public class ScreensDao extends AbstractDao<Screens, Long> {

    public static final String TABLENAME = "SCREENS";

    public ScreensDao(DaoConfig config) {
        super(config);
    }

    public ScreensDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so when it is null SQLite assigns one
        // more than the largest current id. SEQUENCE defaults to 1000, the same value as
        // Screens.SEQUENCE_INVALID_NUM, while FLAG and SEARCH_VIEW default to 0 rather than the -1
        // the entity starts with.
        db.execSQL("CREATE TABLE " + constraint + "'SCREENS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'SEQUENCE' INTEGER DEFAULT 1000," + // 2: sequence
                "'FLAG' INTEGER DEFAULT 0," + // 3: flag
                "'SEARCH_VIEW' INTEGER DEFAULT 0);"); // 4: searchView
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCREENS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Screens entity) {
        // clearBindings resets all five parameters to NULL, so a null field is stored as NULL
        // rather than as a value from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based while cursor columns are 0-based: id (column 0) binds at 1,
            // and searchView (column 4) binds at 5.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer sequence = entity.getSequence();
        // A Screens built with the no-argument constructor still holds sequence 1000 and flag and
        // searchView -1, so those values are bound unless a setter set them to null.
        if (sequence != null) {
            stmt.bindLong(3, sequence);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(4, flag);
        }
 
        Integer searchView = entity.getSearchView();
        if (searchView != null) {
            stmt.bindLong(5, searchView);
        }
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
    public Screens readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin, 0 for a plain query. A NULL column becomes a
        // null field, replacing the marker defaults the Screens fields would otherwise hold.
        Screens entity = new Screens( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sequence
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // flag
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // searchView
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Screens entity, int offset) {
        // Overwrites all five fields of an existing object, so a NULL column sets its field to
        // null even where the entity had held a marker such as -1.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSearchView(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Screens entity, long rowId) {
        // The new row id becomes the entity's id; with _id as INTEGER PRIMARY KEY the two are the
        // same number.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Screens entity) {
        // A null entity yields a null key, as does an entity whose id was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Screens entities may be changed and written back,
        // not only read.
        return true;
    }
    

	/**
	 * Properties of entity Screens.
	*/
	public static class Properties {
	    /**
	     * Each Property holds the ordinal (cursor column), Java type, field name, primary-key flag
	     * and column name. Queries built from these use the column name, so it must match
	     * createTable.
	     */
	    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
	    public final static Property Sequence = new Property(2, Integer.class, "sequence", false, "SEQUENCE");
	    public final static Property Flag = new Property(3, Integer.class, "flag", false, "FLAG");
	    public final static Property SearchView = new Property(4, Integer.class, "searchView", false, "SEARCH_VIEW");
	}
}

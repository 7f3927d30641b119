/*
 * Maps UpdateInfo entities to the twelve-column UPDATE_INFO table for greenDAO, keyed by a Long in
 * the _id column. Column order is shared by Properties (ordinal), createTable, bindValues (ordinal
 * plus one) and both readEntity methods (offset plus ordinal), so a column change must touch all
 * of them. The base class calls bindValues for inserts and updates, readEntity and readKey for
 * loads, and updateKeyAfterInsert to copy the new row id back.
 */
package com.syteno.stencil.sqlite.update;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syteno.stencil.sqlite.common.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**  
 * DAO for table "UPDATE_INFO".  
*/ 
public class UpdateInfoDao extends AbstractDao<UpdateInfo, Long> {

    public static final String TABLENAME = "UPDATE_INFO";

    /**
     * Properties of entity UpdateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key; its column name _id is what UpdateService's raw status update uses
         * in its WHERE clause.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, String.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Version = new Property(2, String.class, "version", false, "VERSION");
        public final static Property CurrentVersion = new Property(3, String.class, "currentVersion", false, "CURRENT_VERSION");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Md5 = new Property(5, String.class, "md5", false, "MD5");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property DowloadFile = new Property(8, String.class, "dowloadFile", false, "DOWLOAD_FILE");
        public final static Property UpgradeLevel = new Property(9, int.class, "upgradeLevel", false, "UPGRADE_LEVEL");
        public final static Property Silent = new Property(10, int.class, "silent", false, "SILENT");
        public final static Property GmtCreate = new Property(11, Date.class, "gmtCreate", false, "GMT_CREATE");
    };


    public UpdateInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when an
        // insert leaves it NULL; every other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'UPDATE_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DOWNLOAD_ID' TEXT NOT NULL ," + // 1: downloadId
                "'VERSION' TEXT NOT NULL ," + // 2: version
                "'CURRENT_VERSION' TEXT NOT NULL ," + // 3: currentVersion
                "'URL' TEXT NOT NULL ," + // 4: url
                "'MD5' TEXT NOT NULL ," + // 5: md5
                "'MESSAGE' TEXT NOT NULL ," + // 6: message
                "'STATUS' INTEGER NOT NULL ," + // 7: status
                "'DOWLOAD_FILE' TEXT NOT NULL ," + // 8: dowloadFile
                "'UPGRADE_LEVEL' INTEGER NOT NULL ," + // 9: upgradeLevel
                "'SILENT' INTEGER NOT NULL ," + // 10: silent
                "'GMT_CREATE' INTEGER NOT NULL );"); // 11: gmtCreate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPDATE_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateInfo entity) {
        // Compiled statements are reused between rows, so without clearing, an entity with a null
        // id would be bound to the previous row's id instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString throws on null, so every string field must be set before insert or
        // update; an empty string is accepted.
        stmt.bindString(2, entity.getDownloadId());
        stmt.bindString(3, entity.getVersion());
        stmt.bindString(4, entity.getCurrentVersion());
        stmt.bindString(5, entity.getUrl());
        stmt.bindString(6, entity.getMd5());
        stmt.bindString(7, entity.getMessage());
        // Status, upgrade level and silent are ints stored as INTEGER and read back with getInt.
        stmt.bindLong(8, entity.getStatus());
        stmt.bindString(9, entity.getDowloadFile());
        stmt.bindLong(10, entity.getUpgradeLevel());
        stmt.bindLong(11, entity.getSilent());
        // Dates are stored as epoch milliseconds; a null gmtCreate throws here, and readEntity
        // turns 1000 back into new Date(1000).
        stmt.bindLong(12, entity.getGmtCreate().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor row; a NULL _id gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UpdateInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, from id at offset plus 0 to gmtCreate at offset plus 11.
        UpdateInfo entity = new UpdateInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // downloadId
            cursor.getString(offset + 2), // version
            cursor.getString(offset + 3), // currentVersion
            cursor.getString(offset + 4), // url
            cursor.getString(offset + 5), // md5
            cursor.getString(offset + 6), // message
            cursor.getInt(offset + 7), // status
            cursor.getString(offset + 8), // dowloadFile
            cursor.getInt(offset + 9), // upgradeLevel
            cursor.getInt(offset + 10), // silent
            new Date(cursor.getLong(offset + 11)) // gmtCreate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpdateInfo entity, int offset) {
        // Refreshes an existing instance in place with the same mapping, so cached references see
        // the reloaded values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.getString(offset + 1));
        entity.setVersion(cursor.getString(offset + 2));
        entity.setCurrentVersion(cursor.getString(offset + 3));
        entity.setUrl(cursor.getString(offset + 4));
        entity.setMd5(cursor.getString(offset + 5));
        entity.setMessage(cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setDowloadFile(cursor.getString(offset + 8));
        entity.setUpgradeLevel(cursor.getInt(offset + 9));
        entity.setSilent(cursor.getInt(offset + 10));
        entity.setGmtCreate(new Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UpdateInfo entity, long rowId) {
        // Because _id is the rowid alias, the rowid SQLite returns is the new key, written back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UpdateInfo entity) {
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

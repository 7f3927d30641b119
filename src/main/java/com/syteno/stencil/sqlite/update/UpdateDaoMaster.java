/*
 * Extends greenDAO's AbstractDaoMaster around a single DAO, UpdateInfoDao. OpenHelper opens the
 * database file at DBConfig.COMMON_DB_VERSION and creates the DAO's table when the file is new.
 * The master registers the DAO class, and each newSession call builds a DaoSession from that
 * registration and the shared database.
 */
package com.syteno.stencil.sqlite.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syteno.stencil.sqlite.common.DaoSession;
import com.syteno.stencil.sqlite.config.DBConfig;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the common database's DAOs (schema DBConfig.COMMON_DB_VERSION): opens the database, creating
 * its tables, and hands out sessions.
 */
public class UpdateDaoMaster extends AbstractDaoMaster {

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The helper and the master share the same schema version constant, so SQLite's stored
            // version and greenDAO's schema version agree.
            super(context, name, factory, DBConfig.COMMON_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; an existing file goes to
            // onUpgrade instead.
            UpdateInfoDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public UpdateDaoMaster(SQLiteDatabase db) {
        super(db, DBConfig.COMMON_DB_VERSION);
        // Adds the DAO's config to daoConfigMap; sessions created afterwards get their DAO from
        // that map.
        registerDaoClass(UpdateInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: in greenDAO, loading the same row twice within one session returns the
        // same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // The caller picks the identity scope, for example IdentityScopeType.None, for sessions
        // that should not reuse entity objects.
        return new DaoSession(db, type, daoConfigMap);
    }
}

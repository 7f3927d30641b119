/*
 * Holds a greenDAO session with one DAO for update records and its own entity cache. The
 * constructor copies the shared UpdateInfoDao config, gives the copy an identity scope of the
 * requested type, then builds and registers the DAO; clear() empties that scope.
 */
package com.syteno.stencil.sqlite.common;

import android.database.sqlite.SQLiteDatabase;

import com.syteno.stencil.sqlite.update.UpdateInfo;
import com.syteno.stencil.sqlite.update.UpdateInfoDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig updateInfoDaoConfig;

    private final UpdateInfoDao updateInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for UpdateInfoDao; cloning keeps this session's identity scope
        // off the shared config.
        updateInfoDaoConfig = daoConfigMap.get(UpdateInfoDao.class).clone();
        updateInfoDaoConfig.initIdentityScope(type);

        updateInfoDao = new UpdateInfoDao(updateInfoDaoConfig, this);

        registerDao(UpdateInfo.class, updateInfoDao);
    }
    
    public void clear() {
        updateInfoDaoConfig.getIdentityScope().clear();
    }

    public UpdateInfoDao getUpdateInfoDao() {
        return updateInfoDao;
    }

}

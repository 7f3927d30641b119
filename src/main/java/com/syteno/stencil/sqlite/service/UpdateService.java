/*
 * Lazily opened singleton that reads and writes update records in a local SQLite database through
 * greenDAO. getInstance() builds the open helper, writable database, session and UpdateInfoDao on
 * first use, and again after destroy() has reset the init flag. Each method converts between
 * UpdateDO and UpdateInfo with DoMapper, and the raw SQL updates bypass the session cache, so they
 * clear it afterwards.
 */
package com.syteno.stencil.sqlite.service;

import android.database.sqlite.SQLiteDatabase;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.sqlite.common.DaoSession;
import com.syteno.stencil.sqlite.common.DoMapper;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.update.UpdateDaoMaster;
import com.syteno.stencil.sqlite.update.UpdateInfo;
import com.syteno.stencil.sqlite.update.UpdateInfoDao;

import java.util.List;

import unnamed.BuildFlags;
import unnamed.UpdateRecordCache;

/**
 * @ClassName: UpdateService
 * @Description: 升级的数据库增删改查的服务
 */
public class UpdateService{

    private static UpdateService mUpdateService = null;

    //数据库的名称
    private final static String DB_NAME = "tuya_common.db";

    private UpdateInfoDao mUpdateDao;

    private UpdateDaoMaster daoMaster;

    private DaoSession daoSession;

    private UpdateDaoMaster.OpenHelper helper;

    //数据库是否已初始化
    private static boolean init = false;

    private SQLiteDatabase db;

    private UpdateService() {
    }

    /**
     * Synchronized so two threads cannot create two instances or open the database twice; the init
     * check runs on every call, so a destroyed service reopens on the same instance.
     */
    public static synchronized UpdateService getInstance() {
        if (mUpdateService == null) {
            mUpdateService = new UpdateService();
        }
        if(!init) {
            mUpdateService.initDB();
        }
        return mUpdateService;
    }

    private void initDB() {
        init = true;
        helper = new UpdateDaoMaster.OpenHelper(StencilApp.context, DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new UpdateDaoMaster(db);
        daoSession = daoMaster.newSession();
        mUpdateDao = daoSession.getUpdateInfoDao();
    }

    public List<UpdateInfo> fetachAll() {
        return  mUpdateDao.loadAll();
    }

    public void deleteAll() {
        mUpdateDao.deleteAll();
    }

    /**
     * Clears cached entities, closes the database and helper, and resets the init flag so the next
     * getInstance() reopens; an exception on the way is ignored and leaves the later steps undone.
     */
    public void destroy() {
        try{
            if(daoSession != null) {
                daoSession.clear();
            }
            daoMaster = null;
            if(db != null) {
                if(db.isOpen()) {
                    db.close();
                }
            }
            helper.close();
            init = false;
        }catch (Exception e){}
    }

    /**
     * Matches on CURRENT_VERSION, not VERSION; no match gives null, and greenDAO's unique() throws
     * if more than one row matches.
     */
    public UpdateDO getByVersion(String version) {
        UpdateInfo update = mUpdateDao.queryBuilder().where(UpdateInfoDao.Properties.CurrentVersion.eq(version)).build().unique();
        return DoMapper.toUpdateDO(update);
    }

    /**
     * The generated row id is written into the temporary entity, not the passed UpdateDO, so
     * callers must take the id from the return value.
     */
    public long create(UpdateDO updateDO) {
        long id = mUpdateDao.insert(DoMapper.toUpdate(updateDO));
        return id;
    }

    public void update(UpdateDO updateDO) {
        mUpdateDao.update(DoMapper.toUpdate(updateDO));
    }

    public UpdateDO getById(Long id) {
        return DoMapper.toUpdateDO(mUpdateDao.load(id));
    }

    public void updateStatusById(Long id, DownloadStatusEnum status) {
        // With id 7 this runs UPDATE 'UPDATE_INFO' SET status = ? WHERE _id = ? bound to the
        // enum's type value and 7.
        String updateSQL = "UPDATE '" + UpdateInfoDao.TABLENAME + "'" +  " SET status = ? WHERE " + UpdateInfoDao.Properties.Id.columnName + " = ?";
        mUpdateDao.getDatabase().execSQL(updateSQL, new Object[]{status.type,id});
        //在重新执行一条查询之前，需要将缓存（Identity Scope Session Cache）清除一下
        daoSession.clear();
    }

    public void clearPreDownloadRecord() {
        //将当前版本尚未标记为已安装的记录标记为已安装
        String updateSQL = "UPDATE '" + UpdateInfoDao.TABLENAME + "'" +  " SET status = ? WHERE version = ? AND status <> ?";
        mUpdateDao.getDatabase().execSQL(updateSQL, new Object[]{DownloadStatusEnum.INSTALLED.type, BuildFlags.getAppVersion(), DownloadStatusEnum.INSTALLED.type});
        //修改完之后清空数据库的缓存
        daoSession.clear();
    }

    public void initDownloadRecord(UpdateDO updateDO) {
        //需要将本条记录写入到缓存
        UpdateRecordCache.getInstance().record(updateDO);
        //清除掉下载相关的东西，并将简化为初始状态
        UpdateInfo update = DoMapper.toUpdate(updateDO);
        update.setDownloadId("0");
        update.setDowloadFile("");
        update.setStatus(DownloadStatusEnum.INIT.type);
        mUpdateDao.update(update);
    }
}

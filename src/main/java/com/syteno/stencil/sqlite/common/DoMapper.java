/*
 * Copies update records field by field between the UpdateDO model and the UpdateInfo entity that
 * UpdateInfoDao stores. A null input gives null in either direction. Both methods copy the same
 * set of fields, so a field added to one side has to be added to both methods.
 */
package com.syteno.stencil.sqlite.common;

import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.update.UpdateInfo;

/**
 * @ClassName: DoMapper
 * @Description: do的转换
 */
public class DoMapper {

    public static UpdateDO toUpdateDO(UpdateInfo update) {
        UpdateDO updateDO = null;
        if(null == update) return updateDO;

        updateDO = new UpdateDO();
        updateDO.setId(update.getId());
        updateDO.setMessage(update.getMessage());
        updateDO.setCurrentVersion(update.getCurrentVersion());
        updateDO.setDowloadFile(update.getDowloadFile());
        updateDO.setDownloadId(update.getDownloadId());
        updateDO.setMd5(update.getMd5());
        updateDO.setSilent(update.getSilent());
        updateDO.setStatus(update.getStatus());
        updateDO.setUpgradeLevel(update.getUpgradeLevel());
        updateDO.setUrl(update.getUrl());
        updateDO.setVersion(update.getVersion());
        updateDO.setGmtCreate(update.getGmtCreate());
        return updateDO;
    }

    public static UpdateInfo toUpdate(UpdateDO updateDO) {
        UpdateInfo update = null;
        if(null == updateDO) return update;

        update = new UpdateInfo();
        // Only a positive id is copied: a DO with id 5 maps to an entity keyed 5, which update()
        // then targets, while one with id 0 keeps the id a new UpdateInfo starts with.
        if(updateDO.getId() > 0) {
            update.setId(updateDO.getId());
        }
        update.setDownloadId(updateDO.getDownloadId());
        update.setMessage(updateDO.getMessage());
        update.setCurrentVersion(updateDO.getCurrentVersion());
        update.setDowloadFile(updateDO.getDowloadFile());
        update.setMd5(updateDO.getMd5());
        update.setSilent(updateDO.getSilent());
        update.setStatus(updateDO.getStatus());
        update.setUpgradeLevel(updateDO.getUpgradeLevel());
        update.setUrl(updateDO.getUrl());
        update.setVersion(updateDO.getVersion());
        update.setGmtCreate(updateDO.getGmtCreate());

        return update;
    }
}

/*
 * Plain holder that pairs a stored update record with the result of checking the download records
 * and an UpdateBean. Its fields are public and also reachable through getters and setters, and
 * nothing here checks that the three agree.
 */
package com.syteno.stencil.sqlite.model;

import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.UpdateCheckStatusEnum;

/**
 * @ClassName: UpdateDOWrapper
 * @Description: UpdateDO的包装类
 */
public class UpdateDOWrapper {

    public UpdateDO updateDO;

    /** 下载记录查询的结果 */
    public UpdateCheckStatusEnum status;

    /** 如果有更新返回的updateBean数据 */
    public UpdateBean updateBean;

    public UpdateDO getUpdateDO() {
        return updateDO;
    }

    public void setUpdateDO(UpdateDO updateDO) {
        this.updateDO = updateDO;
    }

    public UpdateCheckStatusEnum getStatus() {
        return status;
    }

    public void setStatus(UpdateCheckStatusEnum status) {
        this.status = status;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}

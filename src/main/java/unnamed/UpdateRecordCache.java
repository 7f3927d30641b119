package unnamed;

import com.syteno.stencil.sqlite.model.UpdateDO;

/**
 * Keeps the last app update record that was reset, as it was before the reset.
 */
public class UpdateRecordCache {
    private static final UpdateRecordCache INSTANCE = new UpdateRecordCache();

    private UpdateDO record;

    public static UpdateRecordCache getInstance() {
        return INSTANCE;
    }

    public synchronized void record(UpdateDO updateDO) {
        record = updateDO;
    }
}

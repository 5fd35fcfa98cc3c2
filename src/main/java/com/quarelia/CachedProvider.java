package com.quarelia;

import com.quarelia.util.SoftRefCache;
import com.quarelia.util.TaskNode;
import java.lang.ref.SoftReference;

public abstract class CachedProvider implements DataSource3 {

    protected SoftReference<DataTable> cache = null;

    @Override
    public final DataTable getOrCreate(TaskNode monitor) throws ServiceException {
        if (cache != null) {
            DataTable table = cache.get();
            if (table != null) {
                return table;
            }
        }
        try {
            DataTable table = create(monitor);
            cache = new SoftRefCache<DataTable>(table);
            return table;
        } catch (Exception ex) {
            throw ServiceException.wrap(ex);
        }
    }

    protected abstract DataTable create(TaskNode parent) throws Exception;

}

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

    /** Loads the table (see {@link #getOrCreate}); a failure of the provider is a {@link ResolveException}. */
    public DataTable load(TaskNode task) throws ResolveException {
        try {
            return getOrCreate(task);
        } catch (ServiceException ex) {
            throw new ResolveException(ex.getMessage(), ex);
        }
    }

    /** The name shown in the progress display: the provider's {@link #describe()}. */
    public String getLabel() {
        return describe();
    }

    /** The provider as the user sees it: its {@link #getDescription()}. */
    public String describe() {
        return getDescription();
    }

    /** The description of the provider, or null where it has none. */
    public String getDescription() {
        return null;
    }

}

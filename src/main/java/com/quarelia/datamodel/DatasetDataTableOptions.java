/*
 * Options for a dataset table kept in memory. getType returns the shared DatasetSourceBuilder
 * instance, and persisted decides whether the table's data is written to disk. A copy constructor
 * duplicates a configured instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group="DataManagerApi", value="DatasetDataTableOptions", description="In-Memory", label="For super fast editing/querying round trips, memory bound scalability. Optionally persisted on disk.")
public class DatasetDataTableOptions extends AbstractDataTableOptions {

    @Override public DataSourceBuilder getType() {
        return DatasetSourceBuilder.INSTANCE;
    }

    /**
     * Null until it is assigned; the ColumnSpec marks it as unique.
     */
    public @ColumnSpec(unique=true) String uuid = null; 
    
    public @ColumnSpec(title="Persisted", description="If ticked, the data associated to the block will be saved on disk, and it will be preserved after restarts.\nIf unticked, no data associated to this block will be stored on disk. All data and edits will be lost if the app is restarted, or the project is unloaded from memory.") boolean persisted = true;

    public DatasetDataTableOptions() {
    }

    /**
     * Delegates the inherited settings to the superclass copy constructor, then copies the two
     * fields declared here. The uuid String reference is shared, which is harmless because Java
     * strings cannot be changed.
     */
    public DatasetDataTableOptions(final DatasetDataTableOptions copyFrom, final ArgumentHolder marker) {
        super(copyFrom, marker);
        this.uuid = copyFrom.uuid;
        this.persisted = copyFrom.persisted;
    }

}

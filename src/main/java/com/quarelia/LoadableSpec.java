package com.quarelia;

public class LoadableSpec {

    public String name;
    
    public ChangeSetProvider reader;
    public ChangeSetProvider loader;
    public ChangeSetProvider writer;
    
    public int index;

    public DataTable2 load() {
        try {
            return loader.open(null);
        } catch (ActionException e) {
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /** As {@link #toChangeSet(com.quarelia.util.TaskNode)}: the table that the loader opens under the given task node (null for none). */
    public ChangeSet load(com.quarelia.util.TaskNode task) {
        return toChangeSet(task);
    }

    /** As {@link #load(com.quarelia.util.TaskNode)}: the table that the loader opens under the given task node (null for none). */
    public ChangeSet resolve(com.quarelia.util.TaskNode task) {
        return toChangeSet(task);
    }

    /** The change set that the loader opens, reporting progress under the given task node (null for none); as {@link #load()}. */
    public ChangeSet toChangeSet(com.quarelia.util.TaskNode task) {
        try {
            return loader.open(task);
        } catch (ActionException e) {
            throw new RuntimeException(e);
        }
    }
    
}

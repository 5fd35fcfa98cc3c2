/*
 * Holds all persisted project automations in one map keyed by string, each value a
 * PersistedProjectAutomation. The equality methods treat two storages as equal when both maps are
 * the same instance, or are of the same class and match either under a nested filter or deeply.
 * Copies get a map built by ListCopier rather than the source's map reference.
 */
package com.quarelia.ent.scheduler.projectautomation.storage;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;

import java.util.HashMap;

public class PersistedProjectAutomationStorage extends Bean {

    /**
     * Starts with an empty map so callers can add entries without a null check; a copy of a
     * storage whose map is null still has a null map.
     */
    public PersistedProjectAutomationStorage() {
        this.projectAutomationTasks = new HashMap<>();
    }

    public HashMap<String, PersistedProjectAutomation> projectAutomationTasks;

    @Override
    @MethodAnnotation
    public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested) {
        PersistedProjectAutomationStorage storage = (PersistedProjectAutomationStorage) obj;
        // Maps of different classes never match, even with equal entries, for example a HashMap
        // and a subclass of it.
        if (projectAutomationTasks != storage.projectAutomationTasks && (projectAutomationTasks == null
                || storage.projectAutomationTasks == null
                || projectAutomationTasks.getClass() != storage.projectAutomationTasks.getClass()
                || !BeanUtils3.equalMaps(projectAutomationTasks, storage.projectAutomationTasks, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        PersistedProjectAutomationStorage storage = (PersistedProjectAutomationStorage) obj;
        if (projectAutomationTasks != storage.projectAutomationTasks && (projectAutomationTasks == null
                || storage.projectAutomationTasks == null
                || projectAutomationTasks.getClass() != storage.projectAutomationTasks.getClass()
                || !BeanUtils3.equalMapsDeep(projectAutomationTasks, storage.projectAutomationTasks))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Null map counts as 0; otherwise the map's own hash, which depends on its entries.
        return 1 * 31 + (projectAutomationTasks == null ? 0 : projectAutomationTasks.hashCode());
    }

    public PersistedProjectAutomationStorage(PersistedProjectAutomationStorage copyFrom, BeanMarker marker) {
        // A null map stays null; any other map is passed to ListCopier.copy.
        projectAutomationTasks = copyFrom.projectAutomationTasks == null ? null : ListCopier.copy(copyFrom.projectAutomationTasks);
    }

    @MethodAnnotation
    protected void copyFrom(PersistedProjectAutomationStorage copyFrom) {
        projectAutomationTasks = copyFrom.projectAutomationTasks == null ? null : ListCopier.copy(copyFrom.projectAutomationTasks);
    }

    @Override
    @MethodAnnotation
    public Bean copyBean() {
        return new PersistedProjectAutomationStorage(this, null);
    }
}

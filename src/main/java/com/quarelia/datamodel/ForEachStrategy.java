/*
 * Defines how for-each column metadata is checked for support, stored on and read back from a
 * Settings2 object, with a static factory that picks the implementation from the iteration mode.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import java.util.List;

public interface ForEachStrategy {

    public boolean supports(Settings2 fdObj);

    public void setColumns(Settings2 fdObj, List<FieldMeta> fmList);

    public List<FieldMeta> getColumns(Settings2 fdObj);

    public static ForEachStrategy create(ForEachOptions forEachOptions) {
        // ENFORCE_SAME_SCHEMA selects InjectionFieldHolder, and every other mode, including a null
        // forEachMode, falls through to PerRecordForEachStrategy.
        return (forEachOptions.forEachMode == IterationMode.ENFORCE_SAME_SCHEMA)
                ? new InjectionFieldHolder()
                : new PerRecordForEachStrategy();
    }

}

/*
 * Keeps one column list in memory and hands it back for any settings object.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class InjectionFieldHolder implements ForEachStrategy {
    private List<FieldMeta> cached = null;

    @Override
    public boolean supports(Settings2 settings){
        // The settings argument is ignored; this is true once setColumns has stored a non-null
        // list.
        return cached != null;
    }

    @Override
    public void setColumns(Settings2 settings, List<FieldMeta> columns) {
        this.cached = columns;
    }

    @Override
    public List<FieldMeta> getColumns(Settings2 settings) {
        return cached;
    }
}

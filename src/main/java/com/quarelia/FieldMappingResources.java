package com.quarelia;

/**
 * The marker table that a field mapping action reads (FieldMappingAction): the field mapping editor's, which
 * ItemActionPanel sets (see {@link FieldMappingEditor#setStringTable(String[])}).
 */
final class FieldMappingResources {

    private FieldMappingResources() {
    }

    static String[] getStringTable() {
        return FieldMappingEditor.markerTable();
    }
}

/*
 * Converts stored index-based selections into name-based ones. For each named field of each table
 * that has field names, every selected and default index is looked up in fieldNames, any non-null
 * name is appended to the matching names list, and the index list is then cleared. Within the same
 * pass, every tab control that refers to the same table and named field has its selected indexes
 * converted against that field's names in the same way. The whole update is skipped when the
 * serializer strategy reports it is already at or above the version checked.
 */
package com.quarelia;

public class TableSelectionUpdater {

    static final boolean assertionsDisabled;
    private static String[] name;

    public static void update(final com.quarelia.bean.SerializerOptions options, final Output2 model) {
        final String[] name = getNames();
        // A null strategy does not skip the update; only a strategy that passes isAtLeast does.
        if (options.strategy != null && options.strategy.isAtLeast(2023, 2, 21770)) {
            return;
        }
        for (final TableData i : model.tables) {
            for (final NamedFieldData j : i.namedFields) {
                // Fields without a name list are left as they are, since their indexes cannot be
                // resolved.
                if (j.fieldNames != null || name == null) {
                    if (j.selectedIndexes.size() > 0) {
                        for (final int k : j.selectedIndexes) {
                            assert j.fieldNames != null;
                            // Example: fieldNames ["a", null, "c"] with selected indexes [0, 1, 2]
                            // appends "a" and "c" to selectedNames; index 1 maps to null and is
                            // dropped.
                            final String fieldName = j.fieldNames.get(k);
                            if (fieldName != null) {
                                j.selectedNames.add(fieldName);
                            }
                            if (name == null) {
                                break;
                            }
                        }
                        // Clearing the consumed indexes means that a second run does not append
                        // the same names again.
                        j.selectedIndexes.clear();
                    }
                    if (j.defaultIndexes.size() > 0) {
                        for (final int k : j.defaultIndexes) {
                            final String fieldName = j.fieldNames.get(k);
                            if (fieldName != null) {
                                j.defaultNames.add(fieldName);
                            }
                            if (name == null) {
                                break;
                            }
                        }
                        j.defaultIndexes.clear();
                    }
                    // Tab controls are scanned once for each named field; a control matches only
                    // when both its table reference and its named control equal this table's ref
                    // and this field's name.
                    model.rootTab.collectContents().forEach(tab -> {
                        final String[] name2 = getNames();
                        for (final TabNamedDataControlConfig control : tab.namedFields) {
                            if (com.quarelia.util.ValueUtils.equalObjects(i.ref, control.tableRef) && com.quarelia.util.ValueUtils.equalObjects(j.name, control.namedDataControl) && control.selectedIndexes.size() > 0) {
                                for (final int l : control.selectedIndexes) {
                                    // Control indexes are resolved against the field's list, not
                                    // against anything held by the control.
                                    final String fieldName2 = j.fieldNames.get(l);
                                    if (fieldName2 != null) {
                                        control.selectedNames.add(fieldName2);
                                    }
                                    if (name2 == null) {
                                        break;
                                    }
                                }
                                control.selectedIndexes.clear();
                            }
                            if (name2 == null) {
                                break;
                            }
                        }
                    });
                    if (name == null) {
                        break;
                    }
                }
            }
            if (name == null) {
                return;
            }
        }
    }

    public static void setNames(final String[] name) {
        TableSelectionUpdater.name = name;
    }

    public static String[] getNames() {
        return TableSelectionUpdater.name;
    }

    static {
        if (getNames() == null) {
            // Starts the shared name array as a one-slot array unless one has already been set.
            setNames(new String[1]);
        }
        // Holds the inverse of the class's desired assertion status, which decides whether the
        // assert on fieldNames runs.
        assertionsDisabled = !TableSelectionUpdater.class.desiredAssertionStatus();
    }
}

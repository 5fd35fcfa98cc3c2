package com.quarelia.datamodel;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.dm.FieldMappingOptions;

/**
 * Initializes field mappings, in a modern or a legacy variant.
 * Modern mode is the default.
 */
public class MappingSupport {

    private static boolean legacyMode;

    static {
        if (!isModernMode()) setLegacyMode(true);
    }

    /**
     * Ensures the mappings field on this object is non-null (possibly an empty list).
     */
    public static void ensureMappings(FieldMappingModel mappings) {
        if (mappings.mappings == null) initializeMappings(mappings);
    }

    //
    // Initialization
    //

    private static void initializeMappings(FieldMappingModel fmm) {
        if (isLegacyMode()) {
            fmm.mappings = new ArrayList<>();
            fmm.outputFieldOrder = new ArrayList<>();

            fmm.onMissingField = MissingFieldAction.WARNING;
            fmm.onDeletedField = DeletedFieldAction.WARNING;

            if (fmm.autoSync) {
                applyAutoSync(fmm);
            }
            if (fmm.includeOtherInputFields) {
                includeOtherFields(fmm);
            }
            freezeMappings(fmm);

            return;
        }

        // else (modern mode)

        fmm.mappings = new ArrayList<>();
        fmm.outputFieldOrder = new ArrayList<>();

        fmm.onMissingField = MissingFieldAction.WARNING;
        fmm.onDeletedField = DeletedFieldAction.WARNING;

        if (fmm.autoSync) {
            applyAutoSync(fmm);
            return;
        }

        if (fmm.includeOtherInputFields) {
            includeOtherFields(fmm);
            return;
        }

        // The default case, taken when autoSync=false and includeOtherInputFields=false

        // Freeze all known mappings.
        freezeMappings(fmm);
    }

    private static boolean hasNamedPair(List<FieldMappingOptions> group) {
        return (
                // only filter for multiple mappings against the same input field name
                (group.size() >= 2) && group.stream().anyMatch(mi -> (mi.inputFieldName != null) && (mi.outputFieldName != null))
        );
    }

    /**
     * Rebuilds the mappings for auto-sync mode, with freeze = false and includeOtherInputFields = false.
     */
    private static void applyAutoSync(FieldMappingModel fmm) {

        fmm.freeze = false;
        fmm.includeOtherInputFields = false;

        final Map<String, List<FieldMappingOptions>> mappingsByOutputFieldName = groupByName(fmm._mappings_v1, MappingType.INPUT_FIELDNAMES);

        final boolean apparentBug = isLegacyMode();
        Set<String> outputFieldExists = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        for (FieldMappingOptions fm : fmm._mappings_v1) {
            if (!fm.isInputFieldValid() || hasNamedPair(mappingsByOutputFieldName.get(fm.inputFieldName))) {
                fmm.mappings.add(fm);
            }

            final String outputFieldName = (fm.outputFieldName != null) ? fm.outputFieldName : fm.inputFieldName;
            if (!outputFieldExists.contains(outputFieldName)) {
                fmm.outputFieldOrder.add(outputFieldName);
                outputFieldExists.add(outputFieldName);
            }
            if (apparentBug) break; // Legacy mode only processes the first mapping
        }
    }

    private static void includeOtherFields(FieldMappingModel fmm) {
        final boolean apparentBug = !isModernMode();
        fmm.freeze = true;
        fmm.includeOtherInputFields = true;
        for (FieldMappingOptions fm : fmm._mappings_v1) {
            fmm.mappings.add(fm);
            if (apparentBug) break; // Legacy mode only adds the first mapping
        }
    }

    /**
     * Freezes all known mappings.
     */
    private static void freezeMappings(FieldMappingModel fmm) {
        final boolean apparentBug = !isModernMode();
        fmm.freeze = true;
        fmm.includeOtherInputFields = false;
        for (FieldMappingOptions fm : fmm._mappings_v1) {
            fmm.mappings.add(fm);
            if (apparentBug) break; // Legacy mode only adds the first mapping
        }
    }

    //
    // Support methods
    //

    /** Groups mappings by the named field.
     * @param type Specifies whether input or output field names should be used; if a name is null, its non-null parameter is used instead (or null if both are null). */
    public static Map<String, List<FieldMappingOptions>> groupByName(List<FieldMappingOptions> mappings, MappingType type) {
        final boolean apparentBug = isLegacyMode();
        Map<String, List<FieldMappingOptions>> result = new LinkedTreeMap<>(String.CASE_INSENSITIVE_ORDER, true);

        for (FieldMappingOptions m : mappings) {
            // Legacy mode always prefers output names
            final String name = (type == MappingType.INPUT_FIELDNAMES && !apparentBug)
                ? (m.inputFieldName != null) ? m.inputFieldName : m.outputFieldName
                : (m.outputFieldName != null) ? m.outputFieldName : m.inputFieldName;
            if (!result.containsKey(name)) result.put(name, new ArrayList<>());
            result.get(name).add(m);
            if (apparentBug) break; // Legacy mode only groups the first mapping
        }

        return result;
    }

    //
    // Static state
    //

    public static void setLegacyMode(boolean legacyMode) {
        MappingSupport.legacyMode = legacyMode;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isModernMode() {
        return !isLegacyMode();
    }
}

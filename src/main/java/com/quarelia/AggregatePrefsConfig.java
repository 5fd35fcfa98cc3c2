/*
 * Holds two preference maps, a general one and a per-column one, as a Model2 bean that carries its
 * own DataFlavor for transfer and can be merged, compared and copied. mergeInto runs the parent
 * merge first, then folds each incoming map into the matching local map, and reports whether any
 * of the three steps changed something. Equality checks the two maps field by field, hashCode
 * combines both, and both copy paths fill the maps through BeanCopy.copyOf.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;
import java.util.Collection;
import java.util.HashMap;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo("CPAggConfig")
public class AggregatePrefsConfig extends Model2<AggregatePrefsConfig,PreferencesTransferHandler> {

    /**
     * May be null; mergeInto merges it against the keys from
     * PreferencesTransferHandler.tableKeys().
     */
    public HashMap<String,Object> prefsMap;
    
    /**
     * Column preferences keyed by string; may be null, and mergeInto merges it using the handler
     * passed in.
     */
    public HashMap<String,CPColPrefsMap> columnsPrefsMap;
    
    /**
     * Created once for the class and returned by getDataFlavor, so every instance reports the same
     * flavor.
     */
    public static final DataFlavor dataFlavor = createDataFlavor("");
    
    public AggregatePrefsConfig() {}
    
    @Override
    public DataFlavor getDataFlavor() {
       return dataFlavor;
    }

    @Override
    public boolean mergeInto(BlockVisitor blockVisitor, PreferencesTransferHandler dsVar, AggregatePrefsConfig toMerge) throws FilterException {
        // Each merge result goes into its own local before the final OR, so all three merges run
        // even when an earlier one already reported a change.
        boolean changed = super.mergeInto(blockVisitor, dsVar, toMerge);
        
        boolean changedPrefs = mergeMap(
            blockVisitor, 
            prefsMap, 
            toMerge == null ? null : toMerge.prefsMap, 
            PreferencesTransferHandler.tableKeys());
        
        boolean changedCols = mergeMap(
            blockVisitor, 
            columnsPrefsMap, 
            toMerge == null ? null : toMerge.columnsPrefsMap, 
            dsVar);
        
        return changed || changedPrefs || changedCols;
    }

    @Override
    protected Collection<Property<?>> getOptions(PreferencesTransferHandler dsVar,
            CaseInsensitiveName configName) {
        // Both arguments are ignored; every handler and configuration name gets the same default
        // key set.
        return PreferencesTransferHandler.defaultKeys();
    }

    @Override
    @GeneratedCode
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        // Throws ClassCastException if obj is some other bean type.
        AggregatePrefsConfig other = (AggregatePrefsConfig) obj;
        // The same reference, including both null, counts as equal. One null side or differing map
        // classes makes it unequal before any content check, and only then does the filtered
        // comparison run.
        if (prefsMap != other.prefsMap && (prefsMap == null || other.prefsMap == null
                || prefsMap.getClass() != other.prefsMap.getClass()
                || !BeanCompare.equalsFiltered(prefsMap, other.prefsMap, filterForNested))) {
            return false;
        }
        if (columnsPrefsMap != other.columnsPrefsMap && (columnsPrefsMap == null || other.columnsPrefsMap == null
                || columnsPrefsMap.getClass() != other.columnsPrefsMap.getClass()
                || !BeanCompare.equalsFiltered(columnsPrefsMap, other.columnsPrefsMap, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean fieldsEqual(Bean obj) {
        AggregatePrefsConfig other = (AggregatePrefsConfig) obj;
        // Same checks as the filtered overload, but contents are compared with deepEquals and no
        // filter.
        if (prefsMap != other.prefsMap && (prefsMap == null || other.prefsMap == null
                || prefsMap.getClass() != other.prefsMap.getClass()
                || !BeanCompare.deepEquals(prefsMap, other.prefsMap))) {
            return false;
        }
        if (columnsPrefsMap != other.columnsPrefsMap && (columnsPrefsMap == null || other.columnsPrefsMap == null
                || columnsPrefsMap.getClass() != other.columnsPrefsMap.getClass()
                || !BeanCompare.deepEquals(columnsPrefsMap, other.columnsPrefsMap))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Uses the usual multiply-by-31 combination with null counting as 0; with both maps null
        // the result is (1*31+0)*31+0 = 961.
        return (1 * 31 + (prefsMap == null ? 0 : prefsMap.hashCode())) * 31
                + (columnsPrefsMap == null ? 0 : columnsPrefsMap.hashCode());
    }

    // Copy constructor; both maps are copied rather than shared.
    public AggregatePrefsConfig(AggregatePrefsConfig copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // A null source map stays null, so a copy keeps the difference between an absent map and
        // an empty one.
        prefsMap = copyFrom.prefsMap == null ? null : BeanCopy.copyOf(copyFrom.prefsMap);
        columnsPrefsMap = copyFrom.columnsPrefsMap == null ? null : BeanCopy.copyOf(copyFrom.columnsPrefsMap);
    }

    @GeneratedCode
    protected void copyFieldsFrom(AggregatePrefsConfig copyFrom) {
        // Parent fields are copied before this class's two maps, the same order the copy
        // constructor follows through super.
        super.copyFieldsFrom(copyFrom);
        prefsMap = copyFrom.prefsMap == null ? null : BeanCopy.copyOf(copyFrom.prefsMap);
        columnsPrefsMap = copyFrom.columnsPrefsMap == null ? null : BeanCopy.copyOf(copyFrom.columnsPrefsMap);
    }

    @Override
    @GeneratedCode
    public Bean copyBean() {
        // Goes through the copy constructor with a null marker, so the result is a new instance
        // with copied maps.
        return new AggregatePrefsConfig(this, null);
    }

}

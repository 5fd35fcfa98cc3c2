/*
 * Holds visibility flags keyed by device reference and lets resolvers rename or drop those
 * references. matches sends each supported resolver kind to renameEntry with a fixed reference
 * type: ExactMatchResolver targets FIELD references and NamedPair targets VARIABLE ones.
 * renameEntry changes or removes the first key whose type and case-insensitive name match.
 * Equality compares the maps through BeanUtils3. Hashing uses the map's own hash, and both copy
 * paths build a new map with ListCopier.copyMap.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Visibility settings keyed by device reference.
 */
@TypeInfo("DeviceVisibilityMap")
public class DeviceVisibilityMap extends Bean<DeviceVisibilityMap> implements ResolverMatcher {

    /**
     * May be null after copying from an instance whose map was null; equality, hashing and copying
     * all handle that case.
     */
    public HashMap<DeviceRef,Boolean> settingsMap;

    public DeviceVisibilityMap() {
        settingsMap = new HashMap<>();
    }

    @Override
    public boolean matches(ResolverBase resolver) throws FilterException {
        // Any other resolver type leaves the map untouched and reports no match with false.
        if (resolver instanceof ExactMatchResolver) {
            ExactMatchResolver exactMatchResolver = (ExactMatchResolver) resolver;
            return renameEntry(exactMatchResolver.matchName, exactMatchResolver.replacement, ControlType.FIELD);
        } else if (resolver instanceof NamedPair) {
            NamedPair namedPair = (NamedPair) resolver;
            return renameEntry(namedPair.key, namedPair.value, ControlType.VARIABLE);
        } else {
            return false;
        }
    }

    /**
     * Renames the first matching entry, or removes it when the new name is null.
     */
    private boolean renameEntry(String oldName, String newName, ControlType matchType) {
        // An explicit iterator is used so a match can be removed through iterator.remove while the
        // loop is running, which avoids the concurrent modification error that removing through
        // the map would cause.
        Iterator<DeviceRef> iterator = settingsMap.keySet().iterator();
        while (iterator.hasNext()) {
            DeviceRef ref = iterator.next();
            // The type must match exactly, and only the name ignores case: with oldName "Speed", a
            // FIELD key named "speed" matches only when matchType is FIELD.
            if (ref.type == matchType && ValueUtils.equalIgnoreCase(ref.fieldOrVarName, oldName)) {
                if (newName == null) {
                    iterator.remove();
                } else {
                    ref.fieldOrVarName = newName;
                }
                // Stops at the first match, so any later keys with the same type and name stay
                // unchanged.
                return true;
            }
        }
        return false;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
        DeviceVisibilityMap other = (DeviceVisibilityMap) obj;
        // Identical references, including both null, count as equal; otherwise both maps must be
        // non-null, of the same class, and equal under mapEquals with the nested policy.
        if (settingsMap != other.settingsMap && (settingsMap == null || other.settingsMap == null
                || settingsMap.getClass() != other.settingsMap.getClass()
                || !BeanUtils3.mapEquals(settingsMap, other.settingsMap, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        DeviceVisibilityMap other = (DeviceVisibilityMap) obj;
        if (settingsMap != other.settingsMap && (settingsMap == null || other.settingsMap == null
                || settingsMap.getClass() != other.settingsMap.getClass()
                || !BeanUtils3.mapEquals(settingsMap, other.settingsMap))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With a null map the hash is 31; otherwise it is 31 plus the map's hash.
        return 1 * 31 + (settingsMap == null ? 0 : settingsMap.hashCode());
    }

    public DeviceVisibilityMap(DeviceVisibilityMap copyFrom, ArgumentHolder argumentHolder) {
        // argumentHolder is not used, and a null source map stays null.
        settingsMap = copyFrom.settingsMap == null ? null : ListCopier.copyMap(copyFrom.settingsMap);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DeviceVisibilityMap copyFrom) {
        settingsMap = copyFrom.settingsMap == null ? null : ListCopier.copyMap(copyFrom.settingsMap);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DeviceVisibilityMap(this, null);
    }

}

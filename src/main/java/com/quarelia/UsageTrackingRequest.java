/*
 * Carries a usage-tracking request: the tracking app it concerns, as an enum, and a map from event
 * names to maps of dimension names and values. Equality compares the app by identity and the
 * nested map through BeanUtils3. It uses deepEquals when a NestedFilter is given and deepEqualsMap
 * when not. hashCode combines the app's ordinal with the map's hash. Copying shares the enum and
 * passes the map through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.standardviews.ViewContainer;

import java.util.HashMap;

@TypeInfo(group = "UsageTrackingApi", value = "UsageTrackingRequest")
public class UsageTrackingRequest extends ReflectiveBean {

    @FieldTagThree
    public UsageTrackingApp trackingApp;

    /**
     * Starts as an empty map, but each method below still handles a null map.
     */
    @FieldTagThree
    public HashMap<String, HashMap<String, String>> eventNameToDimensionsValuesMap = new HashMap<String, HashMap<String, String>>();

    public UsageTrackingRequest() {
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        UsageTrackingRequest other = (UsageTrackingRequest) obj;
        // Compares enum constants by reference, which also treats two nulls as equal.
        if (trackingApp != other.trackingApp) {
            return false;
        }
        // The same reference or both null passes; one null, different map classes or a filtered
        // deepEquals mismatch returns false.
        if (eventNameToDimensionsValuesMap != other.eventNameToDimensionsValuesMap && (eventNameToDimensionsValuesMap
                == null || other.eventNameToDimensionsValuesMap == null
                || eventNameToDimensionsValuesMap.getClass() != other.eventNameToDimensionsValuesMap.getClass()
                || !BeanUtils3.deepEquals(eventNameToDimensionsValuesMap, other.eventNameToDimensionsValuesMap,
                filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        UsageTrackingRequest other = (UsageTrackingRequest) obj;
        if (trackingApp != other.trackingApp) {
            return false;
        }
        // Unlike the filtered variant, this path calls BeanUtils3.deepEqualsMap on the two maps;
        // the null and class checks are the same.
        if (eventNameToDimensionsValuesMap != other.eventNameToDimensionsValuesMap && (eventNameToDimensionsValuesMap
                == null || other.eventNameToDimensionsValuesMap == null
                || eventNameToDimensionsValuesMap.getClass() != other.eventNameToDimensionsValuesMap.getClass()
                || !BeanUtils3.deepEqualsMap(eventNameToDimensionsValuesMap, other.eventNameToDimensionsValuesMap))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean ready = ViewContainer.isReady();
        // Uses ordinal() for the app and 0 for nulls. A null app with an empty map gives (31 + 0)
        // * 31 + 0 = 961, since an empty HashMap hashes to 0.
        int i = (1 * 31 + (trackingApp == null ? 0 : trackingApp.ordinal())) * 31
                + (eventNameToDimensionsValuesMap == null ? 0 : eventNameToDimensionsValuesMap.hashCode());
        if (ready) {
            Bean.register(new String[1]);
        }
        return i;
    }

    public UsageTrackingRequest(UsageTrackingRequest copyFrom, CopyMarker marker) {
        // Only the no-argument superclass constructor runs, so no superclass state is taken from
        // copyFrom.
        super();
        boolean dirty = ViewContainer.isDirty();
        trackingApp = copyFrom.trackingApp;
        // The outer map is replaced by ListCopier's result when non-null and stays null otherwise;
        // the enum value is shared.
        eventNameToDimensionsValuesMap = copyFrom.eventNameToDimensionsValuesMap == null ? null
                : ListCopier.copy(copyFrom.eventNameToDimensionsValuesMap);
        if (Bean.currentToken() == null) {
            ViewContainer.setDirty(!dirty);
        }
    }

    @MethodAnnotation
    protected void assignFrom(UsageTrackingRequest copyFrom) {
        trackingApp = copyFrom.trackingApp;
        // Same two field steps as the copy constructor.
        eventNameToDimensionsValuesMap = copyFrom.eventNameToDimensionsValuesMap == null ? null
                : ListCopier.copy(copyFrom.eventNameToDimensionsValuesMap);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        return new UsageTrackingRequest(this, null);
    }

}

/*
 * Wraps one map of ObjectBean values as a bean under the type name DbParamValues. Filtered
 * equality, content equality, hashing and copying all work over that single map.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.ObjectBean;
import com.quarelia.bean.TypeInfo;

@TypeInfo("DbParamValues")
public class LegacyParamValues extends Bean<LegacyParamValues> {

    public MapValue<ObjectBean> map;


    public LegacyParamValues() {
        map = new MapValue<ObjectBean>();
    }


    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
        LegacyParamValues other = (LegacyParamValues) obj;
        // Two maps match when they are the same reference, including both null. If only one is
        // null the comparison fails before the BeanUtils3 helper is called.
        if (map != other.map
                && (map == null || other.map == null || !BeanUtils3.mapNestedEquals(map, other.map, filterForNested))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        LegacyParamValues other = (LegacyParamValues) obj;
        if (map != other.map && (map == null || other.map == null || !BeanUtils3.mapEquals(map, other.map))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode() {
        return 1 * 31 + (map == null ? 0 : map.hashCode());
    }


    public LegacyParamValues(LegacyParamValues copyFrom, CopyMarker marker) {
        // The copy holds whatever get2 returns for the source map, cast to MapValue. A null source
        // map stays null.
        map = (MapValue) (copyFrom.map == null ? null : copyFrom.map.get2());
    }


    @MethodAnnotation
    protected void assignFrom(LegacyParamValues copyFrom) {
        map = (MapValue) (copyFrom.map == null ? null : copyFrom.map.get2());
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyParamValues(this, null);
    }

}

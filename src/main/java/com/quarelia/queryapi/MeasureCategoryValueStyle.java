/*
 * Pairs an integer id with an optional value, which may be a String, Number or Date, and an
 * optional colour, and provides field-by-field equality, hashing and copying. The value is copied
 * through BeanCopier.copyValue, while the colour reference is shared with the copy.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.awt.Color;
import java.util.Date;

@TypeInfo(group = "QueryApi", value = "MeasureCategoryValueStyle")
public class MeasureCategoryValueStyle extends SingleSchemaBean {

    @FieldTagThree
    public int id;

    /**
     * Equality also requires the same runtime class, so Integer 1 and Long 1 do not match.
     */
    @FieldTagThree
    @RestFieldOptions({String.class, Number.class, Date.class})
    public Object value; // either String, Number or Date - optional

    /**
     * Compared with Color.equals, and shared by reference when the bean is copied.
     */
    public Color colour = null;

    public MeasureCategoryValueStyle() {
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
        MeasureCategoryValueStyle other = (MeasureCategoryValueStyle) obj;
        if (id != other.id) {
            return false;
        }
        // Both null matches. Otherwise both values must be non-null and of the same class, and
        // then equal under the filter, so a String "5" never equals Integer 5.
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !BeanEquality.valuesEqualFiltered(value, other.value, filterForNested))) {
            return false;
        }
        if (colour != other.colour && (colour == null || other.colour == null
                || colour.getClass() != other.colour.getClass() || !colour.equals(other.colour))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        MeasureCategoryValueStyle other = (MeasureCategoryValueStyle) obj;
        if (id != other.id) {
            return false;
        }
        if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
                || !BeanEquality.valuesEqual(value, other.value))) {
            return false;
        }
        if (colour != other.colour && (colour == null || other.colour == null
                || colour.getClass() != other.colour.getClass() || !colour.equals(other.colour))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Example: id 5 with a null value and null colour gives (31 + 5) * 31 * 31 = 34596.
        return ((1 * 31 + id) * 31 + (value == null ? 0 : value.hashCode())) * 31
                + (colour == null ? 0 : colour.hashCode());
    }

    public MeasureCategoryValueStyle(MeasureCategoryValueStyle copyFrom, CopyMarker marker) {
        // The parent copies its own state first; value goes through BeanCopier.copyValue, keeping
        // null as null, while id and colour are copied directly.
        super(copyFrom, null);
        id = copyFrom.id;
        value = copyFrom.value == null ? null : BeanCopier.copyValue(Object.class, copyFrom.value);
        colour = copyFrom.colour;
    }

    @GeneratedMember
    protected void assignFrom(MeasureCategoryValueStyle copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites the three fields from copyFrom after the parent's assignFrom, with the same
        // value and colour handling as the copy constructor.
        id = copyFrom.id;
        value = copyFrom.value == null ? null : BeanCopier.copyValue(Object.class, copyFrom.value);
        colour = copyFrom.colour;
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new MeasureCategoryValueStyle(this, null);
    }
}

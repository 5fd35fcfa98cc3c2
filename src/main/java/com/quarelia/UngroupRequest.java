/*
 * Holds the one argument of the ungroup tool, the name of the group, as a bean. Equality, hashing
 * and copying each depend only on that field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
@ApiNameAnnotation("Remove a block group. "
        + "The member blocks (and any shapes in the group) remain; they are just no longer grouped. "
        + "Does not affect execution.")
public class UngroupRequest extends AbstractEmptyBean {

    public static final String NAME = "ungroup";

    @ApiNameAnnotation("The name of the group to remove.")
    @FieldTagThree
    public String name;

    public UngroupRequest() {
    }

    @Override
    @GeneratedCode
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast expects an UngroupRequest; filterForNested has no effect on a single String
        // field.
        UngroupRequest other = (UngroupRequest) obj;
        // A null name equals only another null name; otherwise the names are compared
        // case-sensitively with equals.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsBean(Bean obj) {
        UngroupRequest other = (UngroupRequest) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // A null name hashes to 31, and "a" hashes to 31+97 = 128.
        return 1 * 31 + (name == null ? 0 : name.hashCode());
    }

    public UngroupRequest(UngroupRequest copyFrom, CopyMarker marker) {
        // The superclass copies its own state first, and then the immutable name reference is
        // shared.
        super(copyFrom, null);
        name = copyFrom.name;
    }

    @GeneratedCode
    protected void copyFieldsFrom(UngroupRequest copyFrom) {
        super.copyFieldsFrom(copyFrom);
        name = copyFrom.name;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Copies through the copy constructor with a null marker.
        return new UngroupRequest(this, null);
    }
}

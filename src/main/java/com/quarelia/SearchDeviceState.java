/*
 * Extends DeviceState with two boolean flags and a list of string tokens. Each equality method
 * first defers to DeviceState and only then compares the local fields, so the comparison fails on
 * the superclass state before the cast here. Copying, whether through the copy constructor or
 * copyFieldsFrom, deep-copies the token list so that source and copy never share it. hashCode
 * combines the superclass hash with the local fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

@TypeInfo(group="ProjectModel", aliases="Devices", value="SearchDeviceState")
public class SearchDeviceState
extends DeviceState {
    public boolean nulls;
    public boolean nonNulls;
    /**
     * Can be null. The equality methods treat null as equal only to another null list.
     */
    @FieldMarkerF
    public ArrayList<String> tokens;

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        // Checking the superclass first means a mismatch in DeviceState fields ends the comparison
        // before the cast below.
        if (!super.equalsWithFilter(bean, nullResultPolicy)) {
            return false;
        }
        SearchDeviceState searchDeviceState = (SearchDeviceState)bean;
        if (this.nulls != searchDeviceState.nulls) {
            return false;
        }
        if (this.nonNulls != searchDeviceState.nonNulls) {
            return false;
        }
        // The lists pass if they are the same reference or both null. They fail if only one is
        // null or if their runtime classes differ. Otherwise their elements are compared by
        // BeanUtils3 under the given null policy.
        if (this.tokens != searchDeviceState.tokens && (this.tokens == null || searchDeviceState.tokens == null || this.tokens.getClass() != searchDeviceState.tokens.getClass() || !BeanUtils3.listsEqualWithFilter(this.tokens, searchDeviceState.tokens, nullResultPolicy))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        if (!super.equalsValue(bean)) {
            return false;
        }
        SearchDeviceState searchDeviceState = (SearchDeviceState)bean;
        if (this.nulls != searchDeviceState.nulls) {
            return false;
        }
        if (this.nonNulls != searchDeviceState.nonNulls) {
            return false;
        }
        // Same list rule as equalsWithFilter, but the elements are compared with
        // BeanUtils3.listsEqual, which takes no policy.
        if (this.tokens != searchDeviceState.tokens && (this.tokens == null || searchDeviceState.tokens == null || this.tokens.getClass() != searchDeviceState.tokens.getClass() || !BeanUtils3.listsEqual(this.tokens, searchDeviceState.tokens))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        StackFilter.check();
        int n = super.hashCode();
        // 1231 and 1237 are the constants that Boolean.hashCode uses for true and false.
        n = 31 * n + (this.nulls ? 1231 : 1237);
        n = 31 * n + (this.nonNulls ? 1231 : 1237);
        n = 31 * n + (this.tokens == null ? 0 : this.tokens.hashCode());
        if (Bean.getFlags() == null) {
            StackFilter.checkWith("");
        }
        return n;
    }

    public SearchDeviceState(SearchDeviceState searchDeviceState, ArgumentHolder argumentHolder) {
        super(searchDeviceState, null);
        this.nulls = searchDeviceState.nulls;
        this.nonNulls = searchDeviceState.nonNulls;
        // Copies the list through ListCopier rather than sharing the source reference, so later
        // changes to either list do not affect the other.
        this.tokens = searchDeviceState.tokens == null ? null : ListCopier.copy(searchDeviceState.tokens);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SearchDeviceState searchDeviceState) {
        // The superclass fields are copied first, matching the order in the copy constructor.
        super.copyFieldsFrom(searchDeviceState);
        this.nulls = searchDeviceState.nulls;
        this.nonNulls = searchDeviceState.nonNulls;
        this.tokens = searchDeviceState.tokens == null ? null : ListCopier.copy(searchDeviceState.tokens);
    }

    @Override
    @MethodAnnotation
    public Bean copyObject() {
        return new SearchDeviceState(this, null);
    }

    public SearchDeviceState() {
    }
}

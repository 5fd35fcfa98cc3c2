/*
 * Gives a single header name the value semantics the option framework uses. contentEquals first
 * defers to the superclass state and then compares the name with null-aware string equality.
 * hashCode folds the same name into the superclass hash, so objects that compare equal also hash
 * equal. The copy constructor and copyFieldsFrom both copy the superclass part first and then the
 * name. deepCopy simply goes through the copy constructor, and because String is immutable the
 * copy can share the name.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

import java.util.Objects;

@RestApiSpec(value = @ApiInfo(
        @RestApiTypeDoc(params =
        @RestMethodOptions(value = "headerName", readOnly = true)
        )),
        operations = Guard.LIST_HEADER)
@TypeInfo(group = "DataManagerApi", value = "ResponseHeaderOption")
public class ResponseHeaderOption extends OptionAppParameterContainer {

    @ColumnSpec(label = "Header name", fieldType = FieldType2.TEXT)
    public String headerName;

    public ResponseHeaderOption(){}
    public ResponseHeaderOption(String name){
        // Unlike the no-argument constructor, which leaves headerName null, this one rejects null
        // with a NullPointerException. The equality and hash code below still cope with a null
        // name either way.
        this.headerName = Objects.requireNonNull(name);
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        // If obj is not a ResponseHeaderOption, this cast throws ClassCastException unless
        // super.contentEquals has already returned false.
        ResponseHeaderOption other = (ResponseHeaderOption) obj;
        // The reference test covers both names being null or the same instance. After that,
        // exactly one null or differing text makes the options unequal.
        if (headerName != other.headerName
                && (headerName == null || other.headerName == null || !headerName.equals(other.headerName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        ResponseHeaderOption other = (ResponseHeaderOption) obj;
        if (headerName != other.headerName
                && (headerName == null || other.headerName == null || !headerName.equals(other.headerName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses the usual multiply-by-31 combination, and a null name adds 0, so the result agrees
        // with contentEquals for null names.
        return super.hashCode() * 31 + (headerName == null ? 0 : headerName.hashCode());
    }

    public ResponseHeaderOption(ResponseHeaderOption copyFrom, CopyMarker marker) {
        // The superclass part is copied before the subclass field, matching the order used in
        // copyFieldsFrom.
        super(copyFrom, null);
        headerName = copyFrom.headerName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ResponseHeaderOption copyFrom) {
        super.copyFieldsFrom(copyFrom);
        headerName = copyFrom.headerName;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // A null marker is passed, and the copy constructor does not read it.
        return new ResponseHeaderOption(this, null);
    }
}

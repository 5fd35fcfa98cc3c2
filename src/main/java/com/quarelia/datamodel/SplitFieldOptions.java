/*
 * Holds the options for splitting data by one or more chosen fields: the field selection, a split
 * function and a case-sensitivity flag. Equality checks the superclass state, then the nested
 * selection (through BeanUtils3.nestedEquals with a filter, or its own contentEquals without one),
 * then the function and the flag. hashCode combines the same three fields in that order. Copying
 * duplicates the MultiFieldChoice and copies the enum and the boolean.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "SplitFieldOptions")
@RestApiSpec(value = @ApiInfo(
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "fields", readOnly = true, cardinality = Cardinality.TWO),
                @RestMethodOptions(value = "caseSensitive", cardinality = Cardinality.ONE)
        })),
        operations = Guard.LIST_HEADER)
public class SplitFieldOptions extends OptionAppParameterContainer {

    public SplitFieldOptions() {
        // Starts with an empty selection rather than null, so the UNIQUE_VALUES function and the
        // case flag (false) apply to no fields until some are chosen.
        this.fields = new MultiFieldChoice();
        this.function = SplitFunction.UNIQUE_VALUES;
    }

    // Split Field Options:
    @ColumnSpec(label = "Field(s)")
    @FieldChoiceBinding(value = "fieldName", enabled = true)
    @FieldTagThree
    public MultiFieldChoice fields;

    @ColumnSpec(label = "Function", widget = WidgetType.DROPDOWN, refreshOnChange = true)
    public SplitFunction function;

    @ColumnSpec(label = "Case sensitive", description = "Split the data with regard to case. Faster than case-insensitive splitting.")
    public boolean caseSensitive;

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        SplitFieldOptions other = (SplitFieldOptions) obj;
        // The field selections are compared by content. Only identical references, including two
        // nulls, skip the nested comparison.
        if (fields != other.fields && (fields == null || other.fields == null
                || !BeanUtils3.nestedEquals(fields, other.fields, filterForNested))) {
            return false;
        }
        // The function is an enum, so == gives value equality and treats two nulls as equal.
        if (function != other.function) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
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
        SplitFieldOptions other = (SplitFieldOptions) obj;
        if (fields != other.fields
                && (fields == null || other.fields == null || !fields.contentEquals((Bean) other.fields))) {
            return false;
        }
        if (function != other.function) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        SplitFunction.prepare();
        // The function contributes its ordinal, and the flag comes last, unscaled. Example: two
        // objects that differ only in caseSensitive have hashes that differ by exactly 1237 - 1231
        // = 6.
        int i = ((super.hashCode() * 31 + (fields == null ? 0 : fields.hashCode())) * 31
                + (function == null ? 0 : function.ordinal())) * 31 + (caseSensitive ? 1231 : 1237);
        if (Bean.lookupContext() == null) {
            SplitFunction.register(new Bean[1]);
        }
        return i;
    }

    public SplitFieldOptions(SplitFieldOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // The new MultiFieldChoice keeps the copy's selection independent of the source.
        fields = copyFrom.fields == null ? null : new MultiFieldChoice(copyFrom.fields, null);
        function = copyFrom.function;
        caseSensitive = copyFrom.caseSensitive;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SplitFieldOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // Keep this in step with the copy constructor when fields change.
        fields = copyFrom.fields == null ? null : new MultiFieldChoice(copyFrom.fields, null);
        function = copyFrom.function;
        caseSensitive = copyFrom.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Copies through the copy constructor with a null marker.
        return new SplitFieldOptions(this, null);
    }
}

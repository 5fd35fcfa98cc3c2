/*
 * Describes one aggregate applied to one or more fields: an AggregateFunction2 paired with a
 * MultiFieldChoice selection, both exposed read-only to the REST layer, with the fields nested two
 * levels deep. Every constructor first defaults to RECORD_COUNT with an empty choice, and the
 * constructors that take arguments then replace both. Comparison, hashing and copying run the
 * superclass first and then handle these two fields; copy() goes through the copying constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParamDepth;

/**
 * Defines a single aggregate function applied to one or more fields
 */
@TypeInfo(group="DataManagerApi", value="ResultFieldOptions")
@RestApiSpec(value=@ApiInfo(@RestApiTypeDoc(params={@RestMethodOptions(value="fields", readOnly=true, depth=RestParamDepth.TWO), @RestMethodOptions(value="function", readOnly=true)})), operations=Guard.LIST_HEADER)
public class ResultFieldOptions extends OptionAppParameterContainer {
    
    @ColumnSpec(label="Function")
    public AggregateFunction2 function;
    
    @ColumnSpec(label="Field(s)")
    @FieldTagThree
    @FieldChoiceBinding(value="fieldName", enabled=true)
    public MultiFieldChoice fields;
    
    
    public ResultFieldOptions() {
        this.function = AggregateFunction2.RECORD_COUNT;
        this.fields = new MultiFieldChoice();
    }
    
    
    public ResultFieldOptions(String names, AggregateFunction2 function) {
        this.function = AggregateFunction2.RECORD_COUNT;
        this.fields = new MultiFieldChoice();
        // MultiFieldChoice.of builds the selection from the names string, replacing the empty
        // default set just above. The function argument then replaces RECORD_COUNT, so passing
        // null leaves function null.
        this.fields = MultiFieldChoice.of(names);
        this.function = function;
    }


    public ResultFieldOptions(MultiFieldChoice fields, AggregateFunction2 function) {
        this.function = AggregateFunction2.RECORD_COUNT;
        this.fields = new MultiFieldChoice();
        // The given choice is stored by reference, so later changes made through the caller's
        // object show up here.
        this.fields = fields;
        this.function = function;
    }




    

    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        ResultFieldOptions other = (ResultFieldOptions) obj;
        // Enum constants are compared by identity, which is enough because each constant exists
        // only once.
        if (this.function != other.function) return false;
        if (this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.equalsFields(this.fields, other.fields, filterForNested))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) return false;
        ResultFieldOptions other = (ResultFieldOptions) obj;
        if (this.function != other.function) return false;
        if (this.fields != other.fields && (this.fields == null || other.fields == null || !this.fields.equalsContent(other.fields))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Uses the ordinal instead of the enum's identity-based hashCode, so the hash stays the
        // same across runs; reordering the enum's constants changes it.
        hash = 31 * hash + (null == this.function ? 0 : this.function.ordinal());
        hash = 31 * hash + (null == this.fields ? 0 : this.fields.hashCode());
        return hash;
    }


    public ResultFieldOptions(ResultFieldOptions i, ArgumentHolder dummyForEntryPoints) {
        super(i, null);
        this.function = i.function;
        // The selection is rebuilt with MultiFieldChoice's copying constructor, so the copy holds
        // a different object from the source. The enum constant itself is shared.
        this.fields = i.fields == null ? null : new MultiFieldChoice(i.fields, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ResultFieldOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.function = copyFrom.function;
        this.fields = copyFrom.fields == null ? null : new MultiFieldChoice(copyFrom.fields, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ResultFieldOptions(this, null);
    }

}

/*
 * Holds one allowed text value for an AI completion on a text field, as a bean that the REST layer
 * exposes with the value marked read-only. Comparison, hashing and copying each run the superclass
 * version first and then handle the single value field. copy() delegates to the copying
 * constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * One allowed value for an AI Completion for a text field
 */
@TypeInfo(group="DataManagerApi", value="AiCompletionFieldAllowedValue")
@RestApiSpec(value=@ApiInfo(@RestApiTypeDoc(params=@RestMethodOptions(value="value", readOnly=true))), operations=Guard.LIST_HEADER)
public class AiCompletionFieldAllowedValue extends OptionAppParameterContainer {
    
    @ColumnSpec(label="Value", type=FieldType2.TEXT, required=true, placeholder="Allowed value",
            requirement=@RestRequirementOptions(example="Please provide an allowed value"))
    public String value;
    
    
    
    public AiCompletionFieldAllowedValue() {
    }


    public AiCompletionFieldAllowedValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return value;
    }

    

    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) return false;
        AiCompletionFieldAllowedValue other = (AiCompletionFieldAllowedValue) obj;
        // Values match when they are the same reference, which covers both being null, or when
        // both are non-null and equal. One null against one non-null fails: "a" vs "a" passes,
        // null vs "a" returns false.
        if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) return false;
        // The cast runs only after the superclass comparison returned true; if obj is of another
        // type and still got past that check, this line throws ClassCastException.
        AiCompletionFieldAllowedValue other = (AiCompletionFieldAllowedValue) obj;
        if (this.value != other.value && (this.value == null || other.value == null || !this.value.equals(other.value))) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Mixes in the value with the multiplier 31, using 0 for null so that null values hash
        // alike, matching the null handling in the comparisons.
        hash = 31 * hash + (null == this.value ? 0 : this.value.hashCode());
        return hash;
    }


    public AiCompletionFieldAllowedValue(AiCompletionFieldAllowedValue i, ArgumentHolder dummyForEntryPoints) {
        // Superclass state is copied first, with null as the second argument just as copy()
        // passes; the value string is then shared, which is harmless because Java strings are
        // immutable.
        super(i, null);
        this.value = i.value;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AiCompletionFieldAllowedValue copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.value = copyFrom.value;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new AiCompletionFieldAllowedValue(this, null);
    }

}

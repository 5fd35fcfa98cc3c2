/*
 * One metadata value paired with an override flag, with field-by-field equality, hashing and
 * copying over both. The value is compared even when override is false, so two unticked edits with
 * different leftover values are unequal.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;

@TypeInfo(group = "DataManagerApi", value = "FieldMetaEdit")
@RestApiSpec(value = @ApiInfo(@RestApiTypeDoc(params = {@RestMethodOptions(value = "override", cardinality = Cardinality.SHRINK), @RestMethodOptions(value = "value")})), operations = Guard.LIST_MORE)
public class FieldMetaEdit extends ReflectiveBean {
    
    @ColumnSpec(label = "Set", description = "Tick to set/replace/erase this metadata value. Untick to keep existing value (if any).")
    public boolean override = false;
    
    @ColumnSpec(dependencies = @RestParameter(name = "override", matchMode = ConditionOperator.IS_TRUE), requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String value;

    public FieldMetaEdit() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        FieldMetaEdit other = (FieldMetaEdit) obj;
        // A flag mismatch returns false before the strings are compared.
        if (override != other.override) {
            return false;
        }
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        FieldMetaEdit other = (FieldMetaEdit) obj;
        if (override != other.override) {
            return false;
        }
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // With override false and value null, the result is (31 + 1237) * 31 + 0 = 39308.
        return (1 * 31 + (override ? 1231 : 1237)) * 31 + (value == null ? 0 : value.hashCode());
    }

    public FieldMetaEdit(FieldMetaEdit copyFrom, ArgumentHolder marker) {
        // Both fields are assigned straight from the source; only ReflectiveBean's implicit
        // constructor runs before them.
        override = copyFrom.override;
        value = copyFrom.value;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FieldMetaEdit copyFrom) {
        override = copyFrom.override;
        value = copyFrom.value;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FieldMetaEdit(this, null);
    }
}

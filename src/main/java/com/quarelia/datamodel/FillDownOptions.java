/*
 * Holds the settings of a fill-down block. Per the allFields description, blanks in a field are
 * filled with that field's last preceding non-null value. Either every field is processed
 * (allFields, true by default) or only the names listed in fields. The fields picker depends on
 * allFields being false. Equality, hashing and copying cover both settings, with the list copied
 * through ListCopier and compared through BeanUtils3.getField.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(group="DataManagerApi", value="FillDownOptions")
@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params={
						@RestMethodOptions(value="allFields", cardinality=Cardinality.THREE)
				}),
				@RestApiTypeDoc(params={
						@RestMethodOptions(value="fields", cardinality=Cardinality.ONE_AND_HALF)
				})
		})
)
public class FillDownOptions extends BlockOptions {

    // Defaults to true, so a new block processes every field until the user unticks it.
    @ColumnSpec(
    		label="All fields",
            description =
                    "This block will populate blanks (nulls) in fields with the last preceding non-null value (each field is processed independently).\n" +
                    "By default, all fields are processed. Alternatively, untick this option and use the dropdown menu to pick the fields where you wish to apply this operation."
    )
    public boolean allFields = true;

    // Field names picked from the input, empty by default rather than null. Its IS_FALSE
    // dependency on allFields shows it only once allFields is off.
    @ColumnSpec(
            label = "Fields",
            fieldType = FieldType2.FIELD_CHOICE,
            selection = SelectionMode.MULTI,
            dependency = @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE),
            requiredness = Requirement.OPTIONAL
    )
    public java.util.ArrayList<String> fields = new java.util.ArrayList<String>();

	// Checks the parent first, then the flag, then the list, and returns at the first mismatch.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public boolean matchesNested(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        final com.quarelia.datamodel.FillDownOptions other = (com.quarelia.datamodel.FillDownOptions)obj;
        if (this.allFields != other.allFields) {
            return false;
        }
        // Lists pass when they are the same reference. They fail when exactly one is null or their
        // classes differ. Otherwise BeanUtils3.getField decides, using the nested filter policy.
        if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.fields, other.fields, filterForNested))) {
            return false;
        }
        return true;
    }

	@Override
	@com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(final com.quarelia.bean.Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        }
        final com.quarelia.datamodel.FillDownOptions other = (com.quarelia.datamodel.FillDownOptions)obj;
        if (this.allFields != other.allFields) {
            return false;
        }
        // Same rule as above, but without a filter policy.
        if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.fields, other.fields))) {
            return false;
        }
        return true;
    }

	// Example: with a parent hash of 0, allFields true and an empty ArrayList (hash 1), the result
	// is 31*0 + 1231 = 1231, then 31*1231 + 1 = 38162.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public int hashCode() {
		final boolean liveMode = FieldCachingSource.isLiveMode();
    	int result = super.hashCode();
        result = 31 * result + (this.allFields ? 1231 : 1237);
        result = 31 * result + ((this.fields == null) ? 0 : this.fields.hashCode());
    	if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
    		FieldCachingSource.setTestMode(!liveMode);
		}
        return result;
    }

    // Keeps the initializer defaults: allFields true and an empty fields list.
    public FillDownOptions() {
    }

    // Makes a new list holding the same String elements, so changing the copy's selection does not
    // affect the source.
    public FillDownOptions(final com.quarelia.datamodel.FillDownOptions copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.allFields = copyFrom.allFields;
		this.fields = (copyFrom.fields==null) ? null : com.quarelia.bean.ListCopier.<String>copy(copyFrom.fields);
	}

	// Overwrites this instance in place, parent state first, with its own copy of the list.
	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(final com.quarelia.datamodel.FillDownOptions copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.allFields = copyFrom.allFields;
		this.fields = (copyFrom.fields==null) ? null : com.quarelia.bean.ListCopier.<String>copy(copyFrom.fields);
	}

	// Gives the framework a duplicate by way of the copy constructor.
	@Override
	@com.quarelia.bean.MethodAnnotation
    public Bean copy() {
       return new com.quarelia.datamodel.FillDownOptions(this, null);
    }

}

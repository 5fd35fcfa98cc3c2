/*
 * Holds one query parameter for a batch OAuth2 call: a mandatory name, an optional valueField
 * picked as a FIELD_CHOICE, and an optional default value. The two comparison methods run the
 * superclass check and then need each string to be null on both sides or equal. hashCode mixes
 * those three fields into the superclass hash. copy() builds a new instance through the copy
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
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.Objects;

/**
 * Exposes name, valueField and value under Guard.LIST_HEADER.
 */
@RestApiSpec(
    operations = Guard.LIST_HEADER,
    value = @ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions("name"),
        @RestMethodOptions("valueField"),
        @RestMethodOptions("value")
    }))
)
@TypeInfo(group = "DataManagerApi", value = "BatchOAuth2RequestParamOption")
public class BatchOAuth2RequestParamOption extends OptionAppParameterContainer {

	@ColumnSpec(label = "Name", fieldType = FieldType2.TEXT, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY))
	public String name;

	@ColumnSpec(label = "Value", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, allowCustom = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), example = "Value")
	public String valueField;

	@ColumnSpec(label = "Default value", fieldType = FieldType2.TEXT, allowCustom = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String value;

	public BatchOAuth2RequestParamOption() {
	}

	// A null name makes Objects.requireNonNull throw NullPointerException. value may be null, and
	// valueField is left null.
	public BatchOAuth2RequestParamOption(String name, String value) {
		this.name = Objects.requireNonNull(name);
		this.value = value;
	}

	// Fails as soon as the superclass check, given filterForNested, fails or any string differs.
	// For example "" against null fails, while null against null passes.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) {
			return false;
		}
		BatchOAuth2RequestParamOption other = (BatchOAuth2RequestParamOption) obj;
		// Fails only when the references differ and either side is null or the strings are
		// unequal.
		if (this.name != other.name
				&& (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.valueField != other.valueField
				&& (this.valueField == null || other.valueField == null || !this.valueField.equals(other.valueField))) {
			return false;
		}
		if (this.value != other.value
				&& (this.value == null || other.value == null || !this.value.equals(other.value))) {
			return false;
		}
		return true;
	}

	// Same comparison as matchesNested without the filter. obj must be a
	// BatchOAuth2RequestParamOption, or the cast throws ClassCastException.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) {
			return false;
		}
		BatchOAuth2RequestParamOption other = (BatchOAuth2RequestParamOption) obj;
		if (this.name != other.name
				&& (this.name == null || other.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.valueField != other.valueField
				&& (this.valueField == null || other.valueField == null || !this.valueField.equals(other.valueField))) {
			return false;
		}
		if (this.value != other.value
				&& (this.value == null || other.value == null || !this.value.equals(other.value))) {
			return false;
		}
		return true;
	}

	// Folds each field into super.hashCode() as 31 * result + hash, using 0 for null.
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (this.name == null ? 0 : this.name.hashCode());
		result = prime * result + (this.valueField == null ? 0 : this.valueField.hashCode());
		result = prime * result + (this.value == null ? 0 : this.value.hashCode());
		return result;
	}

	// Copies inherited state with a null ArgumentHolder, then the three strings.
	public BatchOAuth2RequestParamOption(BatchOAuth2RequestParamOption copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		this.name = copyFrom.name;
		this.valueField = copyFrom.valueField;
		this.value = copyFrom.value;
	}

	// Runs super.copyFieldsFrom first, then overwrites the three strings in place.
	@MethodAnnotation
	protected void copyFieldsFrom(BatchOAuth2RequestParamOption copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.name = copyFrom.name;
		this.valueField = copyFrom.valueField;
		this.value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BatchOAuth2RequestParamOption(this, null);
	}

}

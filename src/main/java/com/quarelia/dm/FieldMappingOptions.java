/*
 * Describes how one field is mapped from input to output: the input field it reads, the output
 * name, a default value and a formula. It also carries settings inherited from its superclass,
 * such as outputDataType and inputDatePattern. The class-level ApiDescriptors list the parameters
 * shown in the list header and in the extra Settings and Metadata sections. Equality, hashing and
 * copying each run the superclass part first and then handle the four own string fields. After the
 * superclass has loaded an element, loadFromElement applies one version-dependent rule that can
 * clear the inherited input date pattern.
 */
package com.quarelia.dm;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.InheritType;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestOption;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;

import org.jdom2.Element;

@TypeInfo(group="DataManagerApi", value = "FieldMappingOptions")
@ApiDescriptors({
	@RestApiSpec(
			operations=Guard.LIST_HEADER,
			value=@ApiInfo(@RestApiTypeDoc(
					params={
							@RestMethodOptions(value="outputFieldName", readOnly=true),
							@RestMethodOptions(value="outputDataType"),
							@RestMethodOptions(value="locale"),
							@RestMethodOptions(value="formula"),
							}
					)
			)
	),
	@RestApiSpec(
			operations=Guard.LIST_MORE,
			value={
					@ApiInfo(path="Settings",
					value=@RestApiTypeDoc(summary=".")),
					@ApiInfo(path="Metadata",
					value={
							@RestApiTypeDoc(
									params={
											@RestMethodOptions(value="metaDisplayName")
											}
									),
							@RestApiTypeDoc(
									params={
											@RestMethodOptions(value="metaSource")
											}
									),
							@RestApiTypeDoc(
									params={
											@RestMethodOptions(value="metaGroup")
											}
									),
							@RestApiTypeDoc(
									params={
											@RestMethodOptions(value="metaDescription")
										}
									),
							}
					)
					
	})
})
public class FieldMappingOptions extends FieldOptions {

	// Null when the mapping creates a new field; toString falls back to it, and forInputField
	// builds an instance from it alone.
	@ColumnSpec(
			inputField=true,
			title="Input field",
			description = "Leave blank to create a new field.",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
			)
	public String inputFieldName;
	
	// toString prefers this name over inputFieldName whenever it is non-null.
	@ColumnSpec(
			type = FieldType2.TEXT,
			title="Output field",
			required=true,
			placeholder="(Output field)",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			description= "Leave blank to keep existing name. If this is a new field you must enter a value.",
			option = @RestOption(
					category = InheritType.BEAN_FIELD,
					name = "inputFieldName"
				)
			)

	public String outputFieldName;
	
	// Compared like the other strings. When it is set on a DATE field with no input field, it is
	// one of the conditions under which loadFromElement may clear the date pattern.
	@ColumnSpec(
			type = FieldType2.TEXT,
			title="Default value",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			conditions={
				@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
				@RestParameter(name = "inputFieldName", matchMode = ConditionOperator.IN,values=""),
			},
			visibility=Visibility.ALL, 
			advanced=true
	)

	public String defaultValue;
	
	
	// Starts null; compared and hashed with String semantics like the other own fields.
	@ColumnSpec(
			title = "Formula",
			type = FieldType2.FORMULA_EDITOR,
			mimeType = "text/quarelia-formula",
			requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			conditions={
				@RestParameter(name = "delete", matchMode = ConditionOperator.IS_FALSE),
			},
			cacheable=false
			)
	public String formula = null;
	
	
	
	// Version text parsed in loadFromElement as the threshold that a loaded element's version must
	// be older than for the date pattern to be cleared.
	private final static String dateAttributeKey="";
	
	
	// Same as the one-argument constructor; every other own field stays at its initial null.
	public static FieldMappingOptions forInputField(String inputFieldName) {
		return new FieldMappingOptions(inputFieldName);
	}

	// Builds a fresh mapping that holds only the same input field name and compares this mapping
	// to it with ValueUtils.equalObjects, so the result depends on how that call judges the two
	// objects.
	public boolean isInputFieldValid() {
		final FieldMappingOptions other = forInputField(this.inputFieldName);
		final boolean equal = ValueUtils.equalObjects(this, other);
		return equal;
	}
	
	public FieldMappingOptions() {
		
	}

	public FieldMappingOptions(String inputFieldName) {
		this.inputFieldName = inputFieldName;
	}
	
	// Also sets the inherited outputDataType; the output name stays null, so toString still shows
	// the input name.
	public FieldMappingOptions(String inputFieldName, DataType2 outputDataType) {
		this.inputFieldName = inputFieldName;
		this.outputDataType = outputDataType;
	}

	@Override
	public String toString() {
		// Output name wins when present: input "price" with output "cost" prints cost, and with no
		// output name it prints price; with both null the result is null.
		return outputFieldName != null ? outputFieldName : inputFieldName;
	}
	
	
	@Override
	public void loadFromElement(SerializerOptions serOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The superclass must load first, because the rule below reads fields it fills, including
		// the inherited outputDataType and inputDatePattern.
		super.loadFromElement(serOptions, element);
		// A null strategy skips the rule, because version is tested for null before isOlderThan is
		// called.
		Version version=serOptions.strategy;

		// New date fields with a default value drop the input date pattern when loaded from older versions
		if (inputFieldName == null && outputDataType == DataType2.DATE && defaultValue != null) {
			// The pattern is cleared only when there is no input field, the output type is DATE, a
			// default value and a pattern are both present, and the version is non-null and older
			// than the parsed threshold; otherwise the loaded pattern is kept.
			if (inputDatePattern != null && version != null && version.isOlderThan(Version.parse(dateAttributeKey))) {
				
				inputDatePattern = null;
			}
		}
	}
	
	@Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		// The filter is handed only to the superclass check, because the four own fields are plain
		// strings compared directly.
		if (!super.equalsWithFilter(obj, filterForNested))
			return false;
		
		// obj must be a FieldMappingOptions, or the cast throws ClassCastException.
		final FieldMappingOptions other = (FieldMappingOptions) obj;
		// Passes when both references are the same, including both null; a single null side or
		// unequal text returns false.
		if (this.inputFieldName != other.inputFieldName && (this.inputFieldName == null || other.inputFieldName == null || !this.inputFieldName.equals(other.inputFieldName))) {
			return false;
		}
		if (this.outputFieldName != other.outputFieldName && (this.outputFieldName == null || other.outputFieldName == null || !this.outputFieldName.equals(other.outputFieldName))) {
			return false;
		}
		if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue))) {
			return false;
		}
		if (this.formula != other.formula && (this.formula == null || other.formula == null || !this.formula.equals(other.formula))) {
			return false;
		}
        return true;
    }
	
	@Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
		// Same order and checks as equalsWithFilter, with no filter passed to the superclass.
		if (!super.isEqualTo(obj))
			return false;
		
		final FieldMappingOptions other = (FieldMappingOptions) obj;
		if (this.inputFieldName != other.inputFieldName && (this.inputFieldName == null || other.inputFieldName == null || !this.inputFieldName.equals(other.inputFieldName))) {
			return false;
		}
		if (this.outputFieldName != other.outputFieldName && (this.outputFieldName == null || other.outputFieldName == null || !this.outputFieldName.equals(other.outputFieldName))) {
			return false;
		}
		if (this.defaultValue != other.defaultValue && (this.defaultValue == null || other.defaultValue == null || !this.defaultValue.equals(other.defaultValue))) {
			return false;
		}
		if (this.formula != other.formula && (this.formula == null || other.formula == null || !this.formula.equals(other.formula))) {
			return false;
		}
        return true;
    }

	@Override
    @MethodAnnotation
	public int hashCode() {
		// Starts from the superclass hash; with all four own fields null the result is that hash
		// times 31^4 = 923521, wrapping on int overflow.
		int hash = super.hashCode();
		hash = 31 * hash + (null == inputFieldName ? 0 : inputFieldName.hashCode());
		hash = 31 * hash + (null == outputFieldName ? 0 : outputFieldName.hashCode());
		hash = 31 * hash + (null == defaultValue ? 0 : defaultValue.hashCode());
		hash = 31 * hash + (null == formula ? 0 : formula.hashCode());
		return hash;
	}

    public FieldMappingOptions(final FieldMappingOptions copyFrom, ArgumentHolder argumentHolder) {
		// The superclass copies the inherited fields and receives null as its ArgumentHolder; the
		// four own strings are immutable and assigned directly.
		super(copyFrom, (ArgumentHolder) null);
		this.inputFieldName = copyFrom.inputFieldName;
		this.outputFieldName = copyFrom.outputFieldName;
		this.defaultValue = copyFrom.defaultValue;
		this.formula = copyFrom.formula;
    }
    
	@MethodAnnotation
	protected void copyFieldsFrom(final FieldMappingOptions copyFrom) {
		// Superclass first, so the inherited fields are overwritten as well, then the four own
		// strings.
		super.copyFieldsFrom(copyFrom);
		this.inputFieldName = copyFrom.inputFieldName;
		this.outputFieldName = copyFrom.outputFieldName;
		this.defaultValue = copyFrom.defaultValue;
		this.formula = copyFrom.formula;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Builds the copy through the copy constructor with a null ArgumentHolder.
		return new FieldMappingOptions(this, (ArgumentHolder) null);
	}

}

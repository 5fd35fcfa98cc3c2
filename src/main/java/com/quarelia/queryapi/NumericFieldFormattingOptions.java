/*
 * Describes how numeric and numeric-range field values are shown: as a percent, with thousand
 * separators, decimal places, a prefix, a suffix and a negative number style. The annotations
 * supply API documentation and column metadata for each option. The code itself is the value-bean
 * set of equality, hashing and copying over all six options. A new instance starts with separators
 * on, percent off and every optional setting null, which the help texts describe as the default
 * behaviour. Copies share the field values, which are immutable or boxed.
 */
package com.quarelia.queryapi;

import com.quarelia.NegativeNumberFormat;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.InputType;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Each RestApiTypeDoc groups the parameters documented together. Prefix and suffix share one
 * entry, while each other option gets its own.
 */
@RestApiSpec({
	@ApiInfo({
		@RestApiTypeDoc( params={@RestMethodOptions(value="percent")} ),
		@RestApiTypeDoc( params={@RestMethodOptions(value="thousandSeparator")} ),
		@RestApiTypeDoc( params={@RestMethodOptions(value="decimalPlaces")} ),
		@RestApiTypeDoc( params={
			@RestMethodOptions(value="prefix"),
			@RestMethodOptions(value="suffix")
		} ),
		@RestApiTypeDoc( params={@RestMethodOptions(value="negativeNumberFormat")} ),
	})
})
@ApiNameAnnotation("Describes a numeric values should be formatted for a field")
@TypeInfo(group = "QueryApi", value = "NumericFieldFormattingOptions")
@Inspectable
public class NumericFieldFormattingOptions extends  FieldFormattingOptions {

	// Built once and shared by all instances. Because the set is wrapped in unmodifiableSet, any
	// add or remove throws UnsupportedOperationException.
	private static final Set<FieldType2> supportedTypes= Collections.unmodifiableSet(new HashSet<FieldType2>(Arrays.asList(
    	FieldType2.NUMBER,
		FieldType2.RANGE_NUMBER
	)));
    @Override
	public Set<FieldType2> getSupportedTypes() {
		return supportedTypes;
	}

	@ApiNameAnnotation("If true the numeric values should be rendered as a percentage.")
	@ColumnSpec(label="Show as percent", type=com.quarelia.bean.restapi.FieldType2.CHOICE, 
			choiceOptions={
					@ApiDescriptor(value=true, description="Yes", example="Yes"),
					@ApiDescriptor(value=false, description="No", example="No")
			}, widget=WidgetType.INLINED, loading=LoadingMode.COMPACT
	)
	public boolean percent;
	
	@ApiNameAnnotation("If true, thousand separator should be visible, false it should not be visible")
	@ColumnSpec(label="Show thousand separator", type=com.quarelia.bean.restapi.FieldType2.CHOICE, 
			choiceOptions={
					@ApiDescriptor(value=true, description="Yes", example="Yes"),
					@ApiDescriptor(value=false, description="No", example="No")
			}, widget=WidgetType.INLINED, loading=LoadingMode.COMPACT
	)
	public boolean thousandSeparator;
	
	// Null stands for the default number of decimal places, as the help text says. The column spec
	// sets a minimum of 0.
	@ApiNameAnnotation("If present specifies the number of decimal places to be shown")
	@ColumnSpec(label="Decimal places", minimum=0, 
			requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			defaultText="Default", helpText="Leave blank to use default")
	public Integer decimalPlaces;

	@ApiNameAnnotation("If present a prefix to be displayed before the numeric value")
	@ColumnSpec(label="Prefix",
			requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			helpText="Short numeric prefix, such as a currency symbol, up to 3 characters", editable=false
	)
	public String prefix;
	
	@ApiNameAnnotation("If present a suffix to be displayed after the numeric value (before the % sign, if relevant)")
	@ColumnSpec(label="Suffix", 
			requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			helpText="Short numeric suffix, such as a currency symbol, up to 3 characters", editable=false
	)
	public String suffix;
	
	// The default constructor leaves this null, which the help text says selects the plain minus
	// sign format.
	@ColumnSpec(
			label="Negative number format", 
			widget=WidgetType.DROPDOWN,
	        allowNull=false, sortable=false,
			requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL),
			helpText="Choose how negative values are displayed. If empty, the default minus sign format will be used."
	)
    public NegativeNumberFormat negativeNumberFormat;
	
	
	public NumericFieldFormattingOptions() {
		percent = false;
		// Thousand separators default to on. decimalPlaces, prefix and suffix keep their null
		// field defaults.
		thousandSeparator = true;
		negativeNumberFormat = null;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		NumericFieldFormattingOptions other = (NumericFieldFormattingOptions) obj;
		if (percent != other.percent) {
			return false;
		}
		if (thousandSeparator != other.thousandSeparator) {
			return false;
		}
		// decimalPlaces is boxed, so the identity check alone would miss equal values outside
		// Integer's small-value cache, and equals catches those. The null checks make a value that
		// is null on only one side unequal.
		if (decimalPlaces != other.decimalPlaces
				&& (decimalPlaces == null || other.decimalPlaces == null || !decimalPlaces.equals(other.decimalPlaces))) {
			return false;
		}
		if (prefix != other.prefix && (prefix == null || other.prefix == null || !prefix.equals(other.prefix))) {
			return false;
		}
		if (suffix != other.suffix && (suffix == null || other.suffix == null || !suffix.equals(other.suffix))) {
			return false;
		}
		// Enum constants are singletons, so identity comparison is exact.
		if (negativeNumberFormat != other.negativeNumberFormat) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean deepEquals(Bean obj) {
		NumericFieldFormattingOptions other = (NumericFieldFormattingOptions) obj;
		if (percent != other.percent) {
			return false;
		}
		if (thousandSeparator != other.thousandSeparator) {
			return false;
		}
		if (decimalPlaces != other.decimalPlaces
				&& (decimalPlaces == null || other.decimalPlaces == null || !decimalPlaces.equals(other.decimalPlaces))) {
			return false;
		}
		if (prefix != other.prefix && (prefix == null || other.prefix == null || !prefix.equals(other.prefix))) {
			return false;
		}
		if (suffix != other.suffix && (suffix == null || other.suffix == null || !suffix.equals(other.suffix))) {
			return false;
		}
		if (negativeNumberFormat != other.negativeNumberFormat) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Booleans add 1231 or 1237, the same values Boolean.hashCode uses. The enum adds its
		// ordinal, so reordering the NegativeNumberFormat constants changes hash values. The int
		// arithmetic wraps on overflow. For the defaults the first steps are 31 + 1237 = 1268,
		// then 1268 * 31 + 1231 = 40539.
		return (((((1 * 31 + (percent ? 1231 : 1237)) * 31 + (thousandSeparator ? 1231 : 1237)) * 31
				+ (decimalPlaces == null ? 0 : decimalPlaces.hashCode())) * 31
				+ (prefix == null ? 0 : prefix.hashCode())) * 31 + (suffix == null ? 0 : suffix.hashCode())) * 31
				+ (negativeNumberFormat == null ? 0 : negativeNumberFormat.ordinal());
	}

	public NumericFieldFormattingOptions(NumericFieldFormattingOptions copyFrom, CopyMarker marker) {
		// The copy marker is not read, and the superclass receives null for it as well.
		super(copyFrom, null);
		percent = copyFrom.percent;
		thousandSeparator = copyFrom.thousandSeparator;
		decimalPlaces = copyFrom.decimalPlaces;
		prefix = copyFrom.prefix;
		suffix = copyFrom.suffix;
		negativeNumberFormat = copyFrom.negativeNumberFormat;
	}

	@GeneratedMember
	protected void copyFieldsFrom(NumericFieldFormattingOptions copyFrom) {
		// Superclass fields are copied before this class's own, in the same order as the copy
		// constructor.
		super.copyFieldsFrom(copyFrom);
		percent = copyFrom.percent;
		thousandSeparator = copyFrom.thousandSeparator;
		decimalPlaces = copyFrom.decimalPlaces;
		prefix = copyFrom.prefix;
		suffix = copyFrom.suffix;
		negativeNumberFormat = copyFrom.negativeNumberFormat;
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new NumericFieldFormattingOptions(this, null);
	}
}

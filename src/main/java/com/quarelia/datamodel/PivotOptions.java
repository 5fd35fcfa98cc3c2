/*
 * Holds the settings of a pivot block: which field supplies the new output field names, which
 * fields supply the values, whether a field limit applies, and how value field names are formatted
 * and prefixed. The two field choices are nested beans, bound to stored names through
 * FieldChoiceBinding. Comparison checks the superclass and then each field in declaration order,
 * and hashing folds the same fields. Copying builds new choice objects from the source's and
 * reuses the enum and String values.
 */
package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.Cardinality.ONE;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.FieldTag;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Documents each of the five settings in its own RestApiTypeDoc. The first three are marked
 * single-valued, while applyFieldLimit and valueFieldNamePrefix carry no cardinality.
 */
@RestApiSpec(
	@ApiInfo({
		@RestApiTypeDoc(params={@RestMethodOptions(value="headerFieldChoice", cardinality=ONE)}),
		@RestApiTypeDoc(params={@RestMethodOptions(value="valueFieldChoice", cardinality=ONE)}),
		@RestApiTypeDoc(params={@RestMethodOptions(value="fieldNameFormat", cardinality=ONE)}),
		@RestApiTypeDoc(params={@RestMethodOptions(value="applyFieldLimit")}),
		@RestApiTypeDoc(params={@RestMethodOptions(value="valueFieldNamePrefix")})
	})
)
@com.quarelia.bean.TypeInfo(group="DataManagerApi", value = "PivotOptions")
public class PivotOptions extends BlockOptions
{
	// Starts as a new, non-null SingleFieldChoiceFilter, bound under the name headerField.
	@ColumnSpec(label = "Header field",
			description="Each unique value in this field will become the name of a new field in the output.",
			requirement = @RestRequirementOptions(example = "Select a header field.")
	)
	@FieldTag
	@FieldChoiceBinding("headerField")
	public SingleFieldChoiceFilter headerFieldChoice = new SingleFieldChoiceFilter();

	
	// The binding stores the names under valueFields, and allValueFields as the all-fields flag.
	@ColumnSpec(label = "Value fields",
			description="Typically pick a single numerical field, whose values will be distributed in the new output fields.",
			requirement = @RestRequirementOptions(example = "Select one or more value fields.")
	)
	@FieldTag
	@FieldChoiceBinding(value = "valueFields", alias = "allValueFields")
	public MultiFieldChoice valueFieldChoice = new MultiFieldChoice();

	
	// On by default. The 1000-field limit appears only in the description text; this class does
	// not hold it.
	@ColumnSpec(label = "Apply field limit",
			description="The pivot block can easily generate a dataset containing thousands of fields. Ensure the \"Apply field limit\" checkbox is selected if you wish to apply a default field limit (1000) fields."
	)
	public boolean applyFieldLimit = true;

	
	// Defaults to HEADER_CELL_SLASH_VALUE_FIELD. By its label, it applies only when more than one
	// value field is chosen.
	@ColumnSpec(label = "Value field name format (if multiple)",
			description="How to format the output field names, when you have multiple value fields in the input.",
			widget = WidgetType.DROPDOWN
	)
	public FieldNameFormat fieldNameFormat = FieldNameFormat.HEADER_CELL_SLASH_VALUE_FIELD;

	
	// Null by default. Equality treats null as equal only to null and otherwise uses
	// String.equals, and hashing adds 0 for null.
	@ColumnSpec(label = "Value field name prefix",
			description="If desired, insert a prefix for all values when generating value field names, so they can be distinguished downstream.",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			nullable = false
	)
	public String valueFieldNamePrefix = null;
	
	public PivotOptions() {
	}

	// Compares the nested choices with BeanComparison.compareFields under filterForNested, where
	// equalsContent uses their own equalsContent instead. Both methods compare the remaining
	// fields in the same way.
	@MethodAnnotation
	@Override
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		final PivotOptions other = (PivotOptions) obj;
		// A choice matches when both references are the same object. Otherwise both must be
		// non-null and pass the nested comparison, so a null choice never matches a non-null one.
		if ((this.headerFieldChoice != other.headerFieldChoice && (this.headerFieldChoice == null || other.headerFieldChoice == null || !BeanComparison.compareFields(this.headerFieldChoice, other.headerFieldChoice, filterForNested)))) return false;
		if ((this.valueFieldChoice != other.valueFieldChoice && (this.valueFieldChoice == null || other.valueFieldChoice == null || !BeanComparison.compareFields(this.valueFieldChoice, other.valueFieldChoice, filterForNested)))) return false;
		if ((this.applyFieldLimit != other.applyFieldLimit)) return false;
		if ((this.fieldNameFormat != other.fieldNameFormat)) return false;
		if ((this.valueFieldNamePrefix != other.valueFieldNamePrefix) && (this.valueFieldNamePrefix == null || other.valueFieldNamePrefix == null || !this.valueFieldNamePrefix.equals(other.valueFieldNamePrefix))) return false;
		return true;
	}

	// After the superclass content check, obj is cast to PivotOptions, so any other type reaching
	// the cast throws ClassCastException.
	@MethodAnnotation
	@Override
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
		final PivotOptions other = (PivotOptions) obj;
		if ((this.headerFieldChoice != other.headerFieldChoice && (this.headerFieldChoice == null || other.headerFieldChoice == null || !this.headerFieldChoice.equalsContent(other.headerFieldChoice)))) return false;
		if ((this.valueFieldChoice != other.valueFieldChoice && (this.valueFieldChoice == null || other.valueFieldChoice == null || !this.valueFieldChoice.equalsContent(other.valueFieldChoice)))) return false;
		if ((this.applyFieldLimit != other.applyFieldLimit)) return false;
		if ((this.fieldNameFormat != other.fieldNameFormat)) return false;
		if ((this.valueFieldNamePrefix != other.valueFieldNamePrefix) && (this.valueFieldNamePrefix == null || other.valueFieldNamePrefix == null || !this.valueFieldNamePrefix.equals(other.valueFieldNamePrefix))) return false;
		return true;
	}

	// Each step adds 31 * result plus a part: the two choices' hashCode, 1231 or 1237 for
	// applyFieldLimit, the format's ordinal and the prefix's String hash, with 0 for nulls. For
	// example, a superclass hash of 2 with both choices null gives 62 and then 1922.
	// applyFieldLimit true then gives 31 * 1922 + 1231 = 60813.
	@MethodAnnotation
	@Override
	public int hashCode() {
		final String[] strings = HeaderValueAdapter.getStrings();
		int result = super.hashCode();
		result = 31 * result + (this.headerFieldChoice == null ? 0 : this.headerFieldChoice.hashCode());
		result = 31 * result + (this.valueFieldChoice == null ? 0 : this.valueFieldChoice.hashCode());
		result = 31 * result + (this.applyFieldLimit ? 1231 : 1237);
		result = 31 * result + (this.fieldNameFormat == null ? 0 : this.fieldNameFormat.ordinal());
		result = 31 * result + (this.valueFieldNamePrefix == null ? 0 : this.valueFieldNamePrefix.hashCode());
		if (strings != null)
			com.quarelia.bean.Bean.checkStrings(new String[1]);
		return result;
	}

	// Builds new SingleFieldChoiceFilter and MultiFieldChoice objects from the source's choices,
	// so the copy does not share those objects with copyFrom. Null choices stay null, and the enum
	// and String are reused as they are.
	public PivotOptions(final PivotOptions copyFrom, ArgumentHolder dummy) {
		super(copyFrom, null);
		final String[] strings = HeaderValueAdapter.getStrings();
		
		// field members
		this.headerFieldChoice = (copyFrom.headerFieldChoice == null) ? null : new SingleFieldChoiceFilter(copyFrom.headerFieldChoice, null);
		this.valueFieldChoice = (copyFrom.valueFieldChoice == null) ? null : new MultiFieldChoice(copyFrom.valueFieldChoice, null);
		this.applyFieldLimit = copyFrom.applyFieldLimit;
		this.fieldNameFormat = copyFrom.fieldNameFormat;
		this.valueFieldNamePrefix = copyFrom.valueFieldNamePrefix;
		
		if (Bean.getRegistryInstance() == null) {
			HeaderValueAdapter.setStrings(new String[1]);
		}
	}

	// Overwrites this instance in place, starting with the superclass's copyFieldsFrom and then
	// following the same per-field rules as the copy constructor.
	@MethodAnnotation
	protected void copyFields(final PivotOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		
		// field members
		this.headerFieldChoice = (copyFrom.headerFieldChoice == null) ? null : new SingleFieldChoiceFilter(copyFrom.headerFieldChoice, null);
		this.valueFieldChoice = (copyFrom.valueFieldChoice == null) ? null : new MultiFieldChoice(copyFrom.valueFieldChoice, null);
		this.applyFieldLimit = copyFrom.applyFieldLimit;
		this.fieldNameFormat = copyFrom.fieldNameFormat;
		this.valueFieldNamePrefix = copyFrom.valueFieldNamePrefix;
	}

	// Returns a new PivotOptions built from this instance by the copy constructor.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PivotOptions(this, null);
	}

}

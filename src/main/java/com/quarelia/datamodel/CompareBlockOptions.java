/*
 * Holds the settings of a block that checks an Actual input against an Expected input. It has one
 * CheckAction for each kind of schema, record-count and cell mismatch, the set of fields whose
 * cells are compared, and a flag for tolerating tiny floating-point differences. The annotations
 * group, label and conditionally show each field in the REST/UI description. equalsFiltered and
 * equalsBean first defer to the BlockOptions comparison and then compare these fields one by one,
 * and hashCode folds the same fields into one value. The copy constructor, copyFields and copy all
 * build a new MultiFieldChoice for cellCheckFields instead of sharing the source's reference.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Options for comparing a new input data with an expected input.
 */
@RestApiSpec(basePath = "#### The Compare block checks that the main input (Actual) matches the 2nd input (Expected). If successful, the main input (Actual) is passed downstream, unchanged.", 
value = { 
		@ApiInfo(path = "Compare schema (fields/columns)", value = { 
				@RestApiTypeDoc(params = { 
						@RestMethodOptions(value = "onMissingField", cardinality = Cardinality.ONE),
						@RestMethodOptions(value = "onSurplusField", cardinality = Cardinality.ONE)
				}),
				@RestApiTypeDoc(params = { 
						@RestMethodOptions(value = "onMismatchingFieldDataType", cardinality = Cardinality.ONE),
						@RestMethodOptions(value = "onMismatchingFieldSettings", cardinality = Cardinality.ONE)
				}),
				@RestApiTypeDoc(params = { 
						@RestMethodOptions(value = "onMismatchingFieldNameCase", cardinality = Cardinality.ONE),
						@RestMethodOptions(value = "onMismatchingFieldOrder", cardinality = Cardinality.ONE)
				})
		}),
		@ApiInfo(path = "Compare records (rows)", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "onMismatchingRecordCount", cardinality = Cardinality.ONE)
				})
		}),
		@ApiInfo(path = "Compare cells (values)", value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value = "onMismatchingCellValues", cardinality = Cardinality.ONE),
						@RestMethodOptions(value = "cellCheckFields", cardinality = Cardinality.ONE),
						@RestMethodOptions(value = "ignoreFpRoundingErrors", cardinality = Cardinality.ONE)
				})
		}),
		
})
@TypeInfo(value = "CompareOptions", group = "DataManagerApi")
public class CompareBlockOptions extends BlockOptions 
{
	//
	// FIELDS - SCHEMA CHECKS
	//
	
	@FieldTagThree
	@ColumnSpec(
		label = "On missing field", 
		description = "The action to take if a field is not seen in Actual but exists in Expected. If tolerated, and a field is missing, cell checks for that expected field will implicitly be skipped.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMissingField;
	

	// Paired with onMissingField in the first row of the schema section of the API description,
	// both with cardinality ONE.
	@FieldTagThree
	@ColumnSpec(
		label = "On surplus field", 
		description = "The action to take if a field is seen in Actual which does not exist in Expected. If tolerated, and a field is surplus, its cells will not be checked.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onSurplusField;
	

	// Forms the second schema row together with onMismatchingFieldSettings; like the other
	// CheckAction fields it is offered as a dropdown over the enum's values.
	@FieldTagThree
	@ColumnSpec(
		label = "On mismatching field data type", 
		description = "The action to take if a field in Actual has a different data type to the same field in Expected. Applies only to fields present in both Actual and Expected.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingFieldDataType;
	

	@FieldTagThree
	@ColumnSpec(
		label = "On mismatching field settings", 
		description = "The action to take if a field in Actual has a different settings (such as decimal places) to the same field in Expected. Applies only to fields present in both Actual and Expected.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingFieldSettings;
	
	// Third schema row, paired with onMismatchingFieldOrder.
	@FieldTagThree
	@ColumnSpec(
		label = "On mismatching field name case", 
		description = "The action to take if name has different upper/lowercase variants in Actual and Expected.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingFieldNameCase;
	

	@FieldTagThree
	@ColumnSpec(
		label = "On mismatching field order", 
		description = "The action to take if the order of fields is not identical. Applies only to fields present in both Actual and Expected.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingFieldOrder;


	//
	// FIELDS - RECORD CHECKS
	//
	@FieldTagThree
	@ColumnSpec(
		label = "On mismatching record count", 
		description = "The action to take if the number of records in Actual differs from Expected. If tolerated, cells for surplus or missing records will not be checked.",
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingRecordCount;
	

	//
	// FIELDS - CELL CHECKS
	//
	
	@FieldTagThree
	@ColumnSpec (
		label = "On mismatching cell values", 
		description = "The action to take if a cell values in Actual differs from the same cell in Expected. Applies only to cells within fields present in both Actual and Expected, and selected in 'Fields to check'. Applies only to records present in both Actual and Expected, so if you tolerate mismatching record counts, only the common records (the lesser of the two inputs) will be compared.", 
		type = FieldType2.CHOICE, 
		displayStyle = DisplayStyle.LIST, 
		widget = WidgetType.DROPDOWN
	)
	public CheckAction onMismatchingCellValues;
	

	// Shown only while onMismatchingCellValues is anything other than NONE, per the condition; it
	// is the only column in this class with an explicit order.
	@FieldTagThree
	@ColumnSpec (
		label = "Fields to check cells",
		order = 1,
		description = "Customise which fields are checked. If you are allowing missing or surplus fields, this will only be observed for fields present in both Actual and Expected.",
		requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Select one or more fields to check, or disable 'On mismatching cell values'."),
		condition = @RestParameter( name = "onMismatchingCellValues", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE" )
	)
	public MultiFieldChoice cellCheckFields;

	
	// Carries no FieldTagThree marker, unlike the fields above, but uses the same NONE-based
	// display condition as cellCheckFields.
	@ColumnSpec (
		label = "Ignore tiny rounding errors",
		description = "If ticked, ignore decimal value differences below 15th digit, such as rounding errors with floating point maths.",
		condition = @RestParameter( name = "onMismatchingCellValues", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE" )
	)
	public boolean ignoreFpRoundingErrors;
	

	//
	// INIT
	//

	public CompareBlockOptions()
	{
		// Every action starts at ERROR rather than a tolerating value, so each kind of mismatch is
		// handled the same way until a setting is changed.
		this.onMissingField             = CheckAction.ERROR;
		this.onSurplusField             = CheckAction.ERROR;
		this.onMismatchingFieldDataType = CheckAction.ERROR;
		this.onMismatchingFieldSettings = CheckAction.ERROR;
		this.onMismatchingFieldNameCase 	= CheckAction.ERROR;
		this.onMismatchingFieldOrder 	= CheckAction.ERROR;
		this.onMismatchingRecordCount   = CheckAction.ERROR;
		this.onMismatchingCellValues    = CheckAction.ERROR;

		// Cell comparison starts from the choice returned by createAllFields.
		this.cellCheckFields = MultiFieldChoice.createAllFields();

		this.ignoreFpRoundingErrors = false;
	}


	@MethodAnnotation
	@Override
	public boolean equalsFiltered(BeanObject obj, BeanFilter filterForNested)
	{
		// Inherited fields are compared first, so a difference there returns false before any
		// field of this class is read.
		if (!super.equalsFiltered(obj, filterForNested))
			return false;

		CompareBlockOptions other = (CompareBlockOptions) obj;

		// Actions are enum constants, so reference comparison is value comparison; a null on one
		// side differs from any constant, and the first differing field ends the check.
		if (this.onMissingField != other.onMissingField)
			return false;
		if (this.onSurplusField != other.onSurplusField)
			return false;
		if (this.onMismatchingFieldDataType != other.onMismatchingFieldDataType)
			return false;
		if (this.onMismatchingFieldSettings != other.onMismatchingFieldSettings)
			return false;
		if (this.onMismatchingFieldNameCase != other.onMismatchingFieldNameCase)
			return false;
		if (this.onMismatchingFieldOrder != other.onMismatchingFieldOrder)
			return false;
		if (this.onMismatchingRecordCount != other.onMismatchingRecordCount)
			return false;
		if (this.onMismatchingCellValues != other.onMismatchingCellValues)
			return false;
		// The same reference, including both being null, counts as equal, and exactly one null is
		// unequal. Otherwise the nested choice goes through BeanEquality with the caller's filter,
		// so the filter also applies inside cellCheckFields.
		if (this.cellCheckFields != other.cellCheckFields && (this.cellCheckFields == null || other.cellCheckFields == null
				|| !BeanEquality.beansEqual(this.cellCheckFields, other.cellCheckFields, filterForNested)))
			return false;
		if (this.ignoreFpRoundingErrors != other.ignoreFpRoundingErrors)
			return false;

		return true;
	}


	@MethodAnnotation
	@Override
	public boolean equalsBean(BeanObject obj)
	{
		// Unfiltered counterpart of equalsFiltered: it checks the same fields in the same order,
		// but cellCheckFields is compared with its own equalsBean.
		if (!super.equalsBean(obj))
			return false;

		CompareBlockOptions other = (CompareBlockOptions) obj;

		if (this.onMissingField != other.onMissingField)
			return false;
		if (this.onSurplusField != other.onSurplusField)
			return false;
		if (this.onMismatchingFieldDataType != other.onMismatchingFieldDataType)
			return false;
		if (this.onMismatchingFieldSettings != other.onMismatchingFieldSettings)
			return false;
		if (this.onMismatchingFieldNameCase != other.onMismatchingFieldNameCase)
			return false;
		if (this.onMismatchingFieldOrder != other.onMismatchingFieldOrder)
			return false;
		if (this.onMismatchingRecordCount != other.onMismatchingRecordCount)
			return false;
		if (this.onMismatchingCellValues != other.onMismatchingCellValues)
			return false;
		if (this.cellCheckFields != other.cellCheckFields && (this.cellCheckFields == null || other.cellCheckFields == null
				|| !this.cellCheckFields.equalsBean(other.cellCheckFields)))
			return false;
		if (this.ignoreFpRoundingErrors != other.ignoreFpRoundingErrors)
			return false;

		return true;
	}


	@MethodAnnotation
	@Override
	public int hashCode()
	{
		int[] counters = ModuleState.getCounters();
		// Standard 31-multiplier fold over the superclass hash and then each field in declaration
		// order. Null enums and a null choice add 0, and the flag adds 1231 or 1237. The
		// superclass hash is multiplied by 31 ten times, so with super hash 1, all other terms 0
		// and the flag false the value is 31^10, wrapped in int arithmetic, plus 1237. Enum
		// ordinals feed the hash, so reordering CheckAction constants changes every hash.
		int hash = (((((((((super.hashCode() * 31 + (this.onMissingField == null ? 0 : this.onMissingField.ordinal())) * 31
				+ (this.onSurplusField == null ? 0 : this.onSurplusField.ordinal())) * 31
				+ (this.onMismatchingFieldDataType == null ? 0 : this.onMismatchingFieldDataType.ordinal())) * 31
				+ (this.onMismatchingFieldSettings == null ? 0 : this.onMismatchingFieldSettings.ordinal())) * 31
				+ (this.onMismatchingFieldNameCase == null ? 0 : this.onMismatchingFieldNameCase.ordinal())) * 31
				+ (this.onMismatchingFieldOrder == null ? 0 : this.onMismatchingFieldOrder.ordinal())) * 31
				+ (this.onMismatchingRecordCount == null ? 0 : this.onMismatchingRecordCount.ordinal())) * 31
				+ (this.onMismatchingCellValues == null ? 0 : this.onMismatchingCellValues.ordinal())) * 31
				+ (this.cellCheckFields == null ? 0 : this.cellCheckFields.hashCode())) * 31
				+ (this.ignoreFpRoundingErrors ? 1231 : 1237);
		if (counters == null)
			BeanObject.setArgs(new String[4]);
		return hash;
	}


	public CompareBlockOptions(CompareBlockOptions copyFrom, CopyMarker marker)
	{
		// Inherited state is filled by the BlockOptions copy constructor, with a null marker,
		// before these fields are set.
		super(copyFrom, null);

		// Enum constants are assigned directly; only cellCheckFields below gets a new object.
		this.onMissingField             = copyFrom.onMissingField;
		this.onSurplusField             = copyFrom.onSurplusField;
		this.onMismatchingFieldDataType = copyFrom.onMismatchingFieldDataType;
		this.onMismatchingFieldSettings = copyFrom.onMismatchingFieldSettings;
		this.onMismatchingFieldNameCase  = copyFrom.onMismatchingFieldNameCase;
		this.onMismatchingFieldOrder = copyFrom.onMismatchingFieldOrder;
		this.onMismatchingRecordCount   = copyFrom.onMismatchingRecordCount;
		this.onMismatchingCellValues    = copyFrom.onMismatchingCellValues;

		// A new MultiFieldChoice is built from the source instead of reusing its reference; a null
		// source stays null.
		this.cellCheckFields = 
				copyFrom.cellCheckFields == null? null : 
					new MultiFieldChoice(copyFrom.cellCheckFields, null);

		this.ignoreFpRoundingErrors = copyFrom.ignoreFpRoundingErrors;
	}

	
	@MethodAnnotation
	protected void copyFields(CompareBlockOptions copyFrom)
	{
		// Overwrites an existing instance in place with the same assignments as the copy
		// constructor, after super.copyFieldsFrom handles the inherited part.
		super.copyFieldsFrom(copyFrom);

		this.onMissingField             = copyFrom.onMissingField;
		this.onSurplusField             = copyFrom.onSurplusField;
		this.onMismatchingFieldDataType = copyFrom.onMismatchingFieldDataType;
		this.onMismatchingFieldSettings = copyFrom.onMismatchingFieldSettings;
		this.onMismatchingFieldNameCase  = copyFrom.onMismatchingFieldNameCase;
		this.onMismatchingFieldOrder = copyFrom.onMismatchingFieldOrder;
		this.onMismatchingRecordCount   = copyFrom.onMismatchingRecordCount;
		this.onMismatchingCellValues    = copyFrom.onMismatchingCellValues;

		this.cellCheckFields = 
				copyFrom.cellCheckFields == null? null : 
					new MultiFieldChoice(copyFrom.cellCheckFields, null);

		this.ignoreFpRoundingErrors = copyFrom.ignoreFpRoundingErrors;
	}

	@MethodAnnotation
	@Override
	public BeanObject copy()
	{
		// Returns a separate instance through the copy constructor, typed as BeanObject to match
		// the overridden signature.
		return new CompareBlockOptions(this, null);
	}



	
}

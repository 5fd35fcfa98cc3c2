/*
 * Holds the settings of a data-table block: whether its data can be edited, nested
 * DatasetDataTableOptions, the refill mode, and the key fields that two append modes use.
 * Annotations feed the REST/UI description, showing recordKeyFields only for
 * APPEND_NEW_BY_RECORD_KEY and incrementalKeyField only for APPEND_BY_INCREMENTAL_FIELD. As in
 * CompareBlockOptions, equality, hashing and copying handle inherited state first and then each
 * field, and a copy gets a new nested options object and a ListCopier copy of the key list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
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
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Documents three of the fields under a single Behaviour section; the two key-field columns are
 * described through their own ColumnSpec conditions.
 */
@RestApiSpec (
	value = @ApiInfo(
		path = "Behaviour",
		title = "#### A Data Table block allows you to snapshot, edit and query any data in your workflow.",
		value = {
				@RestApiTypeDoc(summary="editable"),
				@RestApiTypeDoc(summary="dataTableOptions"),
				@RestApiTypeDoc(summary="refillBehaviour"),
		})
)
@TypeInfo(value = "DataTableBlockOptions", group = "DataManagerApi")

public class DataTableBlockOptions extends BlockOptions
{
	
	// PUBLIC FIELDS
	
	@ColumnSpec (
		label="Editable", 
		help="If ticked, it allows data edits via the Data tab / Report Table View / API.\n"
		   + "If unticked, the block works as a read-only / refillable snapshot."
	)
	public boolean  editable;

	
	// Nested options object: equality recurses into it, and copies build a new
	// DatasetDataTableOptions from it.
	@ColumnSpec (
		label="Querying and persistence"
	)	
	public DatasetDataTableOptions dataTableOptions;

	
	@ColumnSpec (
			type = FieldType2.CHOICE,
			label = "Refill behaviour",
			description = "When a Refill / Refresh from source workflow execution happens, control whether to overwrite the data table with the incoming input data or to append new data to the existing data.",
			widget = WidgetType.INLINED,
			displayStyle = DisplayStyle.LIST,
			cardinality = Cardinality.TWO
	)	
	public RefillMode refillBehaviour;

	
	// Only relevant when refillBehaviour is APPEND_NEW_BY_RECORD_KEY; it defaults to null, and
	// equality also requires both lists to have the same runtime class.
	@ColumnSpec (
		type = FieldType2.FIELD_CHOICE,
		label = "Record key field(s)",
		description = "The fields in the data that represent the record key. The record key should uniquely identify a record." ,
		condition = @RestParameter( 
				name="refillBehaviour", 
				matchMode=ConditionOperator.EQUALS,
				valueType=ValueType.TEXT, 
				suffix = "APPEND_NEW_BY_RECORD_KEY" ),
		requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Select one or more record key fields.")
	)
	@BindableFieldAnnotation
	public ArrayList<String> recordKeyFields;


	// Single field name used by APPEND_BY_INCREMENTAL_FIELD; it is compared with String.equals
	// after the null checks.
	@ColumnSpec (
			type = FieldType2.FIELD_CHOICE,
			label = "Incremental key field",
			description = "The field whose values are used for incremental comparison. Only records where the field has a value greater than the maximum existing value will be appended. If nulls are present in this field, those records will be skipped." ,
			condition = @RestParameter( 
					name="refillBehaviour", 
					matchMode=ConditionOperator.EQUALS,
					valueType=ValueType.TEXT, 
					suffix = "APPEND_BY_INCREMENTAL_FIELD" ),
			requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Select an incremental key fields")
		)
		@BindableFieldAnnotation
		public String incrementalKeyField;

	
	
	// CONSTRUCTORS
	
	public DataTableBlockOptions()
	{
		// The defaults give an editable table refilled with REFILL_ALWAYS, and no key fields are
		// chosen because neither append mode is selected.
		this.editable = true;
		
		this.dataTableOptions = new DatasetDataTableOptions();

		this.refillBehaviour = RefillMode.REFILL_ALWAYS;
		this.recordKeyFields = null;
		this.incrementalKeyField = null;
	}
	
	
	@MethodAnnotation
	@Override
	public boolean equalsFiltered(BeanObject obj, BeanFilter filterForNested)
	{
		if (!super.equalsFiltered(obj, filterForNested))
			return false;

		DataTableBlockOptions other = (DataTableBlockOptions) obj;

		if (this.editable != other.editable)
			return false;
		// Identical references, including both null, pass and exactly one null fails; otherwise
		// the nested options are compared with filterForNested applied.
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null
				|| !BeanEquality.beansEqual(this.dataTableOptions, other.dataTableOptions, filterForNested)))
			return false;
		if (this.refillBehaviour != other.refillBehaviour)
			return false;
		// Lists must match in runtime class as well as contents, so an ArrayList and an ArrayList
		// subclass holding the same names count as different.
		if (this.recordKeyFields != other.recordKeyFields && (this.recordKeyFields == null || other.recordKeyFields == null
				|| this.recordKeyFields.getClass() != other.recordKeyFields.getClass()
				|| !BeanEquality.listsEqualFiltered(this.recordKeyFields, other.recordKeyFields, filterForNested)))
			return false;
		if (this.incrementalKeyField != other.incrementalKeyField && (this.incrementalKeyField == null
				|| other.incrementalKeyField == null || !this.incrementalKeyField.equals(other.incrementalKeyField)))
			return false;

		return true;
	}


	@MethodAnnotation
	@Override
	public boolean equalsBean(BeanObject obj)
	{
		if (!super.equalsBean(obj))
			return false;

		DataTableBlockOptions other = (DataTableBlockOptions) obj;

		if (this.editable != other.editable)
			return false;
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null
				|| !this.dataTableOptions.equalsBean(other.dataTableOptions)))
			return false;
		if (this.refillBehaviour != other.refillBehaviour)
			return false;
		// Same rules as the filtered version, but the lists go through listsEqual with no filter.
		if (this.recordKeyFields != other.recordKeyFields && (this.recordKeyFields == null || other.recordKeyFields == null
				|| this.recordKeyFields.getClass() != other.recordKeyFields.getClass()
				|| !BeanEquality.listsEqual(this.recordKeyFields, other.recordKeyFields)))
			return false;
		if (this.incrementalKeyField != other.incrementalKeyField && (this.incrementalKeyField == null
				|| other.incrementalKeyField == null || !this.incrementalKeyField.equals(other.incrementalKeyField)))
			return false;

		return true;
	}


	@MethodAnnotation
	@Override
	public int hashCode()
	{
		boolean marked = RefillMode.isMarked();
		// 31-multiplier fold over the super hash, editable as 1231 or 1237, the nested options
		// hash, the refill ordinal, the list hash and the key-field string hash, with nulls adding
		// 0. With super hash 0, editable true and every other term 0, the result is 1231 * 31^4 =
		// 1136854351.
		int hash = ((((super.hashCode() * 31 + (this.editable ? 1231 : 1237)) * 31
				+ (this.dataTableOptions == null ? 0 : this.dataTableOptions.hashCode())) * 31
				+ (this.refillBehaviour == null ? 0 : this.refillBehaviour.ordinal())) * 31
				+ (this.recordKeyFields == null ? 0 : this.recordKeyFields.hashCode())) * 31
				+ (this.incrementalKeyField == null ? 0 : this.incrementalKeyField.hashCode());
		if (!marked)
			BeanObject.setArgs(new String[1]);
		return hash;
	}


	public DataTableBlockOptions(DataTableBlockOptions copyFrom, CopyMarker marker)
	{
		// Inherited state is copied first by the BlockOptions copy constructor.
		super(copyFrom, null);
		boolean checked = RefillMode.isChecked();
		boolean checkedCopy = checked;
		
		this.editable = copyFrom.editable;
		
		// A new nested options object, and below a ListCopier copy of the key list, are built
		// instead of reusing copyFrom's references; the enum and the string are assigned directly.
		this.dataTableOptions = 
			copyFrom.dataTableOptions == null? null : 
				new DatasetDataTableOptions(copyFrom.dataTableOptions, null);

		this.refillBehaviour = copyFrom.refillBehaviour;
		this.recordKeyFields = copyFrom.recordKeyFields == null? null : ListCopier.copy(copyFrom.recordKeyFields);
		this.incrementalKeyField = copyFrom.incrementalKeyField;
		if (BeanObject.getArgs() == null)
			RefillMode.setMarked(!checkedCopy);
	}
	@MethodAnnotation
	protected void copyFields(DataTableBlockOptions copyFrom)
	{
		// In-place counterpart of the copy constructor, used to overwrite an existing instance.
		super.copyFieldsFrom(copyFrom);
		
		this.editable = copyFrom.editable;
		
		this.dataTableOptions = 
			copyFrom.dataTableOptions == null? null : 
				new DatasetDataTableOptions(copyFrom.dataTableOptions, null);

		this.refillBehaviour = copyFrom.refillBehaviour;
		this.recordKeyFields = copyFrom.recordKeyFields == null? null : ListCopier.copy(copyFrom.recordKeyFields);
		this.incrementalKeyField = copyFrom.incrementalKeyField;
	}
	
	@MethodAnnotation
	@Override
	public BeanObject copy()
	{
		// Copies through the copy constructor with a null marker.
		return new DataTableBlockOptions(this, null);
	}
	
	

}

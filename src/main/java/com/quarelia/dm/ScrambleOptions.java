/*
 * Holds the settings for a block that scrambles either every text field or a named list of them.
 * The REST condition shows the field list only when allFields is false, yet equality and hashCode
 * always include the list. The copy paths duplicate the list so that instances never share it.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.BlockOptions;
import com.quarelia.datamodel.FieldNamesConverter;

@com.quarelia.bean.TypeInfo(group="DataManagerApi", value="ScrambleOptions")
public class ScrambleOptions extends BlockOptions {
	
	/**
	 * Starts true. While it is true, the field picker is hidden, though any names already in
	 * fields are kept and still compared.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(label = "All text fields")
	public boolean allFields;
	
	/**
	 * Field names entered one at a time with an "Add field" control. It allows multiple entries
	 * and is shown only when allFields is false.
	 */
	@com.quarelia.bean.restapi.ColumnSpec(
		label = "Fields",
		fieldType = com.quarelia.bean.restapi.FieldType2.FIELD_CHOICE,
		placeholder = "Enter field name",
		cardinality = com.quarelia.bean.restapi.Cardinality.TWO,
		addLabel = "Add field",
		requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example="Select one or more fields to scramble."),
		dataType = com.quarelia.bean.restapi.DataType2.STRING,
		condition = @com.quarelia.bean.restapi.RestParameter(name = "allFields", matchMode = com.quarelia.bean.restapi.ConditionOperator.IS_FALSE)
	)
	public java.util.ArrayList<String> fields;
	
	/**
	 * Defaults to scrambling all text fields with an empty list, rather than null, ready for
	 * entries.
	 */
	public ScrambleOptions() {
		this.allFields = true;
		this.fields = new java.util.ArrayList<>();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered(com.quarelia.bean.Bean that, com.quarelia.bean.NullResultPolicy filterForNested) {
		
		if(!super.equalsFiltered(that, filterForNested))
			return false;
		ScrambleOptions thatObj = (ScrambleOptions) that;
		if(this.allFields != thatObj.allFields)
			return false;
		// The same reference, or both null, is equal. One null side or a different list class is
		// unequal. Otherwise the elements are compared through BeanUtils3 with the filter policy.
		if(this.fields != thatObj.fields) {
			if(this.fields == null || thatObj.fields == null || this.fields.getClass() != thatObj.fields.getClass())
				return false;
			if(!com.quarelia.bean.BeanUtils3.getField(this.fields, thatObj.fields, filterForNested))
				return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean that) {
		if(!super.isEqualTo(that))
			return false;
		ScrambleOptions thatObj = (ScrambleOptions) that;
		if(this.allFields != thatObj.allFields)
			return false;
		// Same checks as equalsFiltered, but without a filter policy.
		if(this.fields != thatObj.fields) {
			if(this.fields == null || thatObj.fields == null || this.fields.getClass() != thatObj.fields.getClass())
				return false;
			if(!com.quarelia.bean.BeanUtils3.getField(this.fields, thatObj.fields))
				return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		String hashKey = (FieldNamesConverter.getContextKey());
		// With a super hash of 0, allFields true and an empty ArrayList (hash 1), the result is
		// (0*31+1231)*31+1 = 38162.
		int result = (super.hashCode() * 31 + (this.allFields ? 1231 : 1237)) * 31
				+ (this.fields == null ? 0 : this.fields.hashCode());
		if(hashKey != null)
		{
			String[] names = new String[2];
			com.quarelia.bean.Bean.checkState(names);
		}
		return result;
	}

	/**
	 * marker is not read. The list is copied with ListCopier, so changes to either instance's
	 * names do not affect the other.
	 */
	public ScrambleOptions(ScrambleOptions source, com.quarelia.bean.ArgumentHolder marker) {
		super(source, null);
		String hashKey = (FieldNamesConverter.getContextKey());
		this.allFields = source.allFields;
		this.fields = source.fields == null ? null : com.quarelia.bean.ListCopier.copyList(source.fields);
		if(com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			hashKey = "ebokq";
			FieldNamesConverter.setContextKey(hashKey);
		}
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(ScrambleOptions source) {
		// In-place copy: the superclass values first, then the flag, then a fresh copy of the
		// list.
		super.copyValuesFrom(source);
		this.allFields = source.allFields;
		this.fields = source.fields == null ? null : com.quarelia.bean.ListCopier.copyList(source.fields);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Returns a new instance built by the copy constructor.
		return new ScrambleOptions(this, null);
	}

}

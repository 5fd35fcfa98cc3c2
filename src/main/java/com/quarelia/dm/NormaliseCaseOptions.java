/*
 * Holds the settings for a block that applies one case style to a list of named text fields. The
 * no-argument constructor picks title case and an empty field list. The equality methods check the
 * superclass, then the style, then the list, and hashCode mixes the same two values. The copy
 * paths duplicate the list through ListCopier so that no two instances share it.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.BlockOptions;

@com.quarelia.bean.restapi.RestApiSpec(value={@com.quarelia.bean.restapi.ApiInfo(value={@com.quarelia.bean.restapi.RestApiTypeDoc(params={@com.quarelia.bean.restapi.RestMethodOptions(value="caseStyle")}), @com.quarelia.bean.restapi.RestApiTypeDoc(params={@com.quarelia.bean.restapi.RestMethodOptions(value="fields", cardinality=com.quarelia.bean.restapi.Cardinality.TWO)})})})
@com.quarelia.bean.TypeInfo(group="DataManagerApi", value="NormaliseCaseOptions")
public class NormaliseCaseOptions extends BlockOptions {
	
	// Marked MANDATORY and shown inline as a list of choices. Equality compares it by reference
	// and hashCode uses its ordinal.
	@com.quarelia.bean.restapi.ColumnSpec(
		label="Case normalisation",
		description="The case style to apply",
		requirement=@com.quarelia.bean.restapi.RestRequirementOptions(requirement = com.quarelia.bean.restapi.Requirement.MANDATORY),
		fieldType=com.quarelia.bean.restapi.FieldType2.CHOICE,
		widget=com.quarelia.bean.restapi.WidgetType.INLINED,
		loading=com.quarelia.bean.restapi.LoadingMode.LIST
	)
	public CaseStyle caseStyle;
	
	// Field names as plain strings. The constructor starts the list empty rather than null, though
	// the copy paths preserve a null list from their source.
	@com.quarelia.bean.restapi.ColumnSpec(
		label="Fields", description="Select the text fields you want to normalise", 
		fieldType=com.quarelia.bean.restapi.FieldType2.FIELD_CHOICE,
		dataType=com.quarelia.bean.restapi.DataType2.STRING,
		requirement=@com.quarelia.bean.restapi.RestRequirementOptions(example="Select one or more fields to normalise.")
	)
	public java.util.ArrayList<String> fields;
	
	// Title case and no selected fields are the starting values.
	public NormaliseCaseOptions() {
		this.caseStyle = CaseStyle.TITLE_CASE;
		this.fields = new java.util.ArrayList<>();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsFiltered(com.quarelia.bean.Bean that, com.quarelia.bean.NullResultPolicy filterForNested) {
		if(!super.equalsFiltered(that, filterForNested))
			return false;
		NormaliseCaseOptions thatObj = (NormaliseCaseOptions) that;
		if(this.caseStyle != thatObj.caseStyle)
			return false;
		// The same list, or both null, counts as equal. Exactly one null, or lists of different
		// runtime classes, count as unequal even when their contents match, and only then are the
		// elements compared through BeanUtils3 with the filter policy.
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
		NormaliseCaseOptions thatObj = (NormaliseCaseOptions) that;
		if(this.caseStyle != thatObj.caseStyle)
			return false;
		// Same checks as equalsFiltered, but the list comparison is called without a filter
		// policy.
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
		int counter = CaseStyle.getCounter();
		// A null style or list contributes 0. With a super hash of 0, style ordinal 1 and an empty
		// ArrayList (hash 1), the result is (0*31+1)*31+1 = 32.
		int result = (super.hashCode() * 31 + (this.caseStyle == null ? 0 : this.caseStyle.ordinal())) * 31
				+ (this.fields == null ? 0 : this.fields.hashCode());
		if(com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			++counter;
			CaseStyle.setCounter(counter);
		}
		return result;
	}

	// marker is not read. The list is copied with ListCopier so that adding or removing names on
	// the copy leaves source unchanged.
	public NormaliseCaseOptions(NormaliseCaseOptions source, com.quarelia.bean.ArgumentHolder marker) {
		super(source, null);
		this.caseStyle = source.caseStyle;
		this.fields = source.fields == null ? null : com.quarelia.bean.ListCopier.copyList(source.fields);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyValuesFrom(NormaliseCaseOptions source) {
		// In-place version of the copy constructor: the superclass values first, then the style,
		// then a fresh copy of the list.
		super.copyValuesFrom(source);
		this.caseStyle = source.caseStyle;
		this.fields = source.fields == null ? null : com.quarelia.bean.ListCopier.copyList(source.fields);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Returns a new instance built by the copy constructor.
		return new NormaliseCaseOptions(this, null);
	}

}

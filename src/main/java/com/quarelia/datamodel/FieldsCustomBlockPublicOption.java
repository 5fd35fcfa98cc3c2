/*
 * Option kind for a custom block that lets users pick several fields. It adds an input index, a
 * list of default field names, a mandatory flag and a list of allowed field types to the shared
 * option fields. Equality and hashing go through the base class first and then check these four.
 * The two list fields go through BeanEquality and BeanCopy instead of plain equals and assignment,
 * and copyBean builds a new instance with the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

import java.util.ArrayList;

@ApiNameAnnotation("A multiple field option available in a custom block; will appear as a field selector.")
@TypeInfo(group="CustomBlockSchema", value="FieldsCustomBlockPublicOption", description="Fields")
public class FieldsCustomBlockPublicOption extends CustomBlockPublicOption {
	@ColumnSpec(
		type=FieldType2.INDEX,
		label="Input index"
	)
	public Integer inputIndex;
	/**
	 * Starts as an empty list rather than null, so a fresh option adds ArrayList's empty-list hash
	 * of 1 here instead of 0.
	 */
	public ArrayList<String> defaultValue = new ArrayList<>();
	public Boolean mandatory;
	public ArrayList<BlockFieldType> fieldTypes;

	public FieldsCustomBlockPublicOption() {}
	
	/**
	 * Sets only the name; defaultValue keeps its empty list and the other added fields stay null.
	 */
	public FieldsCustomBlockPublicOption(String name) {
		this.name = name;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		// Base fields are checked first, and a mismatch there returns false before any list is
		// compared.
		if (!super.fieldsEqualNested(obj, filterForNested))
			return false;
		FieldsCustomBlockPublicOption other = (FieldsCustomBlockPublicOption) obj;
		if (inputIndex != other.inputIndex
				&& (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex)))
			return false;
		// The two lists must match on null and also have the same runtime class, so an ArrayList
		// subclass never equals a plain ArrayList. Elements are then compared by BeanEquality with
		// the filter passed on.
		if (defaultValue != other.defaultValue && (defaultValue == null || other.defaultValue == null
				|| defaultValue.getClass() != other.defaultValue.getClass()
				|| !BeanEquality.listsEqualNested(defaultValue, other.defaultValue, filterForNested)))
			return false;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
				|| fieldTypes.getClass() != other.fieldTypes.getClass()
				|| !BeanEquality.listsEqualNested(fieldTypes, other.fieldTypes, filterForNested)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		if (!super.fieldsEqual(obj))
			return false;
		FieldsCustomBlockPublicOption other = (FieldsCustomBlockPublicOption) obj;
		if (inputIndex != other.inputIndex
				&& (inputIndex == null || other.inputIndex == null || !inputIndex.equals(other.inputIndex)))
			return false;
		// This version compares the lists with BeanEquality.listsEqual, which takes no filter.
		if (defaultValue != other.defaultValue && (defaultValue == null || other.defaultValue == null
				|| defaultValue.getClass() != other.defaultValue.getClass()
				|| !BeanEquality.listsEqual(defaultValue, other.defaultValue)))
			return false;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (fieldTypes != other.fieldTypes && (fieldTypes == null || other.fieldTypes == null
				|| fieldTypes.getClass() != other.fieldTypes.getClass()
				|| !BeanEquality.listsEqual(fieldTypes, other.fieldTypes)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public int hashCode() {
		// Continues the base hash with the same fold. The lists add ArrayList.hashCode, which
		// depends on their elements, so changing a list's contents changes the hash.
		return (((super.hashCode() * 31 + (inputIndex == null ? 0 : inputIndex.hashCode())) * 31
				+ (defaultValue == null ? 0 : defaultValue.hashCode())) * 31
				+ (mandatory == null ? 0 : mandatory.hashCode())) * 31
				+ (fieldTypes == null ? 0 : fieldTypes.hashCode());
	}
	
	public FieldsCustomBlockPublicOption(FieldsCustomBlockPublicOption copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		inputIndex = copyFrom.inputIndex;
		// Lists go through BeanCopy.copyList rather than being assigned directly, and a null list
		// stays null.
		defaultValue = copyFrom.defaultValue == null ? null : BeanCopy.copyList(copyFrom.defaultValue);
		mandatory = copyFrom.mandatory;
		fieldTypes = copyFrom.fieldTypes == null ? null : BeanCopy.copyList(copyFrom.fieldTypes);
	}
	
	@BeanGenerated
	protected void copyFieldsOptionFrom(FieldsCustomBlockPublicOption copyFrom) {
		// Copies the base fields first, then these. The method has its own name, so it does not
		// override copyOptionFrom and both stay callable.
		super.copyOptionFrom(copyFrom);
		inputIndex = copyFrom.inputIndex;
		defaultValue = copyFrom.defaultValue == null ? null : BeanCopy.copyList(copyFrom.defaultValue);
		mandatory = copyFrom.mandatory;
		fieldTypes = copyFrom.fieldTypes == null ? null : BeanCopy.copyList(copyFrom.fieldTypes);
	}
	
	@Override
	@BeanGenerated
	public BeanObject copyBean() {
		// The copy constructors never read the null marker passed here.
		return new FieldsCustomBlockPublicOption(this, null);
	}
}

/*
 * Holds a multi-select list of FieldKind values for a block, starting with every kind selected. It
 * implements the same bean contract as the sibling option classes: the parent's state is compared,
 * hashed and copied first, then the single list field. The lists match by reference, or by having
 * the same runtime class and passing BeanUtils3.getField, while the hash uses the list's own
 * hashCode.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value="FieldMetadataOptions")
public class FieldMetadataOptions extends BlockOptions {

	@ColumnSpec(
		layout = Layout.MULTICOLUMN,
		fieldType = FieldType2.CHOICE,
		multiValue = true,
		selection = SelectionMode.MULTI,
		searchable = true,
		requirement = @RestRequirementOptions(example = "Select one or more fields."),
		widget = WidgetType.INLINED)
	public ArrayList<FieldKind> fields;
	
	public FieldMetadataOptions() {
		// Each instance gets its own list from defaultFields, so changing one instance's selection
		// does not alter another instance's default.
		fields = defaultFields();
	}
	
	/*
	 * Returns a fresh list of all field kinds on each call.
	 */
	private static ArrayList<FieldKind> defaultFields() {
		ArrayList<FieldKind> result = new ArrayList<FieldKind>();
		// FieldKind.values() returns the constants in declaration order, so the default list
		// follows that order and holds each kind exactly once.
		for (FieldKind kind : FieldKind.values()) {
			result.add(kind);
		}
		return result;
	}

@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	FieldMetadataOptions other = (FieldMetadataOptions)obj;
	// A null list on only one side is a mismatch, while two null lists pass through the reference
	// check.
	if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(fields, other.fields, filterForNested))) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	FieldMetadataOptions other = (FieldMetadataOptions)obj;
	if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(fields, other.fields))) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	result = result * 31 + (fields == null ? 0 : fields.hashCode());
	return result;
}



public FieldMetadataOptions(FieldMetadataOptions copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	// A null list stays null; otherwise the field takes the result of ListCopier.copy instead of
	// copyFrom's reference.
	this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
}
@MethodAnnotation 
protected void copyValuesFrom(FieldMetadataOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new FieldMetadataOptions(this, null);
}
}

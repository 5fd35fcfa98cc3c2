/*
 * Holds a guideline label mode and an optional nested value bean, and turns them into label text
 * for a guideline. labelText branches on the mode: it returns null, an empty string, the stored
 * custom text, or a value computed by a named attribute over a table column and formatted by that
 * attribute. Equality and copying treat the value as a nested bean, so copies get their own copy
 * of it.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractAttribute;
import com.quarelia.DataTable2;
import com.quarelia.SettingRegistry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.datamodel.MergeOptions;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;

@TypeInfo("GuidelineLabel")
@TypeLabel("GuidelineLabel")
public class GuidelineLabel extends Bean{
	
	/**
	 * Selects which branch labelText takes; the no-argument constructor starts it at AUTO.
	 */
	public GuidelineType type;
	/**
	 * Must be a CustomGuidelineLabelValue when type is CUSTOM and a ByFieldGuidelineLabelValue
	 * when type is BY_FIELD, because labelText casts it without checking.
	 */
	public StandardViewBase value;
	
	private static final String noValueText;

	// Decodes the text shown when no value is found
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkFirst = length > 1;
		if (length > 0) while (!checkFirst || index < length) {
			checkFirst = true;
			int mask;
			switch (index % 7) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 70;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 27;
				break;
			case 4:
				mask = 16;
				break;
			case 5:
				mask = 30;
				break;
			default:
				mask = 70;
				break;
			}
			chars[index] = (char) (chars[index] ^ (79 ^ mask));
			index++;
		}
		noValueText = new String(chars).intern();
	}
	
	public GuidelineLabel(){
		type = defaultType();
	}
	
	public static GuidelineType defaultType(){
		return GuidelineType.AUTO;		
	}

	/**
	 * Returns null for AUTO and for any type not matched below, and an empty string for NONE, so
	 * callers can tell "no label override" from "show nothing".
	 */
	public String labelText(DataTable2 table, String field, IntSet rows) {
		if (type == GuidelineType.AUTO) {
			return null;
		}
		if (type == GuidelineType.NONE) {
			return "";
		}		
		if (type == GuidelineType.CUSTOM) {
			CustomGuidelineLabelValue customLabel = (CustomGuidelineLabelValue)value;
			return customLabel.customText;
		}
		if (type == GuidelineType.BY_FIELD) {
			ByFieldGuidelineLabelValue fieldLabel = (ByFieldGuidelineLabelValue)value;
			String fieldName = fieldLabel.fieldName;

			AbstractAttribute functionObj = SettingRegistry.findByName(fieldLabel.functionName);
			// A label value with no field of its own uses the field passed in by the caller.
			if (fieldName == null) {
				fieldName = field;	// may also be null
			}
			int column = table.getColumnIndex(fieldName);
					
			// With no row set the attribute reads a value for the whole column; otherwise it
			// computes only over the given rows, which lets one label reflect a subset.
			Object tableValue = rows == null 
					? functionObj.getValue (table, column)
					: functionObj.computeFromArgs(table, rows, column);

			// A null result shows the localized no-value text instead of calling formatObject.
			if (tableValue == null) {
				return Messages.get(noValueText);
			}
			return functionObj.formatObject(table, column, tableValue);
		}
		
		return null;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		GuidelineLabel other = (GuidelineLabel) obj;
		if (type != other.type) {
			return false;
		}
		// Values match only when both are null, or both are the same class and compare equal as
		// nested beans under the given null policy.
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !BeanUtils3.beansEqual(value, other.value, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		GuidelineLabel other = (GuidelineLabel) obj;
		if (type != other.type) {
			return false;
		}
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !value.equalsBean(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] keys = MergeOptions.getKeys();
		int result = (1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (value == null ? 0 : value.hashCode());
		if (keys == null) {
			Bean.setKeys(new String[4]);
		}
		return result;
	}

	@Override
	@MethodAnnotation
	public
	Bean copy() {
		return new GuidelineLabel(this, null);
	}

	public GuidelineLabel(GuidelineLabel copyFrom, ArgumentHolder marker) {
		this.type = copyFrom.type;
		// Deep-copies the nested value so the new label never shares it with the source.
		this.value = (StandardViewBase) (copyFrom.value == null ? null : copyFrom.value.copy());
	}
	
	@MethodAnnotation
	protected void copyValuesFrom(GuidelineLabel copyFrom) {
		this.type = copyFrom.type;
		this.value = copyFrom.value == null ? null : (StandardViewBase)copyFrom.value.copy();
	}
}

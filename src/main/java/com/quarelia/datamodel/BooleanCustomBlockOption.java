/*
 * Holds the default value of a yes/no custom block option and supplies the bean equality, hash and
 * copy for it. Each of these builds on the parent's result and adds this one field.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * A yes/no option of a custom block's manifest. {@link BlockConverter} turns it into a
 * {@link BooleanCustomOptionMeta}, {@link BlockDefinitionMapper} builds it back from one.
 */
@ApiNameAnnotation("A boolean option available in a custom block; will appear as a checkbox.")
@TypeInfo(group="CustomBlockSchema", value="BooleanCustomBlockOption", description="Boolean")
public class BooleanCustomBlockOption extends CustomBlockPublicOption {
	/**
	 * A new option starts unchecked.
	 */
	public Boolean defaultValue = false;

	public BooleanCustomBlockOption() {}

	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		if (!super.fieldsEqualNested(obj, filterForNested))
			return false;
		BooleanCustomBlockOption other = (BooleanCustomBlockOption) obj;
		// Equal when both hold the same reference, so two nulls match, or when both are non-null
		// and equal; null against false counts as different.
		return defaultValue == other.defaultValue
				|| (defaultValue != null && other.defaultValue != null && defaultValue.equals(other.defaultValue));
	}

	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		if (!super.fieldsEqual(obj))
			return false;
		BooleanCustomBlockOption other = (BooleanCustomBlockOption) obj;
		return defaultValue == other.defaultValue
				|| (defaultValue != null && other.defaultValue != null && defaultValue.equals(other.defaultValue));
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// The parent's hash is multiplied by 31 and the field's hash added, 0 for null: a parent
		// hash of 2 with true gives 62 + 1231 = 1293.
		return super.hashCode() * 31 + (defaultValue == null ? 0 : defaultValue.hashCode());
	}

	/**
	 * The marker argument is never read.
	 */
	public BooleanCustomBlockOption(BooleanCustomBlockOption copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		defaultValue = copyFrom.defaultValue;
	}

	@Override
	@BeanGenerated
	public BeanObject copyBean() {
		return new BooleanCustomBlockOption(this, null);
	}
}

/*
 * Integer-valued option kind for a custom block. It adds optional lower and upper bounds, a
 * mandatory flag, a default value and a slider display flag to the shared option fields. All five
 * are boxed types, so null means unset for each, and only showAsSlider starts non-null, as false.
 * Equality, hashing and both copy paths go through the base class first and then handle these
 * fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("An integer numeric option available in a custom block; will appear as a text box with restrictions.")
@TypeInfo(group="CustomBlockSchema", value="IntegerCustomBlockPublicOption", description="Integer")
public class IntegerCustomBlockPublicOption extends CustomBlockPublicOption {
	/**
	 * Nullable bounds that this class stores as given, without relating them to each other or to
	 * defaultValue.
	 */
	public Long numMin = null;
	public Long numMax = null;
	public Boolean mandatory;
	public Long defaultValue = null;
	/**
	 * Declared as Boolean rather than boolean, so it can hold null, and equality and hashing treat
	 * null as a separate value.
	 */
	public Boolean showAsSlider = false;
		
	public IntegerCustomBlockPublicOption() {}
	
	/**
	 * Sets only the name; showAsSlider stays false and the other added fields stay null.
	 */
	public IntegerCustomBlockPublicOption(String name) {
		this.name = name;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		if (!super.fieldsEqualNested(obj, filterForNested))
			return false;
		IntegerCustomBlockPublicOption other = (IntegerCustomBlockPublicOption) obj;
		// Longs outside the small cached range are separate objects, so the identity check alone
		// may fail and equals makes the final decision.
		if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin)))
			return false;
		if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax)))
			return false;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
			return false;
		if (showAsSlider != other.showAsSlider
				&& (showAsSlider == null || other.showAsSlider == null || !showAsSlider.equals(other.showAsSlider)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		if (!super.fieldsEqual(obj))
			return false;
		IntegerCustomBlockPublicOption other = (IntegerCustomBlockPublicOption) obj;
		if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin)))
			return false;
		if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax)))
			return false;
		if (mandatory != other.mandatory
				&& (mandatory == null || other.mandatory == null || !mandatory.equals(other.mandatory)))
			return false;
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue)))
			return false;
		if (showAsSlider != other.showAsSlider
				&& (showAsSlider == null || other.showAsSlider == null || !showAsSlider.equals(other.showAsSlider)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public int hashCode() {
		// Long.hashCode folds the high and low 32 bits together, so a bound of 5 adds 5. The fold
		// wraps silently when it overflows int.
		return ((((super.hashCode() * 31 + (numMin == null ? 0 : numMin.hashCode())) * 31
				+ (numMax == null ? 0 : numMax.hashCode())) * 31 + (mandatory == null ? 0 : mandatory.hashCode())) * 31
				+ (defaultValue == null ? 0 : defaultValue.hashCode())) * 31
				+ (showAsSlider == null ? 0 : showAsSlider.hashCode());
	}
	
	public IntegerCustomBlockPublicOption(IntegerCustomBlockPublicOption copyFrom, CopyMarker marker) {
		// Passes a null marker, which the base copy constructor ignores. All added fields are
		// immutable boxed values, so plain assignment is enough.
		super(copyFrom, null);
		numMin = copyFrom.numMin;
		numMax = copyFrom.numMax;
		mandatory = copyFrom.mandatory;
		defaultValue = copyFrom.defaultValue;
		showAsSlider = copyFrom.showAsSlider;
	}
	
	@BeanGenerated
	protected void copyIntegerOptionFrom(IntegerCustomBlockPublicOption copyFrom) {
		// Copies the base fields first so the whole option matches copyFrom afterwards.
		super.copyOptionFrom(copyFrom);
		numMin = copyFrom.numMin;
		numMax = copyFrom.numMax;
		mandatory = copyFrom.mandatory;
		defaultValue = copyFrom.defaultValue;
		showAsSlider = copyFrom.showAsSlider;
	}
	
	@Override
	@BeanGenerated
	public BeanObject copyBean() {
		// Returns a separate instance built with the copy constructor.
		return new IntegerCustomBlockPublicOption(this, null);
	}
}

/*
 * Describes a decimal-number custom option with optional lower and upper bounds, a mandatory flag
 * and a flag to show the value as a slider. Its field kind is the shared numeric validator
 * instance. Equality, hashing and copying run the parent's version first and then handle these
 * four fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.FieldType2;

/**
 * Decimal number option.
 */
@TypeInfo(group="DataManagerApi", value="DobuleCustomOptionMeta", description="Decimal")
public class DecimalCustomOptionMeta extends CustomOptionMeta {

	/**
	 * Null means no lower bound; the requirement options mark it optional.
	 */
	@ColumnSpec(type=FieldType2.NUMBER, label="Minimum value", hint="The minimum value allowed for the option value", 
		requirement=@RestRequirementOptions(hint="Enter Index", requirement=Requirement.OPTIONAL)
	)
	public Double numMin = null;
	
	@ColumnSpec(type=FieldType2.NUMBER, label="Maximum value", hint="The maximum value allowed for the option value", 
		requirement=@RestRequirementOptions(hint="Enter Index", requirement=Requirement.OPTIONAL)
	)
	public Double numMax = null;
	
	@ColumnSpec(label = "Mandatory")
	public boolean mandatory;
	
	/**
	 * Its conditions test numMin and numMax with NOT_EMPTY, tying the slider choice to the bounds
	 * being set; false by default.
	 */
	@ColumnSpec(label = "Show as slider", visibility = Visibility.ALL, conditions = { @RestParameter(name = "numMin", matchMode = ConditionOperator.NOT_EMPTY), @RestParameter(name = "numMax", matchMode = ConditionOperator.NOT_EMPTY) })
	public boolean showAsSlider;

	public DecimalCustomOptionMeta() {
	}


	/**
	 * Sets only the inherited name; the bounds stay null and both flags false.
	 */
	public DecimalCustomOptionMeta(String name) {
		this.name = name;
	}


	@Override
	public FieldKind createOptions() {
		// Returns the single shared validator instance instead of creating a kind per option.
		return NumericValidator.INSTANCE;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		if (!super.equalsBean(obj, filterForNested)) {
			return false;
		}
		DecimalCustomOptionMeta other = (DecimalCustomOptionMeta) obj;
		// Boxed Doubles compare through equals, so two nulls match and one null does not, while
		// NaN equals NaN and 0.0 differs from -0.0.
		if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin))) {
			return false;
		}
		if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax))) {
			return false;
		}
		if (mandatory != other.mandatory) {
			return false;
		}
		if (showAsSlider != other.showAsSlider) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		DecimalCustomOptionMeta other = (DecimalCustomOptionMeta) obj;
		if (numMin != other.numMin && (numMin == null || other.numMin == null || !numMin.equals(other.numMin))) {
			return false;
		}
		if (numMax != other.numMax && (numMax == null || other.numMax == null || !numMax.equals(other.numMax))) {
			return false;
		}
		if (mandatory != other.mandatory) {
			return false;
		}
		if (showAsSlider != other.showAsSlider) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Null bounds add 0 and booleans add 1231 for true or 1237 for false; for example,
		// mandatory true and slider false add 1231, then 1237 after another multiply by 31.
		return (((super.hashCode() * 31 + (numMin == null ? 0 : numMin.hashCode())) * 31
				+ (numMax == null ? 0 : numMax.hashCode())) * 31 + (mandatory ? 1231 : 1237)) * 31
				+ (showAsSlider ? 1231 : 1237);
	}

	public DecimalCustomOptionMeta(DecimalCustomOptionMeta copyFrom, CopyMarker marker) {
		// The bounds are immutable boxed Doubles, so sharing their references still gives an
		// independent copy.
		super(copyFrom, null);
		numMin = copyFrom.numMin;
		numMax = copyFrom.numMax;
		mandatory = copyFrom.mandatory;
		showAsSlider = copyFrom.showAsSlider;
	}

	@GeneratedMember
	protected void copyFieldsFrom(DecimalCustomOptionMeta copyFrom) {
		super.copyFieldsFrom(copyFrom);
		numMin = copyFrom.numMin;
		numMax = copyFrom.numMax;
		mandatory = copyFrom.mandatory;
		showAsSlider = copyFrom.showAsSlider;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new DecimalCustomOptionMeta(this, null);
	}
}

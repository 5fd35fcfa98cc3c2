/*
 * Holds the settings for colouring measure values: a colour type, minimum, middle and maximum
 * colours for fitting to data, two lists of fixed value colours and category styles, and a default
 * category colour. The two equality methods walk the same seven fields in the same order and
 * return false at the first mismatch. Colours are compared by reference, then by class and
 * `equals`, and the lists through `BeanUtils3.getField`. `equalsWithNested` passes the caller's
 * `NullResultPolicy` on to the list comparison, while `equalsValue` does not. The copy constructor
 * and `copyFields` share scalar values by reference and give the copy its own lists through
 * `ListCopier`; `copy()` goes through that constructor.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import java.awt.Color;
import java.util.ArrayList;

@TypeInfo(group="QueryApi", value="MeasureValueColourOptions")
public class MeasureValueColourOptions extends SingleSchemaBean {
	/**
	 * An enum, because `hashCode` uses its `ordinal()`, so the equality methods compare it with
	 * `!=`.
	 */
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	public ValueColourType valueColourType;

	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	public Color fitToDataMinColour;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	public Color fitToDataMidColour;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	public Color fitToDataMaxColour;
	
	/**
	 * Starts as an empty list in the no-arg constructor, but it can be null after copying from a
	 * bean whose list is null. Two nulls compare equal, and null against non-null compares
	 * unequal.
	 */
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<FixedValueColour> fixedValueColours;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<MeasureCategoryValueStyle> categoryValueStyles;
	
	@BeanOptions(exposure=Visibility.EXCLUDE)
	@FieldTagThree
	public Color categoryValueDefaultColour;
	
	/**
	 * The instance blocks set the middle colour to null and create both lists empty. Every other
	 * field keeps its Java default of null.
	 */
	public MeasureValueColourOptions() {
		{
			fitToDataMidColour = null;
		}
		{
			fixedValueColours = new ArrayList<>();
		}
		{
			categoryValueStyles = new ArrayList<>();
		}
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast is unchecked, so passing another `Bean` subtype throws `ClassCastException`,
		// and a null `obj` fails on the first field read.
		final MeasureValueColourOptions other = (MeasureValueColourOptions) obj;
		if (this.valueColourType != other.valueColourType) return false;
		// Each block follows the same rule. The same reference, including both null, passes.
		// Otherwise the result is false if either side is null, the runtime classes differ, or
		// `equals` fails. For example, two separate `Color` objects built from the same RGB values
		// pass through `Color.equals`.
		if (this.fitToDataMinColour != other.fitToDataMinColour) {
			if  ( this.fitToDataMinColour == null 
					|| other.fitToDataMinColour == null 
					|| this.fitToDataMinColour.getClass()!=other.fitToDataMinColour.getClass() 
					|| (! this.fitToDataMinColour.equals(other.fitToDataMinColour))) {
				return false;
			}
		}
		if (this.fitToDataMidColour != other.fitToDataMidColour) {
			if  ( this.fitToDataMidColour == null 
					|| other.fitToDataMidColour == null 
					|| this.fitToDataMidColour.getClass()!=other.fitToDataMidColour.getClass() 
					|| (! this.fitToDataMidColour.equals(other.fitToDataMidColour))) {
				return false;
			}
		}
		if (this.fitToDataMaxColour != other.fitToDataMaxColour) {
			if  ( this.fitToDataMaxColour == null 
					|| other.fitToDataMaxColour == null 
					|| this.fitToDataMaxColour.getClass()!=other.fitToDataMaxColour.getClass() 
					|| (! this.fitToDataMaxColour.equals(other.fitToDataMaxColour))) {
				return false;
			}
		}
		// The list check is reached only when both lists are non-null and of the same class.
		// `filterForNested` is handed on so nested beans inside the list are compared under the
		// same policy.
		if (this.fixedValueColours != other.fixedValueColours) {
			if  ( this.fixedValueColours == null 
					|| other.fixedValueColours == null 
					|| this.fixedValueColours.getClass()!=other.fixedValueColours.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.fixedValueColours, other.fixedValueColours, filterForNested))) {
				return false;
			}
		}
		if (this.categoryValueStyles != other.categoryValueStyles) {
			if  ( this.categoryValueStyles == null 
					|| other.categoryValueStyles == null 
					|| this.categoryValueStyles.getClass()!=other.categoryValueStyles.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.categoryValueStyles, other.categoryValueStyles, filterForNested))) {
				return false;
			}
		}
		if (this.categoryValueDefaultColour != other.categoryValueDefaultColour) {
			if  ( this.categoryValueDefaultColour == null 
					|| other.categoryValueDefaultColour == null 
					|| this.categoryValueDefaultColour.getClass()!=other.categoryValueDefaultColour.getClass() 
					|| (! this.categoryValueDefaultColour.equals(other.categoryValueDefaultColour))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		// Same sequence as `equalsWithNested`, except that the lists go through the two-argument
		// `getField` with no policy.
		final MeasureValueColourOptions other = (MeasureValueColourOptions) obj;
		if (this.valueColourType != other.valueColourType) return false;
		if (this.fitToDataMinColour != other.fitToDataMinColour) {
			if  ( this.fitToDataMinColour == null 
					|| other.fitToDataMinColour == null 
					|| this.fitToDataMinColour.getClass()!=other.fitToDataMinColour.getClass() 
					|| (! this.fitToDataMinColour.equals(other.fitToDataMinColour))) {
				return false;
			}
		}
		if (this.fitToDataMidColour != other.fitToDataMidColour) {
			if  ( this.fitToDataMidColour == null 
					|| other.fitToDataMidColour == null 
					|| this.fitToDataMidColour.getClass()!=other.fitToDataMidColour.getClass() 
					|| (! this.fitToDataMidColour.equals(other.fitToDataMidColour))) {
				return false;
			}
		}
		if (this.fitToDataMaxColour != other.fitToDataMaxColour) {
			if  ( this.fitToDataMaxColour == null 
					|| other.fitToDataMaxColour == null 
					|| this.fitToDataMaxColour.getClass()!=other.fitToDataMaxColour.getClass() 
					|| (! this.fitToDataMaxColour.equals(other.fitToDataMaxColour))) {
				return false;
			}
		}
		if (this.fixedValueColours != other.fixedValueColours) {
			if  ( this.fixedValueColours == null 
					|| other.fixedValueColours == null 
					|| this.fixedValueColours.getClass()!=other.fixedValueColours.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.fixedValueColours, other.fixedValueColours))) {
				return false;
			}
		}
		if (this.categoryValueStyles != other.categoryValueStyles) {
			if  ( this.categoryValueStyles == null 
					|| other.categoryValueStyles == null 
					|| this.categoryValueStyles.getClass()!=other.categoryValueStyles.getClass() 
					|| (! com.quarelia.bean.BeanUtils3.getField(this.categoryValueStyles, other.categoryValueStyles))) {
				return false;
			}
		}
		if (this.categoryValueDefaultColour != other.categoryValueDefaultColour) {
			if  ( this.categoryValueDefaultColour == null 
					|| other.categoryValueDefaultColour == null 
					|| this.categoryValueDefaultColour.getClass()!=other.categoryValueDefaultColour.getClass() 
					|| (! this.categoryValueDefaultColour.equals(other.categoryValueDefaultColour))) {
				return false;
			}
		}
		return true;
	}
	@Override
	@MethodAnnotation		
	public int hashCode() {
		// Uses the usual 31-multiplier fold in field order. A null field adds 0 and the enum adds
		// its ordinal, and int arithmetic wraps silently on overflow.
		int result = 1;
		result = 31 * result + ( this.valueColourType == null ? 0 : this.valueColourType.ordinal());
		result = 31 * result + ( this.fitToDataMinColour == null ? 0 : this.fitToDataMinColour.hashCode());
		result = 31 * result + ( this.fitToDataMidColour == null ? 0 : this.fitToDataMidColour.hashCode());
		result = 31 * result + ( this.fitToDataMaxColour == null ? 0 : this.fitToDataMaxColour.hashCode());
		result = 31 * result + ( this.fixedValueColours == null ? 0 : this.fixedValueColours.hashCode());
		result = 31 * result + ( this.categoryValueStyles == null ? 0 : this.categoryValueStyles.hashCode());
		result = 31 * result + ( this.categoryValueDefaultColour == null ? 0 : this.categoryValueDefaultColour.hashCode());
		return result;
	}
		
	/**
	 * Colours and the enum are shared by reference, which is harmless because `java.awt.Color` is
	 * immutable. Both lists are duplicated with `ListCopier`, so edits to the copy's lists do not
	 * reach `copyFrom`, and a null list stays null.
	 */
	public MeasureValueColourOptions(final MeasureValueColourOptions copyFrom, @SuppressWarnings("unused") final ArgumentHolder marker) {
		//  just copy all fields, without re-running the initialisation code 
		super(copyFrom, null);
		this.valueColourType = copyFrom.valueColourType;
		this.fitToDataMinColour = copyFrom.fitToDataMinColour;
		this.fitToDataMidColour = copyFrom.fitToDataMidColour;
		this.fitToDataMaxColour = copyFrom.fitToDataMaxColour;
		this.fixedValueColours = (copyFrom.fixedValueColours == null ? null : ListCopier.copy(copyFrom.fixedValueColours));
		this.categoryValueStyles = (copyFrom.categoryValueStyles == null ? null : ListCopier.copy(copyFrom.categoryValueStyles));
		this.categoryValueDefaultColour = copyFrom.categoryValueDefaultColour;
	}
	@MethodAnnotation
	protected void copyFields(final MeasureValueColourOptions copyFrom) {
		super.copyFields(copyFrom);
		this.valueColourType = copyFrom.valueColourType;
		this.fitToDataMinColour = copyFrom.fitToDataMinColour;
		this.fitToDataMidColour = copyFrom.fitToDataMidColour;
		this.fitToDataMaxColour = copyFrom.fitToDataMaxColour;
		this.fixedValueColours = (copyFrom.fixedValueColours == null ? null : ListCopier.copy(copyFrom.fixedValueColours));
		this.categoryValueStyles = (copyFrom.categoryValueStyles == null ? null : ListCopier.copy(copyFrom.categoryValueStyles));
		this.categoryValueDefaultColour = copyFrom.categoryValueDefaultColour;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// The null marker only selects the copying constructor over the no-arg one.
		return new MeasureValueColourOptions(this, null);
	}
}

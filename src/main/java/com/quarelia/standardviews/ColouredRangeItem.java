/*
 * A base for coloured range items that extends DatasetColumnConfig with an alpha, a fixed colour
 * and a flag for whether the range is current-range relative. getValue, getFixedColor and getColor
 * all return the fixed colour, and getAlpha and getOpacity both return the alpha. getSourceName
 * chooses a column name from the inherited mode. Equality, hashing and copying first defer to the
 * superclass and then add the three fields of this class.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.standardviews.common.azalea.RuntimeCheck;

import java.awt.Color;

public abstract class ColouredRangeItem extends DatasetColumnConfig {

	public float alpha;
	public Color fixedValue;
	public boolean currentRangeRelative;

	/**
	 * defaultColour becomes fixedValue. The remaining configuration goes to the superclass, which
	 * receives neither alpha nor the flag.
	 */
	protected ColouredRangeItem(boolean forTable, AxisSizing axisSizing, Color defaultColour, String datasetName, String columnName, String aggregateFunction, boolean currentRangeRelative, float alpha) {

	  super(forTable, axisSizing,  datasetName, columnName, aggregateFunction);
	  this.alpha = alpha;
	  this.fixedValue = defaultColour;
		this.currentRangeRelative = currentRangeRelative;

	}
	
	/**
	 * The result does not depend on the mode. It narrows the return type to Color.
	 */
	@Override
	public Color getValue() {
	
		
		return fixedValue;
	
	}
	
	/** The fixed colour of the item (the colour used in the fixed mode). */
	public Color getFixedColor() {
		return fixedValue;
	}

	public float getAlpha() {
	
	   return alpha;
	
	}
		
	public boolean isCurrentRangeRelative() {
	
		return currentRangeRelative;
	
	}

	/** The opacity of the item's colour: its alpha. */
	public float getOpacity() {
		return alpha;
	}

	/** The colour of the item: its fixed colour. */
	public Color getColor() {
		return fixedValue;
	}

	/**
	 * The column that the item's mode reads its colours from: the current data set's column, the overlay data set's
	 * column, or none in the fixed mode.
	 */
	public String getSourceName() {
		// The mode is compared by reference. Any other mode, including null, falls through and
		// returns null.
		if (mode == AxisSizing.CURRENT_DATASET) {
			return currentDsCol;
		}
		if (mode == AxisSizing.OVERLAY_DATASET) {
			return overlayDsCol;
		}
		return null;
	}

  public ColouredRangeItem(ColouredRangeItem copyFrom, ArgumentHolder marker) {
    // The superclass copies its inherited fields first. The Color object is then shared rather
    // than cloned.
    super(copyFrom, null);
    this.alpha = copyFrom.alpha;
    this.fixedValue = copyFrom.fixedValue;
    this.currentRangeRelative = copyFrom.currentRangeRelative;
  }


  @MethodAnnotation()
  protected void copyFields(ColouredRangeItem copyFrom) {
    // Superclass fields are copied before this class's fields, in the same order as the copy
    // constructor.
    super.copyFields(copyFrom);
    this.alpha = copyFrom.alpha;
    this.fixedValue = copyFrom.fixedValue;
    this.currentRangeRelative = copyFrom.currentRangeRelative;
  }
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
    // When the inherited fields differ, the result is false before the cast, so the cast only runs
    // after the superclass has accepted obj.
    if (!super.isEqualTo(obj, filterForNested)) return false;
    ColouredRangeItem other = (ColouredRangeItem)obj;
    // Comparing floats by their bits makes NaN equal to NaN and keeps 0.0f different from -0.0f.
    if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(other.alpha))
      return false;
    // The exact class must also match, so a Color subclass never equals a plain Color that has the
    // same value.
    if (this.fixedValue != other.fixedValue && (this.fixedValue == null || other.fixedValue == null || this.fixedValue.getClass() != other.fixedValue.getClass() || !this.fixedValue.equals(other.fixedValue)))
      return false;
    if (this.currentRangeRelative != other.currentRangeRelative)
      return false;
    return true;
  }
  @Override
  @MethodAnnotation()
  public boolean isEqualTo(Bean obj) {
    if (!super.isEqualTo(obj)) return false;
    ColouredRangeItem other = (ColouredRangeItem)obj;
    if (Float.floatToIntBits(this.alpha) != Float.floatToIntBits(other.alpha))
      return false;
    if (this.fixedValue != other.fixedValue && (this.fixedValue == null || other.fixedValue == null || this.fixedValue.getClass() != other.fixedValue.getClass() || !this.fixedValue.equals(other.fixedValue)))
      return false;
    if (this.currentRangeRelative != other.currentRangeRelative)
      return false;
    return true;
  }
	@Override
	@MethodAnnotation()
	public int hashCode() {
		RuntimeCheck.check();
		int hash = super.hashCode();
		// Alpha is hashed by the same bits that equality compares, which keeps equal items hashing
		// alike.
		hash = hash * 31 + Float.floatToIntBits(this.alpha);
		hash = hash * 31 + (this.fixedValue == null ? 0 : this.fixedValue.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hash = hash * 31 + (this.currentRangeRelative ? 1231 : 1237);
		if (Bean.currentArgs() == null) {
			RuntimeCheck.init(new int[3]);
		}
		return hash;
	}

}

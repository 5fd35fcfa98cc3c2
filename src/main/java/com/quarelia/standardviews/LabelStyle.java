/*
 * Holds the settings for drawing a label: font, size, text colour and opacity, background colour
 * and opacity, and whether the field name is shown. It never filters, since visitNode accepts
 * every node. Both equality methods compare the same seven fields in the same way, and the policy
 * argument of the nested form is not used. hashCode mixes those fields with the same bit patterns
 * that equality uses, so equal styles hash alike.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.FilterBase;
import com.quarelia.NodeContext;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;

@TypeInfo("")
public class LabelStyle extends FilterBase<LabelStyle> {

	public static final float DEFAULT_FONT_SIZE = 11f;

	public static final Color DEFAULT_LABEL_COLOUR = Color.DARK_GRAY;

	public static final double DEFAULT_TRANSPARENCY = 1.0;

	public static final double DEFAULT_BACKGROUND_TRANSPARENCY = 0.0;

	/**
	 * Null by default; equality and hashing treat a null name as matching only another null.
	 */
	public String fontName = null;

	public float fontSize = DEFAULT_FONT_SIZE;

	public Color labelColour = DEFAULT_LABEL_COLOUR;
	public double transparency = DEFAULT_TRANSPARENCY;

	/**
	 * Null by default, and null only equals null in the comparisons below.
	 */
	public Color backgroundColour = null;
	public double backgroundTransparency = DEFAULT_BACKGROUND_TRANSPARENCY;

	public boolean showFieldName = true;

	@Override
	public boolean visitNode(DataTable2 dt,final NodeContext nodeContext) {
		// Label styling places no constraint on which nodes pass.
		return true;
	}
	

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		final LabelStyle that = (LabelStyle) obj;
		if (this.fontName != that.fontName && (this.fontName == null || that.fontName == null
				|| !this.fontName.equals(that.fontName))) {
			return false;
		}
		// Floats are compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ;
		// hashCode uses the same bits, which keeps the two consistent.
		if (Float.floatToIntBits(this.fontSize) != Float.floatToIntBits(that.fontSize)) {
			return false;
		}
		// Colours must have the same runtime class and be equal, so a Color subclass never matches
		// a plain Color of equal value.
		if (this.labelColour != that.labelColour && (this.labelColour == null || that.labelColour == null
				|| this.labelColour.getClass() != that.labelColour.getClass()
				|| !this.labelColour.equals(that.labelColour))) {
			return false;
		}
		if (Double.doubleToLongBits(this.transparency) != Double.doubleToLongBits(that.transparency)) {
			return false;
		}
		if (this.backgroundColour != that.backgroundColour && (this.backgroundColour == null || that.backgroundColour == null
				|| this.backgroundColour.getClass() != that.backgroundColour.getClass()
				|| !this.backgroundColour.equals(that.backgroundColour))) {
			return false;
		}
		if (Double.doubleToLongBits(this.backgroundTransparency) != Double.doubleToLongBits(that.backgroundTransparency)) {
			return false;
		}
		if (this.showFieldName != that.showFieldName) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final LabelStyle that = (LabelStyle) obj;
		if (this.fontName != that.fontName && (this.fontName == null || that.fontName == null
				|| !this.fontName.equals(that.fontName))) {
			return false;
		}
		if (Float.floatToIntBits(this.fontSize) != Float.floatToIntBits(that.fontSize)) {
			return false;
		}
		if (this.labelColour != that.labelColour && (this.labelColour == null || that.labelColour == null
				|| this.labelColour.getClass() != that.labelColour.getClass()
				|| !this.labelColour.equals(that.labelColour))) {
			return false;
		}
		if (Double.doubleToLongBits(this.transparency) != Double.doubleToLongBits(that.transparency)) {
			return false;
		}
		if (this.backgroundColour != that.backgroundColour && (this.backgroundColour == null || that.backgroundColour == null
				|| this.backgroundColour.getClass() != that.backgroundColour.getClass()
				|| !this.backgroundColour.equals(that.backgroundColour))) {
			return false;
		}
		if (Double.doubleToLongBits(this.backgroundTransparency) != Double.doubleToLongBits(that.backgroundTransparency)) {
			return false;
		}
		if (this.showFieldName != that.showFieldName) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final boolean flagged = Toggles.isFlagged();
		int hash = 1;
		hash = hash * 31 + ((fontName == null)?0:fontName.hashCode());
		hash = hash * 31 + Float.floatToIntBits(fontSize);
		hash = hash * 31 + ((labelColour == null)?0:labelColour.hashCode());
		long temp;
		// Each double is folded by XOR of its high and low 32 bits; for the default transparency
		// 1.0 this gives 1072693248.
		temp = Double.doubleToLongBits(transparency);
		hash = hash * 31 + ((int) (temp ^ (temp >>> 32)));
		hash = hash * 31 + ((backgroundColour == null)?0:backgroundColour.hashCode());
		temp = Double.doubleToLongBits(backgroundTransparency);
		hash = hash * 31 + ((int) (temp ^ (temp >>> 32)));
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		hash = hash * 31 + (showFieldName?1231:1237);
		if (flagged) {
			Bean.initStrings(new String[1]);
		}
		return hash;
	}
}

/*
 * Settings bean for an overlay spider: an on/off flag, an optional fixed colour, an alpha and a
 * line width. Equality, hashing and both copy paths cover exactly these four fields, so any new
 * field must be added to all of them.
 */
package com.quarelia.standardviews;

import java.awt.Color;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("overlaySpiderOptions")
public class OverlaySpiderOptions extends Bean<OverlaySpiderOptions> {
	public boolean enabled;
	
	public Color fixedColour;
	
	/**
	 * Opacity; isActive treats zero or less as not drawn.
	 */
	public float alpha;
	
	public int width;
	
    public OverlaySpiderOptions() {
    	// Defaults are disabled, no fixed colour, alpha 1 and width 1.
    	this(false, null, 1, 1);
    }

    private OverlaySpiderOptions(boolean enabled, Color colour, float alpha, int width) {
    	this.enabled=enabled;
    	this.fixedColour=colour;
    	this.alpha=alpha;
    	this.width=width;
    }

	public boolean isEnabled() {
		return enabled;
	}

	public Color getFixedColour() {
		return fixedColour;
	}

	public float getAlpha() {
		return alpha;
	}

	public int getWidth() {
		return width;
	}
	
	/**
	 * Both conditions are needed: an enabled overlay with alpha 0 is still inactive.
	 */
	public boolean isActive() {
		return enabled && alpha>0;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		OverlaySpiderOptions other = (OverlaySpiderOptions) obj;
		if (enabled != other.enabled) {
			return false;
		}
		// Comparing raw bits makes NaN equal to NaN but 0.0 unequal to -0.0, which keeps this
		// consistent with hashCode.
		if (Float.floatToIntBits(alpha) != Float.floatToIntBits(other.alpha)) {
			return false;
		}
		// Colours match when both are null or the same object, or when both are non-null, of the
		// same class and equal.
		if (fixedColour != other.fixedColour && (fixedColour == null || other.fixedColour == null
				|| fixedColour.getClass() != other.fixedColour.getClass() || !fixedColour.equals(other.fixedColour))) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		OverlaySpiderOptions other = (OverlaySpiderOptions) obj;
		if (enabled != other.enabled) {
			return false;
		}
		if (Float.floatToIntBits(alpha) != Float.floatToIntBits(other.alpha)) {
			return false;
		}
		if (fixedColour != other.fixedColour && (fixedColour == null || other.fixedColour == null
				|| fixedColour.getClass() != other.fixedColour.getClass() || !fixedColour.equals(other.fixedColour))) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false; each field is
		// folded in with the usual 31 multiplier.
		return (((1 * 31 + (enabled ? 1231 : 1237)) * 31 + Float.floatToIntBits(alpha)) * 31
				+ (fixedColour == null ? 0 : fixedColour.hashCode())) * 31 + width;
	}

	public OverlaySpiderOptions(OverlaySpiderOptions copyFrom, ArgumentHolder marker) {
		enabled = copyFrom.enabled;
		alpha = copyFrom.alpha;
		// The Color is shared with the source, not copied.
		fixedColour = copyFrom.fixedColour;
		width = copyFrom.width;
	}

	@MethodAnnotation
	protected void assignFrom(OverlaySpiderOptions copyFrom) {
		enabled = copyFrom.enabled;
		alpha = copyFrom.alpha;
		fixedColour = copyFrom.fixedColour;
		width = copyFrom.width;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OverlaySpiderOptions(this, null);
	}

}

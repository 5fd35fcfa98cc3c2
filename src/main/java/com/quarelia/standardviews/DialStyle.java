/*
 * Holds the shared layout settings of a dial style (aspect, margin, margin adjuster and an
 * untranslated name) and the bean code that compares, hashes and copies them. Subclasses build the
 * dial itself in createDialForClass, which createDial calls with the runtime class of the style,
 * so one implementation can branch on which concrete style asked. The name is not persisted, yet
 * it still takes part in equality, hashing and copying.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Persisted;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeLabel;

import java.awt.geom.Rectangle2D;

/**
 * An abstract style that specifies the attributes of a Dial.
 */
@TypeLabel("Dial style")
public abstract class DialStyle extends DialMappingBase<DialStyle> {

	/**
	 * Defaults to a ratio of 1.0 and is compared and copied like the other settings.
	 */
	public float aspect = 1.0f;

	public float margin = 0.1f;

	public float marginAdjuster = 1.0f;

	/**
	 * Left out of saved state, but equalsBean, equalsFiltered and hashCode still check it, so two
	 * styles that differ only here are unequal.
	 */
	@Persisted(value = false)
	public String nameUntranslated;

	public DialStyle() {
	}

	protected DialStyle(String nameUntranslated) {
		this.nameUntranslated = nameUntranslated;
	}

	/**
	 * Final, so every subclass goes through createDialForClass and passes getClass() of the actual
	 * instance rather than DialStyle.
	 */
	protected final ViewNode createDial(DialModel model, Rectangle2D.Float bounds) {
		return createDialForClass(getClass(), model, bounds);
	}

	/**
	 * Creates the dial for the given class; implemented by subclasses.
	 */
	protected abstract ViewNode createDialForClass(Object cls, DialModel model, Rectangle2D.Float bounds);

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		DialStyle other = (DialStyle) obj;
		// Floats are compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ, which
		// matches how hashCode treats them.
		if (Float.floatToIntBits(aspect) != Float.floatToIntBits(other.aspect)) {
			return false;
		}
		if (Float.floatToIntBits(margin) != Float.floatToIntBits(other.margin)) {
			return false;
		}
		if (Float.floatToIntBits(marginAdjuster) != Float.floatToIntBits(other.marginAdjuster)) {
			return false;
		}
		// Counts as equal when both names are the same reference (including both null), or when
		// both are non-null and equals holds.
		if (nameUntranslated != other.nameUntranslated && (nameUntranslated == null || other.nameUntranslated == null
				|| !nameUntranslated.equals(other.nameUntranslated))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		DialStyle other = (DialStyle) obj;
		if (Float.floatToIntBits(aspect) != Float.floatToIntBits(other.aspect)) {
			return false;
		}
		if (Float.floatToIntBits(margin) != Float.floatToIntBits(other.margin)) {
			return false;
		}
		if (Float.floatToIntBits(marginAdjuster) != Float.floatToIntBits(other.marginAdjuster)) {
			return false;
		}
		if (nameUntranslated != other.nameUntranslated && (nameUntranslated == null || other.nameUntranslated == null
				|| !nameUntranslated.equals(other.nameUntranslated))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Hashes the same four fields that the equality methods check, using the float bit
		// patterns, with 0 for a null name.
		return (((1 * 31 + Float.floatToIntBits(aspect)) * 31 + Float.floatToIntBits(margin)) * 31
				+ Float.floatToIntBits(marginAdjuster)) * 31
				+ (nameUntranslated == null ? 0 : nameUntranslated.hashCode());
	}

	/**
	 * The parent's state is copied first, then the four fields are taken over as they are.
	 */
	public DialStyle(DialStyle copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		aspect = copyFrom.aspect;
		margin = copyFrom.margin;
		marginAdjuster = copyFrom.marginAdjuster;
		nameUntranslated = copyFrom.nameUntranslated;
	}

	/**
	 * Does the same assignments as the copy constructor, but onto an existing instance and after
	 * the parent's assignFrom.
	 */
	@BeanGenerated
	protected void assignFrom(DialStyle copyFrom) {
		super.assignFrom(copyFrom);
		aspect = copyFrom.aspect;
		margin = copyFrom.margin;
		marginAdjuster = copyFrom.marginAdjuster;
		nameUntranslated = copyFrom.nameUntranslated;
	}
}

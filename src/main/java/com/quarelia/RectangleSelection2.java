/*
 * Stores a rectangle's bounds as four untyped values, each declared to hold a Number or a Date.
 * Matching checks xMin, xMax, yMin and yMax in that order. Each bound must have the same runtime
 * class on both sides before the pair goes to BeanUtils3, and the nested variant passes the policy
 * along. hashCode combines the four values' own hashes, and both copy paths run each non-null
 * bound through ListCopier.copyValue.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.util.ImageTask;

@TypeInfo(group = "CustomSpatialView",
		value = "RectangleSelection")
public class RectangleSelection2 extends ReflectiveBean {

	/**
	 * Because matching demands identical classes, an Integer 5 and a Long 5 in the same bound
	 * count as different.
	 */
	@RestFieldOptions({ Number.class, Date.class })
	public Object xMin;

	@RestFieldOptions({ Number.class, Date.class })
	public Object xMax;

	@RestFieldOptions({ Number.class, Date.class })
	public Object yMin;

	@RestFieldOptions({ Number.class, Date.class })
	public Object yMax;

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException for any other type. A bound that is null on one side
		// only is a mismatch, while null on both sides matches because the reference check passes
		// first.
		final RectangleSelection2 that = (RectangleSelection2) other;

		// xMin
		if (((this.xMin != that.xMin) && ((this.xMin == null) || (that.xMin == null) || !((this.xMin.getClass() == that.xMin.getClass()) && BeanUtils3.valuesMatchNested(this.xMin, that.xMin, policy))))) {
			return false;
		}

		// xMax
		if (((this.xMax != that.xMax) && ((this.xMax == null) || (that.xMax == null) || !((this.xMax.getClass() == that.xMax.getClass()) && BeanUtils3.valuesMatchNested(this.xMax, that.xMax, policy))))) {
			return false;
		}

		// yMin
		if (((this.yMin != that.yMin) && ((this.yMin == null) || (that.yMin == null) || !((this.yMin.getClass() == that.yMin.getClass()) && BeanUtils3.valuesMatchNested(this.yMin, that.yMin, policy))))) {
			return false;
		}

		// yMax
		if (((this.yMax != that.yMax) && ((this.yMax == null) || (that.yMax == null) || !((this.yMax.getClass() == that.yMax.getClass()) && BeanUtils3.valuesMatchNested(this.yMax, that.yMax, policy))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		// Uses the same order, null rule and class check as matchesNested, but hands the values to
		// BeanUtils3.valuesMatch with no policy.
		final RectangleSelection2 that = (RectangleSelection2) other;

		// xMin
		if (((this.xMin != that.xMin) && ((this.xMin == null) || (that.xMin == null) || !((this.xMin.getClass() == that.xMin.getClass()) && BeanUtils3.valuesMatch(this.xMin, that.xMin))))) {
			return false;
		}

		// xMax
		if (((this.xMax != that.xMax) && ((this.xMax == null) || (that.xMax == null) || !((this.xMax.getClass() == that.xMax.getClass()) && BeanUtils3.valuesMatch(this.xMax, that.xMax))))) {
			return false;
		}

		// yMin
		if (((this.yMin != that.yMin) && ((this.yMin == null) || (that.yMin == null) || !((this.yMin.getClass() == that.yMin.getClass()) && BeanUtils3.valuesMatch(this.yMin, that.yMin))))) {
			return false;
		}

		// yMax
		if (((this.yMax != that.yMax) && ((this.yMax == null) || (that.yMax == null) || !((this.yMax.getClass() == that.yMax.getClass()) && BeanUtils3.valuesMatch(this.yMax, that.yMax))))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		ImageTask.check();

		// Example: with xMin set to Integer 1 and the other three bounds null, n21 = 31 + 1 = 32.
		// The next three steps each multiply by 31 and add 0, giving 32 * 31^3 = 953312.
		int super_hash = 1;

		// instance fields
		final int n21 = (super_hash * 31) + ((this.xMin == null) ? 0 : this.xMin.hashCode());
		final int n22 = (n21 * 31) + ((this.xMax == null) ? 0 : this.xMax.hashCode());
		final int n23 = (n22 * 31) + ((this.yMin == null) ? 0 : this.yMin.hashCode());
		final int n24 = (n23 * 31) + ((this.yMax == null) ? 0 : this.yMax.hashCode());

		if ((Bean.activeContext() == null)) {
			ImageTask.report("");
		}

		return n24;
	}

	public RectangleSelection2() {
	}

	/**
	 * Each non-null bound is passed to ListCopier.copyValue with Object.class as the target type,
	 * while a null bound skips the call and stays null.
	 */
	public RectangleSelection2(final RectangleSelection2 copyFrom, final ArgumentHolder notUsedDummyArgument) {
		this.xMin = (copyFrom.xMin == null) ? null : ListCopier.copyValue(Object.class, copyFrom.xMin);
		this.xMax = (copyFrom.xMax == null) ? null : ListCopier.copyValue(Object.class, copyFrom.xMax);
		this.yMin = (copyFrom.yMin == null) ? null : ListCopier.copyValue(Object.class, copyFrom.yMin);
		this.yMax = (copyFrom.yMax == null) ? null : ListCopier.copyValue(Object.class, copyFrom.yMax);
	}

	@MethodAnnotation
	protected void assignFrom(final RectangleSelection2 other) {
		// Replaces all four bounds using the copy constructor's per-field rule, so a null bound in
		// other clears the matching bound here.
		this.xMin = (other.xMin == null) ? null : ListCopier.copyValue(Object.class, other.xMin);
		this.xMax = (other.xMax == null) ? null : ListCopier.copyValue(Object.class, other.xMax);
		this.yMin = (other.yMin == null) ? null : ListCopier.copyValue(Object.class, other.yMin);
		this.yMax = (other.yMax == null) ? null : ListCopier.copyValue(Object.class, other.yMax);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RectangleSelection2(this, null/*notUsed*/);
	}
}

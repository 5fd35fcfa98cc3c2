/*
 * Holds window appearance settings: a background color, an optional border flag, and flags for the
 * maximise control and transparency. Equality, hashing and copying cover exactly these four
 * fields. No field is a nested bean, so the filtered and unfiltered comparisons behave the same.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;

@Deprecated
@TypeInfo("vstyle") 
public class WindowStyle extends Bean<WindowStyle> {

	public Color backgroundColor;

	@Deprecated
	public Boolean showBorder = null;

	public boolean showMaximise = false;

	public boolean transparent;

	public WindowStyle() {
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		// The caller must pass a `WindowStyle`. The filter is never used because no field holds a
		// nested bean.
		WindowStyle other = (WindowStyle) obj;
		// Colors must share their runtime class and be equal; the same reference or two nulls also
		// match.
		if (backgroundColor != other.backgroundColor && (backgroundColor == null || other.backgroundColor == null
				|| backgroundColor.getClass() != other.backgroundColor.getClass()
				|| !backgroundColor.equals(other.backgroundColor))) {
			return false;
		}
		if (showBorder != other.showBorder
				&& (showBorder == null || other.showBorder == null || !showBorder.equals(other.showBorder))) {
			return false;
		}
		if (showMaximise != other.showMaximise) {
			return false;
		}
		if (transparent != other.transparent) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		WindowStyle other = (WindowStyle) obj;
		if (backgroundColor != other.backgroundColor && (backgroundColor == null || other.backgroundColor == null
				|| backgroundColor.getClass() != other.backgroundColor.getClass()
				|| !backgroundColor.equals(other.backgroundColor))) {
			return false;
		}
		if (showBorder != other.showBorder
				&& (showBorder == null || other.showBorder == null || !showBorder.equals(other.showBorder))) {
			return false;
		}
		if (showMaximise != other.showMaximise) {
			return false;
		}
		if (transparent != other.transparent) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Mixes the four fields with multiplier 31. A null color or border flag contributes 0, and
		// each boolean contributes 1231 or 1237.
		return (((1 * 31 + (backgroundColor == null ? 0 : backgroundColor.hashCode())) * 31
				+ (showBorder == null ? 0 : showBorder.hashCode())) * 31 + (showMaximise ? 1231 : 1237)) * 31
				+ (transparent ? 1231 : 1237);
	}

	/**
	 * Shallow copy: the `Color` reference and the `Boolean` are shared, which is sound because
	 * `java.awt.Color` and `Boolean` are immutable. The marker is not read.
	 */
	public WindowStyle(WindowStyle copyFrom, CopyMarker marker) {
		backgroundColor = copyFrom.backgroundColor;
		showBorder = copyFrom.showBorder;
		showMaximise = copyFrom.showMaximise;
		transparent = copyFrom.transparent;
	}

	@BeanGenerated
	protected void assignFrom(WindowStyle copyFrom) {
		backgroundColor = copyFrom.backgroundColor;
		showBorder = copyFrom.showBorder;
		showMaximise = copyFrom.showMaximise;
		transparent = copyFrom.transparent;
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new WindowStyle(this, null);
	}
	
}

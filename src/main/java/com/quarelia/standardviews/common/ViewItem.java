/*
 * Abstract base for items shown in a standard view, built on the Bean framework. Subclasses supply
 * bounds per view, a title and a subtitle, and the title doubles as toString. By default an item
 * is visible in every view and not selectable. The generated equality methods treat any two items
 * as equal and return a constant hash code, so comparing fields is left to subclasses.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;

import java.awt.geom.Rectangle2D;

public abstract class ViewItem extends Bean {

	public ViewItem() {
	}

	/**
	 * Computes the bounds of this item for the given view.
	 */
	public abstract Rectangle2D.Float computeBounds(BaseStandardView2 view);

	public abstract String getTitle();

	public abstract String getSubtitle();

	@Override
	public String toString() {
		return getTitle();
	}

	/**
	 * Copy of this item.
	 * 
	 * @return Copied item
	 */
	public ViewItem copy() {
		// The cast assumes duplicate() returns a ViewItem; any other type would throw
		// ClassCastException here.
		return (ViewItem)duplicate();
	}

	public boolean isVisibleIn(BaseStandardView2 view) {
		return true;
	}

	public boolean isSelectable() {
		return false;
	}

	@Override
	@BeanGenerated
	public boolean isEqualTo(Bean obj, NestedFilter filterForNested) {
		ViewItem other = (ViewItem)obj;
		return true;
	}

	@Override
	@BeanGenerated
	public boolean isEqualTo(Bean obj) {
		ViewItem other = (ViewItem)obj;
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		return 1;
	}

	public ViewItem(ViewItem copyFrom, CopyMarker marker) {
	}

	@BeanGenerated
	protected void copyFields(ViewItem copyFrom) {
	}

}

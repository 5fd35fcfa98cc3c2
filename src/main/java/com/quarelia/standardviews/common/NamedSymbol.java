/*
 * Base bean for named symbols. Subclasses supply a name, a description and bounds for a given
 * tool, and toString shows the name. copy duplicates the bean. Since no instance fields are
 * declared, any two symbols compare content-equal and all share hash code 1.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;

import java.awt.geom.Rectangle2D;

public abstract class NamedSymbol extends Bean {

	protected NamedSymbol() {
	}
	
	public abstract Rectangle2D.Float getBounds(BaseTool element);

	public abstract String getName();

	public abstract String getDescription();

	@Override
	public String toString() {
		return getName();
	}

	public NamedSymbol copy() {
		return (NamedSymbol)duplicate();
	}

	/**
	 * Accepts every tool unless a subclass overrides it.
	 */
	public boolean isApplicable(BaseTool obj) {
		return true;
	}

	public static final StandardViewModel DEFAULT = new StandardViewModel();

	public boolean isHidden() {
		return false;
	}

	@Override
	@BeanGenerated
	public boolean isContentEqual(Bean obj, NestedFilter filterForNested) {
		// The cast throws ClassCastException when obj is not a NamedSymbol, even though the result
		// is unused.
		NamedSymbol other = (NamedSymbol) obj;
		return true;
	}

	@Override
	@BeanGenerated
	public boolean isContentEqual(Bean obj) {
		NamedSymbol other = (NamedSymbol) obj;
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		return 1;
	}

	public NamedSymbol(NamedSymbol copyFrom, CopyMarker marker) {
	}

	@BeanGenerated
	protected void copyFields(NamedSymbol copyFrom) {
	}

}

/*
 * Carries pane sizing limits for a view: minimum width and height in pixels, both defaulting to
 * 50, and an optional cap on visible panes where null means no cap. All three fields are boxed
 * Integers, so each equality check passes when the references are identical or when both are
 * non-null and equals() agrees. The nested and plain equality methods run the same three checks
 * and ignore the NullResultPolicy. Copying assigns the Integer references directly, which is
 * enough because Integer is immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("Defines the view's paning constraints defined by the user.")
@TypeInfo(group="CustomViewApi", value="PaneConstraints")
public class PaneConstraints 
extends 
	ReflectiveBean
{
	
	@ApiNameAnnotation("Defines the minimum width of a pane in pixels.")
	public Integer minWidth = 50;
	
	@ApiNameAnnotation("Defines the minimum height of a pane in pixels.")
	public Integer minHeight = 50;
	
	@ApiNameAnnotation("Defines the maximum number of panes to load concurrently in the visible viewport of a single view. Null means there is no limit. This is the default for most views. If we specify a limit the framework will attempt to resize the views to ensure no more than maxCells are visible at any one time. This means PaneOptions.paneWidth and PaneOptions.paneHeight may be ignored.")
	public Integer maxCells = null;

	public PaneConstraints() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested( final Bean obj, final NullResultPolicy filterForNested ) {
		final PaneConstraints other = ((PaneConstraints)obj);
		// Integers outside the small cached range are separate objects, so the != test alone would
		// report equal numbers as different; equals() settles those cases.
		if ( this.minWidth != other.minWidth && (this.minWidth == null || other.minWidth == null || ! this.minWidth.equals( other.minWidth )) ) return false;
		if ( this.minHeight != other.minHeight && (this.minHeight == null || other.minHeight == null || ! this.minHeight.equals( other.minHeight )) ) return false;
		if ( this.maxCells != other.maxCells && (this.maxCells == null || other.maxCells == null || ! this.maxCells.equals( other.maxCells )) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo( final Bean obj ) {
		final PaneConstraints other = ((PaneConstraints)obj);
		if ( this.minWidth != other.minWidth && (this.minWidth == null || other.minWidth == null || ! this.minWidth.equals( other.minWidth )) ) return false;
		if ( this.minHeight != other.minHeight && (this.minHeight == null || other.minHeight == null || ! this.minHeight.equals( other.minHeight )) ) return false;
		if ( this.maxCells != other.maxCells && (this.maxCells == null || other.maxCells == null || ! this.maxCells.equals( other.maxCells )) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With the defaults 50, 50 and null the hash is ((1*31+50)*31+50)*31+0 = 79391, since
		// Integer.hashCode returns the value itself.
		int hash = 1;
		hash = hash * 31 + (this.minWidth == null ? 0 : this.minWidth.hashCode());
		hash = hash * 31 + (this.minHeight == null ? 0 : this.minHeight.hashCode());
		hash = hash * 31 + (this.maxCells == null ? 0 : this.maxCells.hashCode());
		return hash;
	}

	/**
	 * argumentHolder is not read; the three fields are copied in declaration order.
	 */
	public PaneConstraints( final PaneConstraints copyFrom, final ArgumentHolder argumentHolder ) {
		// Copy-from constructor
		this.minWidth = copyFrom.minWidth;
		this.minHeight = copyFrom.minHeight;
		this.maxCells = copyFrom.maxCells;
	}

	@MethodAnnotation
	protected void copyFieldsFrom( final PaneConstraints copyFrom ) {

		this.minWidth = copyFrom.minWidth;
		this.minHeight = copyFrom.minHeight;
		this.maxCells = copyFrom.maxCells;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PaneConstraints( this, null );
	}

}

/*
 * Holds the tooltip settings for a geometry element: on/off flags, a list of label items and
 * optional nested embedded-view options. Both equality methods compare the same seven fields in
 * the same order and stop at the first difference. hashCode folds in those seven fields too. The
 * copy constructor, copyFieldsFrom and copy() all duplicate every field, rebuilding the list and
 * the nested options rather than sharing them, so any new field must be added to all five places.
 */
package com.quarelia;

import java.util.ArrayList;

@com.quarelia.bean.TypeInfo(group="CustomViewInternalApi", value="GeometryTooltipOptions")
public class GeometryTooltipOptions extends com.quarelia.bean.restapi.ReflectiveBean {

	public boolean		legacyTooltip			= false;
	public boolean		showDataDrivenValues	= true;
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<LabelItem> items				= new ArrayList<LabelItem>();
	public boolean		showView				= false;
	public EmbeddedViewOptions viewOptions				= null;
	public boolean		showOnHover				= true;
	public boolean		showOnClick				= false;

	public GeometryTooltipOptions() {
	}

	@com.quarelia.bean.MethodAnnotation
 @Override
	public boolean isEqualWithFilter(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for any other bean type, and a null obj fails with
		// NullPointerException on the first field read.
		GeometryTooltipOptions other_ = (GeometryTooltipOptions) obj;

		if (this.legacyTooltip != other_.legacyTooltip) {
			return false;
		}
		if (this.showDataDrivenValues != other_.showDataDrivenValues) {
			return false;
		}

		// Same reference (including both null) passes. Exactly one null fails, and different list
		// classes fail even when the contents match. Otherwise the element comparison goes to
		// BeanUtils3.getField, with the filter passed on.
		if ( this.items != other_.items && (this.items == null || other_.items == null || this.items.getClass() != other_.items.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.items, other_.items, filterForNested)) )
		{
			return false;
		}

		if (this.showView != other_.showView) {
			return false;
		}

		// Nested options are compared through BeanUtils3.beansEqual so the filter also applies
		// inside them.
		if ( this.viewOptions != other_.viewOptions && (this.viewOptions == null || other_.viewOptions == null || !com.quarelia.bean.BeanUtils3.beansEqual(this.viewOptions, other_.viewOptions, filterForNested)) )
		{
			return false;
		}

		if (this.showOnHover != other_.showOnHover) {
			return false;
		}
		if (this.showOnClick != other_.showOnClick) {
			return false;
		}

		return true;
	}


	@com.quarelia.bean.MethodAnnotation
 @Override
	public boolean isEqualTo(com.quarelia.bean.Bean obj) {
		GeometryTooltipOptions other_ = (GeometryTooltipOptions) obj;

		if (this.legacyTooltip != other_.legacyTooltip) {
			return false;
		}
		if (this.showDataDrivenValues != other_.showDataDrivenValues) {
			return false;
		}

		if ( this.items != other_.items && (this.items == null || other_.items == null || this.items.getClass() != other_.items.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.items, other_.items)) )
		{
			return false;
		}

		if (this.showView != other_.showView) {
			return false;
		}

		// The unfiltered path uses the nested bean's own isEqualTo instead of the BeanUtils3
		// helper.
		if ( this.viewOptions != other_.viewOptions && (this.viewOptions == null || other_.viewOptions == null || !this.viewOptions.isEqualTo((com.quarelia.bean.Bean) other_.viewOptions)) )
		{
			return false;
		}

		if (this.showOnHover != other_.showOnHover) {
			return false;
		}
		if (this.showOnClick != other_.showOnClick) {
			return false;
		}

		return true;
	}


	@com.quarelia.bean.MethodAnnotation
	@Override public int hashCode() {
		final int PRIME = 31;
		int result = 1;

		// 1231 and 1237 are the values Boolean.hashCode returns. Each step multiplies by 31, so
		// reordering these lines changes every hash. For example, legacyTooltip false gives
		// 31*1+1237 = 1268.
		result = PRIME * result + (this.legacyTooltip ? 1231 : 1237);

		result = PRIME * result + (this.showDataDrivenValues ? 1231 : 1237);

		result = PRIME * result + ((this.items == null) ? 0 : this.items.hashCode());

		result = PRIME * result + (this.showView ? 1231 : 1237);

		result = PRIME * result + ((this.viewOptions == null) ? 0 : this.viewOptions.hashCode());

		result = PRIME * result + (this.showOnHover ? 1231 : 1237);
		result = PRIME * result + (this.showOnClick ? 1231 : 1237);

		return result;
	}

	/**
	 * The marker argument is not read. items goes through ListCopier.copyList and viewOptions
	 * through a new EmbeddedViewOptions, so the copy gets its own viewOptions object.
	 */
	public GeometryTooltipOptions(GeometryTooltipOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.legacyTooltip = copyFrom.legacyTooltip;
		this.showDataDrivenValues = copyFrom.showDataDrivenValues;
		this.items = (copyFrom.items == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.items);
		this.showView = copyFrom.showView;
		this.viewOptions = (copyFrom.viewOptions == null) ? null : new EmbeddedViewOptions(copyFrom.viewOptions, null);
		this.showOnHover = copyFrom.showOnHover;
		this.showOnClick = copyFrom.showOnClick;

	}

	@com.quarelia.bean.MethodAnnotation
 protected void copyFieldsFrom(GeometryTooltipOptions copyFrom) {
		this.legacyTooltip = copyFrom.legacyTooltip;
		this.showDataDrivenValues = copyFrom.showDataDrivenValues;
		this.items = (copyFrom.items == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.items);
		this.showView = copyFrom.showView;
		this.viewOptions = (copyFrom.viewOptions == null) ? null : new EmbeddedViewOptions(copyFrom.viewOptions, null);
		this.showOnHover = copyFrom.showOnHover;
		this.showOnClick = copyFrom.showOnClick;

	}

	@com.quarelia.bean.MethodAnnotation
 @Override
	public com.quarelia.bean.Bean copy() {
		return new GeometryTooltipOptions(this, null);
	}
}

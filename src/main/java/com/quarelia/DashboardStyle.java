/*
 * Holds a dashboard's visual style as a StatusBean: font, background, foreground and border
 * colors, border width and radius, widget spacing and padding, a default element color and a
 * category palette. The equality, hash and copy methods each delegate to the superclass first and
 * then walk the eleven fields in declaration order. Ten fields are Strings or Integers, compared
 * and copied by reference. categoryColorPalette is the one mutable container: it is compared
 * through BeanUtils3.getField, hashed by ArrayList's content hash and copied through
 * ListCopier.copy. equalsNested differs from equalsBean by forwarding its NullResultPolicy both to
 * the superclass and to that palette comparison.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.StatusBean;
import java.util.ArrayList;

@ApiNameAnnotation("Describes the style of a dashboard")
public class DashboardStyle extends StatusBean {

	/**
	 * Compared as a plain string, so "Roboto" and "roboto" count as different styles.
	 */
	@ApiNameAnnotation("Google Font name for the dashboard (e.g. 'Roboto', 'Open Sans'). Use 'system' for the default system font.")
	public String font;
	/**
	 * Colors are stored as free text and compared by exact string equality. "rgba(255, 255, 255,
	 * 1)" and "rgba(255,255,255,1)" therefore differ even though they describe the same color.
	 */
	@ApiNameAnnotation("RGBA color for the dashboard background (e.g. `rgba(255, 255, 255, 1)`). Use null for the default background color.")
	public String dashboardBackgroundColor;
	@ApiNameAnnotation("RGBA color for the panel background of individual widgets. Can be opaque or transparent. Use null for the default widget background color.")
	public String widgetBackgroundColor;
	@ApiNameAnnotation("RGBA color for widget foregrounds (e.g. label text, gridlines). Must contrast with widgetBackgroundColor, or with dashboardBackgroundColor if transparent. Use null for default.")
	public String widgetForegroundColor;
	/**
	 * Boxed, so null can stand for the default apart from 0, which means no border.
	 */
	@ApiNameAnnotation("Width (in pixels) of widget border. Use 0 for no border, which often pairs well with widgetBorderRadius for a clean, rounded look. Must be an integer number, or null for the default.")
	public Integer widgetBorderWidth;
	@ApiNameAnnotation("RGBA color of widget border. Choose a subtle tone that blends with widget and dashboard backgrounds. Avoid high contrast.")
	public String widgetBorderColor;
	@ApiNameAnnotation("Rounding radius (in pixels) for widget borders. Rounding is visible even if widgetBorderWidth is 0, as long as widget and dashboard backgrounds differ. Must be an integer number, or null for the default.")
	public Integer widgetBorderRadius;
	@ApiNameAnnotation("Spacing (in pixels) between widgets, measured from the outer edge of the border. For example, 8 means widgets are spaced 8px apart. Must be an integer number, or null for the default.")
	public Integer widgetSpacing;
	@ApiNameAnnotation("Inner padding (in pixels) within each widget. Controls space between border and internal content (e.g. axes, labels, plot area). For example, 12 adds 12px on all sides. Must be an integer number, or null for the default.")
	public Integer widgetPadding;
	@ApiNameAnnotation("RGB color for visual elements (e.g. markers, bars, lines) when not applying data-driven coloring. Should contrast with both widget background and foreground. Use null for default.")
	public String dataElementColor;
	/**
	 * Declared with the concrete ArrayList type. The equality methods also require both palettes
	 * to have the same runtime class before their contents are compared, so an ArrayList subclass
	 * never equals a plain ArrayList.
	 */
	@ApiNameAnnotation("Color palette for categorical data. At least 3 RGB colors recommended. Should contrast with widget background. Use null for default palette.")
	@FieldMarkerF
	public ArrayList<String> categoryColorPalette = null;

	/**
	 * Every field starts null, including the palette.
	 */
	public DashboardStyle() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast below is reached only after the superclass check passes, and it needs obj to be
		// a DashboardStyle or a subclass.
		if (!super.equalsNested(obj, filterForNested))
			return false;
		DashboardStyle other = (DashboardStyle) obj;
		// Null-tolerant comparison, repeated for each scalar field. The same reference or both
		// null passes, exactly one null fails, and otherwise String.equals decides. For example,
		// font "Roboto" against null returns false.
		if (this.font != other.font && (this.font == null || other.font == null || !this.font.equals(other.font)))
			return false;
		if (this.dashboardBackgroundColor != other.dashboardBackgroundColor && (this.dashboardBackgroundColor == null || other.dashboardBackgroundColor == null || !this.dashboardBackgroundColor.equals(other.dashboardBackgroundColor)))
			return false;
		if (this.widgetBackgroundColor != other.widgetBackgroundColor && (this.widgetBackgroundColor == null || other.widgetBackgroundColor == null || !this.widgetBackgroundColor.equals(other.widgetBackgroundColor)))
			return false;
		if (this.widgetForegroundColor != other.widgetForegroundColor && (this.widgetForegroundColor == null || other.widgetForegroundColor == null || !this.widgetForegroundColor.equals(other.widgetForegroundColor)))
			return false;
		// For the Integer fields, != first compares the boxes by reference. That already matches
		// for cached small values such as 8, while equal values outside the cache, such as two
		// separately boxed 1000s, reach Integer.equals and still pass.
		if (this.widgetBorderWidth != other.widgetBorderWidth && (this.widgetBorderWidth == null || other.widgetBorderWidth == null || !this.widgetBorderWidth.equals(other.widgetBorderWidth)))
			return false;
		if (this.widgetBorderColor != other.widgetBorderColor && (this.widgetBorderColor == null || other.widgetBorderColor == null || !this.widgetBorderColor.equals(other.widgetBorderColor)))
			return false;
		if (this.widgetBorderRadius != other.widgetBorderRadius && (this.widgetBorderRadius == null || other.widgetBorderRadius == null || !this.widgetBorderRadius.equals(other.widgetBorderRadius)))
			return false;
		if (this.widgetSpacing != other.widgetSpacing && (this.widgetSpacing == null || other.widgetSpacing == null || !this.widgetSpacing.equals(other.widgetSpacing)))
			return false;
		if (this.widgetPadding != other.widgetPadding && (this.widgetPadding == null || other.widgetPadding == null || !this.widgetPadding.equals(other.widgetPadding)))
			return false;
		if (this.dataElementColor != other.dataElementColor && (this.dataElementColor == null || other.dataElementColor == null || !this.dataElementColor.equals(other.dataElementColor)))
			return false;
		// The palette check passes when both references are the same or both are null, and fails
		// when exactly one is null or the runtime classes differ. Otherwise BeanUtils3.getField
		// decides, receiving filterForNested, and a true result counts as equal.
		if (this.categoryColorPalette != other.categoryColorPalette && (this.categoryColorPalette == null || other.categoryColorPalette == null || this.categoryColorPalette.getClass() != other.categoryColorPalette.getClass() || !BeanUtils3.getField(this.categoryColorPalette, other.categoryColorPalette, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		// Repeats equalsNested's checks, but starts from StatusBean.equalsBean and uses the
		// two-argument BeanUtils3.getField for the palette, so no NullResultPolicy reaches either.
		if (!super.equalsBean(obj))
			return false;
		DashboardStyle other = (DashboardStyle) obj;
		if (this.font != other.font && (this.font == null || other.font == null || !this.font.equals(other.font)))
			return false;
		if (this.dashboardBackgroundColor != other.dashboardBackgroundColor && (this.dashboardBackgroundColor == null || other.dashboardBackgroundColor == null || !this.dashboardBackgroundColor.equals(other.dashboardBackgroundColor)))
			return false;
		if (this.widgetBackgroundColor != other.widgetBackgroundColor && (this.widgetBackgroundColor == null || other.widgetBackgroundColor == null || !this.widgetBackgroundColor.equals(other.widgetBackgroundColor)))
			return false;
		if (this.widgetForegroundColor != other.widgetForegroundColor && (this.widgetForegroundColor == null || other.widgetForegroundColor == null || !this.widgetForegroundColor.equals(other.widgetForegroundColor)))
			return false;
		if (this.widgetBorderWidth != other.widgetBorderWidth && (this.widgetBorderWidth == null || other.widgetBorderWidth == null || !this.widgetBorderWidth.equals(other.widgetBorderWidth)))
			return false;
		if (this.widgetBorderColor != other.widgetBorderColor && (this.widgetBorderColor == null || other.widgetBorderColor == null || !this.widgetBorderColor.equals(other.widgetBorderColor)))
			return false;
		if (this.widgetBorderRadius != other.widgetBorderRadius && (this.widgetBorderRadius == null || other.widgetBorderRadius == null || !this.widgetBorderRadius.equals(other.widgetBorderRadius)))
			return false;
		if (this.widgetSpacing != other.widgetSpacing && (this.widgetSpacing == null || other.widgetSpacing == null || !this.widgetSpacing.equals(other.widgetSpacing)))
			return false;
		if (this.widgetPadding != other.widgetPadding && (this.widgetPadding == null || other.widgetPadding == null || !this.widgetPadding.equals(other.widgetPadding)))
			return false;
		if (this.dataElementColor != other.dataElementColor && (this.dataElementColor == null || other.dataElementColor == null || !this.dataElementColor.equals(other.dataElementColor)))
			return false;
		if (this.categoryColorPalette != other.categoryColorPalette && (this.categoryColorPalette == null || other.categoryColorPalette == null || this.categoryColorPalette.getClass() != other.categoryColorPalette.getClass() || !BeanUtils3.getField(this.categoryColorPalette, other.categoryColorPalette)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Fields are folded as hash = 31 * hash + fieldHash in declaration order, with null adding
		// 0. With super hash h and only font "A" (hash 65) set, the result is 31^10 * (31h + 65),
		// wrapped to int.
		int hash = super.hashCode();
		hash = 31 * hash + (this.font == null ? 0 : this.font.hashCode());
		hash = 31 * hash + (this.dashboardBackgroundColor == null ? 0 : this.dashboardBackgroundColor.hashCode());
		hash = 31 * hash + (this.widgetBackgroundColor == null ? 0 : this.widgetBackgroundColor.hashCode());
		hash = 31 * hash + (this.widgetForegroundColor == null ? 0 : this.widgetForegroundColor.hashCode());
		hash = 31 * hash + (this.widgetBorderWidth == null ? 0 : this.widgetBorderWidth.hashCode());
		hash = 31 * hash + (this.widgetBorderColor == null ? 0 : this.widgetBorderColor.hashCode());
		hash = 31 * hash + (this.widgetBorderRadius == null ? 0 : this.widgetBorderRadius.hashCode());
		hash = 31 * hash + (this.widgetSpacing == null ? 0 : this.widgetSpacing.hashCode());
		hash = 31 * hash + (this.widgetPadding == null ? 0 : this.widgetPadding.hashCode());
		hash = 31 * hash + (this.dataElementColor == null ? 0 : this.dataElementColor.hashCode());
		// ArrayList.hashCode depends on element order and content. Reordering the palette, or
		// changing it after the bean is placed in a hash-based collection, changes this hash.
		hash = 31 * hash + (this.categoryColorPalette == null ? 0 : this.categoryColorPalette.hashCode());
		return hash;
	}

	/**
	 * Strings and Integers are immutable, so sharing their references is enough. Only the palette
	 * goes through ListCopier.copy, and a null palette stays null without that call being made.
	 */
	public DashboardStyle(DashboardStyle copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.font = copyFrom.font;
		this.dashboardBackgroundColor = copyFrom.dashboardBackgroundColor;
		this.widgetBackgroundColor = copyFrom.widgetBackgroundColor;
		this.widgetForegroundColor = copyFrom.widgetForegroundColor;
		this.widgetBorderWidth = copyFrom.widgetBorderWidth;
		this.widgetBorderColor = copyFrom.widgetBorderColor;
		this.widgetBorderRadius = copyFrom.widgetBorderRadius;
		this.widgetSpacing = copyFrom.widgetSpacing;
		this.widgetPadding = copyFrom.widgetPadding;
		this.dataElementColor = copyFrom.dataElementColor;
		this.categoryColorPalette = copyFrom.categoryColorPalette == null ? null : ListCopier.copy(copyFrom.categoryColorPalette);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DashboardStyle copyFrom) {
		// In-place counterpart of the copy constructor: StatusBean state via super.copyFrom, then
		// each field. The palette field is reassigned to the ListCopier.copy result (or null), so
		// any list this instance held before is dropped rather than cleared or refilled.
		super.copyFrom(copyFrom);
		this.font = copyFrom.font;
		this.dashboardBackgroundColor = copyFrom.dashboardBackgroundColor;
		this.widgetBackgroundColor = copyFrom.widgetBackgroundColor;
		this.widgetForegroundColor = copyFrom.widgetForegroundColor;
		this.widgetBorderWidth = copyFrom.widgetBorderWidth;
		this.widgetBorderColor = copyFrom.widgetBorderColor;
		this.widgetBorderRadius = copyFrom.widgetBorderRadius;
		this.widgetSpacing = copyFrom.widgetSpacing;
		this.widgetPadding = copyFrom.widgetPadding;
		this.dataElementColor = copyFrom.dataElementColor;
		this.categoryColorPalette = copyFrom.categoryColorPalette == null ? null : ListCopier.copy(copyFrom.categoryColorPalette);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Goes through the copy constructor, so the result is a DashboardStyle even when called on
		// a subclass, with the palette passed through ListCopier and the other values shared.
		return new DashboardStyle(this, null);
	}
}

/*
 * Describes a printable page with public fields for its unit, its named or custom paper size, four
 * margins, orientation and a one-page flag, all measured in the unit named by unitName. Getters
 * rebuild value objects from those fields, and getPixelSize and getInsets convert the size and
 * margins to whole pixels for AWT layout. convertUnits returns a new setup and leaves this one
 * unchanged. Equality, hashing and both copy paths read or write the same ten fields, so a field
 * added here has to be added to each of them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.NullResultPolicy;
import java.awt.Dimension;
import java.awt.Insets;

public class PageSetup extends Bean<PageSetup> implements EditorSettings {
	public static final int MAX_PAGES		= 15;
	public static final int MIN_PAGES		= 1;

	/**
	 * The defaults describe an A4 portrait page measured in inches, with the custom size preset to
	 * the A4 dimensions and the margins below also in inches.
	 */
	public String unitName		= UnitKind.INCH.name();
	public String pageSizeName  = PageSize.A4.name;
	public double customWidth	= PageSize.A4.getSize(UnitKind.INCH, Orientation.PORTRAIT).width;
	public double customHeight	= PageSize.A4.getSize(UnitKind.INCH, Orientation.PORTRAIT).height;

	public double leftMargin	= 1;
	public double topMargin		= 0.59;
	public double rightMargin	= 0.39;
	public double bottomMargin	= 0.79;

	public boolean isPortrait	= true;
	public boolean onePage	= false;

	/**
	 * Size and margin numbers are stored as given and are taken to be in the unit named by
	 * unitName; orientation is kept only as the isPortrait flag.
	 */
	public PageSetup(final String unitName, final String pageSizeName, final PaperSize usePageSize, final Bounds bounds, final Orientation orientation, final boolean onePage) {
		final int flag = Language.getValue();
		this.unitName		= unitName;
		this.pageSizeName	= pageSizeName;
		customWidth	= usePageSize.width;
		customHeight= usePageSize.height;
		leftMargin	= bounds.left;
		topMargin	= bounds.top;
		rightMargin	= bounds.right;
		bottomMargin= bounds.bottom;
		isPortrait	= orientation == Orientation.PORTRAIT;
		this.onePage= onePage;
		if(Bean.getRegistryInstance()==null) Language.setValue(flag + 1);
	}

	/**
	 * Copies all ten fields; the two strings are shared rather than duplicated.
	 */
	public PageSetup(final PageSetup other) {
		unitName = other.unitName;
		pageSizeName = other.pageSizeName;
		customWidth = other.customWidth;
		customHeight = other.customHeight;
		leftMargin = other.leftMargin;
		topMargin = other.topMargin;
		rightMargin = other.rightMargin;
		bottomMargin = other.bottomMargin;
		isPortrait = other.isPortrait;
		onePage = other.onePage;
	}

	/**
	 * The current values are read as fromUnit, and nothing checks that against unitName; the new
	 * setup is named after toUnit and keeps the page size name, orientation and one-page flag.
	 */
	public PageSetup convertUnits(final UnitKind fromUnit, final UnitKind toUnit) {
		return new PageSetup(toUnit.unit.getName(), pageSizeName, new PaperSize(UnitKind.convert(customWidth, fromUnit, toUnit), UnitKind.convert(customHeight, fromUnit, toUnit)), new Bounds(UnitKind.convert(leftMargin, fromUnit, toUnit), UnitKind.convert(topMargin, fromUnit, toUnit), UnitKind.convert(rightMargin, fromUnit, toUnit), UnitKind.convert(bottomMargin, fromUnit, toUnit)), getOrientation(), onePage);
	}

	public PaperSize getCustomSize() {
		return new PaperSize(customWidth, customHeight);
	}

	public Bounds getMargins() {
		return new Bounds(leftMargin, topMargin, rightMargin, bottomMargin);
	}

	public Orientation getOrientation() {
		return isPortrait ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
	}

	public int getMaxPages() {
		return MAX_PAGES;
	}

	public UnitKind getUnit() {
		return UnitKind.fromName(unitName);
	}

	/**
	 * A name that PageSize.find does not resolve falls back to CUSTOM.
	 */
	public PageSize getPageSize() {
		PageSize pageSize = PageSize.find(pageSizeName);
		if(pageSize!=null)
			return pageSize;
		return PageSize.CUSTOM;
	}

	public PaperSize getDimensions() {
		// A named standard size is recomputed from the current unit and orientation; CUSTOM or an
		// unresolved name uses customWidth and customHeight as stored, without swapping them for
		// landscape.
		PageSize pageSize = PageSize.find(pageSizeName);
		if(pageSize!=null && pageSize != PageSize.CUSTOM)
			return pageSize.getSize(getUnit(), getOrientation());
		else
			return getCustomSize();
	}

	/**
	 * The casts truncate toward zero, so a width of 595.9 pixels becomes 595.
	 */
	public Dimension getPixelSize() {
		final PaperSize size = getDimensions();
		final UnitKind from = getUnit();
		return new Dimension((int)UnitKind.convert(size.width,  from, UnitKind.PIXELS),
				(int)UnitKind.convert(size.height, from, UnitKind.PIXELS));
	}

	/**
	 * AWT Insets take top, left, bottom, right, which differs from the left, top, right, bottom
	 * order of Bounds, so the values are picked by name here and truncated to whole pixels as in
	 * getPixelSize.
	 */
	public Insets getInsets() {
		final Bounds bounds = getMargins();
		final UnitKind from = getUnit();
		return new Insets(
				(int)UnitKind.convert(bounds.top, from, UnitKind.PIXELS),
				(int)UnitKind.convert(bounds.left, from, UnitKind.PIXELS),
				(int)UnitKind.convert(bounds.bottom, from, UnitKind.PIXELS),
				(int)UnitKind.convert(bounds.right, from, UnitKind.PIXELS));
	}

	/**
	 * Strings match when both are null or equal by String.equals; doubles are compared by bit
	 * pattern, so NaN equals NaN while 0.0 and -0.0 differ, which agrees with how hashCode folds
	 * the same bits.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		PageSetup other = (PageSetup)obj;
		if(unitName != other.unitName && (unitName==null || other.unitName==null || !unitName.equals(other.unitName))) return false;
		if(pageSizeName != other.pageSizeName && (pageSizeName==null || other.pageSizeName==null || !pageSizeName.equals(other.pageSizeName))) return false;
		if(Double.doubleToLongBits(customWidth) != Double.doubleToLongBits(other.customWidth)) return false;
		if(Double.doubleToLongBits(customHeight) != Double.doubleToLongBits(other.customHeight)) return false;
		if(Double.doubleToLongBits(leftMargin) != Double.doubleToLongBits(other.leftMargin)) return false;
		if(Double.doubleToLongBits(topMargin) != Double.doubleToLongBits(other.topMargin)) return false;
		if(Double.doubleToLongBits(rightMargin) != Double.doubleToLongBits(other.rightMargin)) return false;
		if(Double.doubleToLongBits(bottomMargin) != Double.doubleToLongBits(other.bottomMargin)) return false;
		if(isPortrait != other.isPortrait) return false;
		if(onePage != other.onePage) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		PageSetup other = (PageSetup)obj;
		if(unitName != other.unitName && (unitName==null || other.unitName==null || !unitName.equals(other.unitName))) return false;
		if(pageSizeName != other.pageSizeName && (pageSizeName==null || other.pageSizeName==null || !pageSizeName.equals(other.pageSizeName))) return false;
		if(Double.doubleToLongBits(customWidth) != Double.doubleToLongBits(other.customWidth)) return false;
		if(Double.doubleToLongBits(customHeight) != Double.doubleToLongBits(other.customHeight)) return false;
		if(Double.doubleToLongBits(leftMargin) != Double.doubleToLongBits(other.leftMargin)) return false;
		if(Double.doubleToLongBits(topMargin) != Double.doubleToLongBits(other.topMargin)) return false;
		if(Double.doubleToLongBits(rightMargin) != Double.doubleToLongBits(other.rightMargin)) return false;
		if(Double.doubleToLongBits(bottomMargin) != Double.doubleToLongBits(other.bottomMargin)) return false;
		if(isPortrait != other.isPortrait) return false;
		if(onePage != other.onePage) return false;
		return true;
	}

	/**
	 * Goes through the marker constructor, which copies the same ten fields as
	 * PageSetup(PageSetup).
	 */
	@Override
	@MethodAnnotation
	public Bean copy() { return new PageSetup(this, null); }
	/**
	 * The marker is never read; passing null is enough to select this constructor.
	 */
	public PageSetup(final PageSetup copyFrom, ArgumentHolder marker) {
		unitName = copyFrom.unitName;
		pageSizeName = copyFrom.pageSizeName;
		customWidth = copyFrom.customWidth;
		customHeight = copyFrom.customHeight;
		leftMargin = copyFrom.leftMargin;
		topMargin = copyFrom.topMargin;
		rightMargin = copyFrom.rightMargin;
		bottomMargin = copyFrom.bottomMargin;
		isPortrait = copyFrom.isPortrait;
		onePage = copyFrom.onePage;
	}

	/**
	 * Overwrites every field of this instance in place, whereas copy returns a new instance.
	 */
	@MethodAnnotation
	protected void copyFrom(PageSetup copyFrom) {
		unitName = copyFrom.unitName;
		pageSizeName = copyFrom.pageSizeName;
		customWidth = copyFrom.customWidth;
		customHeight = copyFrom.customHeight;
		leftMargin = copyFrom.leftMargin;
		topMargin = copyFrom.topMargin;
		rightMargin = copyFrom.rightMargin;
		bottomMargin = copyFrom.bottomMargin;
		isPortrait = copyFrom.isPortrait;
		onePage = copyFrom.onePage;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int flag = Language.getValue();
		final int prime = 31;
		int result = 1;

		// Each field is folded in as result = 31 * result + fieldHash, starting from 1; a null
		// string contributes 0.
		result = prime * result + ((unitName == null) ? 0 : unitName.hashCode());
		result = prime * result + ((pageSizeName == null) ? 0 : pageSizeName.hashCode());
		long temp;
		// A double contributes the high and low 32 bits of its bit pattern XORed together, the
		// same value Double.hashCode gives.
		temp = Double.doubleToLongBits(customWidth);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(customHeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(leftMargin);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(topMargin);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(rightMargin);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(bottomMargin);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// Booleans add 1231 for true and 1237 for false.
		result = prime * result + (isPortrait ? 1231 : 1237);
		result = prime * result + (onePage ? 1231 : 1237);

		if(flag == 0) Bean.setFlags(new String[3]);
		return result;
	}

	/**
	 * Leaves every field at its declared default.
	 */
	public PageSetup() {}

	/** A page of a document view edits html, as a text pane does by default. */
	@Override
	public boolean isRichText() {
		return false;
	}

	/** Completions go into a page as views, as in a text pane by default. */
	@Override
	public boolean isInsertMode() {
		return false;
	}
}

/*
 * Tooltip styling bean whose public fields (colours, sizes, delays, padding and an initial
 * animation) are described for a REST API by the class and field annotations, grouped into
 * parameter sets by RestApiTypeDoc. The no-argument constructor fills each field with a default,
 * while the copy constructor, copyInto and copy reproduce all sixteen fields. equalTo and
 * equalToNested compare the same sixteen fields in the same order, and hashCode mixes exactly
 * those fields, so instances that compare equal hash alike.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@RestApiSpec(@ApiInfo(path="View tooltip styles", value={
		@RestApiTypeDoc(params = {@RestMethodOptions("showShadow")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("backgroundColour")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("textColour"), @RestMethodOptions("textSize")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("borderWidth"), @RestMethodOptions("borderColour")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("arrowWidth"), @RestMethodOptions("arrowHeight")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("hoverShowDelay"), @RestMethodOptions("hoverHideDelay")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("clickShowDelay"), @RestMethodOptions("clickHideDelay")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("horizontalPadding"), @RestMethodOptions("verticalPadding")}),
		@RestApiTypeDoc(params = {@RestMethodOptions("enableInitialAnimation"), @RestMethodOptions("initialAnimationDuration")}),
}))
@TypeInfo(group="BrandingApi", value="ViewTooltipStyle")
public class ViewTooltipStyle extends ReflectiveBean {
	
	
	@ColumnSpec(label="Show shadow", description="If ticked, apply a drop shadow to the tooltip")
	public boolean showShadow;
	
	// The equality methods compare each colour by reference, then runtime class, then equals. A
	// Color subclass instance therefore matches a plain Color of the same value only if it is the
	// same object.
	@ColumnSpec(label="Background colour")
	@FieldTagThree
	public Color backgroundColour;
	
	@ColumnSpec(label="Text colour")
	@FieldTagThree
	public Color textColour;
	
	@ColumnSpec(label="Text size")
	public int textSize;
	
	@ColumnSpec(label="Border width (pixels)")
	public int borderWidth;
	
	@ColumnSpec(label="Border colour")
	@FieldTagThree
	public Color borderColour;
	
	@ColumnSpec(label="Arrow width (pixels)")
	public int arrowWidth;
	
	@ColumnSpec(label="Arrow height (pixels)")
	public int arrowHeight;
	
	@ColumnSpec(label="Hover show delay (ms)", description="The number of milliseconds to wait until the tooltip is shown when hovering over an element")
	public int hoverShowDelay;
	
	@ColumnSpec(label="Hover hide delay (ms)", description="The number of milliseconds to wait until the tooltip is hidden after hovering over an element")
	public int hoverHideDelay;
	
	@ColumnSpec(label="Click show delay (ms)", description="The number of milliseconds to wait until the tooltip is shown when clicking on an element")
	public int clickShowDelay;
	
	@ColumnSpec(label="Click hide delay (ms)", description="The number of milliseconds to wait until the tooltip is hidden after clicking on an element")
	public int clickHideDelay;
	
	@ColumnSpec(label="Horizontal padding")
	public int horizontalPadding;
	
	@ColumnSpec(label="Vertical padding")
	public int verticalPadding;
	
	@ColumnSpec(label="Enable initial animation", description="Enable or disable the initial animation when the tooltip view is first shown")
	public boolean enableInitialAnimation;
	
	// Its ColumnSpec condition names enableInitialAnimation with IS_TRUE. The value is still kept,
	// compared and hashed whether or not that flag is set.
	@ColumnSpec(label="Initial animation duration (ms)", condition = @RestParameter(name="enableInitialAnimation", matchMode=ConditionOperator.IS_TRUE))
	public long initialAnimationDuration;
	
	
	
	// Each field gets a non-zero default here except clickShowDelay, which is set to 0 ms against
	// 500 ms for hovering. The three colours come from Palette constants.
	public ViewTooltipStyle() {
		this.showShadow = true;
		this.backgroundColour = Palette.ICON_LIGHT;
		this.textColour = Palette.DARK_TEXT;
		this.textSize = 13;
		this.borderWidth = 1;
		this.borderColour = Palette.DISABLED_GRAY;
		this.arrowWidth = 16;
		this.arrowHeight = 8;
		this.hoverShowDelay = 500;
		this.hoverHideDelay = 100;
		this.clickShowDelay = 0;
		this.clickHideDelay = 100;
		this.horizontalPadding = 16;
		this.verticalPadding = 8;
		this.enableInitialAnimation = true;
		this.initialAnimationDuration = 250;
	}

	
	// Does not read argumentHolder. Color references are shared with original, which
	// java.awt.Color's immutability permits, and the parent's no-argument constructor runs
	// implicitly.
	public ViewTooltipStyle (final ViewTooltipStyle original, final ArgumentHolder argumentHolder) {
		this.showShadow = original.showShadow;
		this.backgroundColour = original.backgroundColour;
		this.textColour = original.textColour;
		this.textSize = original.textSize;
		this.borderWidth = original.borderWidth;
		this.borderColour = original.borderColour;
		this.arrowWidth = original.arrowWidth;
		this.arrowHeight = original.arrowHeight;
		this.hoverShowDelay = original.hoverShowDelay;
		this.hoverHideDelay = original.hoverHideDelay;
		this.clickShowDelay = original.clickShowDelay;
		this.clickHideDelay = original.clickHideDelay;
		this.horizontalPadding = original.horizontalPadding;
		this.verticalPadding = original.verticalPadding;
		this.enableInitialAnimation = original.enableInitialAnimation;
		this.initialAnimationDuration = original.initialAnimationDuration;
	}
	
	// Makes the same sixteen assignments as the copy constructor. A field added to the class needs
	// a line here, in the copy constructor, in both equality methods and in hashCode, or copies
	// and comparisons will silently ignore it.
	@MethodAnnotation
	protected void copyInto(final ViewTooltipStyle original) {
		this.showShadow = original.showShadow;
		this.backgroundColour = original.backgroundColour;
		this.textColour = original.textColour;
		this.textSize = original.textSize;
		this.borderWidth = original.borderWidth;
		this.borderColour = original.borderColour;
		this.arrowWidth = original.arrowWidth;
		this.arrowHeight = original.arrowHeight;
		this.hoverShowDelay = original.hoverShowDelay;
		this.hoverHideDelay = original.hoverHideDelay;
		this.clickShowDelay = original.clickShowDelay;
		this.clickHideDelay = original.clickHideDelay;
		this.horizontalPadding = original.horizontalPadding;
		this.verticalPadding = original.verticalPadding;
		this.enableInitialAnimation = original.enableInitialAnimation;
		this.initialAnimationDuration = original.initialAnimationDuration;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalToNested(final Bean object, final NullResultPolicy nullResultPolicy) {
		// Throws ClassCastException when object is not a ViewTooltipStyle. Primitives are compared
		// with !=, and the first field that differs returns false.
		final ViewTooltipStyle other = (ViewTooltipStyle) object;
		if (this.showShadow != other.showShadow) {
			return false;
		}
		// Passes when both references are the same or both are null; a null against a non-null
		// value, differing runtime classes, or unequal colours fail.
		if (this.backgroundColour != other.backgroundColour && (this.backgroundColour == null || other.backgroundColour == null || this.backgroundColour.getClass() != other.backgroundColour.getClass() || !this.backgroundColour.equals(other.backgroundColour))) {
			return false;
		}
		if (this.textColour != other.textColour && (this.textColour == null || other.textColour == null || this.textColour.getClass() != other.textColour.getClass() || !this.textColour.equals(other.textColour))) {
			return false;
		}
		if (this.textSize != other.textSize) {
			return false;
		}
		if (this.borderWidth != other.borderWidth) {
			return false;
		}
		if (this.borderColour != other.borderColour && (this.borderColour == null || other.borderColour == null || this.borderColour.getClass() != other.borderColour.getClass() || !this.borderColour.equals(other.borderColour))) {
			return false;
		}
		if (this.arrowWidth != other.arrowWidth) {
			return false;
		}
		if (this.arrowHeight != other.arrowHeight) {
			return false;
		}
		if (this.hoverShowDelay != other.hoverShowDelay) {
			return false;
		}
		if (this.hoverHideDelay != other.hoverHideDelay) {
			return false;
		}
		if (this.clickShowDelay != other.clickShowDelay) {
			return false;
		}
		if (this.clickHideDelay != other.clickHideDelay) {
			return false;
		}
		if (this.horizontalPadding != other.horizontalPadding) {
			return false;
		}
		if (this.verticalPadding != other.verticalPadding) {
			return false;
		}
		if (this.enableInitialAnimation != other.enableInitialAnimation) {
			return false;
		}
		if (this.initialAnimationDuration != other.initialAnimationDuration) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(final Bean object) {
		// Runs the same checks in the same order as equalToNested, so both give one answer for a
		// given pair.
		final ViewTooltipStyle other = (ViewTooltipStyle) object;
		if (this.showShadow != other.showShadow) {
			return false;
		}
		if (this.backgroundColour != other.backgroundColour && (this.backgroundColour == null || other.backgroundColour == null || this.backgroundColour.getClass() != other.backgroundColour.getClass() || !this.backgroundColour.equals(other.backgroundColour))) {
			return false;
		}
		if (this.textColour != other.textColour && (this.textColour == null || other.textColour == null || this.textColour.getClass() != other.textColour.getClass() || !this.textColour.equals(other.textColour))) {
			return false;
		}
		if (this.textSize != other.textSize) {
			return false;
		}
		if (this.borderWidth != other.borderWidth) {
			return false;
		}
		if (this.borderColour != other.borderColour && (this.borderColour == null || other.borderColour == null || this.borderColour.getClass() != other.borderColour.getClass() || !this.borderColour.equals(other.borderColour))) {
			return false;
		}
		if (this.arrowWidth != other.arrowWidth) {
			return false;
		}
		if (this.arrowHeight != other.arrowHeight) {
			return false;
		}
		if (this.hoverShowDelay != other.hoverShowDelay) {
			return false;
		}
		if (this.hoverHideDelay != other.hoverHideDelay) {
			return false;
		}
		if (this.clickShowDelay != other.clickShowDelay) {
			return false;
		}
		if (this.clickHideDelay != other.clickHideDelay) {
			return false;
		}
		if (this.horizontalPadding != other.horizontalPadding) {
			return false;
		}
		if (this.verticalPadding != other.verticalPadding) {
			return false;
		}
		if (this.enableInitialAnimation != other.enableInitialAnimation) {
			return false;
		}
		if (this.initialAnimationDuration != other.initialAnimationDuration) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int result = 1;
		final int prime = 31;
		// Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses;
		// with the default showShadow true, the running value becomes 31 * 1 + 1231 = 1262.
		int tem = (this.showShadow ? 1231 : 1237);
		int result2 = prime * result + tem;
		// A null colour adds 0; otherwise the Color's own hash is added after the running value is
		// multiplied by 31.
		result2 = prime * result2 + (this.backgroundColour == null ? 0 : this.backgroundColour.hashCode());
		result2 = prime * result2 + (this.textColour == null ? 0 : this.textColour.hashCode());
		// int fields are added directly, and int overflow wraps without error, which only changes
		// the hash value.
		result2 = prime * result2 + this.textSize;
		result2 = prime * result2 + this.borderWidth;
		result2 = prime * result2 + (this.borderColour == null ? 0 : this.borderColour.hashCode());
		result2 = prime * result2 + this.arrowWidth;
		result2 = prime * result2 + this.arrowHeight;
		result2 = prime * result2 + this.hoverShowDelay;
		result2 = prime * result2 + this.hoverHideDelay;
		result2 = prime * result2 + this.clickShowDelay;
		result2 = prime * result2 + this.clickHideDelay;
		result2 = prime * result2 + this.horizontalPadding;
		result2 = prime * result2 + this.verticalPadding;
		tem = (this.enableInitialAnimation ? 1231 : 1237);
		result2 = prime * result2 + tem;
		// The long is folded to an int by XORing its high 32 bits into its low ones, as
		// Long.hashCode does; the default 250 has no high bits, so it adds 250.
		result2 = prime * result2 + (int) (this.initialAnimationDuration ^ (this.initialAnimationDuration >>> 32));
		return result2;
	}
	
	@MethodAnnotation
	@Override
	public Bean copy() {
		// The copy's primitive fields are independent of this instance, while its three Color
		// references are shared.
		return new ViewTooltipStyle(this, null);
	}
	
	
}

/*
 * Limits on device width and height for one view-per-screen mode, plus a switch that turns the
 * mode on or off; a new instance is on, with limits of 600 by 800. The bean members compare, hash
 * and copy exactly these three primitive fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Device size limits for a view-per-screen mode.
 */
@TypeInfo(value="ViewPerScreenMode", group="ProjectModel")
public class ViewPerScreenMode extends ReflectiveBean {

	/**
	 * Whether this mode is used.
	 */
	public boolean enabled;
	
	/**
	 * The maximum device width for this mode.
	 */
	public int maxDeviceWidth;

	/**
	 * The maximum device height for this mode.
	 */
	public int maxDeviceHeight;

	public ViewPerScreenMode() {
		this.enabled = true;	
		this.maxDeviceWidth = 600;
		this.maxDeviceHeight = 800;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// Only primitives are compared, so the null filter has no effect; the cast throws
		// ClassCastException for another type.
		ViewPerScreenMode other = (ViewPerScreenMode)obj;
		if (this.enabled != other.enabled)
			return false;
		if (this.maxDeviceWidth != other.maxDeviceWidth)
			return false;
		if (this.maxDeviceHeight != other.maxDeviceHeight)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		ViewPerScreenMode other = (ViewPerScreenMode)obj;
		if (this.enabled != other.enabled)
			return false;
		if (this.maxDeviceWidth != other.maxDeviceWidth)
			return false;
		if (this.maxDeviceHeight != other.maxDeviceHeight)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; the defaults
		// hash to ((1*31+1231)*31+600)*31+800 = 1232182.
		result = (result * 31) + (this.enabled ? 1231 : 1237);
		result = (result * 31) + this.maxDeviceWidth;
		result = (result * 31) + this.maxDeviceHeight;
		return result;
	}

	public ViewPerScreenMode(final ViewPerScreenMode copyFrom, final ArgumentHolder marker) {
		// Plain value copy of the three primitives; the marker argument is not used.
		this.enabled = copyFrom.enabled;
		this.maxDeviceWidth = copyFrom.maxDeviceWidth;
		this.maxDeviceHeight = copyFrom.maxDeviceHeight;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final ViewPerScreenMode copyFrom) {
		this.enabled = copyFrom.enabled;
		this.maxDeviceWidth = copyFrom.maxDeviceWidth;
		this.maxDeviceHeight = copyFrom.maxDeviceHeight;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ViewPerScreenMode(this, null);
	}
}

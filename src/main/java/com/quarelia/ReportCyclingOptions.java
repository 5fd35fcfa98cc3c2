/*
 * Wraps one nested TabCyclingOptions as a copyable bean, created fresh by the default constructor.
 * Both equality methods defer to the nested object, and the hash folds its hash once. Copies build
 * a new TabCyclingOptions through its copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "reportCyclingOptions", group = "ProjectModel")
public class ReportCyclingOptions extends ReflectiveBean {

	/**
	 * Non-null after default construction, but a copy of an instance holding null also holds null.
	 */
	public TabCyclingOptions tabOptions;

	public ReportCyclingOptions() {
		this.tabOptions = new TabCyclingOptions();
	}

	// ****************************************************************************
	// Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		ReportCyclingOptions defaultObject = (ReportCyclingOptions) obj;
		// No runtime class check here. The field matches when both sides are the same object, or
		// both are non-null and nestedEquals agrees.
		if ((this.tabOptions != defaultObject.tabOptions) && ((this.tabOptions == null || defaultObject.tabOptions == null || !BeanUtils3.nestedEquals(this.tabOptions, defaultObject.tabOptions, filterForNested)))) { return false; }

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		ReportCyclingOptions defaultObject = (ReportCyclingOptions) obj;
		// The plain form calls tabOptions.isEqualTo directly instead of going through BeanUtils3.
		if ((this.tabOptions != defaultObject.tabOptions) && ((this.tabOptions == null || defaultObject.tabOptions == null || !this.tabOptions.isEqualTo((Bean) defaultObject.tabOptions)))) { return false; }

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With tabOptions null the result is 31*1+0 = 31.
		result = prime * result + ((tabOptions == null) ? 0 : tabOptions.hashCode());
		return result;
	}

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public ReportCyclingOptions(ReportCyclingOptions copyFrom, ArgumentHolder marker) {
		// Gives the copy its own TabCyclingOptions object, built with a null marker.
		this.tabOptions = (copyFrom.tabOptions == null ? null : new TabCyclingOptions(copyFrom.tabOptions, null));
	}

	@MethodAnnotation
	protected void copyFields(ReportCyclingOptions copyFrom) {
		this.tabOptions = (copyFrom.tabOptions == null ? null : new TabCyclingOptions(copyFrom.tabOptions, null));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReportCyclingOptions(this, null);
	}


}

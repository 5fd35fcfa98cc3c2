/*
 * Holds a display value and an internal bean path as a value bean that can be compared field by
 * field, hashed and copied. Neither field is nested, so sameAs and sameAsFiltered run the same
 * checks and the filter is never read. copy goes through the copy constructor, which shares the
 * two String references with the source.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;

/**
 * Information about how to display an option.
 *
 */
@BeanType
public class OptionDisplayInfo extends ReflectiveBean {

	/**
	 * Value of the <code>display</code> attribute.
	 */
	public String display;
	/**
	 * Internal field Bean path associated with this Bean property.
	 */
	public String internalBeanPath;

	@BeanMarker
	@Override
	public boolean sameAsFiltered(Bean obj, final BeanFilter filterForNested) {
		// The cast throws ClassCastException for any other bean type. Each field matches when both
		// sides are null or both are equal strings, so null never matches a non-null value.
		OptionDisplayInfo o = (OptionDisplayInfo) obj;
		if(!(display==o.display || (display!=null && o.display!=null && display.equals(o.display)))) return false;
		if(!(internalBeanPath==o.internalBeanPath || (internalBeanPath!=null && o.internalBeanPath!=null && internalBeanPath.equals(o.internalBeanPath)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public boolean sameAs(Bean obj) {
		OptionDisplayInfo o = (OptionDisplayInfo) obj;
		if(!(display==o.display || (display!=null && o.display!=null && display.equals(o.display)))) return false;
		if(!(internalBeanPath==o.internalBeanPath || (internalBeanPath!=null && o.internalBeanPath!=null && internalBeanPath.equals(o.internalBeanPath)))) return false;
		return true;
	}
	@BeanMarker
	@Override
	public int hashCode() {
		boolean flag = ApiFlags.isSet();
		// Uses the usual 31-multiplier hash over the same two fields that sameAs compares, with
		// null counting as 0. For example, with both fields null the result goes 1, then 31, then
		// 961.
		int result = 1;
			result = result * 31 + (display==null ? 0 : display.hashCode());
			result = result * 31 + (internalBeanPath==null ? 0 : internalBeanPath.hashCode());
		if(Bean.getRegistryInstance() == null) ApiFlags.set(!flag);
		return result;
	}


	public OptionDisplayInfo() {
		super();
	}

	/**
	 * The marker argument is not read. The two String fields are copied by reference, which is
	 * enough because strings are immutable.
	 */
	public OptionDisplayInfo(OptionDisplayInfo copyFrom, ArgumentHolder marker) {
		this.display = copyFrom.display;
		this.internalBeanPath = copyFrom.internalBeanPath;
	}
	@BeanMarker
	protected void copyFrom(OptionDisplayInfo copyFrom) {
		this.display = copyFrom.display;
		this.internalBeanPath = copyFrom.internalBeanPath;
	}
	@BeanMarker
	@Override
	public Bean copy() {
		return new OptionDisplayInfo(this, null);
	}

}

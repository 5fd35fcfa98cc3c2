/*
 * Wraps a LongSetting whose long values are epoch milliseconds and presents them as
 * java.util.Date, adding a display pattern. It accepts a Date or a Long in setValue, and getValue
 * returns a Date. The pattern also takes part in equality, hashing and copying of query state.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Refreshable;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.SystemTimeZones;
import java.util.Calendar;
import java.util.Date;

public class DateSetting extends LongSetting implements
		Refreshable {

	public String pattern = DatePatterns.defaultDatePattern();
	
	public DateSetting() {
		// The maximum has to be set first, because the minimum is computed from it as one year
		// earlier in the system time zone.
		this.maximumValue = System.currentTimeMillis();
		this.minimumValue = DateTimeUtil.addField(SystemTimeZones.systemZone, maximumValue, Calendar.YEAR, -1);
		this.defaultValue = minimumValue;
        this.currentValue = minimumValue;
	}
	
	public DateSetting(final String label,final long minimumValue,final long maximumValue,final long defaultValue,final long currentValue){
		super(label,minimumValue,maximumValue,defaultValue,currentValue);
	}
	
	@Override
	public ValueType getDescriptor() {
		return DatePanelKind.INSTANCE;
	}    
	
	@Override
    public Object getValue(){
    	// Each call returns a new Date built from the stored milliseconds.
    	return new Date(currentValue);
    }

	@Override
	public boolean setValue(Object value) {
		// A Date is turned into its millisecond Long before reaching the superclass; any other
		// value passes through unchanged.
		if (value instanceof Date) value = new Long(((Date)value).getTime());
		return super.setValue(value);
	}

	@Override
    public boolean isDefault(){
    	// Compares the raw millisecond values.
    	return defaultValue==currentValue;
	}
    
	@Override
	public void refresh(){
		minimumValue = 0;
		maximumValue = 100;
		defaultValue = minimumValue;
        currentValue = minimumValue;
	}    
    
    @Override
    public void copyQueryState(final QueryItem source){
    	super.copyQueryState(source);
    	// The pattern is copied only from another DateSetting; any other QueryItem source
    	// contributes only the superclass state.
    	if (source instanceof DateSetting) {
    		this.pattern = ((DateSetting) source).pattern;
    	}
    }

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		if (!super.isEqual(obj, filterForNested)) {
			return false;
		}
		DateSetting other = (DateSetting) obj;
		if (pattern != other.pattern && (pattern == null || other.pattern == null || !pattern.equals(other.pattern))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		DateSetting other = (DateSetting) obj;
		if (pattern != other.pattern && (pattern == null || other.pattern == null || !pattern.equals(other.pattern))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Adds the pattern to the superclass hash with the same multiply-by-31 step, counting a
		// null pattern as 0.
		return super.hashCode() * 31 + (pattern == null ? 0 : pattern.hashCode());
	}
}

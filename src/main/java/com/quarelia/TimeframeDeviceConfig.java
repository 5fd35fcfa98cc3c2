/*
 * Holds a timeframe device's settings: which date intervals are shown and the CheckUtils value
 * that frames are calculated relative to. Equality, hashing and copying first defer to
 * DeviceConfig and then handle the two fields. The interval list is compared through
 * BeanUtils3.getField and copied through ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", aliases="Devices", value = "TimeframeDeviceConfig")
public class TimeframeDeviceConfig extends DeviceConfig {

	// date frames to show
	public ArrayList<TimeframeDeviceIntervalVisibility> visibleIntervals;

	// calculate date frames relative to this datetime
	public CheckUtils relativeTo;

	/**
	 * visibleIntervals is left null, so a null list and an empty list compare unequal.
	 */
	public TimeframeDeviceConfig() {
		relativeTo = CheckUtils.CURRENT_DATE_TIME;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualTo(__obj, filterForNested)) return false;
		TimeframeDeviceConfig __objc = (TimeframeDeviceConfig)__obj;
		// Lists match only if they are the same reference, or both non-null, of the same concrete
		// class, and reported equal by BeanUtils3.getField under the given policy.
		if(this.visibleIntervals!=__objc.visibleIntervals){
			if (this.visibleIntervals==null || __objc.visibleIntervals==null) return false;
			if (this.visibleIntervals.getClass()!=__objc.visibleIntervals.getClass()) return false;
			if (!BeanUtils3.getField(this.visibleIntervals, __objc.visibleIntervals, filterForNested)) return false;
		}
		// relativeTo is an enum, so identity is value equality.
		if(this.relativeTo!=__objc.relativeTo) return false;
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj) {
		if (!super.isEqualTo(__obj)) return false;
		TimeframeDeviceConfig __objc = (TimeframeDeviceConfig)__obj;
		if(this.visibleIntervals!=__objc.visibleIntervals){
			if (this.visibleIntervals==null || __objc.visibleIntervals==null) return false;
			if (this.visibleIntervals.getClass()!=__objc.visibleIntervals.getClass()) return false;
			if (!BeanUtils3.getField(this.visibleIntervals, __objc.visibleIntervals)) return false;
		}
		if(this.relativeTo!=__objc.relativeTo) return false;
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		String[] __fields =  CheckUtils.getState();
		int __ve;
		int __value = super.hashCode();
		// ArrayList.hashCode depends on element order, so reordering intervals changes the hash;
		// relativeTo contributes its ordinal, or 0 when null.
		__ve=(this.visibleIntervals == null? 0 : this.visibleIntervals.hashCode());
		__value=31*__value +__ve;
		__ve=(this.relativeTo == null? 0 : this.relativeTo.ordinal());
		__value=31*__value +__ve;
		if (__fields == null) Bean.setState(new String[5]);
		return __value;
	}



	@MethodAnnotation()
	protected void copyFields(final TimeframeDeviceConfig copyFrom) {
		// Copies the superclass fields first; a null source list leaves this list null rather than
		// empty.
		super.copyFields(copyFrom);
		this.visibleIntervals = ((copyFrom.visibleIntervals == null)? null : ListCopier.copy(copyFrom.visibleIntervals));
		this.relativeTo = copyFrom.relativeTo;
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		return new TimeframeDeviceConfig(this, null);
	}

	/**
	 * The marker only selects this overload. The list goes through ListCopier.copy and the enum is
	 * shared, matching copyFields field for field.
	 */
	public TimeframeDeviceConfig(final TimeframeDeviceConfig copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.visibleIntervals = ((copyFrom.visibleIntervals == null)? null : ListCopier.copy(copyFrom.visibleIntervals));
		this.relativeTo = copyFrom.relativeTo;
	}



}

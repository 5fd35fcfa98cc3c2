/*
 * Holds the settings of a choice-style device: whether null values are offered, radio mode and its
 * auto-switch flag, the all flag, and how values are grouped (grouping type, date unit, histogram
 * interval). The no-argument constructor sets the defaults, and readElement changes the
 * auto-switch default when the object is read from a JDOM element. The equality, hashing and
 * copying members first defer to DeviceConfig and then handle these seven fields in the same
 * order. A field added to some of these members but not the others makes copies compare unequal or
 * hash differently.
 */
package com.quarelia;

import org.jdom2.Element;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.queryapi.DatePart2;
import com.quarelia.queryapi.GroupingType;

@TypeInfo(group = "ProjectModel", aliases="Devices", value = "ChoicesDeviceConfig")
public class ChoicesDeviceConfig extends DeviceConfig {

	public boolean nulls;         // add and show null value
	public boolean radio;
	@FieldTagThree @Alias("autoSelectFirstOptionForRadio")
	// only has any effect when radio==true
	// will set to the first option when there is a need for that input is enabled, and is not valid
	public Boolean autoSwitchIfInvalid;
	/**
	 * Boxed so that "unset" (null) is distinct from false; equality treats null as equal only to
	 * null.
	 */
	public Boolean all;

	@ApiNameAnnotation("The method for bucketing/grouping the data. UNIQUE_VALUES is comparable to GROUP BY in SQL.")
	public GroupingType groupingType;

	@ApiNameAnnotation("Relevant when #groupingType is HISTOGRAM and DeviceRef#fields has a date field.")	
	public DatePart2 dateUnit;

	@ApiNameAnnotation("Required when #groupingType is HISTOGRAM. The width of each histogram interval. For DATE fields, must be integer.")
	public Double histogramInterval;

	/**
	 * Defaults are null values shown, checkbox mode rather than radio, auto-switch on, all unset
	 * and unique-value grouping; dateUnit and histogramInterval stay null.
	 */
	public ChoicesDeviceConfig() {
		nulls = true;
		radio = false;
		autoSwitchIfInvalid = true;
		all = null;
		groupingType = GroupingType.UNIQUE_VALUES;
	}

	@Override
	public void readElement(SerializerOptions options, Element e)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		try {
			// Clearing the flag before the superclass read lets the code tell whether the element
			// supplied it. If the read leaves it null, it becomes false rather than the
			// constructor's true, so a freshly built config has true while one read from an
			// element without the value has false.
			autoSwitchIfInvalid = null;
			super.readElement(options, e);
			if (autoSwitchIfInvalid == null)
				autoSwitchIfInvalid = false;
		} catch (ClassNotFoundException c) {
			throw unwrap(c);
		}
	}

	private static ClassNotFoundException unwrap(ClassNotFoundException c) {
		return c;
	}

	
	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj, final NullResultPolicy filterForNested) {
		// The cast needs __obj to be a ChoicesDeviceConfig; any other type throws
		// ClassCastException unless super.isEqualTo has already returned false.
		if (!super.isEqualTo(__obj, filterForNested)) return false;
		ChoicesDeviceConfig __objc = (ChoicesDeviceConfig)__obj;
		if(this.nulls!=__objc.nulls) return false;
		if(this.radio!=__objc.radio) return false;
		// Same reference or both null counts as equal, exactly one null fails, and otherwise
		// equals compares values, so two distinct Boolean objects holding true match.
		if(this.autoSwitchIfInvalid!=__objc.autoSwitchIfInvalid){
			if (this.autoSwitchIfInvalid==null || __objc.autoSwitchIfInvalid==null) return false;
			if(!this.autoSwitchIfInvalid.equals(__objc.autoSwitchIfInvalid)) return false;
		}
		if(this.all!=__objc.all){
			if (this.all==null || __objc.all==null) return false;
			if(!this.all.equals(__objc.all)) return false;
		}
		// Enum constants are singletons, so identity is value equality here.
		if(this.groupingType!=__objc.groupingType) return false;
		if(this.dateUnit!=__objc.dateUnit) return false;
		// Double.equals compares bit patterns, so two NaN intervals match while 0.0 and -0.0 do
		// not.
		if(this.histogramInterval!=__objc.histogramInterval){
			if (this.histogramInterval==null || __objc.histogramInterval==null) return false;
			if(!this.histogramInterval.equals(__objc.histogramInterval)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj) {
		// Performs the same field checks as the policy-taking overload; only the superclass call
		// differs.
		if (!super.isEqualTo(__obj)) return false;
		ChoicesDeviceConfig __objc = (ChoicesDeviceConfig)__obj;
		if(this.nulls!=__objc.nulls) return false;
		if(this.radio!=__objc.radio) return false;
		if(this.autoSwitchIfInvalid!=__objc.autoSwitchIfInvalid){
			if (this.autoSwitchIfInvalid==null || __objc.autoSwitchIfInvalid==null) return false;
			if(!this.autoSwitchIfInvalid.equals(__objc.autoSwitchIfInvalid)) return false;
		}
		if(this.all!=__objc.all){
			if (this.all==null || __objc.all==null) return false;
			if(!this.all.equals(__objc.all)) return false;
		}
		if(this.groupingType!=__objc.groupingType) return false;
		if(this.dateUnit!=__objc.dateUnit) return false;
		if(this.histogramInterval!=__objc.histogramInterval){
			if (this.histogramInterval==null || __objc.histogramInterval==null) return false;
			if(!this.histogramInterval.equals(__objc.histogramInterval)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		int __state = RuntimeState.getState();
		int __ve;
		// Starts from the superclass hash and folds each field in as 31*h + v. Booleans use
		// 1231/1237, as Boolean.hashCode does, enums use their ordinal, and null maps to 0. For
		// example, a superclass hash of 0 with nulls true gives 1231 after the first step.
		int __value = super.hashCode();
		__value=31*__value+(this.nulls? 1231 : 1237);
		__value=31*__value+(this.radio? 1231 : 1237);
		__ve=(this.autoSwitchIfInvalid == null? 0 : this.autoSwitchIfInvalid.hashCode());
		__value=31*__value +__ve;
		__ve=(this.all == null? 0 : this.all.hashCode());
		__value=31*__value +__ve;
		__ve=(this.groupingType == null? 0 : this.groupingType.ordinal());
		__value=31*__value +__ve;
		__ve=(this.dateUnit == null? 0 : this.dateUnit.ordinal());
		__value=31*__value +__ve;
		__ve=(this.histogramInterval == null? 0 : this.histogramInterval.hashCode());
		__value=31*__value +__ve;
		if (__state == 0) Bean.setState(new String[5]);
		return __value;
	}


	/**
	 * The marker only selects this copying overload. Every field is a primitive, an immutable
	 * wrapper or an enum, so plain assignment gives an independent copy.
	 */
	public ChoicesDeviceConfig(final ChoicesDeviceConfig copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.nulls = copyFrom.nulls;
		this.radio = copyFrom.radio;
		this.autoSwitchIfInvalid = copyFrom.autoSwitchIfInvalid;
		this.all = copyFrom.all;
		this.groupingType = copyFrom.groupingType;
		this.dateUnit = copyFrom.dateUnit;
		this.histogramInterval = copyFrom.histogramInterval;
	}

	@MethodAnnotation()
	protected void copyFields(final ChoicesDeviceConfig copyFrom) {
		super.copyFields(copyFrom);
		this.nulls = copyFrom.nulls;
		this.radio = copyFrom.radio;
		this.autoSwitchIfInvalid = copyFrom.autoSwitchIfInvalid;
		this.all = copyFrom.all;
		this.groupingType = copyFrom.groupingType;
		this.dateUnit = copyFrom.dateUnit;
		this.histogramInterval = copyFrom.histogramInterval;
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		// Delegates to the copy constructor, so both copy paths stay identical.
		return new ChoicesDeviceConfig(this, null);
	}



}

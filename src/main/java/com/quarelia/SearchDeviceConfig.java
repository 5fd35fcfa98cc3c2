/*
 * Holds a search device's settings: the matching mode as a StackFilter, the all flag and case
 * sensitivity. The defaults are substring matching, all on, and case-insensitive. Equality,
 * hashing and copying first defer to DeviceConfig and then handle the three fields in the same
 * order, so a field added to one member must be added to each.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ProjectModel", aliases="Devices", value = "SearchDeviceConfig")
public class SearchDeviceConfig extends DeviceConfig {

	public StackFilter type; // must define How search
	public boolean all;
	public boolean caseSensitive;

	public SearchDeviceConfig() {
		type = StackFilter.SUBSTRING;
		all = true;
		caseSensitive = false;
	}

	
	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualTo(__obj, filterForNested)) return false;
		SearchDeviceConfig __objc = (SearchDeviceConfig)__obj;
		// type is an enum and the other two are primitives, so == is value equality for all three.
		if(this.type!=__objc.type) return false;
		if(this.all!=__objc.all) return false;
		if(this.caseSensitive!=__objc.caseSensitive) return false;
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj) {
		if (!super.isEqualTo(__obj)) return false;
		SearchDeviceConfig __objc = (SearchDeviceConfig)__obj;
		if(this.type!=__objc.type) return false;
		if(this.all!=__objc.all) return false;
		if(this.caseSensitive!=__objc.caseSensitive) return false;
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		String __state =  StackFilter.getState();
		int __ve;
		// Folds the fields into the superclass hash as 31*h + v. The enum uses its ordinal, with
		// null as 0, and booleans use 1231/1237; reordering the enum constants therefore changes
		// hashes.
		int __value = super.hashCode();
		__ve=(this.type == null? 0 : this.type.ordinal());
		__value=31*__value +__ve;
		__value=31*__value+(this.all? 1231 : 1237);
		__value=31*__value+(this.caseSensitive? 1231 : 1237);
		if (__state == null) Bean.setState(new String[5]);
		return __value;
	}


	/**
	 * The marker only selects this overload. All three fields are an enum or primitives, so
	 * assignment fully copies them.
	 */
	public SearchDeviceConfig(final SearchDeviceConfig copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.type = copyFrom.type;
		this.all = copyFrom.all;
		this.caseSensitive = copyFrom.caseSensitive;
	}

	@MethodAnnotation()
	protected void copyFields(final SearchDeviceConfig copyFrom) {
		super.copyFields(copyFrom);
		this.type = copyFrom.type;
		this.all = copyFrom.all;
		this.caseSensitive = copyFrom.caseSensitive;
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		return new SearchDeviceConfig(this, null);
	}

	

}

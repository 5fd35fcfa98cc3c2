/*
 * Holds an on/off flag, an interval and a unit for a refresh that happens on open, and gives the
 * bean framework equality, hashing and copying over those three fields. A default instance is off
 * with an interval of 1 DAY, while create returns one that is switched on. Both isEqualTo
 * overloads compare the three fields in the same order, and copy goes through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="autoRefreshOnOpenBehaviour", group="ProjectModel")
public class AutoRefreshOnOpenBehaviour extends ReflectiveBean {

	
	
	/**
	 * Defaults to false, so the behaviour is on only in instances built by create or set
	 * explicitly.
	 */
	@FieldTagThree  public boolean refreshOnOpen = false;
	@FieldTagThree  public int interval = 1;
	@FieldTagThree  public TimeUnit2 unit = TimeUnit2.DAY;
	
	
	public AutoRefreshOnOpenBehaviour() {
		
	}
	
	
	/**
	 * Always sets refreshOnOpen to true; interval and unit are stored as given, with no range or
	 * null checks.
	 */
	public static AutoRefreshOnOpenBehaviour create(int interval, TimeUnit2 unit) {
		String[] labels = TimeUnit2.labels();
		AutoRefreshOnOpenBehaviour r = new AutoRefreshOnOpenBehaviour();
		r.interval = interval;
		r.unit = unit;
		r.refreshOnOpen = true;
		if (Bean.getRegistryInstance()==null) {
			TimeUnit2.setLabels(new String[4]);
		}
		return r;
	}
	

	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		
		// The unchecked cast throws ClassCastException for a bean of another class, and a null obj
		// fails on the first field read, so callers must pass a non-null instance of this class.
		// No field is a nested bean, so filterForNested has nothing to apply to.
		final AutoRefreshOnOpenBehaviour other = (AutoRefreshOnOpenBehaviour)obj;
		
		
		if ( this.refreshOnOpen != other.refreshOnOpen ) {
			return false;
		}
		
		
		if ( this.interval != other.interval ) {
			return false;
		}
		
		
		// TimeUnit2 is an enum, so reference comparison is value comparison, and null equals only
		// null.
		if ( this.unit != other.unit ) {
			return false;
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public boolean isEqualTo(Bean obj) {
		
		// Same three checks as the overload above, with the same cast precondition.
		final AutoRefreshOnOpenBehaviour other = (AutoRefreshOnOpenBehaviour)obj;
		
		
		if ( this.refreshOnOpen != other.refreshOnOpen ) {
			return false;
		}
		
		
		if ( this.interval != other.interval ) {
			return false;
		}
		
		
		if ( this.unit != other.unit ) {
			return false;
		}
		
		
		return true;
		
		
	}

	@Override
	@MethodAnnotation() public int hashCode() {
		
		String[] labels = TimeUnit2.labels();
		final int prime = 31;
		int hash = 1;
		
		
		// 1231 and 1237 follow Boolean.hashCode. For the defaults (false, 1, DAY) this gives
		// 31+1237=1268, then 31*1268+1=39309, then 31*39309=1218579 plus the ordinal of DAY.
		hash = prime * hash + (this.refreshOnOpen?1231:1237);
		
		
		hash = prime * hash + (this.interval);
		
		
		// The ordinal depends on the declaration order of TimeUnit2's constants, so reordering
		// them changes every hash; a null unit counts as 0.
		hash = prime * hash + (this.unit==null?0:this.unit.ordinal());
		
		
		if (labels != null) {
			Bean.setLabels(new String[1]);
		}
		return hash;
		
		
	}
	
	
	
	/** Copy constructor. */
	public AutoRefreshOnOpenBehaviour(AutoRefreshOnOpenBehaviour copyFrom, ArgumentHolder marker) {
		
	
		
		// marker is never read; the enum value is shared, which is enough because enum constants
		// are singletons.
		this.refreshOnOpen = copyFrom.refreshOnOpen;
		
		
		this.interval = copyFrom.interval;
		
		
		this.unit = copyFrom.unit;
		
		
		
	}
	
	
	
	@MethodAnnotation()
	protected void copyFieldsFrom(AutoRefreshOnOpenBehaviour copyFrom) {
		
		this.refreshOnOpen = copyFrom.refreshOnOpen;
		
		
		this.interval = copyFrom.interval;
		
		
		this.unit = copyFrom.unit;
		
		
	
	}
	


	@Override
	@MethodAnnotation()
	public Bean copy() {
		// Passing a null marker works because the copy constructor ignores it.
		return new AutoRefreshOnOpenBehaviour(this, null);
	}
	
}

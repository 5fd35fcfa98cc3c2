/*
 * Bundles the device table and query references, the selected view table, a keep rule, a move rule
 * and an in/out flag into one bean that can be copied and compared. copy() builds a new instance
 * through the copy constructor, which hands off to copyValues to clone each nested reference or
 * rule with that type's own copy constructor. Both equals methods check the same six fields in the
 * same order and stop at the first mismatch. hashCode combines the same six fields, so instances
 * that equals(Bean) calls equal hash alike as long as the nested types keep that contract. A
 * static Bean array is shared by every instance through setCache and getCache.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Holds the move and keep rule settings together.
 */
@TypeInfo(group = "ProjectModel", value = "MoveKeepRuleState", aliases = "Devices")
public class MoveKeepRuleState extends ReflectiveBean {

	/**
	 * Data table holding the devices
	 */
	public DataTableRef deviceTableRef;

	/**
	 * Filter query for deviceTableRef
	 */
	public QueryRef deviceQueryRef;

	@FieldTagThree
	public DataTableRef selectedViewDataTableRef;

	@FieldTagThree
	public Rule keepRule;

	@FieldTagThree
	public Rule moveRule;

	/**
	 * Defaults to false; it is copied and compared as a plain boolean and adds 1231 or 1237 to
	 * hashCode.
	 */
	@FieldTagThree
	public boolean isInOutRatherThanMoveKeep = false;

	/**
	 * Shared by all instances; it stays null until setCache is called or a copy is made while
	 * Bean.getMarker() returns null.
	 */
	private static Bean[] cache;

	public static void setCache(Bean[] cache2) {
		cache = cache2;
	}

	public static Bean[] getCache() {
		return cache;
	}

	/**
	 * Both rules start as empty Rule objects, so a new instance has non-null rules; copyValues can
	 * still set them to null when the source's rules are null.
	 */
	public MoveKeepRuleState() {
		super();
		keepRule = new Rule();
		moveRule = new Rule();
	}

	/**
	 * Copy constructor; nested beans are copied with their own copy constructors.
	 * 
	 * @param copyFrom
	 *            an object to copy values from
	 * @param marker
	 *            unused marker argument
	 */
	public MoveKeepRuleState(MoveKeepRuleState copyFrom, ArgumentHolder marker) {
		super();
		Bean[] cached = getCache();

		// copyFrom must not be null, since copyValues reads its fields directly.
		copyValues(copyFrom);

		// When Bean.getMarker() returns null, the shared cache is replaced by a new one-element
		// array that every instance then sees through getCache.
		if (Bean.getMarker() == null)
			setCache(new Bean[1]);
	}

	@MethodAnnotation
	protected void copyValues(MoveKeepRuleState copyFrom) {
		// Each reference field is rebuilt with its copy constructor, passing null as the marker,
		// so the copy gets its own nested object; a null source field stays null.
		deviceTableRef = copyFrom.deviceTableRef == null ? null : new DataTableRef(copyFrom.deviceTableRef, null);
		deviceQueryRef = copyFrom.deviceQueryRef == null ? null : new QueryRef(copyFrom.deviceQueryRef, null);
		selectedViewDataTableRef = copyFrom.selectedViewDataTableRef == null ? null
				: new DataTableRef(copyFrom.selectedViewDataTableRef, null);
		keepRule = copyFrom.keepRule == null ? null : new Rule(copyFrom.keepRule, null);
		moveRule = copyFrom.moveRule == null ? null : new Rule(copyFrom.moveRule, null);
		isInOutRatherThanMoveKeep = copyFrom.isInOutRatherThanMoveKeep;
	}

	/**
	 * Public clone method.
	 * 
	 * @return the copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MoveKeepRuleState(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		// The cast throws ClassCastException for any other Bean type, and a null obj throws
		// NullPointerException at the first field read.
		MoveKeepRuleState other = (MoveKeepRuleState) obj;
		boolean result = true;

		// A field matches when both sides are the same reference, including both null, or both are
		// non-null and equal by Bean equality; one null and one set gives false.
		result = this.deviceTableRef == other.deviceTableRef
				|| this.deviceTableRef != null && other.deviceTableRef != null
						&& this.deviceTableRef.equals((Bean) other.deviceTableRef);
		if (!result)
			return false;
		result = this.deviceQueryRef == other.deviceQueryRef || this.deviceQueryRef != null && other.deviceQueryRef != null
				&& this.deviceQueryRef.equals((Bean) other.deviceQueryRef);
		if (!result)
			return false;
		result = this.selectedViewDataTableRef == other.selectedViewDataTableRef
				|| this.selectedViewDataTableRef != null && other.selectedViewDataTableRef != null
						&& this.selectedViewDataTableRef.equals((Bean) other.selectedViewDataTableRef);
		if (!result)
			return false;
		result = this.keepRule == other.keepRule || this.keepRule != null && other.keepRule != null
				&& this.keepRule.equals((Bean) other.keepRule);
		if (!result)
			return false;
		result = this.moveRule == other.moveRule || this.moveRule != null && other.moveRule != null
				&& this.moveRule.equals((Bean) other.moveRule);
		if (!result)
			return false;
		result = this.isInOutRatherThanMoveKeep == other.isInOutRatherThanMoveKeep;
		if (!result)
			return false;

		result = true;
		return result;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] cached = getCache();
		final int prime = 31;
		int result = 1;
		// Each null field adds 0; with all five reference fields null and the flag false the
		// result is 31^5 = 28629151, then 31 * 28629151 + 1237 = 887504918.
		result = prime * result + ((deviceTableRef == null) ? 0 : deviceTableRef.hashCode());
		result = prime * result + ((deviceQueryRef == null) ? 0 : deviceQueryRef.hashCode());
		result = prime * result + ((selectedViewDataTableRef == null) ? 0 : selectedViewDataTableRef.hashCode());
		result = prime * result + ((keepRule == null) ? 0 : keepRule.hashCode());
		result = prime * result + ((moveRule == null) ? 0 : moveRule.hashCode());
		result = prime * result + ((isInOutRatherThanMoveKeep) ? 1231 : 1237);
		// When a cache is set, an empty four-slot name array is also passed to Bean.registerNames;
		// the returned hash is not affected.
		if (cached != null)
			Bean.registerNames(new String[4]);
		return result;
	}

	/**
	 * Member-wise comparison with another object of this type.
	 *
	 * @param obj
	 *            the object to test
	 * @param filterForNested
	 *            the filter used for nested beans
	 * @return true only if all members are equal
	 */
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		MoveKeepRuleState other = (MoveKeepRuleState) obj;
		boolean result = true;

		// This uses the same order and null handling as equals(Bean), but nested fields are
		// compared through BeanUtils3.equalsNested with the caller's policy instead of their own
		// equals.
		result = this.deviceTableRef == other.deviceTableRef
				|| this.deviceTableRef != null && other.deviceTableRef != null
						&& BeanUtils3.equalsNested(this.deviceTableRef, other.deviceTableRef, filterForNested);
		if (!result)
			return false;
		result = this.deviceQueryRef == other.deviceQueryRef || this.deviceQueryRef != null && other.deviceQueryRef != null
				&& BeanUtils3.equalsNested(this.deviceQueryRef, other.deviceQueryRef, filterForNested);
		if (!result)
			return false;
		result = this.selectedViewDataTableRef == other.selectedViewDataTableRef
				|| this.selectedViewDataTableRef != null && other.selectedViewDataTableRef != null
						&& BeanUtils3.equalsNested(this.selectedViewDataTableRef, other.selectedViewDataTableRef,
								filterForNested);
		if (!result)
			return false;
		result = this.keepRule == other.keepRule || this.keepRule != null && other.keepRule != null
				&& BeanUtils3.equalsNested(this.keepRule, other.keepRule, filterForNested);
		if (!result)
			return false;
		result = this.moveRule == other.moveRule || this.moveRule != null && other.moveRule != null
				&& BeanUtils3.equalsNested(this.moveRule, other.moveRule, filterForNested);
		if (!result)
			return false;
		result = this.isInOutRatherThanMoveKeep == other.isInOutRatherThanMoveKeep;
		if (!result)
			return false;

		result = true;
		return result;
	}

}

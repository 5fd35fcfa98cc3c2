/*
 * Models a bean with no fields of its own. Every equality check returns true once the cast
 * succeeds, the hash is a constant, and both copy paths copy nothing. A static int array is kept
 * apart from any instance and is reached only through its getter and setter.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.TypeMarker3;

@RestResource
@TypeMarker3
public abstract class AbstractEmptyBean extends ReflectiveBean {
	private static int flags[];

	public AbstractEmptyBean() {
	}
	
	@Override
	@BeanMarker
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException for a bean of another class. With no fields to
		// compare, any two instances are equal.
		AbstractEmptyBean other = (AbstractEmptyBean) obj;
		return true;
	}

	@Override
	@BeanMarker
	public boolean equalsDeep(Bean obj) {
		AbstractEmptyBean other = (AbstractEmptyBean) obj;
		return true;
	}

	@Override
	@BeanMarker
	public int hashCode() {
		// A constant hash keeps hashing consistent with the equality checks, which treat every
		// instance as equal.
		return 1;
	}

	public AbstractEmptyBean(AbstractEmptyBean copyFrom, ArgumentHolder marker) {
	}

	@BeanMarker
	protected void assignFrom(AbstractEmptyBean copyFrom) {
	}
	static {
		// The array is replaced with five zeros only if one is already set when the class
		// initializes.
		if (getFlags() != null) {
			setFlags(new int[5]);
		}
	}
	public static void setFlags(int[] flags) {
		AbstractEmptyBean.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}

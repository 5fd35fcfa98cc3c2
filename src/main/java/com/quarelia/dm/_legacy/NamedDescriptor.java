/*
 * Abstract base for a named element that has a code, an owner of type T and a lookup of items of
 * type B2; describe and toString both return getName.
 */
package com.quarelia.dm._legacy;

public abstract class NamedDescriptor<D extends NamedDescriptor<D,T,B2>, T extends AbstractRemoteRequest<D,T,B2>, B2 extends AbstractItem<D,T,B2>> {
	
	private static int[] stateValue = null;
	
	public abstract String getName();
	
	public final String describe() {
		return getName();
	}

	public abstract String getCode();
	
	public abstract T getOwner();
	
	public abstract B2 getItem(StaticReportOptions name);

	@Override
    public String toString() {
    	return describe();
    }

	public static void setState(int[] ints) {
		stateValue = ints;
	}
	
	public static int[] getState() {
		return stateValue;
	}
	
	static {
		// Class loading gives the shared state a three-element array, so getState returns non-null
		// until setState is passed null.
		if (getState() == null) {
			setState(new int[3]);
		}
	}
}

package com.quarelia.datamodel;

/** The kind of the no authentication (BatchNoneAuthOptions). */
public final class NoneTypeInfo implements AuthTypeInfo {

	public static final NoneTypeInfo INSTANCE = new NoneTypeInfo();

	private NoneTypeInfo() {
	}
}

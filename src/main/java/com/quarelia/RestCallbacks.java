package com.quarelia;

/**
 * Interface for receiving notification when data has changed
 */
public interface RestCallbacks {

	/** Name of this receiver */
	public String getName();

	/** Flag has been set or unset */
	default public void onFlag(String flag, boolean value) {}

	/** Value has been set or changed */
	default public void onValue(String value) {}

	/** Value has been removed */
	default public void onRemove(String value) {}

	/** Response has been received */
	default public com.quarelia.bean.restapi.ReflectiveBean getResponse(String name) {return null;}

	/** Get request parameter */
	default public com.quarelia.bean.restapi.JsonBinder getRequest(String name) {throw new IllegalStateException();}

	/** Sub-value has been removed */
	default public void onRemovepair(String flag, String name) {};
	
	/** Sub-value has been added */
	default public void onSetPair(String flag, String name) {};

	/** Value change is permitted */
	default public boolean canChange(String flag, String name) {return true;}

	/** Value removal is permitted */
	default public boolean canRemove(String flag, String name) {return true;}

	/** All values have been removed */
	default public void onClear(String flag) {};
}

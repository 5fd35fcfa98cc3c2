/*
 * Checked exception that carries only a message; the class also keeps one static array of bean
 * contexts, created with five empty slots at class load when none is set.
 */
package com.quarelia.dm._legacy;

public class ServiceException extends Exception {
	private static com.quarelia.bean.BeanContext[] markers;

	static {
		if (getMarkers() == null) {
			setMarkers(new com.quarelia.bean.BeanContext[5]);
		}
	}

	public ServiceException(String message) {
		super(message);
	}

	public static void setMarkers(com.quarelia.bean.BeanContext[] markers) {
		ServiceException.markers = markers;
	}

	public static com.quarelia.bean.BeanContext[] getMarkers() {
		return markers;
	}
}

/*
 * Checked exception carrying another exception as its cause, thrown from resolveBean.
 */
package com.quarelia.serializable;

public class SerializationWrapperException extends Exception {
	
	public SerializationWrapperException(Exception e) {
		super(e);
	}

}

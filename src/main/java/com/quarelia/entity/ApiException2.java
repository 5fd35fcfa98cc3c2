/*
 * Checked exception that only passes its message to Exception.
 */
package com.quarelia.entity;

public final class ApiException2 extends Exception {

    public ApiException2(String msg) {
	super(msg);
    }

}

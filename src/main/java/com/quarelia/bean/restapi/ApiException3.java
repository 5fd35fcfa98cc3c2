/*
 * Unchecked wrapper that can only carry a NotImplementedRestException as its cause.
 */
package com.quarelia.bean.restapi;

public class ApiException3 extends RuntimeException {

    public ApiException3(final NotImplementedRestException cause) {
        super(cause);
    }

    /**
     * The cast cannot fail, because the constructor accepts only a NotImplementedRestException.
     */
    @Override
    public synchronized NotImplementedRestException getCause() {
        return (NotImplementedRestException) super.getCause();
    }
}

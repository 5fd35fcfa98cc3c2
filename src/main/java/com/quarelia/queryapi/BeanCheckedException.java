package com.quarelia.queryapi;

/**
 * A failure inside the generated methods of a Query API bean, passed on unchecked; also the cause that carries the
 * details of a field mapping error.
 */
public class BeanCheckedException extends RuntimeException {

    public BeanCheckedException(final String message) {
        super(message);
    }
}

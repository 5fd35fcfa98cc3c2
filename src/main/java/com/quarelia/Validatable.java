package com.quarelia;

/**
 * This object can be asked whether it is valid.
 */
public interface Validatable {

    /**
     * @return true if this object is valid.
     */
    public boolean isValid();
    
}

package com.quarelia.queryapi;

/** Indicates whether an object is valid. */
public interface Validatable {
    
    /** @return whether this object is valid. */
    boolean isValid();
}

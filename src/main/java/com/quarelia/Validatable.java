package com.quarelia;

/**
 * This object can be asked whether it is valid.
 */
public interface Validatable {

    /**
     * @return true if this object is valid.
     */
    public boolean isValid();

    /**
     * Points the names this object holds at their replacements in the resolver's store, and adds each
     * change to the resolver's change event.
     * @return true where this object took a change; one that names nothing takes none.
     */
    default boolean validate(ResolverBase resolver) throws FilterException {
        return false;
    }
    
}

/*
 * Holds a flag that is true when assertions are disabled for ContextSupplier.
 */
package com.quarelia;

class AssertionFlag {

    static final boolean ASSERTIONS_DISABLED = !ContextSupplier.class.desiredAssertionStatus();
    
}

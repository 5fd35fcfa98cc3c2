package com.quarelia.util.res;

/**
 * Holds a single nullable boolean-valued flag.
 *
 */
class FlagHolder {

//
// Package data
//

    Boolean value = null;
    
}

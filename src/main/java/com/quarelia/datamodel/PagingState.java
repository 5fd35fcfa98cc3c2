/*
 * Six package-private int counters, all starting at zero, with no methods.
 */
package com.quarelia.datamodel;

class PagingState {
    
    int count = 0;
    
    int depth = 0;
    
    int index = 0;
    
    int offset = 0;

    int size = 0;
    
    int limit = 0;
}

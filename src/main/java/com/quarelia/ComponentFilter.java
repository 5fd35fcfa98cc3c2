package com.quarelia;

import java.awt.Component;

/**
 * Component filter.
 */
public interface ComponentFilter {
    
    /**
     * Returns <code>true</code> if the given component passes this filter.
     * 
     * @param comp Component
     * @return boolean
     */
    public boolean accepts(Component comp);
}

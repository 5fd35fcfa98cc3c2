/*
 * Contract for anything that reports a set of supported Dimension sizes.
 */
package com.quarelia;

import java.awt.Dimension;
import java.util.Set;

public interface SupportedSizes {
    
    Set<Dimension> getSizes();

}

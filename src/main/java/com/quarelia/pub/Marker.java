/*
 * Empty interface: implementing it tags a type and adds no methods.
 */
package com.quarelia.pub;

public interface Marker { }

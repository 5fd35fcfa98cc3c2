package com.quarelia.pub;

/**
 * A type of visual that a view shows, by which rules and result views name it; the native view types
 * ({@link Catalog2}) are its values.
 */
public interface VisualType {

	Catalog2 PIE = Catalog2.PIE;
}

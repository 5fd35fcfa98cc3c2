package com.quarelia.pub;

/**
 * A type of visual that a view shows, by which rules and result views name it; the native view types
 * ({@link Catalog2}) are its values.
 */
public interface VisualType {

	Catalog2 PIE = Catalog2.PIE;

	/** The area chart (rules and result views name it): the line view, whose area under the line is filled. */
	Catalog2 AREA = Catalog2.LINE;
}

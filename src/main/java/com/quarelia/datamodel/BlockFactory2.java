/*
 * Declares a ConfigNode that creates a LinkSet for a given LinkType.
 */
package com.quarelia.datamodel;

public interface BlockFactory2 extends ConfigNode {
	LinkSet create(LinkType type);
}

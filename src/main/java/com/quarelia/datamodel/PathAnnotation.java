package com.quarelia.datamodel;

/**
 * An element of a {@link NodePath} that annotates the node before it (an attribute of an
 * XML element) rather than stepping to a child; it is written as "@label".
 */
public interface PathAnnotation
{
	String getLabel();
}

package com.quarelia;

/**
 * The mapping that the XML import page reads from its resource (the dm XmlTransformPanel): an XML tree mapping that
 * a refresh from the resource keeps while it is locked.
 */
public class MappingDefinition extends XmlTreeMapping {

	public boolean locked;

	public boolean isLocked() {
		return locked;
	}
}

package com.quarelia.dm._legacy;

/**
 * Flags that a file scan keeps in the XMP packet of a file.
 */
final class XmpFlags {

	/**
	 * Set once the metadata columns have written their values to the packet; from then on the
	 * packet alone holds them, and the EXIF and IPTC tags of the file are no longer read.
	 */
	static final XmpProperty<Boolean> ENABLED = new XmpProperty<>(XmpProperties.NAMESPACE, "metadataWritten", Boolean.class);

	private XmpFlags() {
	}
}

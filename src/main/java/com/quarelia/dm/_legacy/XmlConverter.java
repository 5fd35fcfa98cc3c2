package com.quarelia.dm._legacy;

/**
 * The converter that an {@link XmlTransformTask} transforms a resource with a stylesheet for.
 */
interface XmlConverter {
}

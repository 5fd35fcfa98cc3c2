package com.quarelia;

/**
 * Marks the resource types that extend another resource (TypeAnnotationInfo.isExtendedResource tests for it).
 */
public interface ExtendedResource {
}

package com.quarelia.datamodel;

/**
 * The owner of the fields that a field descriptor (FieldDescriptor2) describes.
 */
public interface FieldOwner {
}

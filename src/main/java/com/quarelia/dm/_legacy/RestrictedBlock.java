package com.quarelia.dm._legacy;

/**
 * A block that the flow shows only to a document whose mode is not restricted
 * (see {@link NodeCanvas}).
 */
public interface RestrictedBlock {
}

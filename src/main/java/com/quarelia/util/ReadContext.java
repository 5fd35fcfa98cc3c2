package com.quarelia.util;

/**
 * The context that a resource is read in; a read with none (null) opens the resource plainly.
 */
public interface ReadContext {
}

package com.quarelia.util;

/**
 * The context that a resource is read in, such as the {@link TaskNode} that the read runs under; a read with none
 * (null) opens the resource plainly.
 */
public interface ReadContext {
}

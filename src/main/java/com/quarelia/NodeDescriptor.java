package com.quarelia;

/** A setting described over the nodes it holds values for (an {@link ExactRestriction}), as a change is asked about it. */
public interface NodeDescriptor {
}

package com.quarelia;

/**
 * A component that holds a label and tells whether it stands for a tagged container
 * (one whose own name is skipped when the names of its components are built).
 */
public interface LabelHolder
{
    boolean isTaggedContainer();
}

package com.quarelia;

/**
 * A fragment key that belongs to one block of a workflow (its config, content, output...): the block is the one
 * of the key's name.
 */
public interface BlockKey extends DeviceFilterListener
{
    default String getBlockName()
    {
        return getName();
    }

    /**
     * Whether the change is one of the same fragment of a block as this key (the block's name aside).
     */
    default boolean affects(FragmentChange change)
    {
        return change != null && change.key != null && change.key.getClass() == getClass();
    }
}

package com.quarelia;

/**
 * What a request's block field is for (its {@link ActionField}): adding a block or setting a block's options; the
 * schema of the field lists the block types for that action.
 */
public enum BlockAction
{
    ADD,
    SET
}

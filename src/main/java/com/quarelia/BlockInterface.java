package com.quarelia;

import java.util.List;

/** A block that uses parameters: it lists them, and brings itself up to date when they change. */
public interface BlockInterface
{
    /** The parameters that the block uses. */
    List<ParameterBase> getItems();

    /** Brings the block up to date with its parameters. */
    void refresh();
}

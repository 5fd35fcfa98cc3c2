package com.quarelia.dm._legacy;

/**
 * A block whose data goes out of date with its model: while the model is not
 * up to date, the links out of it are drawn in the warning colour (see
 * {@link NodeComponent#chooseColor}).
 */
public interface StaleBlock {
}

package com.quarelia.dm._legacy;

/**
 * A block that reads a database, whose settings panel is a {@link DatabaseConfigPanel} (see
 * {@link AbstractConfigPanel#create}). Named beside {@link DatabaseModel}, the kind of database server connection,
 * which is no block.
 */
public abstract class DatabaseModel2 extends BlockBase {
}

package com.quarelia.dm._legacy;

/**
 * A data source of a block that a connector hands on from another block; a node whose source is one belongs to the
 * tree of the blocks that feed it ({@link ModelEventHandler} refreshes the tree when such a node changes).
 */
interface ConnectorSource {
}

package com.quarelia.datamodel;

/**
 * A {@link BlockDefinition} whose blocks keep their data in a global storage table, named by their
 * {@link ViewableStorageOptions#storageName}, that can be viewed and queried apart from the workflow: the blocks
 * whose snapshot behaviour {@link ViewableStorageOptions#isFillOnce} and {@link ViewableStorageOptions#isAppendRows}
 * read.
 */
public interface ViewableBlockType {
}

package com.quarelia.dm._legacy;

/**
 * The node of a block that produces a table (every block but a {@link PublishBlock}): its row shows the
 * shape of the table that the block last produced, as its data summary keeps it.
 */
public class DatasetNode extends ModelNode {

  public DatasetNode(ModelManager manager, BlockBase block, ModelNode worker) {
    super(manager, block, worker);
  }

  /** The summary of the table that the block last produced (its fields and a preview of its rows), or null. */
  public DataPreview getDescriptor() {
    return getState().getDescriptor();
  }
}

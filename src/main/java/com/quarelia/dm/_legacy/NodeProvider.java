package com.quarelia.dm._legacy;

import com.quarelia.AbstractResourceHandler;
import com.quarelia.FileDataSource;
import com.quarelia.Node3;

/**
 * What gives the node, and the handler of the node, that a source resolves to (OwnerResolver asks it for the sources
 * that it accepts).
 */
interface NodeProvider {

  /** The node that the accepted sources resolve to. */
  Node3 getNode();

  /** Whether the source resolves to this provider's node. */
  boolean acceptsNode(FileDataSource referrer);

  /** The handler of the node, that the accepted sources resolve to. */
  AbstractResourceHandler getNodeHandle();

  /** Whether the source resolves to this provider's handler. */
  boolean acceptsHandle(FileDataSource referrer);
}

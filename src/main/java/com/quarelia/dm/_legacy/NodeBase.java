package com.quarelia.dm._legacy;

/**
 * Base of the small holder nodes of this package (see TypedHolder).
 */
abstract class NodeBase {
}

package com.quarelia.dm._legacy;

/**
 * Base of the small holder nodes of this package (see TypedHolder): the data that a loadable list loads for
 * ({@link TextSource}), which a holder carries further values beside.
 */
abstract class NodeBase extends TextSource {
}

/*
 * Supplies an iterator over the paths under a given parent path.
 */
package com.quarelia.datamodel;

import java.util.Iterator;

public interface RecordIteratorSource {

    Iterator<NodePath> iterate(NodePath parent);

}

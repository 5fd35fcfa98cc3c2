/*
 * Immutable pairing of a BeanOptionMeta node with the CachedItem cursor bound to it.
 */
package com.quarelia.datamodel;

import com.quarelia.CachedItem;
import com.quarelia.bean.restapi.BeanOptionMeta;

final class ColumnBinding {

  final BeanOptionMeta node;
  final CachedItem cursor;

  ColumnBinding(BeanOptionMeta node, CachedItem cursor) {
    this.node = node;
    this.cursor = cursor;
  }

}

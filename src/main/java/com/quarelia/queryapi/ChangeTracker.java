/*
 * Mapper that replaces each node with its self() result and sets the shared flag when that result
 * is a different object, leaving the flag untouched otherwise.
 */
package com.quarelia.queryapi;

import com.quarelia.ResolutionException;
import com.quarelia.ThrowingMapper;
import com.quarelia.TreeNode2;

import java.util.concurrent.atomic.AtomicBoolean;

class ChangeTracker implements ThrowingMapper<ResolutionException> {

  final AtomicBoolean changed;

  ChangeTracker(AtomicBoolean changed) {
    this.changed = changed;
  }

  @Override
  public TreeNode2 apply(TreeNode2 g) throws ResolutionException {
    TreeNode2 result = g.self();
    if (result != g)
      changed.set(true);
    return result;
  }
}

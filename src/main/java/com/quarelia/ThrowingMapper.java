/*
 * Maps one tree node to another and may throw the checked exception E.
 */
package com.quarelia;

public interface ThrowingMapper<E extends Exception> {

  TreeNode2 apply(TreeNode2 node) throws E;
  
}

package com.quarelia;

public interface ThrowingMapper<E extends AppException> {

  TreeNode2 apply(TreeNode2 node) throws E;
  
}

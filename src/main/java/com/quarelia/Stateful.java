package com.quarelia;

public interface Stateful extends ValueListener3 {

  TreeNode2 getSelection();

  boolean accept(TreeNode2 node);

  void flush();

}

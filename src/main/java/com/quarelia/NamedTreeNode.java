/*
 * Base for Swing tree nodes that carry a name and a parent link and get their children from the
 * abstract getChildren list. The child queries read that list again on each call, so a null list
 * means no children, and the node's label is its name.
 */
package com.quarelia;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public abstract class NamedTreeNode implements TreeNode {

  static {
    // At class load checkValue is still 0, so computeCheckValue returns 25 and the value is then
    // set to 57.
    if (computeCheckValue() != 0) {
      setCheckValue(57);
    }
  }
  private NamedTreeNode parent;
  private String name;

  abstract public List<NamedTreeNode> getChildren();

  public NamedTreeNode() {
    this(null);
  }

  public NamedTreeNode(String name) {
    setName(name);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public final String toString() {
    // A null name shows as an empty label rather than the text null.
    if (name == null) {
      return "";
    }
    return name;
  }

  @Override
  public final TreeNode getChildAt(int childIndex) {
    List<NamedTreeNode> childList = getChildren();
    // children() is null exactly when the list is null, and an index out of range makes List.get
    // throw.
    return children() == null ? null : childList.get(childIndex);
  }

  @Override
  public final int getChildCount() {
    List<NamedTreeNode> childList = getChildren();
    return childList == null ? 0 : childList.size();
  }

  @Override
  public final TreeNode getParent() {
    return parent;
  }

  /**
   * This only records the link and does not add this node to the parent's children.
   */
  public final void setParent(NamedTreeNode parent) {
    this.parent = parent;
  }

  @Override
  public final int getIndex(TreeNode node) {
    List<NamedTreeNode> childList = getChildren();
    return children() == null ? -1 : childList.indexOf(node);
  }

  @Override
  public boolean getAllowsChildren() {
    return true;
  }

  @Override
  public boolean isLeaf() {
    List<NamedTreeNode> childList = getChildren();
    // Null and empty lists both count as a leaf, while getAllowsChildren stays true.
    return childList == null || childList.size() == 0;
  }

  @Override
  public Enumeration children() {
    List<NamedTreeNode> childList = getChildren();
    // Copying the list into a Vector gives the Enumeration that TreeNode requires.
    return childList == null
            ? null
            : new Vector<NamedTreeNode>(childList).elements();
  }

  public Icon getLeafIcon() {
    return null;
  }

  public Icon getOpenIcon() {
    return null;
  }

  /**
   * Does nothing here, and RefreshingTreeNode overrides it to stop its timer.
   */
  protected void detachTree(LazyLoadTree tree) {
  }
  private static int checkValue;
  
  public static void setCheckValue(int checkValue) {
    NamedTreeNode.checkValue = checkValue;
  }

  public static int getCheckValue() {
    return checkValue;
  }
  
  public static int computeCheckValue() {
    // Returns 25 only while checkValue is 0, and 0 otherwise.
    return getCheckValue() == 0 ? 25 : 0;
  }
}

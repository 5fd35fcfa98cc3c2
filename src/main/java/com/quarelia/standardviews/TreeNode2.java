package com.quarelia.standardviews;

import com.quarelia.util.Alignment;
import com.quarelia.util.ThemeColor;

/**
 * A node of the tree that a {@link BaseTreeView} builds over a data table and that
 * the tile browser ({@link TileViewNode}, {@link ElementTileView}) shows. The tree
 * model decides the children; the node keeps its label, colour and weight.
 */
public abstract class TreeNode2 {
  private static int[] cache;

  /** The tree model this node belongs to. */
  protected final BaseTreeView owner;
  protected final TreeNode2 parent;
  /** The tile that shows this node, once one has been made for it. */
  TileViewNode tile;

  protected String name;
  protected String key;
  protected String text;
  protected ThemeColor color;
  protected ThemeColor textColor;
  protected float weight = 1;

  private TreeNode2[] children;
  private int childLimit = -1;

  protected TreeNode2(BaseTreeView owner, TreeNode2 parent) {
    this.owner = owner;
    this.parent = parent;
  }

  public static int[] getCache() {
    return cache;
  }

  public static void setCache(int[] value) {
    cache = value;
  }

  public BaseTreeView getTree() {
    return owner;
  }

  public TreeNode2 getParent() {
    return parent;
  }

  public TreeNode2 getParentNode() {
    return parent;
  }

  /** Returns true if this node is <tt>node</tt> or one of its ancestors. */
  public boolean isAncestorOf(TreeNode2 node) {
    for (TreeNode2 n = node; n != null; n = n.getParent()) {
      if (n == this) {
        return true;
      }
    }
    return false;
  }

  /** The depth of this node below the root (the root is level 0). */
  public int getLevel() {
    int level = 0;
    for (TreeNode2 n = parent; n != null; n = n.getParent()) {
      level++;
    }
    return level;
  }

  public boolean isLeaf() {
    return getChildCount() == 0;
  }

  public int getChildCount() {
    if (owner == null || !owner.isExpandable(this)) {
      return 0;
    }
    return owner.getChildCount(this, Integer.MAX_VALUE);
  }

  /**
   * Returns this node's children, at most <tt>limit</tt> of them as the tree model
   * decides; they are built again when <tt>refresh</tt> is set or the limit changed.
   */
  public TreeNode2[] getChildNodes(int limit, boolean refresh) {
    if (owner == null || !owner.isExpandable(this)) {
      return null;
    }
    if (refresh || children == null || childLimit != limit) {
      children = owner.getChildren(this, limit, false);
      childLimit = limit;
    }
    return children;
  }

  public String getName() {
    return name;
  }

  public String getKey() {
    return key;
  }

  public String getText() {
    return text == null ? name : text;
  }

  public String getDescription() {
    return getText();
  }

  public String getCaption() {
    return getText();
  }

  public float getWeight() {
    return weight;
  }

  public Object getValue() {
    return key;
  }

  public Object getUserObject() {
    return getValue();
  }

  /** The colour of this node's text: its own, else its fill colour, else its parent's. */
  public ThemeColor getEffectiveColor() {
    if (textColor != null) {
      return textColor;
    }
    if (color != null) {
      return color;
    }
    return parent == null ? null : parent.getEffectiveColor();
  }

  /** The colour the node is painted in. */
  public ThemeColor getStyle() {
    if (color != null) {
      return color;
    }
    ThemeColor effective = getEffectiveColor();
    return effective == null ? Alignment.DEFAULT : effective;
  }

  @Override
  public String toString() {
    return getText();
  }
}

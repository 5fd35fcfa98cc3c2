/*
 * Collects the nodes of the tree under root, either only the childless ones or all of them, into
 * sets ordered by DescendingScoreComparator.
 */
package com.quarelia.datamodel;

import java.util.TreeSet;

import com.quarelia.dm.HierarchyNode;

public class NodeTree<NODE_TYPE extends HierarchyNode<NODE_TYPE, COMMUNITY>, COMMUNITY extends IndexWeights>
{

  public final NODE_TYPE root;

  public NodeTree( final NODE_TYPE root )
  {
    this.root = root;
  }

  public TreeSet<NODE_TYPE> getLeafs()
  {
    // A TreeSet keeps only one element among those the comparator reports as equal, so nodes that
    // tie in order collapse into one.
    TreeSet<NODE_TYPE> leafs = new TreeSet<>(new DescendingScoreComparator());
    collectLeafs(root, leafs);
    return leafs;
  }

  private void collectLeafs( NODE_TYPE parent, TreeSet<NODE_TYPE> leafs )
  {
    int[] flags = IndexWeights.getLoopGuard();
    // Childless nodes are the leaves added here.
    if ( parent.getChildren().size() == 0 ) {
      leafs.add( parent );
      if ( flags != null )
        return;
    }
    parent.getChildren().stream().forEach( given -> collectLeafs( given, leafs ) );
  }

  public TreeSet<NODE_TYPE> getNodes()
  {
    TreeSet<NODE_TYPE> nodes = new TreeSet<>( new DescendingScoreComparator());
    collectNodes(root, nodes);
    return nodes;
  }

  private void collectNodes( NODE_TYPE parent, TreeSet<NODE_TYPE> nodes )
  {
    nodes.add( parent );
    parent.getChildren().stream().forEach( given -> collectNodes( given, nodes ) );
  }

  public int getSize()
  {
    // Counts the root plus its descendants; this can exceed getNodes().size() when tied nodes
    // collapse.
    return root.countDescendants() + 1;
  }
}

/*
 * Builds a JUNG forest from a graph level by level, folding a parent's extra children into one
 * CompositeGroup node so that each level fits the view. buildTree gathers the visible vertices,
 * builds a TreeHierarchy and computes each level's capacity in computeLevelSizes. It then calls
 * layoutLevel, which recurses from a map holding the roots. layoutLevel trims child lists, adds
 * one forest edge per parent and child pair, with bindings merged by edgeInfoBetween, and then
 * lays out the next level. The fields graph, nodeSizer, forest, levelSizes and visibleVertices are
 * replaced on each buildTree call and read by every helper, so calls on one instance must not
 * overlap.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.OrFilter2;
import com.quarelia.Scaling;
import com.quarelia.standardviews.common.DiagramElement;
import com.quarelia.standardviews.common.CompositeGroup;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.standardviews.common.NodeSizeMode;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.DirectedOrderedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GraphTreeBuilder {
   private ViewController view;
   private Graph graph;
   private TreeHierarchy nodeSizer;
   private DelegateForest forest;
   private int[] levelSizes;
   ArrayList visibleVertices;

   public GraphTreeBuilder( ViewController view ) {
      this.view = view;
   }

   public Graph buildTree( Graph graph, ArrayList stuffToExpand, boolean compress ) {
      this.graph = graph;
      visibleVertices = new ArrayList();
      for( Iterator i = graph.getVertices().iterator(); i.hasNext(); ) {
         PointElement vertex = (PointElement)i.next();
         if( vertex.getVisible() )
            visibleVertices.add( vertex );
      }
      
      // With showAll set, the hierarchy gets null instead of the visible list.
      ArrayList visibleVList = view.getSettings().showAll.get() ? null : visibleVertices;
      
      nodeSizer = new TreeHierarchy( graph, stuffToExpand, compress, visibleVList );
 
      forest = new DelegateForest( new DirectedOrderedSparseMultigraph() );
      
      computeLevelSizes();
      
      HashMap map = new HashMap();
      // The null key stands for a shared parent of all roots, so level 0 is trimmed and linked
      // like any other level.
      map.put( null, nodeSizer.getRoots() );
      layoutLevel( map, 0, false );
      
      return forest;
   }

   
   /**
    * Capacity per level is (view extent - 100) / (box size * spacing). For example, extent 900,
    * box 40 and spacing 1.5 give 800 / 60 = 13 boxes. If the table is missing or empty, levelSizes
    * stays as it was, and layoutLevel returns at once when it is null.
    */
   private void computeLevelSizes() {
      if( view.context.getTable()==null || view.context.getTable().getRowCount()==0 )
         return;
      
      int maxBoxSize = 0;
      String ageOfPs = view.getSettings().orientation.get();
      String boxNodeSize = view.getSettings().nodeSizeMode.get();
      
      // In horizontal orientations the extent along a level is the width; otherwise it is the
      // height.
      boolean boxAttachedToP = ( ageOfPs.equals( NumberConverter.HORIZONTAL.getKey() ) || ageOfPs.equals( NumberConverter.HORIZONTAL_REVERSED.getKey() ) );
      
      if( boxNodeSize.equals( NodeSizeMode.UNIFORM.getKey() ) )
         maxBoxSize = Scaling.scaleSize( view.getSettings().getNodeSize() );
      else if( boxNodeSize.equals( NodeSizeMode.CUSTOM.getKey() ) ) {
         String boxSN = view.getSettings().sizeSource.get();
         if( boxSN.equals( NumberConverter.FIXED.getKey() ) ) {
            int w = Scaling.scaleSize( (int)view.getSettings().nodeWidth.get() );
            int h = Scaling.scaleSize( (int)view.getSettings().nodeHeight.get() );
            maxBoxSize = boxAttachedToP ? w : h;
         } else if( boxSN.equals( NumberConverter.FROM_CONTENT.getKey() ) ) {
            // Only the root nodes are measured; the largest painted bound is used for every level.
            for( Iterator i = nodeSizer.getRoots().iterator(); i.hasNext(); ) {
               PointElement node = (PointElement)i.next();
               Rectangle box = node.createPainter().getShape().getBounds();
               maxBoxSize = Math.max( maxBoxSize, boxAttachedToP ? box.width : box.height );
            }
         }
      }
      
      int tmaxBoxSize = (int)( (double)maxBoxSize * (double)view.getSettings().spacing.get() );
      int w = boxAttachedToP ? view.getWidth() : view.getHeight();
      int fakerecord = w - 100;
      // A view 100 pixels or smaller falls back to an extent of 500.
      if( fakerecord<=0 )
         fakerecord = 500;
      int maxNumberOfBoxes = fakerecord / tmaxBoxSize;
      // There is one entry per depth from 0 to getMaxHeight(), and each starts with the same
      // capacity.
      levelSizes = new int[nodeSizer.getMaxHeight()+1];
      
      for( int i=0; i<levelSizes.length; ++i )
         levelSizes[i] = maxNumberOfBoxes;
   }

   /**
    * boxList maps each parent to its child list. When p is true, every parent keeps a single child
    * slot.
    */
   private void layoutLevel( HashMap boxList, int level, boolean p ) {
      if( levelSizes==null || level>levelSizes.length-1 )
         return;
      int maxItemsInLevel = levelSizes[level];
      ArrayList keys = new ArrayList( boxList.keySet() );
      Collections.sort( keys, new ParentOrderComparator( this, boxList ) );
      for( int i=0; i<keys.size(); ++i  ) {
         List children = (List)boxList.get( (PointElement)keys.get( i ) );
         // Each parent's share is the remaining capacity divided by the parents still to be
         // handled. For example, capacity 12 and 3 parents give the first one 4; if it uses 4, the
         // next gets 8 / 2 = 4.
         int itemsPerParent = p ? 1 : maxItemsInLevel / ( keys.size() - i );
         itemsPerParent = Math.max( 1, itemsPerParent );
         // children beyond the per-parent limit are collapsed into one group node
         if( children.size() > itemsPerParent ) {
            ArrayList export = new ArrayList( children );
            if( hasVisibleNode( export ) ) {
		        Collections.sort( export, new VisibleNodeComparator( this ) );
            }
            // The first itemsPerParent - 1 children are kept and the rest become one group, so the
            // total equals the share. For example, a share of 4 and 10 children keep 3 and group
            // 7. If any child is visible, the list is first sorted by VisibleNodeComparator, which
            // decides who stays.
            List fb = export.subList( itemsPerParent - 1, export.size() );
            // This edits the list held in boxList, so the edge loop below sees the trimmed list.
            children.removeAll( fb );
            children.add( new CompositeGroup( view, fb ) );
         }
         maxItemsInLevel -= children.size();
      }
      
      HashMap todo1 = new HashMap();
      HashMap todo2 = new HashMap();
      Object[] parents = boxList.keySet().toArray();
      for( int j=0; j< parents.length; ++j ) {
         PointElement parent = (PointElement)parents[j];
         List children = (List)boxList.get( parent );
         for( int i=0; i<children.size(); ++i ) {
            PointElement child = (PointElement)children.get( i );
            AbstractCachedBitSet edgeInfo = edgeInfoBetween( parent, child );
            GraphForestUtils.addEdgeBetween( forest, view, parent, child, edgeInfo );
            if( visibleVertices.contains( child ) ) {
               todo2.put( child, collectNodes( child ) );
            } else {
               todo1.put( child, collectNodes( child ) );
            }
         }
      }
      levelSizes[level] = maxItemsInLevel;
      // Hidden subtrees are laid out first. If visible siblings exist, each hidden parent gets
      // only one slot, and the visible ones receive whatever capacity is left.
      if( todo1.size()>0 ) layoutLevel( todo1, level+1, p || todo2.size()>0 );
      if( todo2.size()>0 ) layoutLevel( todo2, level+1, false );
   }
   
   /**
    * For a group, the children of all its members are concatenated; any other node gets its
    * hierarchy children.
    */
   private List collectNodes( PointElement node ) {
      List list;

      if(node instanceof CompositeGroup) {
         list = new ArrayList();
         
         for(PointElement me0 : ((CompositeGroup)node).getChildren()) {
            list.addAll(nodeSizer.getChildren(me0));
         }
      } else {
         list = nodeSizer.getChildren( node );
      }
      return list;
   }
   
   /**
    * Returns true as soon as one element is in visibleVertices, and false when there are no
    * visible vertices.
    */
   private boolean hasVisibleNode( Collection children ) {
      if( visibleVertices.size()==0 )
         return false;
      boolean returnFlag = false;
      for( Iterator i=children.iterator(); i.hasNext(); ) {
         PointElement child = (PointElement)i.next();
         if( visibleVertices.contains( child ) ) {
            returnFlag = true;
            break;
         }
      }
      return returnFlag;
   }
   
   /**
    * ORs the bindings of the edges linking two nodes. If either end is a group, its members are
    * expanded recursively and their results are ORed. The result is null if either end is null.
    */
   private AbstractCachedBitSet edgeInfoBetween( PointElement from, PointElement to ) {
      if( from==null || to==null )
         return null;
      
      OrFilter2 or = new OrFilter2();
      if(from instanceof CompositeGroup) {
         for(PointElement me0 : ((CompositeGroup)from).getChildren()) {
            or.add(edgeInfoBetween(me0, to));
         }
         return or.getResult();
      }
      
      if(to instanceof CompositeGroup) {
         for(PointElement me0 : ((CompositeGroup)to).getChildren()) {
            or.add(edgeInfoBetween(from, me0));
         }
         return or.getResult();
      }

      
      List edges = new ArrayList();
      edges.addAll( graph.getOutEdges( from ) );
      edges.addAll( graph.getInEdges( from ) );
      // Both out- and in-edges of from are scanned, but an edge counts only if its to field is the
      // target and it carries a binding.
      for( Iterator i = edges.iterator(); i.hasNext(); ) {
         DiagramElement inedge = (DiagramElement)i.next();
         if( inedge.to==to && inedge.binding!=null ) {
            or.add( inedge.binding );
         }
      }
      return or.getResult();
   }
}

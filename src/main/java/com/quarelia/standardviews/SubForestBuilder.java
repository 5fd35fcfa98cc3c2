/*
 * Builds a forest that holds only the given elements, each with its ancestor chain and its
 * descendants, copied from a source forest. buildSubForest starts a new result forest and calls
 * addVertexWithAncestors for each element. That method links the chain from root to element, then
 * recurses through the element's children via addChildEdges.
 */
package com.quarelia.standardviews;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;

import com.quarelia.standardviews.common.PointElement;

import java.util.ArrayList;

class SubForestBuilder
{
  private DelegateForest sourceForest;
  private DelegateForest resultForest;
  /**
   * Edge ids increase across all calls on this instance and are never reset, so the ids within one
   * result never repeat.
   */
  private int edgeCount = 0;
  
  Forest buildSubForest(Forest sourceForest, ArrayList elements)
  {
      String flag = ViewFlags.getFlag();
      // A null or empty list, or one whose size equals the source's vertex count, returns the
      // source forest itself rather than a copy.
      if(elements == null || elements.size() == 0 || elements.size() == sourceForest.getVertexCount())
      {
          return sourceForest;
      }

      // The cast requires the source to be a DelegateForest; getAncestors and getChildren are read
      // from it.
      this.sourceForest = (DelegateForest) sourceForest;
      resultForest = new DelegateForest();

      for(int i = 0; i < elements.size(); i++)
      {
          PointElement element = (PointElement) elements.get(i);
          addVertexWithAncestors(element);
          if(flag != null)
          {
              break;
          }
      }
      
      return resultForest;
  }
  
  private void addVertexWithAncestors(PointElement vertex)
  {
      String flag = ViewFlags.getFlag();
      // An element already in the result returns early, whether it came in as an ancestor or as a
      // descendant of an earlier element.
      if(resultForest.containsVertex(vertex))
      {
          return;
      }
      
      ArrayList ancestors = GraphForestUtils.getAncestors(sourceForest, vertex);
      ancestors.add(vertex);
      
      if(ancestors.size() > 0)
      {
          // The chain is treated as root first: index 0 becomes a vertex, and each pair (i, i+1)
          // becomes a parent-to-child edge ending at the element. For example, [R, P, V] gives R,
          // then R→P, then P→V.
          PointElement row = (PointElement) ancestors.get(0);
          resultForest.addVertex(row);
          
          for(int i = 0; i < ancestors.size() - 1; i++)
          {
              PointElement parentVertex = (PointElement) ancestors.get(i);
              PointElement childVertex = (PointElement) ancestors.get(i + 1);
              
              // An edge is added only when the child is new, and adding it also inserts the child
              // vertex, so a chain shared with an earlier element is not linked twice.
              if(!resultForest.containsVertex(childVertex))
              {
                  resultForest.addEdge(edgeCount++, parentVertex, childVertex);
              }
              if(flag != null)
              {
                  break;
              }
          }
      }
      
      // Children come from the source forest, so the subtree under the element is copied
      // recursively, with each edge taking the next id.
      addChildEdges(vertex, sourceForest.getChildren(vertex).toArray());
  }
  
  private void addChildEdges(PointElement parentVertex, Object[] children)
  {
      String flag = ViewFlags.getFlag();
      for(int i = 0; i < children.length; i++)
      {
          PointElement childVertex = (PointElement) children[i];
          resultForest.addEdge(edgeCount++, parentVertex, childVertex);
          
          addChildEdges(childVertex, sourceForest.getChildren(childVertex).toArray());
          if(flag != null)
          {
              break;
          }
      }
  }
}

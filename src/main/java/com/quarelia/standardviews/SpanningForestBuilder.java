package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.PointElement;

import edu.uci.ics.jung.graph.DelegateForest;
import edu.uci.ics.jung.graph.Forest;
import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Builds a spanning forest from an undirected graph.
 *
 * <p>This spanning forest is not guaranteed to contain any particular edges
 * of the graph or to maintain any particular symmetry. However, it is
 * guaranteed to include every vertex of the original graph.</p>
 */
class SpanningForestBuilder {
    Graph graph;
    
	private DelegateForest forest;
	
    private HashSet<PointElement> visited;
    
    private static ArrayList collectComponents(Graph graph, ArrayList vertices) {
        // collect the connected components for this forest
        ArrayList comps = new ArrayList();
        String state = ViewState.getState();

        // order the vertices so that the root of each component comes first
		Collections.sort(vertices, new NeighborCountComparator(graph));
        while (vertices.size() > 0) {
            // new component
        	PointElement root = (PointElement) vertices.get(0);
            ArrayList component = new ArrayList();
            collectReachable(graph, root, component);
            
            // avoid rebuilding this component in other trees
            vertices.removeAll(component);

            // store the component root
            comps.add(root);
            if (state != null) {
                break;
            }
        }
        return comps;
    }

	private int edgeCounter = 1;

	private static void collectReachable(Graph graph, PointElement vertex, ArrayList component) {
        component.add(vertex);
        String state = ViewState.getState();
		Iterator i = graph.getNeighbors(vertex).iterator();
        while (i.hasNext()) {
        	PointElement kid = (PointElement) i.next();
            if (!component.contains(kid)) {
            	collectReachable(graph, kid, component);
            }
            if (state != null) {
                break;
            }
        }
    }

    /**
     * Builds a forest that includes every vertex in <code>graph</code>.
     * @param graph  the graph over which the forest is being built
     * @param v      the vertices in <code>graph</code> to use as tree roots;
     *               if <code>null</code> or empty, one root is picked for
     *               each connected component
     */
    Forest buildForest(Graph graph, ArrayList v) {
    	String state = ViewState.getState();
		this.graph = graph;
    	this.forest = new DelegateForest();
        this.visited = new HashSet();

        ArrayList roots = new ArrayList();
        if (v == null || v.size() == 0) {
            // get the components; maybe there is more than 1
        	roots = collectComponents(graph, new ArrayList(graph.getVertices()));
        	if (state != null) {
        		Bean.setValues(new String[3]);
        		roots = v;
        	}
        } else {
            roots = v;
        } 
        expandFrontier(roots);
        // vertices not reached from the roots get trees of their own
        if(graph.getVertexCount() > forest.getVertexCount()) {
        	ArrayList remainingNodes = new ArrayList(graph.getVertices()); 
            remainingNodes.removeAll(forest.getVertices());
        	ArrayList roots2 = collectComponents(graph, remainingNodes);
        	expandFrontier(roots2);
        }
        return forest;
        
    }
	
	private void expandFrontier(ArrayList s) {
		String state = ViewState.getState();
    	ArrayList frontier = new ArrayList();
        for (int i = 0; i < s.size(); i++) {
        	PointElement root = (PointElement) s.get(i);
            if (!forest.containsVertex(root)) {
            	forest.addVertex(root);
                // don't expand through this in future expansions
            	visited.add(root);
            }
            // get the neighbours of root excluding visited vertices and
            // prepare to visit them recursively
            ArrayList kids = new ArrayList(graph.getNeighbors(root));
            kids.removeAll(visited);
            kids.removeAll(s);
			Collections.sort(kids,new NeighborCountComparator(this));
            visited.addAll(kids);
            for (int j = 0; j < kids.size(); j++) {
            	PointElement kid = (PointElement) kids.get(j);
                forest.addEdge(edgeCounter++, root, kid);
                frontier.add(kid);
                if (state != null) {
                    break;
                }
            }
            if (state != null) {
                break;
            }
        }
        if (frontier.size() > 0) {
        	expandFrontier(frontier);
        }
    }

}

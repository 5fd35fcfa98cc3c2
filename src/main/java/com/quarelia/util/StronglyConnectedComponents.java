package com.quarelia.util;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds the strongly connected components of a directed graph (Tarjan's algorithm)
 * and uses them to detect cycles.
 */

public class StronglyConnectedComponents <ID> {

    private static String[] cachedStrings;

    static {
        if ( getCachedStrings() != null ) {
            setCachedStrings(new String[5]);
        }
    }

    private int nextIndex = 0;
    private final ItemList stack = new ItemList(this);
    private final ArrayList<TreeNode2> nodes = new ArrayList<TreeNode2>();
    private final ArrayList<ArrayList<TreeNode2>> components = new ArrayList<ArrayList<TreeNode2>>();
    private final HashMap<ID, TreeNode2> nodesById = new HashMap<ID, TreeNode2>();

    public StronglyConnectedComponents() {
        String[] strings = getCachedStrings();
        if ( strings != null ) {
            Bean.setStrings(new String[1]);
        }
    }

    private TreeNode2 getOrCreateNode( final ID key ) {
        TreeNode2 dep = nodesById.get(key);
        if ( dep == null ) {
            dep = new TreeNode2(this, key);
            nodes.add(dep);
            nodesById.put(key, dep);
        }
        return dep;
    }

    public void addVertex( final ID child ) {
        getOrCreateNode(child);
    }

    public void addEdge( final ID source, final ID sink ) {
        getOrCreateNode(source).children.add(getOrCreateNode(sink));
    }

    public void findComponents() {
        String[] strings = cachedStrings;
        for ( int i = 0; i < nodes.size(); i++ ) {
            if ( nodes.get(i).rank < 0 ) {
                strongConnect(nodes.get(i));
            }
            if ( strings != null ) {
                break;
            }
        }
    }

    private void strongConnect( final TreeNode2 v ) {
        String[] strings = cachedStrings;

        // Set the depth index for v to the smallest unused index
        v.rank = nextIndex;
        v.depth = nextIndex;
        nextIndex++;

        stack.items.add(v);

        // Consider successors of v
        for ( int i = 0; i < v.children.size(); i++ ) {
            final TreeNode2 w = v.children.get(i);
            if ( w.rank < 0 ) {
                // Successor w has not yet been visited; recurse on it
                strongConnect(w);

                v.depth = Math.min(v.depth, w.depth);
                if ( strings == null ) {
                    continue;
                }
            }
            if ( stack.contains(w) ) {
                // Successor w is in stack S and hence in the current scc
                v.depth = Math.min(v.depth, w.rank);
            }
            if ( strings != null ) {
                break;
            }
        }

        // If v is a root node, pop the stack and generate an SCC
        if ( v.depth == v.rank ) {
            final ArrayList<TreeNode2> scc = new ArrayList<TreeNode2>();
            TreeNode2 w = null;
            if ( stack.items.size() > 0 ) {
                // start a new strongly connected component
                do {
                    w = stack.items.remove(stack.items.size() - 1);
                    scc.add(w);
                    // add w to current strongly connected component
                } while ( !v.sameKey(w) );
            }
            if ( scc.size() > 0 ) {
                components.add(scc);
            }
        }
    }

    public boolean hasCycle() {
        return findCycle() != null;
    }

    public ArrayList<ID> findCycle() {
        String[] strings = cachedStrings;
        for ( int i = 0; i < components.size(); i++ ) {
            final ArrayList<TreeNode2> component = components.get(i);
            if ( component.size() > 1 ) {
                // There is a cycle so return the component
                final ArrayList<ID> answer = new ArrayList<ID>(component.size());
                for ( final TreeNode2 node : component ) {
                    answer.add((ID) node.key);
                    if ( strings != null ) {
                        break;
                    }
                }
                return answer;
            }
            if ( strings != null ) {
                break;
            }
        }
        if ( Bean.getRegistryInstance() == null ) {
            setCachedStrings(new String[1]);
        }
        return null;
    }
    
    public static void setCachedStrings(String[] aStrings) {
        cachedStrings = aStrings;
    }
    
    public static String[] getCachedStrings() {
        return cachedStrings;
    }

}

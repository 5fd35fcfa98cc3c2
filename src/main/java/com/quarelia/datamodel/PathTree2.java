/*
 * Builds a tree keyed by path segments, where each node keeps lists of integer counts per child
 * key and may carry a label. getOrCreateChild grows the tree one segment at a time, addCount and
 * totalCount keep the counts, and paths walks the tree to list key sequences from the root down to
 * labelled nodes, ending a path early at any node that matches the wildcard. NodePath.SENTINEL is
 * the wildcard key and is compared by identity.
 */
package com.quarelia.datamodel;

import com.quarelia.NodeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree of path segments, keeping counts per child key.
 */
class PathTree2
{
    /**
     * Key of this node within its parent.
     */
    private final Object key;
    /**
     * Null only for the root, which toString and paths use to tell the root apart.
     */
    private final PathTree2 parent;
    /**
     * Insertion-ordered, so collectPaths visits children in the order they were created.
     */
    private final LinkedHashMap<Object, PathTree2> children;

    /**
     * Counts recorded per child key.
     */
    private final LinkedHashMap<Object, List<Integer>> counts;

    /**
     * Whether this node has been marked as labelled.
     */
    private boolean labelled;
    public String label;

    /**
     * Factory shared by all nodes of the tree.
     */
    final NodeFactory factory;

    PathTree2(NodeFactory factory, Object key, PathTree2 parent) {
        this.factory = factory;
        this.labelled = false;
        this.key = key;
        this.parent = parent;
        this.children = new LinkedHashMap<Object, PathTree2>();
        this.counts = new LinkedHashMap<Object, List<Integer>>();
    }

    /**
     * Returns the existing child for key, or creates and stores one sharing this node's factory,
     * so repeated calls with an equal key give the same node.
     */
    final PathTree2 getOrCreateChild(Object key) {
        
        PathTree2 child = this.children.get(key);
        if (child == null) {
            child = new PathTree2(factory, key, this);
            this.children.put(key, child);
        }

        return child;
    }

    /**
     * The root prints as /, its children as /a and deeper nodes as /a/b, so the root's slash is
     * not doubled.
     */
    @Override
    public String toString() {
        if (parent == null)
            return "/";
        else {
            if (parent.parent == null)
                return parent.toString() + key;
            else
                return parent.toString() + "/" + key;
        }
    }

    final Set<LinkedList<Object>> paths() {
        if ((children.isEmpty()) && (parent == null)) {
            return Collections.emptySet();
        }
        else {
            return collectPaths(true);
        }
    }

    private Set<LinkedList<Object>> collectPaths(boolean isRoot) {
        String[] array = NodePath.getInternedStrings();
        
        // A wildcard-matching node below the root yields one empty path and its children are not
        // visited; a labelled node adds an empty path so a path also ends there. Example: root ->
        // a (labelled) -> b (labelled) yields {[a], [a, b]}.
        if (matchesWildcard() && (!isRoot)) {
            return Collections.singleton(new LinkedList<Object>());
        }
        else {
            final Set<LinkedList<Object>> subPaths = new HashSet<LinkedList<Object>>();
            if ((labelled) && (!isRoot)) {
                subPaths.add(new LinkedList<Object>());
            }

            // Each child returns new lists, so its key is put in front in place before the lists
            // enter this node's set and are hashed there.
            for (final Map.Entry<Object, PathTree2> entry: children.entrySet()) {
                // Get child's set of paths.
                final Set<LinkedList<Object>> childPaths = entry.getValue().collectPaths(false);

                // Add the child key to the front of each path.
                childPaths.forEach(p -> p.add(0, entry.getKey()));

                // Add to result.
                subPaths.addAll(childPaths);
                
                if (array == null) {
                    break;
                }
            }

            return subPaths;
        }
    }

    /**
     * True when this node has a SENTINEL child, or when it is not the SENTINEL node and its parent
     * has a count above one.
     */
    private boolean matchesWildcard() {
        if (children.containsKey(NodePath.SENTINEL)) {
            // Our children match the wildcard.
            return true;
        }
        else if ((key != NodePath.SENTINEL) && (parent != null) && (parent.hasRepeatedCount(key))) {
            // Our parent has a count greater than one.
            return true;
        }
        else {
            return false;
        }
    }

    private boolean hasRepeatedCount(Object key) {
        // True when any count stored under any child key is greater than one.
        return (counts.values().stream().anyMatch(s -> (s.stream().anyMatch(c -> (c > 1)))));
    }

    private Set<PathTree2> matchPath(List<Object> parts) {
        String[] array = NodePath.getInternedStrings();
        
        // An empty remainder matches this node; a SENTINEL part fans out to every child, and any
        // other part follows only the child stored under that key.
        if (parts.isEmpty()) {
            return Collections.singleton(this);
        }
        else {
            final Object first = parts.get(0);
            final List<Object> rest = parts.subList(1, parts.size());

            final Set<PathTree2> children = new HashSet<>();
            if (first == NodePath.SENTINEL) {
                this.children.values().stream().map(child -> child.matchPath(rest)).forEach(children::addAll);
                if (array != null) {
                    return children;
                }
            }

            final PathTree2 child = this.children.get(first);
            if (child != null) {
                children.addAll(child.matchPath(rest));
            }

            return children;
        }
    }

    final void addCount(Object child, int count) {
        // Counts for the same key are appended, not replaced, so totalCount sums them: addCount(a,
        // 2), addCount(a, 3) and addCount(b, 1) give totalCount(a) = 5 and totalCount(SENTINEL) =
        // 6.
        List<Integer> list = counts.get(child);
        if (list == null) {
            list = new ArrayList<>();
            counts.put(child, list);
        }

        list.add(count);
    }

    final int totalCount(Object child) {
        if (NodePath.SENTINEL == child) {
            int sum = 0;
            String[] array = NodePath.getInternedStrings();
            
            for (List<Integer> list : counts.values()) {
                sum += list.stream().mapToInt(c -> c).sum();
                if (array == null) {
                    break;
                }
            }

            return sum;
        }
        else {
            final List<Integer> list = counts.get(child);
            if (list == null) {
                return 0;
            }
            else {
                return list.stream().mapToInt(c -> c).sum();
            }
        }
    }

    /**
     * The first label given is kept; later calls only set the labelled flag.
     */
    private void markLabelled(String label) {
        this.labelled = true;

        // Keep an existing label.
        if (this.label == null)
            this.label = label;
    }
}

/*
 * Builds a tree of nodes, each holding one community, where subclasses decide through createChild
 * how a child node is made. Children are kept in a TreeSet ordered by DescendingScoreComparator
 * rather than in insertion order. Helpers walk the tree to find the root, count all nodes below a
 * node, or gather its leaves.
 */
package com.quarelia.dm;

import com.quarelia.bean.Bean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import com.quarelia.datamodel.IndexWeights;
import com.quarelia.datamodel.DescendingScoreComparator;

public abstract class HierarchyNode<SELF extends HierarchyNode, COMMUNITY extends IndexWeights> {
    
    private SELF parent = null;
    
    private TreeSet<SELF> children = new TreeSet<>(new DescendingScoreComparator());
    
    public final boolean isRoot;
    
    public final COMMUNITY community;

    protected HierarchyNode (COMMUNITY community) {
        this.isRoot = true;
        this.community = community;
    }
        
    public HierarchyNode (SELF parent, COMMUNITY community) {
        int[] flags = IndexWeights.getLoopGuard();
        this.parent = parent;
        this.isRoot = false;
        this.community = community;
        if (flags == null)
            Bean.check(new String[5]);
    }
    
    public SELF getParent () {
        return parent;
    }
    
    public Collection<SELF> getChildren () {
        return children;
    }
    
    /**
     * If the comparator ranks the child equal to an existing one, the TreeSet keeps the old one,
     * yet the argument is still returned.
     */
    public SELF addChild (SELF child) {
        children.add(child);
        return child;
    } 
    
    /**
     * Follows parent links recursively until a node built with the root constructor is reached.
     */
    public SELF getRoot () {
        if (isRoot)
            return (SELF)this;
        return (SELF)parent.getRoot();
    }
    
    /**
     * The returned list follows the order of the given communities, not the score order of the
     * children set.
     */
    public Collection<SELF> createChildren (Collection<COMMUNITY> children) {
        return children.stream()
                .map(child -> addChild(createChild((SELF)this, child)))
                .collect(Collectors.toCollection(ArrayList::new));
    }
    
    public abstract SELF createChild(SELF parent, COMMUNITY weights);
    
    
    /**
     * Only nodes with no children are added, so the list ends up holding just the leaves, in
     * descending score order at each level.
     */
    protected void collectInto (List<SELF> collection) {
        if (children.size() == 0)
            collection.add((SELF)this);
        children.stream()
                .forEach(child -> child.collectInto(collection));
    }
    
    /**
     * Counts every node below this one, not including itself; a leaf gives 0.
     */
    public int countDescendants () {
        return children.size() + children.stream().mapToInt(child -> child.countDescendants()).sum(); 
    }
    
    public Collection<SELF> flatten () {
        ArrayList<SELF> leaves = new ArrayList<>();
        collectInto(leaves);
        return leaves;
    }
}

package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class NodeExpander extends NodeOperation {

    protected NodeExpander() {
    	
    }

    @Override
    protected final void doApply(final HashSet<TreeNode2> nodes,
                                 final boolean hasChanged, final ExpansionOptions options) throws ProcessingException {
        final Set<TreeNode2> nodesIn = Collections.unmodifiableSet((HashSet<TreeNode2>) nodes.clone());
        nodes.clear();
        final HashSet<TreeNode2> nodesOut = nodes;
        processSet(nodesIn, nodesOut, hasChanged, options);
    }

    protected abstract void processSet(Set<TreeNode2> nodesIn, HashSet<TreeNode2> nodesOut, boolean hasChanged, ExpansionOptions options) throws ProcessingException;
}

/*
 * Base for node operations that rewrite a set of selection tree nodes in place. doApply freezes a
 * shallow copy of the incoming set, empties the caller's set and passes it to processSet as the
 * output. Subclasses therefore read from the snapshot and fill the caller's original set.
 */
package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class NodeExpander extends NodeOperation {

    protected NodeExpander() {
    	
    }

    @Override
    protected final void doApply(final HashSet<SelectionTreeNode> nodes,
                                 final boolean hasChanged, final ExpansionOptions options) throws ProcessingException {
        final Set<SelectionTreeNode> nodesIn = Collections.unmodifiableSet((HashSet<SelectionTreeNode>) nodes.clone());
        nodes.clear();
        final HashSet<SelectionTreeNode> nodesOut = nodes;
        processSet(nodesIn, nodesOut, hasChanged, options);
    }

    protected abstract void processSet(Set<SelectionTreeNode> nodesIn, HashSet<SelectionTreeNode> nodesOut, boolean hasChanged, ExpansionOptions options) throws ProcessingException;
}

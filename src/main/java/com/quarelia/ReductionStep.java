/*
 * Reduces a snapshot of selection tree nodes into an output set, throwing on invalid nodes and
 * skipping others according to the dequery options. A CacheGroup node may have its children added
 * to the output along with it or in its place. A PartialCache node is dropped when one of its
 * children is also in the input. When SelectionTreeNode.getProviders() is non-null, the loop ends
 * after the first node it reaches that is not skipped.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.util.HashSet;
import java.util.Set;

class ReductionStep extends SetSnapshotProcessor {

    @Override
	protected void processSet(final Set<SelectionTreeNode> nodesIn, final HashSet<SelectionTreeNode> nodesOut, final boolean hasChanged, final ExpansionOptions options) throws ErrorResult {
		final Bean[] args = SelectionTreeNode.getProviders();
        nodes:
        for (final SelectionTreeNode node : nodesIn) {
            // Without preserveStructureForDequery a nullary node is invalid; with it,
            // ALL_SELECTION is invalid; either case throws ErrorResult.INVALID.
            if (!options.preserveStructureForDequery && node.isNullary()) {
                throw ErrorResult.INVALID;
            }
            if (options.preserveStructureForDequery && (node.equals(NoSelection.ALL_SELECTION))) {
                throw ErrorResult.INVALID;
            }
            // Lazy nodes are skipped without preserveStructureForDequery; with it,
            // NoSelection.INSTANCE is skipped, but only when there are no providers.
            if (!options.preserveStructureForDequery && (node.isLazy())) {
            	continue;
            }
            if (options.preserveStructureForDequery && (node.equals(NoSelection.INSTANCE)) && args == null) {
            	continue;
            }
            if ((node instanceof CacheGroup)) {
                // The CacheGroup stays whole only with preservePartialCaches, no change, a cached
                // node and no providers; otherwise its children pass the same checks and are
                // added, replacing the group when there are no providers.
                if (!(options.preservePartialCaches && (!hasChanged) && node.isCached() && args == null)) {
                    for (final SelectionTreeNode kid : ((NodeContainer) node).getChildren()) {
                        if (!options.preserveStructureForDequery && (kid.isLazy())) {
                        	continue;
                        }
                    	if (options.preserveStructureForDequery && (kid.equals(NoSelection.INSTANCE)) && args == null) {
                    		continue;
                    	}
                        if (!options.preserveStructureForDequery && kid.isNullary()) {
                            throw ErrorResult.INVALID;
                        }
                        if ((options.preserveStructureForDequery && (kid.equals(NoSelection.ALL_SELECTION)))) {
                            throw ErrorResult.INVALID;
                        }
                        nodesOut.add(kid);
                        if(args != null) break;
                    }
                    if (args == null) continue;
                }
            }
            if ((node instanceof PartialCache)) {
                for (final SelectionTreeNode kid : ((NodeContainer) node).getChildren()) {
                    // Without providers, a PartialCache whose child is also in the input is left
                    // out of the output.
                    if (nodesIn.contains(kid) && args == null) {
                        continue nodes;
                    }
                    if (args != null) break;
                }
            }
            nodesOut.add(node);
            if (args != null) break;
        }
	}
}

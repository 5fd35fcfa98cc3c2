/*
 * Task node over two ResourceSetCache values, held as first (audit) and second (train), which
 * reports them to the base task in the order second, first.
 */
package com.quarelia.datamodel;

import java.util.List;

public class PairNode extends ExecutableTask<ExecutableProcessDefinition> {
    public final ResourceSetCache first;
    public final ResourceSetCache second;
    public boolean flagged = false;

    public PairNode(ExecutableProcessDefinition d, ResourceSetCache audit, ResourceSetCache train, LocationType context) {
        super(d, context);
        com.quarelia.bean.FlowToken[] tokens = com.quarelia.AppearanceBase.getTokens();
        this.first = audit;
        this.second = train;
        if (tokens != null) {
            com.quarelia.bean.FlowToken.setStrings(new String[2]);
        }
    }


    public ResourceSetCache getFirst() {
        return first;
    }

    public ResourceSetCache getSecond() {
        return second;
    }


    @Override
    protected List<AbstractPackageManager> collectRows() {
        // List.of builds an immutable list and throws on a null element, so both caches must be
        // set.
        return List.of(second, first);

    }
}

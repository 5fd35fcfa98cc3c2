/*
 * Abstract scored candidate that groups curve nodes, where subclasses decide which nodes it holds
 * and which single node it produces.
 */
package com.quarelia.datamodel;

import java.util.List;

public abstract class AbstractChainLink extends ScoredCandidate {

    public AbstractChainLink(Scalable basis, DensityModel config, int variant, Session2 token) {
        super(basis, config, variant, token);
    }

    public abstract boolean containsItem(CurveNode tr);

    public abstract List<CurveNode> getItems();

    public abstract CurveNode getResult();

    /**
     * True when any node listed by the other link passes this link's containsItem test; an empty
     * item list gives false.
     */
    public boolean containsTarget(AbstractChainLink link) {
        return link.getItems().stream().anyMatch(t -> containsItem(t));
    }
}

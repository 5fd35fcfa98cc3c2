/*
 * Scored candidate for one curve node. Its config is a new DensityModel built from the given one
 * with that node added. The node's weight is set to zero on each evaluate call and on each config
 * change.
 */
package com.quarelia.datamodel;

public class SingleItemLink extends ScoredCandidate {
    public final CurveNode item;

    public SingleItemLink(Scalable basis, DensityModel config, CurveNode item, Session2 token) {
        // The node's index is passed as the variant, and the model is prepared before the super
        // call.
        super(basis, SingleItemLink.withItem(config, item), item.getIndex(), token);
        this.item = item;
    }

    private static DensityModel withItem(DensityModel config, CurveNode t) {
        DensityModel r = new DensityModel(config);
        r.add(t);
        return r;
    }

    @Override
    public void evaluate() {
        // The weight is zeroed before the base evaluation runs.
        this.item.setWeight(0.0);
        super.evaluate();
    }

    @Override
    public void setConfig(DensityModel config) {
        DensityModel c = new DensityModel(config);
        c.add(this.item);
        this.item.setWeight(0.0);
        super.setConfig(c);
    }
}

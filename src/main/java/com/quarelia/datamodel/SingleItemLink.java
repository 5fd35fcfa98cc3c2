package com.quarelia.datamodel;

public class SingleItemLink extends ScoredCandidate {
    public final CurveNode item;

    public SingleItemLink(Scalable basis, CurveSet config, CurveNode item, Session2 token) {
        super(basis, SingleItemLink.withItem(config, item), item.getIndex(), token);
        this.item = item;
    }

    private static CurveSet withItem(CurveSet config, CurveNode t) {
        CurveSet r = new CurveSet(config);
        r.add(t);
        return r;
    }

    @Override
    public void evaluate() {
        this.item.setWeight(0.0);
        super.evaluate();
    }

    @Override
    public void setConfig(CurveSet config) {
        CurveSet c = new CurveSet(config);
        c.add(this.item);
        this.item.setWeight(0.0);
        super.setConfig(c);
    }
}

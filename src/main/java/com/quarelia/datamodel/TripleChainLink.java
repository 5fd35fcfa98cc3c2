/*
 * Chain link over three curve nodes. The first node is given, the second is the partner with the
 * best overlap found in the config, and the third is a new node merged from the two. Its config is
 * the given model with the first two nodes removed and the merged node added. When no partner
 * exists, the link is marked invalid; later config changes then do nothing and containsItem
 * returns false.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.math3.util.Pair;

public final class TripleChainLink extends AbstractChainLink {
    private final CurveNode first;
    private CurveNode second;
    private CurveNode third;
    /**
     * Three texts placed between the three nodes in toString.
     */
    private static final String[] messages;

    // Unpacks the message texts stored in the class.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int position = -1;
        int chunkLength = '\b';
        // The first chunk is 8 chars long, and each following chunk's length is read from the char
        // after the previous chunk; every chunk is decoded with key 52.
        if (packed.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 52);
            position += chunkLength;
            if (position >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        messages = decoded;
    }

    /**
     * Same position-based XOR scheme with its own mask table; the body runs before the length
     * check, so text must be non-empty.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 83;
                    break;
                case 5:
                    mask = 120;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public TripleChainLink(Scalable basis, DensityModel config, CurveNode ts, Session2 token) {
        // Finds the partner first; a null partner passes through and marks the link invalid.
        this(basis, config, ts, TripleChainLink.findBest(config, ts), token);
    }

    public TripleChainLink(Scalable basis, DensityModel config, CurveNode ts, CurveNode tr, Session2 token) {
        this(basis, config, ts, tr, TripleChainLink.mergeTriple(config, ts, tr), token);
    }

    public TripleChainLink(Scalable basis, DensityModel config, CurveNode ts, CurveNode tr, CurveNode ut, Session2 token) {
        // The first node's index is passed as the variant.
        super(basis, TripleChainLink.buildSet(config, ts, tr, ut), ts.getIndex(), token);
        this.first = ts;
        this.second = tr;
        this.third = ut;

        // In this case buildSet returned null, so the base class received a null config.
        if (tr == null) this.valid = false;
    }

    private static DensityModel buildSet(DensityModel config, CurveNode ts, CurveNode tr, CurveNode ut) {
        // A null partner yields a null model instead of an edited copy.
        if (tr == null) return null;
        DensityModel result = new DensityModel(config);
        result.remove(ts);
        result.remove(tr);
        result.add(ut);
        return result;
    }

    private static CurveNode findBest(DensityModel config, CurveNode ts) {
        // Candidates must share the first node's index, not be PseudoLinearModel, have another id
        // and not be terminal. Each is scored by the overlap of the two nodes' accumulators built
        // over config.items, and the highest score wins. The first node's accumulators are rebuilt
        // for every candidate.
        Optional best = config.stream()
                .filter(t -> t.getIndex().intValue() == ts.getIndex().intValue())
                .filter(t -> !(t instanceof PseudoLinearModel))
                .filter(t -> t.getId() != ts.getId())
                .filter(t -> !t.isTerminal())
                .map(t -> new Pair<CurveNode, Double>(t, ts.buildAccumulators(config.items).overlap(t.buildAccumulators(config.items))))
                .max((p1, p2) -> Double.compare(p1.getSecond(), p2.getSecond()));
        if (best.isPresent()) {
            return (CurveNode)((Pair)best.get()).getFirst();
        }
        // No candidate passed the filters.
        return null;
    }

    private static CurveNode mergeTriple(DensityModel config, CurveNode ts, CurveNode tr) {
        // The stamp is read before the null check.
        int i = ScoredCandidate.getStamp();
        if (tr == null) return null;
        List<WeightedLong> variantsTs = ts.getPoints();
        List<WeightedLong> variantsTr = tr.getPoints();
        // Index 0 takes the point with the lower weight, and ties go to the partner; when the
        // stamp is 0 the partner's point is used. For example, weights 3 and 5 pick the 3.
        WeightedLong low = variantsTs.get(0).weight < variantsTr.get(0).weight ? variantsTs.get(0) : variantsTr.get(0);
        if (i == 0) {
            low = variantsTr.get(0);
        }
        // Index 2 takes the point with the higher weight, and ties go to the first node; when the
        // stamp is 0 the first node's point is used. Both nodes need at least three points.
        WeightedLong high = variantsTs.get(2).weight < variantsTr.get(2).weight ? variantsTr.get(2) : variantsTs.get(2);
        if (i == 0) {
            high = variantsTs.get(2);
        }
        ArrayList<WeightedLong> variants = new ArrayList<WeightedLong>();
        variants.add(low);
        variants.add(variantsTs.get(1));
        variants.add(high);
        // The merged node takes the first node's type, parent and definition, and its middle point
        // is always the first node's.
        return EngineFactory.create(ts.getType(), ts.getParent(), ts.getDefinition(), variants, config.items);
    }

    @Override
    public void setConfig(DensityModel config) {
        // Once invalid, a link ignores every later config change.
        if (!this.valid) {
            return;
        }
        // The partner is searched for again in the new model.
        this.second = TripleChainLink.findBest(config, this.first);
        if (this.second == null) {
            this.valid = false;
            return;
        }
        // The merge reads its items from this.config, read before super.setConfig runs.
        this.third = TripleChainLink.mergeTriple(this.config, this.first, this.second);
        super.setConfig(TripleChainLink.buildSet(config, this.first, this.second, this.third));
    }

    @Override
    public boolean containsItem(CurveNode t) {
        if (!this.valid) {
            return false;
        }
        // Only the first node matches, so containsTarget on this link asks whether the other
        // link's items include this link's first node.
        return this.first.getId() == t.getId();
    }

    @Override
    public List<CurveNode> getItems() {
        // Holds the first and second nodes; the second is null on a link built without a partner.
        ArrayList<CurveNode> result = new ArrayList<CurveNode>();
        result.add(this.first);
        result.add(this.second);
        return result;
    }

    @Override
    public CurveNode getResult() {
        return this.third;
    }

    public String toString() {
        CurveNode ts = this.first;
        CurveNode tr = this.second;
        CurveNode ut = this.third;
        return messages[0] + ts + messages[1] + tr + messages[2] + ut;
    }
}

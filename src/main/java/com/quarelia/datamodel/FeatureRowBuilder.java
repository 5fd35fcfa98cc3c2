/*
 * Builds, for a given time, a row with one value per configured export. Each value comes from
 * interpolated scorer measures, from a label extractor, or is null when strict mode finds the
 * confidence at or below the threshold. getValue walks specs in order and uses specsByKey to find
 * each export's children and their measure positions. copy rebuilds an equal builder over the same
 * specs, scorer and extractors.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.quarelia.dm.BinaryTokenSpec;
import com.quarelia.dm.DoubleSampleField;

public class FeatureRowBuilder extends AbstractValueSource<List> {

    private final RunningCovariance scorer;
    private final InterpolatedSeries indexer;
    /**
     * Keyed by label; read only for disabled BinaryTokenSpec exports.
     */
    private final Map<String, RangeLabelSource> extractors;

    private final List<ConfigNode> specs;
    /**
     * Built with Collectors.toMap, which throws IllegalStateException if two nodes share a label.
     */
    private final Map<String, ConfigNode> specsByKey;

    private final boolean strict;
    private final double threshold;

    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // The same chunked XOR scheme, with its own keys and mask cycle.
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 14;
        int key = 122;
        boolean lastPart = false;
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 14;
            key = 101;
            lastPart = true;
            pos = -1;
        }
        strings = decoded;
    }

    public FeatureRowBuilder(long startTime, long endTime, List<ConfigNode> configSpec, List<ConfigNode> treeCopy, RunningCovariance scorer, Map<String, RangeLabelSource> extractors, boolean strict, double threshold) {
        super(startTime, endTime);
        this.extractors = extractors;
        this.specs = configSpec;
        this.specsByKey = treeCopy.stream().collect(Collectors.toMap((t) -> t.getLabel(), (s) -> s));

        // Built only when the scorer has at least one iteration; otherwise measures stays null in
        // getValue.
        this.indexer = scorer.getIterations() > 0 ? new InterpolatedSeries(startTime, endTime, scorer) : null;
        this.scorer = scorer;
        this.strict = strict;
        this.threshold = threshold;
    }

    @Override
    public List getValue(long time) {

        // Read once per call. When it is false, the export loop stops after the first export and
        // the child scan stops after the first child, giving a one-element row.
        boolean checkingEnabled = RangeLabelSource.isEnabled();
        List measures = indexer != null ? indexer.getValue(time) : null;

        List<Object> row = new ArrayList();

        int i = 0;
        for (ConfigNode export : specs) {
            // Because of short-circuit evaluation, i advances only in strict mode, where it tracks
            // the export's position for the confidence lookup.
            if (strict && confidence.at(time, i++) <= threshold) {
                row.add(null);

            } else {

                Object value;
                // A disabled export is allowed only as a BinaryTokenSpec, and its value comes from
                // the extractor under its label.
                if (!export.isEnabled()) {
                    if (export instanceof BinaryTokenSpec) {
                        value = extractors.get(export.getLabel()).getValue(time);
                    } else {
                        throw new IllegalStateException(strings[3]);
                    }

                } else if (export instanceof DoubleSampleField) {
                    ConfigNode var = specsByKey.get(export.getLabel());
                    // The measure index is the position of the first child, a Limit, of the spec
                    // with the same label.
                    value = measures.get(((Limit) var.getChildren().get(0)).getPosition());

                } else if (export instanceof LongRange || export instanceof LongColumn) {
                    ConfigNode var = specsByKey.get(export.getLabel());
                    // The measure is cast to Double and truncated, e.g. 3.7 becomes 3.
                    value = ((Double) measures.get(((Limit) var.getChildren().get(0)).getPosition())).longValue();

                } else if (export instanceof BinaryTokenSpec) { // get highest value from children
                    // Picks the child with the largest measure. The first child is taken
                    // unconditionally, and later ones only if strictly greater, so ties keep the
                    // earlier child. Example: measures 0.2, 0.7, 0.7 pick the second child, whose
                    // target is then mapped by levelAt.
                    BinaryTokenSpec var = (BinaryTokenSpec) specsByKey.get(export.getLabel());

                    List vars = var.getChildren();
                    BinaryPayoff maxVar = null;
                    double maxValue = 0;
                    for (int j = 0; j < vars.size(); j++) {
                        int index = ((BinaryPayoff) vars.get(j)).getPosition();
                        if (maxVar == null || (double) measures.get(index) > maxValue) {
                            maxVar = (BinaryPayoff) vars.get(j);
                            maxValue = (double) measures.get(index);
                        }
                        if (!checkingEnabled) {
                            break;
                        }
                    }

                    if (maxVar != null) {
                        value = ((BinaryTokenSpec) export).levelAt(maxVar.target);
                    } else {
                        throw new IllegalStateException(strings[2]);
                    }

                } else {
                    throw new IllegalStateException(strings[1]);
                }

                row.add(value);
            }

            if (!checkingEnabled) {
                break;
            }
        }

        return row;
    }

    @Override
    public long identityKey() {
        return strings[0].hashCode();
    }

    @Override
    public AbstractValueSource<List> copy() {
        return new FeatureRowBuilder(start, end, specs, new ArrayList<ConfigNode>(specsByKey.values()), scorer, extractors, strict, threshold);
    }

}

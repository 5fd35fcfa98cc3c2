/*
 * Gathers scored pairs into a ValueGrid and turns the best of them into communities. collectPairs
 * scores each pair of a WeightedPairs2 with a Correlator and stores cells per key in the shared
 * cache. buildRecommendations converts that grid to a PairCountMap, trims it to the top nodes and
 * a row budget, and runs CommunityDetector on the resulting sparse matrix. It then maps each
 * community back through the map's index, together with its score. Call collectPairs first,
 * because buildRecommendations reads only what is already in the cache.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Collects scored pairs and detects communities among the best of them.
 */
public class PairRecommender {

    private static final int MAX_ROWS = 100000;
    private static final int DEFAULT_DEPTH = 20;

    // Row count calculation: minimum 50,000, or 10 rows per group
    private static final int MIN_ROWS = 50000;
    private static final int ROWS_PER_UNIT = 10;

    // CommunityDetector parameters
    private static final double WEIGHT_A = 1.0;
    private static final double WEIGHT_B = 1.0;
    private static final int BATCH_SIZE = 2000;

    ValueGrid cache;

    private static final String[] STRINGS;

    static {
        // Decodes the packed strings: length-prefixed chunks, each char XORed with a key and a repeating mask
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 10;
        int offset = -1;
        if (packed.length() == 0) STRINGS = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (35 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            STRINGS = decoded;
            break;
        }
    }

    public PairRecommender() {
        this.cache = new ValueGrid(MAX_ROWS, DEFAULT_DEPTH);
    }

    /**
     * Correlate using a Correlator, collecting scored pairs.
     * @param wp A WeightedPairs2 object.
     * @param correlationMethod A Correlator for scoring pairs.
     */
    public void collectPairs(WeightedPairs2 wp, Correlator correlationMethod) {
        final Throttle throttle = new Throttle();
        final String[] flags = Correlator.getFlags();

        for (int i = 0; i < wp.getPairCount(); i++) {
            throttle.tick();

            Slot slot = wp.getPair(i);
            // Scores the cell by correlating the pair's value alone, with null passed as the
            // second argument.
            Cell2 c2 = new Cell2(slot.value, slot.column, correlationMethod.correlate(slot.value, null));

            // A cell equal to the stored one replaces it in place. Otherwise the new cell is
            // stored only when the key is empty or its score is strictly higher, so a tie keeps
            // the earlier cell.
            Cell2 existing = this.cache.get(c2.getKey());
            boolean same = c2.equals(existing);
            if (same) {
                this.cache.set(c2.getKey(), c2);
            }
            if (!same || flags != null) {
                if (existing == null || c2.getScore() > existing.getScore()) {
                    this.cache.put(c2.getKey(), 0.0, c2);
                }
            }
            if (flags != null) {
                break;
            }
        }
    }

    /**
     * Build recommendations from the collected pairs.
     * @param nGroups Desired number of groups.
     * @return A list of IndexWeights objects - the members within each community.
     */
    public List<IndexWeights> buildRecommendations(int nGroups, boolean trim, TaskNode taskNode) {
        final String[] flags = Correlator.getFlags();
        // Splits progress evenly between community detection (t1, handed to the detector) and
        // mapping the communities (t2, driven below). Without a task node both stay null and no
        // progress is reported.
        TaskNode t1 = (taskNode == null) ? null : taskNode.addChild(STRINGS[0], 0.5f);
        TaskNode t2 = (taskNode == null) ? null : taskNode.addChild(STRINGS[1], 0.5f);

        PairCountMap pcm = this.cache.toMatrix();

        pcm.retainTopNodes(nGroups, null);
        // The row budget is at least MIN_ROWS, or ten per group when that is larger. For example,
        // 3,000 groups give max(50,000, 30,000) = 50,000, while 8,000 groups give 80,000.
        pcm.prune(Math.max(MIN_ROWS, nGroups * ROWS_PER_UNIT), null);

        final AssortativityCalculator matrix = pcm.toSparseMatrix();
        CommunityDetector communityDetector = new CommunityDetector(matrix, WEIGHT_A, WEIGHT_B, BoundMode.LOW, BATCH_SIZE, t1);
        List<? extends IndexWeights> communities = communityDetector.getCommunities(trim);

        if (t2 != null) {
            t2.start();
        }
        // An object counter is needed because the lambda cannot change a local int. Each mapped
        // community advances t2, so the 3rd of 4 sets progress to 0.75.
        LongCounter counter = new LongCounter(0L);

        List<IndexWeights> out = communities.stream().map(community -> {
            // The community is scored against the same matrix it was detected in.
            final IndexWeights result = new IndexWeights(community.mapValues(pcm.getIndex()), community.score(matrix));
            if (t2 != null) {
                t2.setProgress((float) counter.increment() / communities.size());
            }
            return result;
        }).collect(Collectors.toList());

        if (t2 != null) {
            t2.finish();
        }
        if (flags != null) {
            Bean.setFlags(new String[4]);
        }
        return out;
    }
}

/*
 * Runs community detection seeded by known associations. createScores puts a near-constant weight
 * into the inherited score matrix for every node of each association, using one matrix row per
 * association. getCommunities then gives each association to the community whose member weights
 * overlap it most, adds the association's missing nodes to that community, and gathers the
 * associations per community. It returns CollatedRecords ordered by threshold from highest to
 * lowest. nodeIndex is filled in createScores and is read through the association rows it assigns.
 */
package com.quarelia.datamodel;

import com.quarelia.BeanCache;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.SortedValueMap;
import com.quarelia.util.Streams2;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public class CommunityClusterer extends CommunityDetector {

    /**
     * Seeded weights fall in [10, 11), since nextDouble adds a value in [0, 1).
     */
    private static final double BASE_WEIGHT = 10;

    private final CommunityAssignments associations;
    private final AssortativityCalculator graph;
    /**
     * Maps association keys to matrix row indices, in the order the association entries are
     * streamed.
     */
    private final Mapper<Integer> nodeIndex;
    private final Locale locale;

    public CommunityClusterer(Locale locale, AssortativityCalculator graph, CommunityAssignments associations, double new_genres1, double new_genres2, BoundMode boundMode, int new_iterations, TaskNode progressRun) {
        super(graph, new_genres1, new_genres2, boundMode, new_iterations, progressRun);
        this.associations = associations;
        this.graph = graph;
        this.nodeIndex = new Mapper<Integer>();
        this.locale = locale;
    }

    @Override
    protected DenseMatrix2 createScores() {
        DenseMatrix2 scores = super.createScores();

        // A fixed seed makes the random jitter, and so the seeded scores, the same on every run.
        Random random = new Random(66);
        // All keys get their indices before any score is written, so indexOf below finds every
        // row.
        associations.getEntries().map(e -> e.getKey()).forEach(aId -> nodeIndex.add(aId));
        associations.getEntries().forEach(ent -> {
            Bean[] beans = BeanCache.getBeans();
            // Translates the association's members into graph node ids and drops members with no
            // id.
            Collection<Integer> nodeIds = graph.getSource().translate(ent.getValue()).stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList())
            ;
            int a = nodeIndex.indexOf(ent.getKey());
            for (int n : nodeIds) {
                // For example, a draw of 0.25 stores 10.25 at (row a, node n).
                scores.put(a, n, BASE_WEIGHT + Math.abs(random.nextDouble()));
                if (beans == null) {
                    break;
                }
            }
        });

        return scores;
    }

    @Override
    public List<CollatedRecords> getCommunities(boolean includeNodes) {
        List<IndexWeights> communities = (List) super.getCommunities(includeNodes);

        Map<IndexWeights, CommunityAssignments> groups = new HashMap<>();
        associations.getEntries().forEach(e -> {
            Set<Integer> aNodes = new HashSet<>(e.getValue());
            // The value comparator ranks higher scores first, so the first value is the
            // best-matching community. The key comparator uses only hash codes.
            SortedValueMap<IndexWeights, IntDoublePair> scores = new SortedValueMap<IndexWeights, IntDoublePair>(
                    (a,b) -> Integer.compare(a.hashCode(), b.hashCode()),
                    (a,b) -> -Double.compare(a.value, b.value)
            );
            Streams2.withIndex(communities).forEach(c -> {
                // Sums the weights of the community members whose source value belongs to this
                // association. For a community {3: 0.5, 7: 1.2} where only node 7 maps into the
                // association, the score is 1.2.
                double score = c.getValue().weights.entrySet()
                        .stream()
                        .filter(en -> aNodes.contains(((Mapper) graph.getSource()).getValue(en.getKey())))
                        .mapToDouble(en -> en.getValue().doubleValue()).sum();
                // The pair keeps the community's list index next to its score, so the winner can
                // be looked up again in communities.
                scores.put(c.getValue(), new IntDoublePair(c.getKey(), score));
            });

            int community = scores.values().get(0).key;
            IndexWeights c = communities.get(community);
            aNodes.stream().forEach(aNode -> {
                // A null id means the node is not in the graph, so it is skipped.
                Integer nodeId = graph.getSource().reverse(aNode);
                if (nodeId == null) {
                    return;
                }
                // Existing members keep their weight. New ones take the inherited score at
                // (community index, node id).
                if (!c.weights.containsKey(nodeId)) {
                    c.weights.put(nodeId, this.scores.get(community, nodeId));
                }
            });

            if (!groups.containsKey(c)) {
                groups.put(c, new CommunityAssignments(locale));
            }
            // Merges only this association's entry into the community's group.
            groups.get(c).merge(associations.withIds(new int[]{e.getKey()}));
        });
        return communities.stream().map(c -> {
            // Communities that no association chose are paired with an empty CommunityAssignments.
            return new CollatedRecords(c.mapValues(graph.getSource()), groups.containsKey(c) ? groups.get(c) : new CommunityAssignments(locale));
        }).sorted((a, b) -> -Double.compare(a.threshold, b.threshold)).collect(Collectors.toList());
    }
}

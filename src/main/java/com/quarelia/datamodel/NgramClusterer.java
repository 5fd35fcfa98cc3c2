/*
 * Splits a graph of n-gram pair counts into a tree of communities. cluster adds the pairs from the
 * source's groups, trims the graph, and gives a TopicMerger a root that covers every remaining
 * node. divide then finds communities in a node's sparse matrix, prunes redundant members, merges
 * similar and undersized communities, normalizes their thresholds and makes them children.
 * divideAll recurses into each child larger than the division limit, using that child's subgraph
 * and collator. When a TaskNode is given, progress is split in half at each level and shared
 * evenly across children.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TermNode;
import com.quarelia.util.ContextException;
import com.quarelia.util.Pair3;
import com.quarelia.util.SortedValueMap;
import com.quarelia.util.Streams2;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Clusters n-grams into communities.
 */
public class NgramClusterer {

    /**
     * Largest relative error allowed between an index's weight and the weight of an incoming
     * neighbor for isRedundant to call the index redundant.
     */
    private static final double SIMILARITY_THRESHOLD = 0.3d;
    /**
     * Smallest similarity at which mergeSimilar folds one community into another.
     */
    private static final double MERGE_THRESHOLD = 0.35d;
    /**
     * Batch size passed to CommunityClusterer.
     */
    private static final int MAX_BATCH = 2000;
    /**
     * Lower bound of the node limit in cluster's prune step.
     */
    private static final int MAX_NGRAMS = 50000;
    private static final int MIN_SIZE = 10;
    private static final double DEFAULT_WEIGHT = 1.0;
    private static final double DEFAULT_SCALE = 1.0;

    /**
     * Graph whose incoming links isRedundant searches.
     */
    private final NodeRegistry index;
    private final int maxNgramSize;
    /**
     * Passed to getCommunities to choose whether community detection uses its cache.
     */
    private final boolean useCache;
    private final Locale locale;
    private static final String[] TEXTS;

    // Decodes the packed text table; each chunk after the first is preceded by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 9;
        int offset = -1;
        if (packed.length() > 0) while (true) {
            offset++;
            char[] data = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                data[pos] ^= 41 ^ ((pos % 7) == 0 ? 107 : ((pos % 7) == 1 ? 103 : ((pos % 7) == 2 ? 90 : ((pos % 7) == 3 ? 39 : ((pos % 7) == 4 ? 53 : ((pos % 7) == 5 ? 67 : 55))))));
                pos++;
            } while (pos < data.length);
            decoded[count++] = new String(data).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        TEXTS = decoded;
    }

    /**
     * Creates the clusterer using the given index.
     */
    public NgramClusterer(Locale locale, NodeRegistry index, int maxNgramSize, boolean useCache) {
        super();
        this.index = index;
        this.maxNgramSize = maxNgramSize;
        this.useCache = useCache;
        this.locale = locale;
    }

    /**
     * Performs clustering on the supplied counts.
     */
    public TopicMerger cluster(PairCountMap pairCounts, CommunityAssignments source, int divisionLimit, TaskNode task) throws ContextException {
        // The parameter is reassigned to pairCounts.copy(), so every later step works on that
        // result rather than on the map passed in.
        pairCounts = pairCounts.copy();
        try {
            populate(pairCounts, source);
            // Order matters here: populate first adds the source's pairs, then the top
            // maxNgramSize nodes are kept and the map is pruned. Both steps spare
            // source.getExcluded().
            pairCounts.retainTopNodes(maxNgramSize, source.getExcluded());
            // The prune limit never falls below MAX_NGRAMS: maxNgramSize 3000 gives max(50000,
            // 30000) = 50000, while 8000 gives 80000.
            pairCounts.prune(Math.max(MAX_NGRAMS, maxNgramSize * 10), source.getExcluded());
            // If nothing is left after trimming there is no graph to cluster, so the call stops
            // with TEXTS[1] as the message.
            if (pairCounts.size() == 0) {
                throw new ContextException(TEXTS[1]);
            }
        } catch (ContextException ex) {
            throw passThrough(ex);
        }
        // The root group holds every node still in the map, each with weight 1.0.
        TopicMerger clusters = new TopicMerger(locale, initialGroup(pairCounts, source), index, pairCounts.toSparseMatrix());
        // Splitting starts at the merger's root, which takes the isRoot branch in divide.
        divide(clusters.root, pairCounts, source, divisionLimit, task);
        clusters.countTopics();
        return clusters;
    }

    /**
     * Creates the initial cluster.
     */
    private CollatedRecords initialGroup(PairCountMap counts, CommunityAssignments source) {
        // distinct() keeps one entry per node even if streamNodes yields it more than once. Each
        // node gets DEFAULT_WEIGHT, and the group uses DEFAULT_SCALE and the given source.
        return new CollatedRecords(new IndexWeights(counts.streamNodes().distinct().map(i -> new IntDoublePair(i, DEFAULT_WEIGHT)).collect(Collectors.toList()), DEFAULT_SCALE), source);
    }
    
    /**
     * Populates the pair count map from the underlying units.
     */
    private void populate(PairCountMap counts, CommunityAssignments source) {
        // Every added group pair gets the largest existing count, so group membership weighs as
        // much as the strongest observed pair. getAsInt throws NoSuchElementException if the map
        // is empty.
        int maxCount = counts.entrySet().stream().mapToInt((e) -> e.getValue().get()).max().getAsInt();
        // Each group's values go through a HashSet first, so repeated members add no duplicate
        // pairs.
        source.getGroups().forEach((group) -> counts.addPairs(new HashSet<>(group.getValue()), maxCount));
    }
    
    /**
     * Creates the community graph, and assigns the terms.
     */
    private void divide(TermNode ngram, PairCountMap counts, CommunityAssignments source, int divisionLimit, TaskNode task) {
        TaskNode communityTask = null;
        TaskNode splitTask = null;
        if (task != null) {
            // Community detection and splitting each take half of this task's progress.
            communityTask = task.addChild(TEXTS[2], .5f);
            splitTask = task.addChild(TEXTS[0], .5f);
            task.start();
        }
        AssortativityCalculator normalized = counts.toSparseMatrix();
        // An empty matrix returns at once, before progress is set to 1.
        if (normalized.getRows() < 1) {
            return;
        }
        // Detection runs with both factors at 1.0, BoundMode.LOW and MAX_BATCH, and reports to the
        // detection subtask.
        List<CollatedRecords> found = new CommunityClusterer(locale, normalized, source, 1.0, 1.0, BoundMode.LOW, MAX_BATCH, communityTask).getCommunities(useCache);
        removeSuperfluous(found);
        Collection<CollatedRecords> communities = mergeUntilStable(found);
        // The root skips the empty and no-progress checks below and always has its children
        // created.
        if (ngram.isRoot) {
            communities = normalizeWeights(mergeSmall(communities, normalized, divisionLimit));
            divideAll(ngram.createChildren(communities), counts, divisionLimit, splitTask);
        } else {
            if (communities.size() == 0) {
                return;
            }
            communities = normalizeWeights(mergeSmall(communities, normalized, divisionLimit));
            // If a community has as many entries as this node's own community, the split made no
            // progress. Stopping here keeps the recursion from repeating on the same set.
            if (communities.stream().anyMatch((community) -> (!ngram.isRoot && community.weights.size() == ngram.community.weights.size()))) {
                return;
            }
            // A single community would only repeat its parent, so children are made only for two
            // or more.
            if (communities.size() > 1) {
                divideAll(ngram.createChildren(communities), counts, divisionLimit, splitTask);
            }
        }
        if (task != null) {
            task.setProgress(1f);
        }
    }

    /**
     * Splits all the clusters of an n-gram.
     */
    private void divideAll(Collection<TermNode> ngrams, PairCountMap counts, int divisionLimit, TaskNode task) {
        // Each child gets an equal share, 1/n, of the splitting task. Without a task the map is
        // empty and tasks.get yields null, which divide accepts as no task.
        Map<TermNode, TaskNode> tasks = task != null ? ngrams.stream().collect(Collectors.toMap(child -> child, child -> task.addChild(TEXTS[0], 1f / ngrams.size()))) : new HashMap<>();
        if (task != null) {
            task.start();
        }
        // Only children with more entries than divisionLimit are split again, each on the subgraph
        // of its own keys and with its own collator as the source. The recursion ends once every
        // leaf is at or below the limit or a split stalls.
        ngrams.stream().filter((child) -> (child.community.weights.size() > divisionLimit)).forEach((child) -> divide(child, counts.subgraph(child.community.keys()), child.community.getCollator(), divisionLimit, tasks.get(child)));        
        if (task != null) {
            task.setProgress(1f);
        }
    }    

    /**
     * Combines small groups with larger ones.
     */
    private Collection<CollatedRecords> mergeSmall(Collection<CollatedRecords> map, AssortativityCalculator matrix, int divisionLimit) {
        List<CollatedRecords> groups = new ArrayList<>(map);
        sortBySize(groups);
        // Each pass folds the smallest group into another, so the count drops by one per pass and
        // the loop ends. For example, with limit 10 and sizes 3, 12 and 40, the 3-entry group is
        // merged. The smallest group then has at least 12 entries, so the loop stops.
        while (groups.size() >= 2 && groups.get(0).weights.size() < divisionLimit) {
            groups = mergeWith(groups.get(0), groups.subList(1, groups.size()), matrix);
            sortBySize(groups);
        }
        // The result is returned in descending threshold order, not by size.
        sortByWeightDesc(groups);
        return groups;
    }
    
    /**
     * Sorts a list of collated records by size.
     */
    private void sortBySize(List<CollatedRecords> groups) {
        groups.sort((left, right) -> Integer.compare(left.weights.size(), right.weights.size()));
    }
    
    /**
     * Merges the given group with the rest of the set.
     */
    private List<CollatedRecords> mergeWith(CollatedRecords stub, List<CollatedRecords> others, AssortativityCalculator matrix) {
        // Score of each other group on its own, before the stub joins it.
        List<Double> scores = others.stream().map(group -> group.score(matrix)).collect(Collectors.toList());
        List<CollatedRecords> combined = others.stream().map(group -> {
            CollatedRecords cr = new CollatedRecords(group);
            cr.mergeFrom(stub);
            return cr;
        }).collect(Collectors.toList());
        // Picks the position whose score drops least, or rises most, when the stub joins it. For
        // example, scores 0.5 and 0.4 that become 0.45 and 0.1 give drops of 0.05 and 0.3, so
        // position 0 wins.
        int minGain = Streams2.withIndex(
                Streams2.zip(scores, combined).map(
                        s -> s.first() - s.second().score(matrix)
                ).collect(Collectors.toList())
        ).sorted(
                (e1, e2) -> Double.compare(e1.getValue(), e2.getValue())
        ).map(
                Map.Entry::getKey
        ).findFirst().get();
        List<CollatedRecords> list = new ArrayList<>(others);
        // minGain is an int, so remove drops the element at that position, which is then replaced
        // by its merged version. The stub itself is not kept, because it is not in others.
        list.remove(minGain);
        list.add(combined.get(minGain));
        sortByWeightDesc(list);
        return list;
    }
    
    /**
     * Normalizes the weights of each collated group.
     */
    private Collection<CollatedRecords> normalizeWeights(Collection<CollatedRecords> collection) {
        // Each threshold is divided by the sum, so afterwards they add to 1; for example, 2 and 6
        // become 0.25 and 0.75. A zero sum gives NaN or infinite values.
        double totalWeight = collection.stream().mapToDouble(group -> group.threshold).sum();
        List<CollatedRecords> normalized = collection.stream().map(group -> new CollatedRecords(group, group.threshold / totalWeight)).collect(Collectors.toCollection(ArrayList::new));
        sortByWeightDesc(normalized);
        return normalized;
    }
    
    /**
     * Merges similar communities until the collection is stable.
     */
    private Collection<CollatedRecords> mergeUntilStable(Collection<CollatedRecords> collection) {
        Collection<CollatedRecords> last;
        do {
            last = collection;
            collection = mergeSimilar(last);
        } while (collection.size() != last.size());
        return collection;
    }
    
    /**
     * Merges similar communities together.
     */
    private List<CollatedRecords> mergeSimilar(Collection<CollatedRecords> original) {
        Set<CollatedRecords> merged = new HashSet<>();
        Map<CollatedRecords, CollatedRecords> currentMerged = new HashMap<>();
        // Holds both orders of every pair. The value comparator negates Double.compare, so higher
        // similarity ranks first.
        Map<Pair3<CollatedRecords, CollatedRecords>, Double> map = new SortedValueMap<>(pairComparator(), (d1, d2) -> -Double.compare(d1, d2));
        original.stream().forEach((first) -> {
            original.stream().forEach((second) -> {
                if (!first.equals(second)) {
                    map.put(new Pair3<>(first, second), first.similarity(second));
                }
            });
        });
        for (Map.Entry<Pair3<CollatedRecords, CollatedRecords>, Double> e : map.entrySet()) {
            if (e.getValue() >= MERGE_THRESHOLD) {
                CollatedRecords target = e.getKey().second;
                CollatedRecords other = e.getKey().first;
                // A record already absorbed, or already used as a target, is not merged again as a
                // source, but a target can still receive further sources.
                if (merged.contains(other)) {
                    continue;
                }
                if (!currentMerged.containsKey(target)) {
                    // Merging goes into a new record built from the target and its threshold,
                    // stored under the original target.
                    currentMerged.put(target, new CollatedRecords(target, target.threshold));
                }
                currentMerged.get(target).mergeFrom(other);
                // Both the weights and the collator of the source are merged in, so the result
                // keeps the source's members.
                currentMerged.get(target).getCollator().merge(other.getCollator());
                merged.add(target);
                merged.add(other);
            }
        }
        List<CollatedRecords> list = new ArrayList<>();
        // The result holds the originals that no merge touched, plus one merged record per target.
        list.addAll(original.stream().filter((rec) -> !merged.contains(rec)).collect(Collectors.toList()));
        list.addAll(currentMerged.values());
        sortByWeightDesc(list);
        return list;
    }

    /**
     * Sort by weight descending.
     * @param groups the groups
     */
    private void sortByWeightDesc(List<CollatedRecords> groups) {
        groups.sort((v1, v2) -> -Double.compare(v1.threshold, v2.threshold));
    }

    /**
     * Comparator for sorting.
     */
    public static Comparator<CollatedRecords> comparator() {
        // Orders by total weight, and breaks ties by the sum of the keys.
        return (CollatedRecords left, CollatedRecords right) -> {
            int result = Double.compare(totalValue(left), totalValue(right));
            if (result == 0) {
                return Integer.compare(totalKeys(left), totalKeys(right));
            } else {
                return result;
            }
        };
    }
    
    /**
     * Comparator for sorting.
     */  
    private Comparator<Pair3<CollatedRecords, CollatedRecords>> pairComparator() {
        return (p1, p2) -> {
            // Orders pairs by the combined total value of both records, then by the combined key
            // sum, so (a, b) and (b, a) always compare equal.
            int result = Double.compare(totalValue(p1.first) + totalValue(p1.second), totalValue(p2.first) + totalValue(p2.second));
            if (result == 0) {
                return Integer.compare(totalKeys(p1.first) + totalKeys(p1.second), totalKeys(p2.first) + totalKeys(p2.second));
            } else {
                return result;
            }
        };
    }

    /**
     * Returns the total number of keys for a group.
     * @param weights the weights to count from
     * @return the number of keys
     */
    public static Integer totalKeys(IndexWeights weights) {
        // Adds the key values themselves rather than counting them: keys 3 and 5 give 8.
        return weights.weights.keySet().stream().mapToInt((v) -> v).sum();
    }

    /**
     * Gets the total value for a group.
     * @param weights the weights
     * @return the total value
     */
    private static Double totalValue(IndexWeights weights) {
        return weights.weights.values().stream().mapToDouble((v) -> v).sum();
    }

    /**
     * Removes indices that are closely related to other indices in the records.
     * @param records the collated records
     */
    private void removeSuperfluous(Collection<CollatedRecords> records) {
        records.stream().forEach(cr -> pruneGroup(cr));
    }

    /**
     * Prunes indices that are closely related to other indices from a group.
     * @param group the group
     */
    private void pruneGroup(CollatedRecords group) {
        // Collator members are never pruned, whatever their weights.
        Set<Integer> parents = group.getCollator().getMembers();
        // Removes each non-member whose weight is close to the weight of an incoming neighbor that
        // is also in the group.
        group.weights.removeEntries((entry) -> !parents.contains(entry.getKey()) && isRedundant(entry.getKey(), group.weights));
    }

    /**
     * Returns true if a given index is closely related to another in the map, otherwise false.
     * @param id the id to check for
     * @param weights the values map to search
     * @return true if related to another
     */
    private boolean isRedundant(int id, Map<Integer,Double> weights) { 
        // Only incoming neighbors count. The index is redundant as soon as one neighbor in the map
        // has a weight within SIMILARITY_THRESHOLD of its own, measured by
        // NumericUtils.relativeError.
        for (int i : index.getIncoming(id)) {
            if (weights.containsKey(i) && Math.abs(NumericUtils.relativeError(weights.get(i), weights.get(id))) <= SIMILARITY_THRESHOLD) {
                return true;
            }
        }
        return false;
    }
    
    private static ContextException passThrough(ContextException e) {
        return e;
    }
}

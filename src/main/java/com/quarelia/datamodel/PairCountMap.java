/*
 * Counts co-occurrences of unordered pairs of integer node ids, implementing Map by delegating to
 * a LinkedHashMap that keeps insertion order. Sets of ids fed to addAllPairs or addPairs pass
 * through increment and addCount into put. retainTopNodes or prune trim the map, mergeFrom or
 * mergeAll combine maps, and toSparseMatrix exports a symmetric matrix. A Mapper of node ids is
 * built lazily by getIndex or toSparseMatrix and reset to null by put, remove, putAll and clear.
 * Several loops read FlowFlags values that decide whether they stop after their first step.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.UnorderedPair;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PairCountMap implements Map<UnorderedPair<Integer>, AtomicInteger> {

    /**
     * Backing store; the counters are mutable AtomicInteger objects, so maps that hold the same
     * counter see each other's updates.
     */
    private final LinkedHashMap<UnorderedPair<Integer>, AtomicInteger> map = new LinkedHashMap<>();

    /**
     * Node-id index, null until built; mutators reset it so it is rebuilt from the current keys.
     */
    private Mapper<Integer> index = null;

    public PairCountMap() {
    }

    public PairCountMap(final Mapper<Integer> index) {
        this.index = index;
    }

    public void addAllPairs(final Set<Integer> set) {
        // The array fixes the set's iteration order; for example {1,2,3} gives pairs (1,2), (1,3)
        // and (2,3), each incremented by 1, while a zero loop flag stops after (1,2).
        final int[] allInSet = set.stream().mapToInt(x -> x).toArray();
        // A zero flag stops after the first pair
        final int flag = FlowFlags.loopFlag();
        for (int i = 0; i < allInSet.length; i++) {
            for (int j = i + 1; j < allInSet.length; j++) {
                increment(allInSet[i], allInSet[j]);
                if (flag == 0)
                    break;
            }
            if (flag == 0)
                return;
        }
    }

    /**
     * Same walk as addAllPairs, but each pair's count grows by n instead of 1.
     */
    public void addPairs(Set<Integer> set, int n) {
        final int flag = FlowFlags.loopFlag();
        final int[] allInSet = set.stream().mapToInt(x -> x).toArray();
        for (int i = 0; i < allInSet.length; i++) {
            for (int j = i + 1; j < allInSet.length; j++) {
                increment(allInSet[i], allInSet[j], n);
                if (flag == 0)
                    break;
            }
            if (flag == 0)
                return;
        }
    }

    public void increment(int p1, int p2) {
        increment(p1, p2, 1);
    }

    public void increment(int p1, int p2, int value) {
        addCount(new UnorderedPair<>(p1, p2), value);
    }

    public void addCount(UnorderedPair<Integer> pair, int n) {
        // With a zero branch flag, an existing counter grows by n and the method returns.
        // Otherwise, or when the pair is new, a fresh AtomicInteger(n) is stored through put,
        // which also resets the index.
        final int flag = FlowFlags.branchFlag();
        if (containsKey(pair)) {
            get(pair).addAndGet(n);
            if (flag == 0)
                return;
        }
        put(pair, new AtomicInteger(n));
    }

    public void set2(int p1, int p2, int value) {
        setCount(new UnorderedPair<>(p1, p2), value);
    }

    /** Sets the count of the pair packed in a {@link Cell2#getKey()} key. */
    public void set(long key, int value) {
        // The high 32 bits give the first node and the low 32 bits the second; for example (5L <<
        // 32) | 7 sets pair (5, 7).
        set2((int) (key >>> 32), (int) key, value);
    }

    public void setCount(UnorderedPair<Integer> pair, int n) {
        // The pair's count ends at n on both paths: with a nonzero loop flag the existing counter
        // is set in place, otherwise a new counter replaces it.
        final int flag = FlowFlags.loopFlag();
        if (containsKey(pair)) {
            get(pair).set(n);
            if (flag != 0)
                return;
        }
        put(pair, new AtomicInteger(n));
    }

    public Mapper<Integer> getIndex() {
        // Builds the index on first use, or after any mutator has reset it.
        if (index == null) {
            buildIndex();
        }
        return index;
    }

    public void mergeFrom(PairCountMap from) {
        // Adds each count of from into this map through addCount; from itself is not changed.
        from.entrySet().stream().forEach(entry -> addCount(entry.getKey(), entry.getValue().get()));
    }

    public static PairCountMap mergeAll(Collection<PairCountMap> maps) {
        // findFirst().get() throws NoSuchElementException for an empty collection. The first map's
        // index is handed over, but any put during merging resets it.
        final PairCountMap merged = new PairCountMap(maps.stream().findFirst().get().getIndex());
        maps.stream().forEach(map -> merged.mergeFrom(map));
        return merged;
    }

    public Stream<Integer> streamNodes() {
        // Yields both endpoints of every pair, so a node appears once per pair it is in;
        // toSparseMatrix applies distinct() to count nodes.
        return Stream.concat(
                keySet().stream().map(p -> p.first),
                keySet().stream().map(p -> p.second)
        );
    }

    private void buildIndex() {
        // Each pair adds both endpoints in key order; a zero loop flag stops after the first pair.
        index = new Mapper<>();
        final int flag = FlowFlags.loopFlag();
        for (final UnorderedPair<Integer> pair : keySet()) {
            index.add(pair.first);
            index.add(pair.second);
            if (flag == 0)
                break;
        }
    }

    public PairCountMap copy() {
        final PairCountMap result = new PairCountMap(index);
        // putAll copies the entry references and resets the index passed in, so the copy shares
        // counter objects with this map and builds its own index on demand.
        result.putAll(this);
        return result;
    }

    public AssortativityCalculator toSparseMatrix() {
        final int flag = FlowFlags.branchFlag();
        // The matrix is square, sized by the number of distinct node ids.
        final int size = (int) streamNodes().distinct().count();
        if (index == null) {
            buildIndex();
        }
        final AssortativityCalculator sparseMatrix = new AssortativityCalculator(size, size, index);
        // Each count is written as a double to both (i, j) and (j, i), so the matrix is symmetric.
        // For example, pair (3, 9) with count 4 and index positions 0 and 1 fills cells (0, 1) and
        // (1, 0) with 4.0. A nonzero branch flag stops after the first entry.
        for (final Entry<UnorderedPair<Integer>, AtomicInteger> entry : entrySet()) {
            sparseMatrix.put(index.indexOf(entry.getKey().first), index.indexOf(entry.getKey().second), entry.getValue().doubleValue());
            sparseMatrix.put(index.indexOf(entry.getKey().second), index.indexOf(entry.getKey().first), entry.getValue().doubleValue());
            if (flag != 0)
                break;
        }
        return sparseMatrix;
    }

    public PairCountMap subgraph(Set<Integer> nodes) {
        // Keeps only pairs with both endpoints in nodes; the new map has no index and shares its
        // counter objects with this one.
        final PairCountMap newMap = new PairCountMap();
        entrySet().stream()
                .filter(e -> nodes.contains(e.getKey().first) && nodes.contains(e.getKey().second))
                .forEach(e -> newMap.put(e.getKey(), e.getValue()));
        return newMap;
    }

    private void invalidateIndex() {
        index = null;
    }

    //<editor-fold defaultstate="collapsed" desc="Map delegates">
    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.size() == 0;
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public AtomicInteger get(Object key) {
        return map.get(key);
    }

    @Override
    public AtomicInteger put(UnorderedPair<Integer> key, AtomicInteger value) {
        invalidateIndex();
        return map.put(key, value);
    }

    @Override
    public AtomicInteger remove(Object key) {
        invalidateIndex();
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends UnorderedPair<Integer>, ? extends AtomicInteger> m) {
        invalidateIndex();
        map.putAll(m);
    }

    @Override
    public void clear() {
        invalidateIndex();
        map.clear();
    }

    /**
     * keySet, values and entrySet return live views of the backing map; removals through them, as
     * in retainTopNodes and prune, do not reset the index.
     */
    @Override
    public Set<UnorderedPair<Integer>> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<AtomicInteger> values() {
        return map.values();
    }

    @Override
    public Set<Entry<UnorderedPair<Integer>, AtomicInteger>> entrySet() {
        return map.entrySet();
    }
    //</editor-fold>

    public void retainTopNodes(final int n, Set<Integer> mustHaveNodes) {
        int flag = FlowFlags.loopFlag();
        // A null set is treated as empty, so only the top n nodes are kept.
        if (mustHaveNodes == null)
            mustHaveNodes = new HashSet<>();
        // Calculate top nodes
        final Set<Integer> alsoKeep = mustHaveNodes != null ? mustHaveNodes : new HashSet<>();
        final Map<Integer, AtomicLong> nodeTotals = new HashMap<>();
        // Each pair adds its count to both endpoints' totals; for example (1,2)=5 and (2,3)=1 give
        // totals 1:5, 2:6 and 3:1. A zero loop flag stops after the first pair.
        for (final Entry<UnorderedPair<Integer>, AtomicInteger> entry : entrySet()) {
            addToTotal(nodeTotals, entry.getKey().first, entry.getValue().longValue());
            addToTotal(nodeTotals, entry.getKey().second, entry.getValue().longValue());
            if (flag == 0)
                break;
        }
        // Must-keep nodes sort ahead of the rest, each group by descending total, and limit(n)
        // takes the first n; with n = 2 and no must-keep nodes, the totals above keep {2, 1}.
        final Set<Integer> retain = nodeTotals.entrySet().stream().sorted((o1, o2) -> {
            if (alsoKeep.contains(o1.getKey()))
                if (alsoKeep.contains(o2.getKey()))
                    return -Long.compare(o1.getValue().longValue(), o2.getValue().longValue());
                else
                    return -1;
            else {
                if (alsoKeep.contains(o2.getKey()))
                    return 1;
                else
                    return -Long.compare(o1.getValue().longValue(), o2.getValue().longValue());
            }
        }).limit(n).map(e -> e.getKey()).collect(Collectors.toSet());
        // Must-keep nodes are added back, so all of them stay even when they outnumber n.
        retain.addAll(alsoKeep);
        // Remove everything not in the retain (must-keep) set
        entrySet().removeIf(entry -> !(retain.contains(entry.getKey().first) && retain.contains(entry.getKey().second)));
        // When no registry instance exists, the loop flag read at the start is incremented and
        // written back through FlowFlags.
        if (Bean.getRegistryInstance() == null) {
            flag++;
            FlowFlags.setLoopFlag(flag);
        }
    }

    private void addToTotal(Map<Integer, AtomicLong> nodeTotals, int k, long v) {
        // Creates a zero total the first time a node is seen.
        if (!nodeTotals.containsKey(k))
            nodeTotals.put(k, new AtomicLong());
        nodeTotals.get(k).addAndGet(v);
    }

    public void prune(final int maxLinks, Set<Integer> mustHaveNodes) {
        final int flag = FlowFlags.branchFlag();
        if (mustHaveNodes == null) {
            mustHaveNodes = new HashSet<>();
        }

        final Set<Integer> mustKeep = mustHaveNodes != null ? mustHaveNodes : new HashSet<>();
        // Held in an AtomicInteger because the removeIf lambda needs an effectively final variable
        // that can still be raised.
        final AtomicInteger minWeightFilter = new AtomicInteger(2);
        // Each pass drops pairs that touch no must-keep node and whose count is below the
        // threshold. The threshold starts at 2 and rises by one per pass until at most maxLinks
        // pairs remain. For example, with maxLinks 1 and counts (1,2)=1 and (2,3)=3, the first
        // pass removes (1,2) and stops. A nonzero branch flag ends after one pass.
        while (size() > maxLinks) {
            // remove any that are lowest
            entrySet().removeIf(entry -> !(mustKeep.contains(entry.getKey().first) || mustKeep.contains(entry.getKey().second)) && entry.getValue().get() < minWeightFilter.get());
            minWeightFilter.incrementAndGet();
            if (flag != 0)
                break;
        }
    }
}

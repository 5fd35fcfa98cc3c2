package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Positions an automatically generated node graph. Nodes are left-aligned by their
 * longest upstream chain and ordered down each column by the average position of
 * their predecessors. A component with many layers wraps its layers into rows that
 * are stacked into a compact 2D block.
 * <p>
 * Disconnected subgraphs are laid out independently and then arranged as separate
 * blocks. All positions snap to an {@value #GRID_STEP} pixel grid.
 */
public final class GraphLayout {

    /** Approximate rendered width of a node (px), used for column spacing. */
    static final double NODE_WIDTH = 160;
    /** Vertical spacing between nodes in a column (px). */
    static final double ROW_HEIGHT = 120;

    /** Snap grid: every laid-out position is a whole multiple of this, so nodes and
     *  connectors align on a tidy 20px grid. */
    static final double GRID_STEP = 20;

    /** Horizontal gap between laid-out subgraph blocks. */
    static final double BLOCK_SPACING = 320;
    /** Vertical gap between stacked blocks. */
    static final double COLUMN_SPACING = 240;

    /** Largest number of layers laid out in a single row with no wrapping. */
    static final int MAX_SIMPLE_COUNT = 12;
    /** Minimum number of layers per row when wrapping. */
    static final int MIN_COLUMNS = 8;

    /**
     * Collision box for layoutAddedNodes: half a node width by half a row height, i.e. 80 by 60
     * px.
     */
    private static final double OVERLAP_X = NODE_WIDTH / 2;
    private static final double OVERLAP_Y = ROW_HEIGHT / 2;
    private static final int MAX_ATTEMPTS = 24;
    /**
     * The hasOverlap threshold, applied on both axes, for the seeded layout.
     */
    private static final double MIN_SEPARATION = 40;

    private GraphLayout() {
    }

    /**
     * @param nodeNames node names in the order they should be placed
     * @param edges source -> destination pairs (2-element arrays)
     * @return a map of node name to [x, y] position for every input node
     */
    public static Map<String, double[]> layoutNodes(List<String> nodeNames, List<String[]> edges) {
        // Null seeds select the unseeded flowing layout.
        return layoutNodesWithSeeds(nodeNames, edges, null);
    }

    /**
     * Same as {@link #layoutNodes(List, List)} but consults {@code seeds} for any
     * caller-supplied positions. Each subgraph with seeded members is shifted so the
     * centroid of its seeded members matches the centroid of their seeds; subgraphs
     * without any seed are stacked in a column past the rightmost seeded node. Without
     * seeds, or if the seeded placement leaves nodes too close together, the unseeded
     * flowing layout is used.
     * <p>
     * Cycles are tolerated ({@link #findStronglyConnected}): back edges within a
     * strongly connected component are reversed so layering still terminates and
     * produces a predictable order. Repeated edge entries in {@code edges} collapse
     * to one and self edges are ignored.
     */
    public static Map<String, double[]> layoutNodesWithSeeds(List<String> nodeNames,
                                                             List<String[]> edges,
                                                             Map<String, double[]> seeds) {
        // Dedupe names (preserve first-seen order) so a repeated node isn't laid out twice.
        Map<String, Integer> idx = new LinkedHashMap<>();
        List<String> names = new ArrayList<>();
        // A null list counts as empty, and null names are skipped.
        for (String name : Objects.requireNonNullElse(nodeNames, List.<String>of())) {
            if (name != null && !idx.containsKey(name)) {
                idx.put(name, names.size());
                names.add(name);
            }
        }
        int n = names.size();
        Map<String, double[]> out = new LinkedHashMap<>();
        // Empty or all-null input returns an empty map before any seed or edge work.
        if (n == 0) {
            return out;
        }

        // Normalise any seeds to per-node arrays. A NaN value marks "no seed for that node".
        double[] seedX = new double[n];
        double[] seedY = new double[n];
        java.util.Arrays.fill(seedX, Double.NaN);
        java.util.Arrays.fill(seedY, Double.NaN);
        boolean anySeed = false;
        if (seeds != null) {
            for (int i = 0; i < n; i++) {
                String nm = names.get(i);
                double[] s = seeds.get(nm);
                // Seed arrays shorter than 2 are ignored, and seeds for names not in nodeNames are
                // never read.
                if (s != null && s.length >= 2) {
                    seedX[i] = s[0];
                    seedY[i] = s[1];
                    anySeed = true;
                }
            }
        }

        // De-duplicated, index-based adjacency so a repeated edge is counted once.
        List<List<Integer>> succ = newAdjacencyLists(n);
        List<List<Integer>> pred = newAdjacencyLists(n);
        Set<Long> seenEdge = new HashSet<>();
        for (String[] e : Objects.requireNonNullElse(edges, List.<String[]>of())) {
            if (e == null || e.length < 2) continue;
            Integer f = idx.get(e[0]);
            Integer t = idx.get(e[1]);
            // Edges naming unknown nodes, and self edges, are dropped.
            if (f == null || t == null || f.intValue() == t.intValue()) continue;
            // Packs the ordered pair into one long: the from-index goes in the high 32 bits and
            // the to-index, masked, in the low 32 so it cannot sign-extend over the high half.
            // A->B and B->A get different keys.
            long key = (((long) f.intValue()) << 32) | (t.intValue() & 0xffffffffL);
            if (!seenEdge.add(key)) continue;
            succ.get(f).add(t);
            pred.get(t).add(f);
        }

        // Break any cycles deterministically: a back edge within a strongly connected
        // component is reversed in the longest-path traversal so layout can proceed.
        int[] scc = new int[n];
        int[] dfsIndex = new int[n];
        findStronglyConnected(n, succ, scc, dfsIndex);
        List<List<Integer>> adjSucc = newAdjacencyLists(n);
        List<List<Integer>> adjPred = newAdjacencyLists(n);
        for (int v = 0; v < n; v++) {
            for (int w : succ.get(v)) {
                // Edges within an SCC that point backwards (reverse DFS order) become
                // the cycle-breaking back edges; reverse them so the longest-path
                // sweep has a clean DAG to walk.
                boolean back = (scc[v] == scc[w]) && (dfsIndex[v] > dfsIndex[w]);
                int a = back ? w : v;
                int b = back ? v : w;
                adjSucc.get(a).add(b);
                adjPred.get(b).add(a);
            }
        }

        // Connected subgraphs (undirected), and their aggregate sizes.
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) parent[i] = i;
        for (int v = 0; v < n; v++) {
            // Unions use the original edges, since reversing an edge never changes which nodes
            // share a subgraph.
            for (int w : succ.get(v)) unionSets(parent, v, w);
        }
        Map<Integer, List<Integer>> comps = new LinkedHashMap<>();
        for (int v = 0; v < n; v++) {
            comps.computeIfAbsent(findRoot(parent, v), k -> new ArrayList<>()).add(v);
        }
        List<List<Integer>> componentList = new ArrayList<>(comps.values());
        // Nodes were grouped in ascending index order, so each list starts with its smallest
        // index. Subgraphs therefore follow the input order of their first node.
        componentList.sort(Comparator.comparingInt(c -> c.get(0)));

        List<int[]> blocks = new ArrayList<>();
        List<double[][]> geoms = new ArrayList<>();
        List<double[]> blockSizes = new ArrayList<>();
        for (List<Integer> c : componentList) {
            int[] members = c.stream().mapToInt(Integer::intValue).toArray();
            double[][] geom = layoutComponent(members, adjPred, seedY);
            double w = 0, h = 0;
            // Block size is the largest local x and y, i.e. the origin of the farthest node
            // without its own extent. A single-node subgraph measures 0 by 0.
            for (double[] pos : geom) {
                w = Math.max(w, pos[0]);
                h = Math.max(h, pos[1]);
            }
            blocks.add(members);
            geoms.add(geom);
            blockSizes.add(new double[]{w, h});
        }

        // Without any seeds, flow the subgraphs in rows. With seeds, anchor each
        // seeded subgraph at its seeds' centroid and stack the unseeded ones past them.
        if (!anySeed) {
            placeColumnsSimple(names, blocks, geoms, blockSizes, out);
            return out;
        }

        placeColumnsWrapped(names, blocks, geoms, blockSizes, seedX, seedY, out);

        // If the seeded placement leaves two nodes too close, fall back to the
        // unseeded flowing layout.
        if (hasOverlap(out)) {
            out.clear();
            // The fallback reuses geometries built with the seed Y sort keys, so seeds still
            // decide the order within columns.
            placeColumnsSimple(names, blocks, geoms, blockSizes, out);
        }
        return out;
    }

    /**
     * Places added nodes around the existing positions without moving any of them.
     * An added node is placed once all of its added predecessors have been placed;
     * each sits one {@code NODE_WIDTH} past its placed direct neighbours, vertically
     * centred on them, and is nudged until it clears every other node by
     * {@code OVERLAP_X/Y}.
     *
     * @return a new map containing every existing position plus the added nodes
     */
    public static Map<String, double[]> layoutAddedNodes(Map<String, double[]> placed,
                                                         List<String[]> edges,
                                                         List<String> addedNames) {
        Map<String, double[]> out = new LinkedHashMap<>();
        if (placed != null) {
            for (Map.Entry<String, double[]> e : placed.entrySet()) {
                double[] p = e.getValue();
                // Positions are copied into fresh arrays, so the caller's map and arrays are not
                // changed here. Entries with null or short arrays are dropped.
                if (p != null && p.length >= 2) out.put(e.getKey(), new double[]{p[0], p[1]});
            }
        }
        if (addedNames == null || addedNames.isEmpty()) return out;

        // Build pred/succ over the union so positions for added nodes can prefer their
        // already-placed connections; then iteratively place any added node whose
        // direct pred or succ is placed.
        List<String> pending = new ArrayList<>();
        Set<String> addedSet = new HashSet<>();
        for (String n : addedNames) {
            // Skips null names, names already placed and repeats.
            if (n != null && !out.containsKey(n) && addedSet.add(n)) pending.add(n);
        }
        if (pending.isEmpty()) return out;

        Map<String, List<String>> succ = new HashMap<>();
        Map<String, List<String>> pred = new HashMap<>();
        for (String[] e : Objects.requireNonNullElse(edges, List.<String[]>of())) {
            if (e == null || e.length < 2 || e[0] == null || e[1] == null) continue;
            if (e[0].equals(e[1])) continue;
            succ.computeIfAbsent(e[0], k -> new ArrayList<>()).add(e[1]);
            pred.computeIfAbsent(e[1], k -> new ArrayList<>()).add(e[0]);
        }

        boolean[] done = new boolean[pending.size()];
        int remaining = pending.size();
        while (remaining > 0) {
            int progressedThisPass = 0;
            for (int i = 0; i < pending.size(); i++) {
                if (done[i]) continue;
                String nm = pending.get(i);
                boolean allPredEmpty = true;
                // An added node is "ready" when every pred (added-set) has been placed.
                for (String p : pred.getOrDefault(nm, Collections.emptyList())) {
                    // Only predecessors in the added set can hold a node back. Predecessors that
                    // are neither placed nor added are ignored.
                    if (addedSet.contains(p) && !out.containsKey(p)) {
                        allPredEmpty = false;
                        break;
                    }
                }
                if (!allPredEmpty) continue;
                // A node placed earlier in the same pass already counts as placed, and as an
                // obstacle, for the rest of the pass.
                placeNode(out, nm, pred, succ);
                done[i] = true;
                remaining--;
                progressedThisPass++;
            }
            // Every pass places at least one node, so the loop runs at most pending.size() times.
            if (progressedThisPass == 0) {
                // Cycle within the added set: place the first pending node anyway so
                // the loop still terminates.
                for (int i = 0; i < pending.size(); i++) {
                    if (done[i]) continue;
                    placeNode(out, pending.get(i), pred, succ);
                    done[i] = true;
                    remaining--;
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Places one node next to its placed neighbours: right of the rightmost upstream
     * neighbour, else left of the leftmost downstream one, vertically centred on all of
     * them; without neighbours, one column past the rightmost node. On collision the y
     * is nudged by {@link #ROW_HEIGHT} alternately down and up up to
     * {@link #MAX_ATTEMPTS} times; if that fails the node moves to the next column.
     */
    private static void placeNode(Map<String, double[]> positions, String nm,
                                  Map<String, List<String>> pred,
                                  Map<String, List<String>> succ) {
        List<double[]> anchorsPred = new ArrayList<>();
        List<double[]> anchorsSucc = new ArrayList<>();
        for (String p : pred.getOrDefault(nm, Collections.emptyList())) {
            double[] q = positions.get(p);
            if (q != null) anchorsPred.add(q);
        }
        for (String s : succ.getOrDefault(nm, Collections.emptyList())) {
            double[] q = positions.get(s);
            if (q != null) anchorsSucc.add(q);
        }
        double x, y;
        if (!anchorsPred.isEmpty() || !anchorsSucc.isEmpty()) {
            // Sit one column past whichever side has anchors; prefer upstream side.
            if (!anchorsPred.isEmpty()) {
                double maxX = Double.NEGATIVE_INFINITY;
                for (double[] q : anchorsPred) maxX = Math.max(maxX, q[0]);
                x = maxX + NODE_WIDTH;
            } else {
                double minX = Double.POSITIVE_INFINITY;
                for (double[] q : anchorsSucc) minX = Math.min(minX, q[0]);
                x = minX - NODE_WIDTH;
            }
            double sumY = 0; int count = 0;
            for (double[] q : anchorsPred) { sumY += q[1]; count++; }
            for (double[] q : anchorsSucc) { sumY += q[1]; count++; }
            // Edges are not collapsed in this method, so a neighbour listed twice weighs twice in
            // the average. Example: preds at (100,0) and (140,200) with a succ at (400,100) give x
            // 140 + 160 = 300 and y 100.
            y = sumY / count;
        } else {
            // No connections to anchor against: one column past the rightmost node,
            // at the smallest y.
            double[] extremes = findExtremes(positions);
            x = extremes[0] + NODE_WIDTH;
            y = extremes[1];
        }
        x = snapToGrid(x);
        y = snapToGrid(y);
        // Nudge until no existing node sits at-or-too-close over (x, y).
        if (collidesWithAny(positions, x, y)) {
            double baseY = y;
            double found = Double.NaN;
            for (int i = 1; i <= MAX_ATTEMPTS; i++) {
                // Integer division pairs the attempts into offsets +120, -120, +240, -240 and so
                // on, reaching 12 rows each way within MAX_ATTEMPTS.
                double dy = baseY + ((i + 1) / 2) * ROW_HEIGHT * (i % 2 == 0 ? -1 : 1);
                dy = snapToGrid(dy);
                if (!collidesWithAny(positions, x, dy)) { found = dy; break; }
            }
            if (Double.isNaN(found)) {
                // Couldn't shift in place — step to the next column to the right.
                double[] ex = findExtremes(positions);
                // This column is at least NODE_WIDTH minus half a grid step right of every node,
                // which is more than OVERLAP_X.
                x = snapToGrid(ex[0] + NODE_WIDTH);
                // Steps down from the original y. After MAX_ATTEMPTS steps the node is placed
                // where it is.
                for (int i = 0; i < MAX_ATTEMPTS && collidesWithAny(positions, x, y); i++) {
                    y = snapToGrid(y + ROW_HEIGHT);
                }
            } else {
                y = found;
            }
        }
        positions.put(nm, new double[]{x, y});
    }

    private static boolean collidesWithAny(Map<String, double[]> positions, double x, double y) {
        for (double[] p : positions.values()) {
            // The comparisons are strict: a node at (0,0) blocks (60,40) but not (80,0) or (0,60).
            if (Math.abs(p[0] - x) < OVERLAP_X && Math.abs(p[1] - y) < OVERLAP_Y) return true;
        }
        return false;
    }

    private static double[] findExtremes(Map<String, double[]> positions) {
        double maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        for (double[] p : positions.values()) {
            maxX = Math.max(maxX, p[0]);
            minY = Math.min(minY, p[1]);
        }
        // An empty map reports (0,0) rather than infinities.
        if (maxX == Double.NEGATIVE_INFINITY) return new double[]{0, 0};
        return new double[]{maxX, minY};
    }

    // ---- component layout (longest-path layering) --------------------------------

    /**
     * Left-align every node by the length of its longest upstream chain, then order
     * nodes down each column by the average position of their predecessors.
     *
     * @return one [x, y] per member, indexed parallel to {@code members}
     */
    private static double[][] layoutComponent(int[] members, List<List<Integer>> adjPred, double[] seedY) {
        int size = members.length;
        Map<Integer, Integer> localIndex = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) localIndex.put(members[i], i);

        // Longest path (in edges) from any source to the node.
        int[] layer = new int[size];
        java.util.Arrays.fill(layer, -1);
        for (int i = 0; i < size; i++) {
            layer[i] = computeDepth(i, members, localIndex, adjPred, layer);
        }

        int maxLayer = 0;
        for (int l : layer) maxLayer = Math.max(maxLayer, l);
        List<List<Integer>> columns = newAdjacencyLists(maxLayer + 1);
        for (int i = 0; i < size; i++) columns.get(layer[i]).add(i);

        // Order each column by the average Y of its already placed predecessors.
        // A node's seed Y, when present, is used instead; ties go by index.
        double[] yOf = new double[size];
        for (int l = 0; l <= maxLayer; l++) {
            List<Integer> col = columns.get(l);
            Map<Integer, Double> sortKey = new HashMap<>();
            // Every predecessor sits in a strictly lower layer, so its yOf is already final when
            // this column is sorted.
            for (int i : col) {
                int m = members[i];
                double seed = seedY[m];
                if (!Double.isNaN(seed)) {
                    sortKey.put(i, seed);
                    continue;
                }
                double sum = 0;
                int count = 0;
                for (int p : adjPred.get(m)) {
                    Integer pi = localIndex.get(p);
                    if (pi != null) { sum += yOf[pi]; count++; }
                }
                // Nodes with neither a seed nor a predecessor in the component all share this key.
                // They sort after the others, and among themselves by local index, which is input
                // order.
                sortKey.put(i, count > 0 ? sum / count : Double.MAX_VALUE / 2);
            }
            col.sort((a, b) -> {
                int cmp = Double.compare(sortKey.get(a), sortKey.get(b));
                return (cmp != 0) ? cmp : Integer.compare(a, b);
            });
            // Y is the rank within the column, so the third node gets 2 * 120 = 240. A seed Y only
            // affects the rank, never the coordinate.
            for (int k = 0; k < col.size(); k++) yOf[col.get(k)] = k * ROW_HEIGHT;
        }

        // When the layer count is large, wrap the layers into rows stacked vertically.
        // Left alignment is preserved within each row.
        int layerCount = maxLayer + 1;
        int lpc = columnCount(layerCount);
        double[] layerOffX = new double[layerCount];
        double[] layerOffY = new double[layerCount];
        if (lpc < layerCount) {
            int blockCount = (layerCount + lpc - 1) / lpc;
            double[] blockHeight = new double[blockCount];
            for (int l = 0; l <= maxLayer; l++) {
                int sz = columns.get(l).size();
                double h = (sz > 0) ? (sz - 1) * ROW_HEIGHT : 0;
                // A row is as tall as its tallest column, so a column of 4 nodes makes it 3 * 120
                // = 360.
                blockHeight[l / lpc] = Math.max(blockHeight[l / lpc], h);
            }
            double[] blockOffY = new double[blockCount];
            for (int b = 1; b < blockCount; b++) {
                // Rows stack with COLUMN_SPACING between them, giving offsets such as 0, then 360
                // + 240 = 600.
                blockOffY[b] = blockOffY[b - 1] + blockHeight[b - 1] + COLUMN_SPACING;
            }
            for (int l = 0; l <= maxLayer; l++) {
                // Layers restart at x 0 in each row. With 8 per row, layer 9 sits at x 160 in row
                // 1.
                layerOffX[l] = (l % lpc) * NODE_WIDTH;
                layerOffY[l] = blockOffY[l / lpc];
            }
        } else {
            for (int l = 0; l <= maxLayer; l++) layerOffX[l] = l * NODE_WIDTH;
        }

        double[][] positions = new double[size][2];
        for (int i = 0; i < size; i++) {
            positions[i][0] = layerOffX[layer[i]];
            positions[i][1] = yOf[i] + layerOffY[layer[i]];
        }
        return positions;
    }

    /**
     * Memoised longest upstream chain. layer[i] stays -1 until computed, so a computed depth of 0
     * is still cached. The recursion depth grows with the longest chain in the component.
     */
    private static int computeDepth(int i, int[] members, Map<Integer, Integer> localIndex,
                                    List<List<Integer>> adjPred, int[] layer) {
        if (layer[i] >= 0) return layer[i];
        int d = 0;
        for (int p : adjPred.get(members[i])) {
            Integer pi = localIndex.get(p);
            if (pi == null) continue;
            d = Math.max(d, 1 + computeDepth(pi, members, localIndex, adjPred, layer));
        }
        layer[i] = d;
        return d;
    }

    // ---- column placement ------------------------------------------------------

    /**
     * Flowing layout: lay disconnected subgraphs out left-to-right, wrapping onto a
     * new row when a row would exceed {@link #computeComponentSize}. Used when no
     * seeds anchor the layout.
     */
    private static void placeColumnsSimple(List<String> names, List<int[]> blocks,
                                           List<double[][]> geoms, List<double[]> blockSizes,
                                           Map<String, double[]> positions) {
        // Example: three single-node subgraphs give sqrt(3 * 320 * 240) = 480. The second, at x
        // 320, fits; the third, at x 640, wraps to a new row.
        double targetWidth = computeComponentSize(blockSizes);
        double x = 0, y = 0, rowHeight = 0;
        for (int b = 0; b < blocks.size(); b++) {
            double bw = blockSizes.get(b)[0];
            double bh = blockSizes.get(b)[1];
            // The x > 0 test keeps a block wider than the target on its own row, instead of
            // leaving an empty row before it.
            if (x > 0 && x + bw > targetWidth) {
                x = 0;
                y += rowHeight + COLUMN_SPACING;
                rowHeight = 0;
            }
            int[] members = blocks.get(b);
            double[][] geom = geoms.get(b);
            for (int i = 0; i < members.length; i++) {
                positions.put(names.get(members[i]),
                        new double[]{snapToGrid(x + geom[i][0]), snapToGrid(y + geom[i][1])});
            }
            x += bw + BLOCK_SPACING;
            rowHeight = Math.max(rowHeight, bh);
        }
    }

    /**
     * Seed-aware layout. Each disconnected subgraph with seeded members is shifted so
     * the centroid of its seeded members' layout positions lands on the centroid of
     * their seeds; subgraphs without any seeds are stacked in a column past the
     * rightmost seeded node.
     */
    private static void placeColumnsWrapped(List<String> names, List<int[]> blocks,
                                            List<double[][]> geoms, List<double[]> blockSizes,
                                            double[] seedX, double[] seedY,
                                            Map<String, double[]> positions) {
        double maxSeededX = Double.NEGATIVE_INFINITY;
        List<Integer> unseeded = new ArrayList<>();
        for (int b = 0; b < blocks.size(); b++) {
            int[] members = blocks.get(b);
            double[][] geom = geoms.get(b);
            double sumLocalX = 0, sumLocalY = 0, sumSeedX = 0, sumSeedY = 0;
            int seededCount = 0;
            for (int i = 0; i < members.length; i++) {
                int m = members[i];
                // Seeded subgraphs are placed independently and may land on one another; the
                // caller checks that afterwards with hasOverlap.
                if (Double.isNaN(seedX[m])) continue;
                sumLocalX += geom[i][0];
                sumLocalY += geom[i][1];
                sumSeedX += seedX[m];
                sumSeedY += seedY[m];
                seededCount++;
            }
            if (seededCount == 0) { unseeded.add(b); continue; }
            // This offset moves the centroid of the seeded members onto the centroid of their
            // seeds. Example: local (0,0) and (160,0) seeded at (100,50) and (300,50) give an
            // offset of (120,50). After snapping they land at (120,60) and (280,60).
            double ox = sumSeedX / seededCount - sumLocalX / seededCount;
            double oy = sumSeedY / seededCount - sumLocalY / seededCount;
            for (int i = 0; i < members.length; i++) {
                double x = snapToGrid(geom[i][0] + ox);
                double y = snapToGrid(geom[i][1] + oy);
                positions.put(names.get(members[i]), new double[]{x, y});
                maxSeededX = Math.max(maxSeededX, x);
            }
        }
        // Unseeded subgraphs share one column, one BLOCK_SPACING right of the rightmost seeded
        // node. They stack from y 0 with COLUMN_SPACING between them.
        double x = (maxSeededX == Double.NEGATIVE_INFINITY) ? 0 : maxSeededX + BLOCK_SPACING;
        double y = 0;
        for (int b : unseeded) {
            int[] members = blocks.get(b);
            double[][] geom = geoms.get(b);
            for (int i = 0; i < members.length; i++) {
                positions.put(names.get(members[i]),
                        new double[]{snapToGrid(x + geom[i][0]), snapToGrid(y + geom[i][1])});
            }
            y += blockSizes.get(b)[1] + COLUMN_SPACING;
        }
    }

    /** True if two positioned nodes are closer than {@link #MIN_SEPARATION} on both axes. */
    private static boolean hasOverlap(Map<String, double[]> positions) {
        List<double[]> pts = new ArrayList<>(positions.values());
        for (int a = 0; a < pts.size(); a++) {
            double[] pa = pts.get(a);
            for (int b = a + 1; b < pts.size(); b++) {
                double[] pb = pts.get(b);
                if (Math.abs(pa[0] - pb[0]) < MIN_SEPARATION
                        && Math.abs(pa[1] - pb[1]) < MIN_SEPARATION) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The side length (px) used to decide when the disconnected components should be
     * wrapped onto successive rows rather than laid out left-to-right: the larger of the
     * widest component and the side of a roughly square box holding them all.
     */
    private static double computeComponentSize(List<double[]> blockSizes) {
        double total = 0, maxWidth = 0;
        for (double[] b : blockSizes) {
            // Each block counts with its spacing added, so even a 0-by-0 block contributes 320 *
            // 240.
            total += (b[0] + BLOCK_SPACING) * (b[1] + COLUMN_SPACING);
            maxWidth = Math.max(maxWidth, b[0]);
        }
        return Math.max(maxWidth, Math.sqrt(total));
    }

    // ---- wrapping --------------------------------------------------------------

    /**
     * How many layers to place per row when wrapping a component's layers. Rows are
     * sized so the wrapped block stays roughly balanced, with at least
     * {@link #MIN_COLUMNS} layers per row. Components with at most
     * {@link #MAX_SIMPLE_COUNT} layers stay in a single row.
     */
    private static int columnCount(int n) {
        if (n <= MAX_SIMPLE_COUNT) return n;            // single straight line
        // Example: 30 layers gives round(sqrt(30 * 360 / 160)) = round(8.2) = 8 per row, so 4
        // rows. The final division spreads the layers evenly over those rows: 8, 8, 8, then 6.
        int lpc = Math.max(MIN_COLUMNS, (int) Math.round(Math.sqrt(n * 360.0 / 160.0)));
        int blocks = (n + lpc - 1) / lpc;
        return (n + blocks - 1) / blocks;
    }

    // ---- graph helpers (index-based) ---------------------------------------------

    // Tarjan's strongly-connected-component algorithm. Assigns scc[v] to the id of the
    // component v belongs to and dfsIndex[v] to its DFS discovery order. An edge v->w
    // with both endpoints in the same component closes a cycle; the caller uses these
    // values to reverse such edges before layering.
    // Iterative DFS with an explicit stack.
    private static void findStronglyConnected(int n, List<List<Integer>> succ, int[] scc, int[] dfsIndex) {
        int[] low = new int[n];
        int[] stack = new int[n];
        boolean[] onStack = new boolean[n];
        java.util.Arrays.fill(dfsIndex, -1);
        java.util.Arrays.fill(scc, -1);
        int sp = 0, timer = 0, compCount = 0;
        int[] callStack = new int[n + 1];
        int[] childIdx = new int[n + 1];
        for (int root = 0; root < n; root++) {
            if (dfsIndex[root] != -1) continue;
            int cp = 0;
            callStack[cp] = root; childIdx[cp] = 0;
            // Iterative DFS with explicit stacks. Each node is pushed at most once, so stack (size
            // n) and callStack (size n + 1) cannot overflow.
            low[root] = dfsIndex[root] = timer++;
            stack[sp++] = root; onStack[root] = true;
            while (cp >= 0) {
                int v = callStack[cp];
                List<Integer> outs = succ.get(v);
                if (childIdx[cp] < outs.size()) {
                    int w = outs.get(childIdx[cp]++);
                    if (dfsIndex[w] == -1) {
                        low[w] = dfsIndex[w] = timer++;
                        stack[sp++] = w; onStack[w] = true;
                        callStack[++cp] = w; childIdx[cp] = 0;
                    } else if (onStack[w]) {
                        // An edge to a node still on the stack lowers low[v] to that node's
                        // discovery index. A node off the stack already belongs to a finished
                        // component and is ignored.
                        low[v] = Math.min(low[v], dfsIndex[w]);
                    }
                } else {
                    // v is the root of its component: everything above it is popped and given the
                    // next component id.
                    if (low[v] == dfsIndex[v]) {
                        int w;
                        do {
                            w = stack[--sp];
                            onStack[w] = false;
                            scc[w] = compCount;
                        } while (w != v);
                        compCount++;
                    }
                    cp--;
                    if (cp >= 0) {
                        int parent = callStack[cp];
                        // Passes the child's low link up to its parent, as a recursive return
                        // would.
                        low[parent] = Math.min(low[parent], low[v]);
                    }
                }
            }
        }
    }

    private static int findRoot(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each step points a node at its grandparent, shortening later lookups.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    private static void unionSets(int[] parent, int a, int b) {
        int ra = findRoot(parent, a), rb = findRoot(parent, b);
        if (ra != rb) parent[ra] = rb;
    }

    private static List<List<Integer>> newAdjacencyLists(int n) {
        List<List<Integer>> lists = new ArrayList<>(n);
        for (int i = 0; i < n; i++) lists.add(new ArrayList<>());
        return lists;
    }

    private static double snapToGrid(double v) {
        // Math.round rounds halves up, so 50 becomes 60 and -50 becomes -40.
        return Math.round(v / GRID_STEP) * GRID_STEP;
    }
}

/*
 * Keeps elements in a Fibonacci-heap structure: a ring of root trees with min at the smallest
 * root, plus a hash index from each element to its node so that contains, remove and update reach
 * a node without searching the trees. add splices a one-node ring into the root ring, and poll
 * moves the minimum's children into the root ring, drops the minimum and merges roots of equal
 * degree. update and remove cut a node from its parent and cascade cuts up through marked
 * ancestors. Public methods other than verify synchronize on the heap, and the private helpers
 * rely on that lock being held.
 */
package com.quarelia.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public class FibonacciHeap<E> {

    /**
     * Null when the no-arg constructor is used.
     */
    final Comparator<? super E> comparator;
    private SortedNode<E> min = null;
    /**
     * Maps each element, by equals and hashCode, to its node; its size is the heap size that
     * size() reports.
     */
    private HashMap<E, SortedNode> index = new HashMap<>();

    public FibonacciHeap(Comparator<? super E> comparator) {
        this.comparator = comparator;
    }

    public FibonacciHeap() {
        this(null);
    }

    public void verify() {
        // Drains the heap checking that values come out in ascending order,
        // then adds them all back and checks that none were lost.
        boolean flag = ArrayUtils2.isFlagClear();
        int size = size();

        List<E> out = new ArrayList<E>();
        E last = null;
        // Stops with one element left, so that element stays in the heap and is not re-added
        // below.
        while (size() > 1) {
            E next = poll();

            if (next == null) {
                throw new IllegalStateException(strings[0]);
            }

            System.out.println(next);
            out.add(next);

            // The order check casts to Comparable, so elements must implement it even when a
            // comparator was given.
            if (last != null && ((Comparable) last).compareTo(next) > 0) {
                System.err.println(last);
                System.err.println("");
                System.err.println(next);
                throw new IllegalStateException(strings[6]);
            }

            last = next;


            if (!flag) {
                break;
            }
        }

        System.out.println(strings[5]);
        // Re-adding restores every polled element, since poll removed each one from the index.
        out.stream().forEach(this::add);

        if (size() != size) {
            int size2 = size();
            throw new IllegalStateException(strings[2] + size2 + strings[1] + size);
        }
    }

    public synchronized void add(E value) {
        // Duplicates by equals are rejected because the index holds one node per key.
        if (index.containsKey(value)) {
            throw new IllegalStateException(strings[4] + value + "");
        }

        SortedNode<E> node = new SortedNode<>(this, value);

        int size1 = index.size();
        index.put(value, node);

        int size2 = index.size();
        if (size1 == size2) {
            System.out.println(strings[3]);
        }

        insertRoot(node);
    }

    private synchronized void insertRoot(SortedNode<E> node) {
        boolean flag = ArrayUtils2.isFlagClear();

        // The first node forms a one-node root ring and becomes min.
        if (min == null) {
            min = node;
            if (flag) {
                return;
            }
        }

        // Splicing a one-node ring into min's ring puts the node just before min; with ring A and
        // min B, A.next becomes B and B.left becomes A.
        swapSiblings(node, min);
        if (node.compareTo(min) < 0) {
            min = node;
        }
    }

    public synchronized boolean contains(E value) {
        return index.containsKey(value);
    }

    private void unlink(SortedNode<E> node) {
        // A node that is alone in its ring is left untouched; otherwise it is removed and becomes
        // a ring of one.
        if (node.left == node) {
            return;
        }

        node.left.next = node.next;
        node.next.left = node.left;
        node.left = node;
        node.next = node;
    }

    /**
     * Exchanges the left links of two nodes, which joins two separate rings into one or splits one
     * ring in two.
     */
    private void swapSiblings(SortedNode<E> left, SortedNode<E> right) {
        left.left.next = right;
        right.left.next = left;
        SortedNode<E> temp = left.left;
        left.left = right.left;
        right.left = temp;
    }

    public synchronized E peek() {
        if (min == null) {
            return null;
        }

        return min.value;
    }

    public synchronized int size() {
        return index.size();
    }

    public synchronized E poll() {
        return extract(true);
    }

    private E extract(boolean flag) {
        boolean flag2 = ArrayUtils2.isFlagClear();

        if (min == null) {
            return null;
        }

        // The minimum's children are promoted to roots; each parent link is cleared while walking
        // left, so the loop stops on reaching a child already cleared.
        if (min.right != null) {
            SortedNode<E> child = min.right;
            while (child.prev != null) {
                child.prev = null;
                child = child.left;

                if (!flag2) {
                    break;
                }
            }

            swapSiblings(child, min);
        }

        SortedNode<E> minNode = min;
        detach:
        {
            // A lone root with no children means the heap is now empty.
            if (min.left == min) {
                min = null;

                if (flag2) {
                    break detach;
                }
            }

            // min moves to a neighbour only so consolidate has a start point; the real minimum is
            // chosen afterwards.
            min = min.left;
            unlink(minNode);

            consolidate();
        }

        // update passes false so the node stays indexed while it is taken out and reinserted.
        if (flag) {
            index.remove(minNode.value);
        }

        return minNode.value;
    }

    private void consolidate() {
        int size = size();
        boolean flag3 = ArrayUtils2.getFlag();

        // The table is indexed by degree; the element count bounds any degree, and the extracted
        // element is still counted at this point.
        SortedNode<E>[] temp = new SortedNode[size];
        SortedNode<E> start = min;
        SortedNode<E> end = min;

        boolean flag2 = flag3;
        do {
            SortedNode<E> next = start;
            int degree = start.size;
            // Two roots of equal degree are merged, the larger becoming a child of the smaller,
            // and the result carries on at the next degree.
            while (temp[degree] != null) {
                SortedNode<E> buddy = temp[degree];
                if (next.compareTo(buddy) > 0) {
                    SortedNode<E> swap = next;
                    next = buddy;
                    buddy = swap;
                }

                // Moves the loop bounds off a root that is about to become a child, so the walk
                // still ends on a root.
                if (buddy == end) {
                    end = end.left;
                }

                if (buddy == start) {
                    start = start.next;
                }

                link(buddy, next);

                temp[degree] = null;
                degree++;

                if (flag2) {
                    break;
                }
            }

            temp[degree] = next;
            start = start.left;
        } while (start != end);

        // min is rebuilt by scanning the surviving roots in the degree table.
        min = null;
        for (int i = 0; i < temp.length; i++) {
            if (temp[i] == null) {
                if (flag2) {
                    return;
                }

                continue;
            }

            if (min == null || temp[i].compareTo(min) < 0) {
                min = temp[i];
            }

            if (flag2) {
                break;
            }
        }
    }

    /**
     * Makes right a child of left: it leaves the root ring, records left as its parent, joins
     * left's child ring, raises left's degree and clears its mark.
     */
    private void link(SortedNode<E> right, SortedNode<E> left) {
        boolean flag = ArrayUtils2.getFlag();

        unlink(right);
        right.prev = left;

        attach:
        {
            if (left.right == null) {
                left.right = right;

                if (!flag) {
                    break attach;
                }
            }

            swapSiblings(left.right, right);
        }
        left.size++;
        right.flag = false;
    }

    /**
     * Cuts the node when it now orders below its parent, then moves min to it if it is smaller.
     */
    private void decreaseKey(SortedNode<E> node) {
        SortedNode<E> parent = node.prev;
        if (parent != null && node.compareTo(parent) < 0) {
            cutChild(node, parent);
            cascadingCut(parent);
        }

        if (node.compareTo(min) < 0) {
            min = node;
        }
    }

    private SortedNode<E> findNode(E target) {
        // Falls back to an identity match when the equals-based lookup misses
        SortedNode<E> m = index.get(target);
        if (m == null) {
            Optional<Map.Entry<E, SortedNode>> found = index.entrySet().stream().filter(e -> e.getKey() == target).findFirst();
            if (found.isPresent()) {
                m = found.get().getValue();
            }
        }
        return m;
    }

    /**
     * Repositions target after its ordering changed; target must be present, or the node is null.
     */
    public synchronized void update(E target) {
        boolean flag = ArrayUtils2.isFlagClear();
        boolean flag2 = flag;
        SortedNode<E> node = findNode(target);
        reposition:
        {
            // The node orders below min or not above its parent, so it is handled as a decreased
            // key.
            if (isViolating(node)) {
                decreaseKey(node);

                if (flag2) {
                    break reposition;
                }
            }

            if (isMinimal(node) || node == min) {
                removeNode(node, false);

                // The node keeps its index entry because removeNode was given false.
                node.reset();
                insertRoot(node);
            }
        }

        if (node.compareTo(min) < 0) {
            min = node;
        }
    }

    private boolean isViolating(SortedNode<E> node) {
        SortedNode<E> parent = node.prev;
        if (node.compareTo(min) < 0) {
            return true;
        }

        if (parent == null) {
            return false;
        }

        return node.compareTo(parent) <= 0;
    }

    /**
     * Reports true for a node with no siblings or no children, or one that does not order below
     * some child.
     */
    private boolean isMinimal(SortedNode<E> node) {
        if (node.left == null || node.left == node) {
            return true;
        }

        if (node.right == null) {
            return true;
        }

        if (node.right != null) {
            SortedNode<E> current = node.right.left;
            do {
                if (node.compareTo(current) >= 0) {
                    return true;
                }
                current = current.left;
            } while (current != node.right);
        }

        return true;
    }

    /**
     * Lifts the node to the root ring if needed, makes it min and extracts it, dropping it from
     * the index only when flag is true.
     */
    private void removeNode(SortedNode<E> node, boolean flag) {
        SortedNode<E> parent = node.prev;
        if (parent != null) {
            cutChild(node, parent);
            cascadingCut(parent);
        }

        min = node;
        extract(flag);
    }

    /**
     * The element must be present; a missing one yields a null node.
     */
    public synchronized void remove(E target) {
        SortedNode<E> node = index.get(target);
        removeNode(node, true);
    }

    /**
     * The parent's child pointer moves to a sibling, or is nulled when the node was the only
     * child, before the node is spliced into the root ring.
     */
    private void cutChild(SortedNode<E> node, SortedNode<E> parent) {
        if (parent.right == node) {
            parent.right = node.left;
        }

        if (parent.right == node) {
            parent.right = null;
        }

        parent.size--;

        unlink(node);
        swapSiblings(node, min);

        node.prev = null;
        node.flag = false;
    }

    /**
     * A parent that is not yet marked gets marked; a marked one is cut too and the cut continues
     * upward until reaching a root.
     */
    private void cascadingCut(SortedNode<E> node) {
        boolean flag = ArrayUtils2.getFlag();
        boolean flag2 = flag;
        SortedNode<E> parent = node.prev;
        if (parent == null) {
            return;
        }

        if (!node.flag) {
            node.flag = true;

            if (!flag2) {
                return;
            }
        }

        cutChild(node, parent);
        cascadingCut(parent);
    }

    /**
     * Follows the index's hash order, not heap order.
     */
    public synchronized Stream<E> stream() {
        return index.keySet().stream();
    }

    /**
     * Exception and console messages, filled once by the static block below.
     */
    private static final String[] strings;

    // Messages are stored encoded: each blob is a run of parts, the first of the
    // given length and each later one prefixed by its length, with every char
    // XORed with the blob key and a key picked by its position.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String[] blobs = {"", ""};
        char[] firstLengths = {'\u0014', '('};
        int[] blobKeys = {97, 43};
        int[] positionKeys = {89, 102, 67, 17, 116, 1, 47};
        for (int part = 0; part < blobs.length; part++) {
            String blob = blobs[part];
            int length = blob.length();
            char partLength = firstLengths[part];
            int pos = -1;
            while (!blob.isEmpty()) {
                pos++;
                char[] chars = blob.substring(pos, pos + partLength).toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    chars[i] = (char) (chars[i] ^ (blobKeys[part] ^ positionKeys[i % 7]));
                }
                decoded[count++] = new String(chars).intern();
                pos += partLength;
                if (pos >= length) {
                    break;
                }
                // The char after each part gives the next part's length, and the pos++ at the top
                // of the loop steps past it.
                partLength = blob.charAt(pos);
            }
        }
        strings = decoded;
    }

}

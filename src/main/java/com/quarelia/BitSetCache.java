package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.SoftRefCache;

import java.util.BitSet;

/**
 * Soft-referenced cache of the bits of a root node, checked against a version
 * snapshot taken when the bits were stored.
 */
class BitSetCache {

    private final SelectionTreeNode owner;
    private DataTable2 cachedNode;
    private transient volatile SoftRefCache<BitSet> cacheRef = null;
    private transient DataVersion snapshot = null;

    BitSetCache(SelectionTreeNode owner) {
        this.owner = owner;
    }

    private BitSet getCache() {
        SoftRefCache<BitSet> ref = cacheRef;
        if (ref == null) {
            return null;
        }
        BitSet bits = ref.get();
        if (bits == null) {
            cacheRef = null;
        }
        return bits;
    }

    private void setCache(BitSet bits) {
        if (bits == this.getCache()) return;
        if (bits == null) {
            this.cacheRef = null;
        } else {
            this.cacheRef = new SoftRefCache<>(bits);
        }
    }

    /**
     * @return the bit at index i of the node, taken from the cache when it is valid
     */
    synchronized boolean isBitSet(DataTable2 node, int i) {
        DataTable2 root = node.getRoot();
        int rootIndex = root.convertIndex(node, i);  // root-relative framing

        BitSet bits = getCache();
        // check the cache
        if (bits != null && isCacheValid(root)) {
            return bits.get(rootIndex);
        }

        // compute on the fly and don't retain
        return owner.testBitImpl(node, i);
    }

    private boolean isCacheValid(DataTable2 current) {

        BitSet cache = getCache();
        if (cache == null) return false;

        // must be same root
        if (current != cachedNode) return false;

        // stale if any tracked version changed since the snapshot
        if (owner.allowsCaching() && snapshot.getTreeVersion() != cachedNode.getVersions().getTreeVersion()) return false;

        if (owner.allowsCopying() && snapshot.getNodeVersion() != cachedNode.getVersions().getNodeVersion()) return false;

        if (owner.allowsSharing() && snapshot.getRangeVersion() != cachedNode.getVersions().getRangeVersion()) return false;

        if (owner.allowsSubstitution() && snapshot.getValueVersion() != cachedNode.getVersions().getValueVersion()) return false;

        if (owner.defaultsToEmpty() && snapshot.getSizeVersion() != cachedNode.getVersions().getSizeVersion()) return false;

        // looks good
        return true;
    }

    synchronized void storeBits(DataTable2 node, BitSet bits, boolean copy) {
        DataTable2 root = node.getRoot();

        // Only interested in caching at root
        if (node instanceof LeafContext) {
            LeafContext leaf = (LeafContext) node;
            if (leaf.isTranslatable()) {
                if (node.getParent() != root)
                    bits = null;

                // translate bits to root!
                if (bits != null) {
                    bits = root.convertBits(node, bits);
                }

                // translated bits are not copied
                copy = false;
            }
        }

        if (copy && bits != null) {
            bits = (BitSet) bits.clone();
        }

        // set cache
        setCacheFor(root, bits);
    }

    /**
     * @return 2 if a cache is held, else 1
     */
    synchronized int getState() {
        return hasCache() ? 2 : 1;
    }

    synchronized boolean hasCache() {
        return getCache() != null;
    }

    private boolean isValidFor(DataTable2 current) {

        // is there a cache?
        if (!hasCache()) {
            return false;
        }

        // is it consistent?
        if (!isCacheValid(current.getRoot())) {
            return false;
        }

        return true;
    }

    private void setCacheFor(DataTable2 current, BitSet bits) {
        this.cachedNode = current;
        this.setCache(bits);
        this.snapshot = current.getVersions().snapshot();
    }

    /**
     * Copy what they have
     */
    synchronized void copyFrom(BitSetCache source) {
        BitSet bits = source.getCache();
        bits = this.copyBits(bits);
        this.setCache(bits);
        this.snapshot = source.snapshot;
    }

    private BitSet copyBits(BitSet source) {
        if (source == null) {
            return null;
        }
        return (BitSet) source.clone();
    }

    /**
     * Merge their bits into ours
     */
    protected synchronized void mergeFrom(BitSetCache source) {

        Bean[] sourceProviders = SelectionTreeNode.getProviders();

        // just use their bitset
        BitSet sourceBits = source.getCache();

        // choose new bits, if we can
        if (sourceBits == null) {
            return;
        }

        BitSet oldBits = this.getCache();
        if (oldBits == null) {
            // use new BitSet
            oldBits = (BitSet) sourceBits.clone();
            this.setCache(oldBits);
            if (sourceProviders == null) {
                return;
            }
        }

        // update old BitSet
        oldBits.or(sourceBits);
    }

    /**
     * @param copy whether the returned bits are a copy
     */
    synchronized BitSet getBits(DataTable2 node, boolean copy) {
        DataTable2 root = node.getRoot();
        if (root == node) {
            return computeBits(root, copy);
        }
        return this.getLeafBits((LeafContext) node, copy);
    }

    /**
     * Use the root cache when it is valid, else compute the leaf bits directly.
     */
    private BitSet getLeafBits(LeafContext leaf, boolean copy) {

        // use the cache at the root
        if (this.isValidFor(leaf)) {
            return this.getLeafBitsUnchecked(leaf);

        } else {
            return this.computeLeafBits(leaf, copy);
        }
    }

    private BitSet getLeafBitsUnchecked(LeafContext leaf) {
        DataTable2 root = leaf.getRoot();
        if (!leaf.isTranslatable()) {
            throw new IllegalArgumentException();
        }

        BitSet bits = computeBits(root, false);
        bits = leaf.convertBits(root, bits);
        return bits;
    }

    /**
     * Compute the leaf bits without caching them.
     */
    private BitSet computeLeafBits(LeafContext leaf, boolean copy) {
        synchronized (this.owner) {

            // get the absolute truth
            BitSet bits = owner.computeBitSet(leaf);

            // check
            if (bits.length() - 1 >= leaf.getSize()) {
                throw new IllegalStateException();
            }

            // copy
            if (copy) {
                bits = (BitSet) bits.clone();
            }

            return bits;
        }
    }

    private BitSet computeBits(DataTable2 current, boolean copy) {

        // optimistically use the cache
        BitSet bits = getCache();
        if (bits != null && isValidFor(current)) {
            return copy ? (BitSet) bits.clone() : bits;
        }

        // it wasn't valid (or we didn't have a cache yet)
        // so get it the hard way
        synchronized (this.owner) {

            // try again now that we've got the lock
            bits = getCache();
            if (bits != null && isValidFor(current)) {
                return copy ? (BitSet) bits.clone() : bits;
            }

            // compute
            bits = owner.computeBitSet(current);

            // keep a copy for us
            BitSet cache = (BitSet) bits.clone();
            this.setCacheFor(current, cache);

            // pass the other one back out to the world
            return copy ? (BitSet) bits.clone() : bits;
        }
    }
}

/*
 * Represents a row selection as a tree node and turns it into a BitSet over a DataTable2's rows,
 * where each bit is one selected row index. Bits come from a BitSetCache when caching is on;
 * otherwise lazy nodes select every row, nullary nodes select none, and other nodes either test
 * each row with testBitImpl between onBegin and onEnd or use a BitSetCollector on large tables.
 * Copies made with copy constructors, or through transform and ExpansionOptions, take the cached
 * bits of their source through linkCache. Equality, ordering and hashing go through the exact
 * class and the abstract equalsChild, compareStructure and hash.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.Matcher2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.util.BitSet;

public abstract class SelectionTreeNode implements BeanSerializer, TypeTokens, Comparable, Matcher2, VisitableNode, TermSource {
        protected SelectionTreeNode() {}

        /**
         * Copying a node that has a cache turns caching on here and copies its bits, so the copy
         * does not recompute them.
         */
        protected SelectionTreeNode(SelectionTreeNode that) {linkCache(that);}

        @Override
        public abstract boolean accept(ResolverBase resolver) throws FilterException;

        /** Applies the resolver to this selection as {@link #accept(ResolverBase)} does (DeviceSelection); true where that changed it. */
        public final boolean filter(ResolverBase resolver) throws FilterException {
                return accept(resolver);
        }

        @Override
        public abstract SelectionTreeNode get2();

        public abstract String describe(TextDecorator decorator);

        @Override
        public final String toString() {
                // Final, so every subclass prints through describe with the default decorator, and
                // toString always matches describe's output.
                return describe(TextDecorator.createDefault());
        }

        /**
         * Builds a decorator with no length or depth limit for the context; verbose only sets
         * appendSuffix, which is the one difference between describe(context) and
         * describeVerbose(context).
         */
        protected String describeWith(DataTable2 context, boolean verbose, FormatSettings formatContext) {
                TextDecorator od = new TextDecorator(formatContext, context);
                od.enabled = true;
                od.forceWrap = false;
                od.caseSensitive = true;
                od.maxLength = Integer.MAX_VALUE;
                od.depth = Integer.MAX_VALUE;
                od.active = true;
                od.appendSuffix = verbose;

                return describe(od);
        }

        public final String describe(DataTable2 context) {
                // A null context falls back to the current format settings instead of failing, and
                // the null context is still passed on to the decorator.
                FormatSettings formatContext = context == null ? FormatSettings.current() : context.getFormatContext();
                return describeWith(context, false, formatContext);
        }

        public final String describeVerbose(DataTable2 context) {
                FormatSettings formatContext = context == null ? FormatSettings.current() : context.getFormatContext();

                // Without a context the description is still built, but one of the messages
                // entries is reported first.
                if (context == null)
                        ErrorReporter2.report((Object) messages[5]);

                return describeWith(context, true, formatContext);
        }

        public String describeDefault() {
                // Unlike describeWith, this takes the default options with the decorator disabled
                // and inactive, with forced wrapping and empty parts skipped.
                TextDecorator od = TextDecorator.createDefaultOptions();
                od.enabled = false;
                od.forceWrap = true;
                od.caseSensitive = true;
                od.maxLength = Integer.MAX_VALUE;
                od.depth = Integer.MAX_VALUE;
                od.active = false;
                od.skipEmpty = true;

                return describe(od);
        }

        /**
         * Delegates to matches with root false, and restrictedTo uses it to decide whether the
         * node fits the context.
         */
        public final boolean isEmptyIn(DataTable2 context) {return matches(context, false);}

        public abstract boolean matches(DataTable2 context, boolean root);

        public boolean supports(String id) {return false;}

        @Override
        public final boolean equals(Object that) {
                if (this == that) return true;
                if (that == null) return false;
                // Exact class equality, not instanceof, so equalsChild may cast safely and a
                // subclass never equals its parent class.
                if (!getClass().equals(that.getClass())) return false;
                return equalsChild((SelectionTreeNode)that);
        }

        protected abstract boolean equalsChild(SelectionTreeNode that);

        @Override
        public final boolean matches(Matcher2 o) {return equals(o);}

        @Override
        public final int compareTo(Object that) {
                if (this == that) return 0;
                if (that == null) return -1;
                // Nodes of different classes sort by class name; a null argument gives -1, so this
                // node sorts before null.
                if (!getClass().equals(that.getClass())) return getClass().getName().compareTo(that.getClass().getName());
                SelectionTreeNode other = (SelectionTreeNode)that;
                return compareStructure(other);
        }

        protected abstract int compareStructure(SelectionTreeNode that);

        public abstract int hash();

        @Override
        public final int hashCode() {return hash();}

        /**
         * Reads getBits, not getAllBits, so the array is built from the set that computeBits
         * returns without a clone.
         */
        public final int[] toIndexArray(DataTable2 context) {return IntSets.ofBitSetCopy(getBits(context)).toIntArray();}

        public final int cardinality2(DataTable2 context) {return getBits(context).cardinality();}

        /**
         * Tests a single index of the selection this node represents, bracketed by onBegin/onEnd.
         */
        public final boolean testBit(DataTable2 context, int index) {
                // For one-off tests; callers that test many indices inside their own begin/end
                // pair use testInternal instead, as computeBitSetByLoop does.
                onBegin(context);
                try {
                        return testInternal(context, index);
                } finally {
                        onEnd();
                }
        }

        /**
         * With a cache the bit is read from it and testBitImpl is not called.
         */
        public final boolean testInternal(DataTable2 context, int index) {return !hasCache() ? testBitImpl(context, index) : cache.isBitSet(context, index);}

        protected abstract boolean testBitImpl(DataTable2 context, int index);

        public void fillSet(DataTable2 context, BitSet output) {fillInternal(context, output, true);}

        public void fill(DataTable2 context, BitSet output) {fillInternal(context, output, false);}

        /**
         * Lazy or nullary nodes get no cache from setCaching, so for them output is left
         * untouched.
         */
        private void fillInternal(DataTable2 context, BitSet output, boolean defaultAll) {
                setCaching(true);
                if (cache != null)
                        cache.storeBits(context, output, defaultAll);
        }

        /**
         * The cache's state, or 0 without a cache; transform compares these counts to decide
         * whether a copy should take this node's cache.
         */
        public int cachedCount() {return !hasCache() ? 0 : cache.getState();}

        public abstract boolean isPure();

        public boolean isCached() {return hasCache() && cache.hasCache();}

        public final void begin(DataTable2 context) {onBegin(context);}

        public final void end(DataTable2 context) {onEnd();}

        protected void onBegin(DataTable2 context) {}

        protected void onEnd() {}

        public void attach(SelectionTreeNode parent) {}

        public final BitSet getAllBits(DataTable2 context) {return computeBits(context, true);}

        public final BitSet getBits(DataTable2 context) {return computeBits(context, false);}

        /**
         * Order matters: a cache wins over the lazy and nullary shortcuts, and computeBitSet runs
         * only when none of them applies.
         */
        private final BitSet computeBits(DataTable2 context, boolean createCopy) {
                if (hasCache())
                        return cache.getBits(context, createCopy);

                else if (isLazy()) {
                        // A lazy node selects every row; for a context of size 5 this returns bits
                        // 0 to 4.
                        BitSet allOn = new BitSet(context.getSize());
                        allOn.set(0, context.getSize());
                        return allOn;
                }

                else if (isNullary())
                        return new BitSet(0);

                else {
                        // For a context of size 5, a set with bit 5 has length 6, and 6 - 1 >= 5
                        // fails the check below.
                        BitSet set = computeBitSet(context);

                        // A set reaching past the context size is an error; it is recomputed once before failing
                        if (set.length() - 1 >= context.getSize()) {
                                computeBitSet(context);
                                throw new IllegalStateException();
                        }

                        // getAllBits asks for a clone here so the caller may change the set;
                        // getBits returns the computed set itself.
                        return createCopy ? (BitSet)set.clone() : set;
                }
        }

        protected BitSet computeBitSet(DataTable2 context) {return computeBitSetDefault(context);}

        protected final BitSet computeBitSetDefault(DataTable2 context) {
                // The collector is used only when the cacheCheck setting is on and the context has
                // at least 10000 rows; every other case loops.
                if (AppSettings.cacheCheck.isEnabled() && context.getSize() >= 10000) return computeBitSetLazy(context);
                return computeBitSetByLoop(context);
        }

        public final BitSet computeBitSetLazy(DataTable2 context) {return new BitSetCollector(context, this).collect();}

        public final BitSet computeBitSetByLoop(DataTable2 context) {
                int size = context.getSize();
                BitSet lazyBits = new BitSet(size);
                // One onBegin/onEnd pair brackets the whole loop, and finally makes onEnd run even
                // when a test throws.
                onBegin(context);
                try {
                        for (int index = 0; index < size; index++)
                                if (testInternal(context, index)) lazyBits.set(index);
                } finally {
                        onEnd();
                }
                return lazyBits;
        }

        public boolean hasCache() {return cache != null;}

        /**
         * Lazy and nullary nodes never cache; asking for the state already held does nothing, so
         * turning caching on twice keeps the existing cache and its bits.
         */
        public void setCaching(boolean enabled) {
                if (isLazy()) return;
                if (isNullary()) return;
                if (enabled == hasCache()) return;
                if (enabled)
                        cache = new BitSetCache(this);
                else
                        cache = null;
        }

        protected boolean allowsCaching() {return true;}

        protected boolean allowsSharing() {return true;}

        protected boolean allowsCopying() {return true;}

        protected boolean allowsSubstitution() {return true;}

        protected boolean defaultsToEmpty() {return false;}

        /**
         * Called by the copy constructor and by transform; the cache is created here before
         * copyFrom, because copyFrom needs a cache to copy into.
         */
        protected void linkCache(SelectionTreeNode that) {
                if (isLazy()) return;
                if (isNullary()) return;
                if (that.hasCache())
                        setCaching(true);
                if (hasCache())
                        cache.copyFrom(that.cache);
        }

        /**
         * Merges into an existing cache but never creates one, unlike linkCache.
         */
        protected void unlinkCache(SelectionTreeNode that) {
                if (hasCache())
                        cache.mergeFrom(that.cache);
        }

        /**
         * Returns the selected indices as an IntSet.
         */
        public IntSet toBitSetView(DataTable2 context) {return IntSets.ofBitSetCopy(getBits(context));}

        public boolean isLazy() {return false;}

        public boolean isNullary() {return false;}

        public final AbstractCachedBitSet maximal() {return (AbstractCachedBitSet) transform(ExpansionOptions.MAXIMAL);}

        public final SelectionTreeNode preserveCaches() {return transform(ExpansionOptions.PRESERVE_CACHES);}

        public final SelectionTreeNode preserveCachesAndFieldNames() {return transform(ExpansionOptions.PRESERVE_CACHES_AND_FIELD_NAMES_FOR_DEQUERY);}

        /** The node as a query expression: its structure and field names kept ({@link #preserveCachesAndFieldNames()}). */
        public SelectionTreeNode getExpression() {return preserveCachesAndFieldNames();}

        /** The expression as the filter that is run: lazy parts empty, nullary ones select all, caches kept ({@link #preserveCaches()}). */
        public SelectionTreeNode toFilter() {return preserveCaches();}

        /**
         * When the options do not keep the structure for dequery, a lazy copy becomes
         * NoSelection.INSTANCE and a nullary copy becomes NoSelection.ALL_SELECTION before any
         * cache handling.
         */
        protected final SelectionTreeNode transform(ExpansionOptions options) {
                SelectionTreeNode copy = copyFor(options);

                if (!options.preserveStructureForDequery) {
                        if (copy.isLazy()) return NoSelection.INSTANCE;
                        if (copy.isNullary()) return NoSelection.ALL_SELECTION;
                }

                // copyFor by default returns this, so the node and its cache are returned
                // unchanged.
                if (copy == this) return this;
                int cachedBeforeCopy = copy.cachedCount();
                int cachedBeforePreserve = cachedCount();
                // The copy takes this node's cache only when this node has cached more, so a copy
                // that already holds more is not overwritten.
                if (cachedBeforePreserve > cachedBeforeCopy)
                        copy.linkCache(this);
                return copy;
        }

        /**
         * Subclasses override this to build a copy for the options; returning this means no copy
         * is made.
         */
        protected SelectionTreeNode copyFor(ExpansionOptions options) {return this;}

        public void enableCaching() {
                setCaching(true);
        }

        @Deprecated
        public final void resetToDefault() {resetTo(CanonicalCache.create());}

        @Deprecated
        protected void resetTo(CanonicalCache canon) {}

        public final int identityHash() {return NodeDeduplicator.countDistinct(this);}

        public final void dump() {dumpWithPrefix("");}

        protected void dumpWithPrefix(String prefix) {
                // Prints the class name and one messages entry, then the body with a prefix
                // extended by another entry, then a line holding just the prefix.
                System.err.println(prefix + this.getClass().getSimpleName() + messages[2]);
                dumpBody(prefix + messages[0]);
                System.err.println(prefix + "");
        }

        protected abstract void dumpBody(String prefix);

        public abstract boolean visit(ChangeEvent2 event);

        protected void prepare(DataTable2 context, boolean optimize) throws FilterException {}

        /**
         * A node that already matches the context is returned as is; otherwise a get2 copy is
         * prepared and returned if it then matches. SelectionOperation.canExecute calls this with
         * optimize false and reads a FilterException as cannot execute.
         */
        public final SelectionTreeNode restrictedTo(DataTable2 context, boolean optimize) throws FilterException {
                if (isEmptyIn(context)) return this;
                SelectionTreeNode copy = get2();
                copy.prepare(context, optimize);
                if (copy.isEmptyIn(context)) return copy;
                throw new FilterException();
        }

        public boolean isTerminal() {return false;}

        public void release() {}

        /**
         * Shows a notice whose title and text come from Messages, with the node described for the
         * context appended.
         */
        public static void logDescription(SelectionTreeNode node, DataTable2 context) {MessageDialogs.showNotice(Messages.get(messages[1]), Messages.get(messages[4]) + messages[3] + node.describe(context));}

        public int arity() {return 1;}

        public static void setProviders(Bean[] beans) {providers = beans;}

        public static Bean[] getProviders() {return providers;}

        private BitSetCache cache;
        private static Bean[] providers;

        private static final String[] messages;

        static {
                // The second decodeChunks call starts at the count the first one returns, so both
                // fill one six-slot array in order.
                setProviders(null);
                String[] decoded = new String[6];
                int count = decodeChunks("", 2, 27, decoded, 0);
                decodeChunks("", 20, 49, decoded, count);
                messages = decoded;
        }

        /**
         * Decodes the length-prefixed, XOR-masked chunks of a blob into out from position count; returns the new count.
         */
        private static int decodeChunks(String blob, int firstLength, int seed, String[] out, int count) {
                int length = blob.length();
                if (length == 0) return count;
                int chunkLength = firstLength;
                int pos = 0;
                while (true) {
                        // Takes the current chunk; the first has length firstLength, for example
                        // characters 0 and 1 when firstLength is 2.
                        char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
                        int index = 0;
                        do {
                                // The mask slot repeats every 7 characters, so index 7 uses the
                                // same slot as index 0.
                                chars[index] = (char) (chars[index] ^ (seed ^ maskAt(index % 7)));
                                index++;
                        } while (index < chars.length);
                        out[count++] = new String(chars).intern();
                        pos += chunkLength;
                        if (pos >= length) return count;
                        // After a chunk, the next character of the blob holds the following
                        // chunk's length and is skipped before that chunk is read.
                        chunkLength = blob.charAt(pos);
                        pos++;
                }
        }

        /**
         * Slots 0 to 5 each have their own value; every other slot takes the default.
         */
        private static int maskAt(int slot) {
                switch (slot) {
                        case 0: return 74;
                        case 1: return 90;
                        case 2: return 28;
                        case 3: return 101;
                        case 4: return 114;
                        case 5: return 24;
                        default: return 14;
                }
        }
}

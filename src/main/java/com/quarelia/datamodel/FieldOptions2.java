/*
 * Immutable set of field options: a count, three flags, a set of integer ids and left and right
 * cache policies. Copy methods such as withReversed and withPolicies each build a new instance
 * through the private all-fields constructor, leaving the receiver unchanged. The static factories
 * chain those methods starting from the one-argument constructor. The interface getters expose the
 * fields under other names, and toString picks one of three layouts from the flags, taking its
 * labels from the static strings table.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.jena.ext.com.google.common.collect.ImmutableSet;

public class FieldOptions2 extends ObjectDescriber implements StateFlags, OptionsSpec2 {
    /**
     * Returned by getLevel(); appended to toString's label only when nonzero.
     */
    protected final int count;
    /**
     * Exposed through isReady().
     */
    protected final boolean reversed;
    /**
     * Exposed through isActive().
     */
    protected final boolean trimmed;
    /**
     * Exposed through isOpen(); only withCached() passes true for it.
     */
    protected final boolean cached;
    /**
     * Replaced wholesale by withIds; defaults to {0}.
     */
    protected final Set<Integer> ids;
    protected final CachePolicy leftPolicy;
    protected final CachePolicy rightPolicy;

    @Override
    public final int getLevel() {
        return this.count;
    }

    @Override
    public final boolean isReady() {
        return this.reversed;
    }

    @Override
    public final boolean isActive() {
        return this.trimmed;
    }

    @Override
    public final boolean isOpen() {
        return this.cached;
    }

    @Override
    public Set<Integer> getIds() {
        return this.ids;
    }

    @Override
    public final CachePolicy getLeftPolicy() {
        return this.leftPolicy;
    }

    @Override
    public final CachePolicy getRightPolicy() {
        return this.rightPolicy;
    }

    public FieldOptions2() {
        this(0);
    }

    /**
     * Defaults every other setting: ids {0}, all three flags false, both policies ALWAYS.
     */
    public FieldOptions2(int count) {
        this(count, Collections.singleton(Integer.valueOf(0)), false, false, false, CachePolicy.ALWAYS, CachePolicy.ALWAYS);
    }

    private FieldOptions2(int count, Set<Integer> ids, boolean reversed, boolean trimmed, boolean cached, CachePolicy leftPolicy, CachePolicy rightPolicy) {
        this.count = count;
        // ImmutableSet.copyOf takes a snapshot, so later changes to the caller's set do not show
        // here and getIds() callers cannot modify it; it also rejects null elements with a
        // NullPointerException.
        this.ids = ImmutableSet.copyOf(ids);
        this.reversed = reversed;
        this.trimmed = trimmed;
        this.cached = cached;
        this.leftPolicy = leftPolicy;
        this.rightPolicy = rightPolicy;
    }

    public FieldOptions2 withReversed() {
        return new FieldOptions2(this.count, this.ids, true, this.trimmed, this.cached, this.leftPolicy, this.rightPolicy);
    }

    public FieldOptions2 withTrimmed() {
        return new FieldOptions2(this.count, this.ids, this.reversed, true, this.cached, this.leftPolicy, this.rightPolicy);
    }

    /**
     * Fails with IllegalStateException when isInactive() reports true; wrapException hands the
     * same exception back, so the catch rethrows it unchanged.
     */
    public FieldOptions2 withCached() {
        try {
            if (this.isInactive()) {
                throw new IllegalStateException();
            }
        } catch (IllegalStateException e) {
            throw wrapException(e);
        }

        return new FieldOptions2(this.count, this.ids, this.reversed, this.trimmed, true, this.leftPolicy, this.rightPolicy);
    }

    /**
     * Replaces both policies at once; withBothPolicies covers the case where they are equal.
     */
    public FieldOptions2 withPolicies(CachePolicy leftPolicy, CachePolicy rightPolicy) {
        return new FieldOptions2(this.count, this.ids, this.reversed, this.trimmed, this.cached, leftPolicy, rightPolicy);
    }

    public FieldOptions2 withLeftPolicy(CachePolicy leftPolicy) {
        return new FieldOptions2(this.count, this.ids, this.reversed, this.trimmed, this.cached, leftPolicy, this.rightPolicy);
    }

    public FieldOptions2 withRightPolicy(CachePolicy rightPolicy) {
        return new FieldOptions2(this.count, this.ids, this.reversed, this.trimmed, this.cached, this.leftPolicy, rightPolicy);
    }

    public FieldOptions2 withBothPolicies(CachePolicy p) {
        return new FieldOptions2(this.count, this.ids, this.reversed, this.trimmed, this.cached, p, p);
    }

    /**
     * Builds a fresh HashSet from the arguments, which the constructor then freezes; the current
     * ids are replaced, not merged.
     */
    public FieldOptions2 withIds(int... ids) {
        String[] names =  BaseHelper.getTags(); 
        Set<Integer> nids = new HashSet(ids.length);
        String[] flags = names;
        int[] values = ids;
        int length = values.length;

        int index = 0;
        
        while(index < length) {
            nids.add(Integer.valueOf(values[index++]));
            if (flags != null) {
                break;
            }
        }

        return new FieldOptions2(this.count, nids, this.reversed, this.trimmed, this.cached, this.leftPolicy, this.rightPolicy);
    }

    @Override
    public FieldOptions2 withTypes(BaseHelper ... bases) {
        return (FieldOptions2)super.withTypes(bases);
    }

    /**
     * Inherits withCached()'s IllegalStateException when isInactive() is true, before withTypes is
     * reached.
     */
    public FieldOptions2 withAllOptions() {
        return this.withTypes(new BaseHelper[]{this.withCached()});
    }

    @Override
    public String toString() {
    	BaseHelper.getTags();
		try {
			// Three layouts: when trimmed and reversed both hold, the label lists cached and both
			// policies; when isInactive() holds, reversed, cached and both policies; otherwise all
			// three flags and both policies. The count is appended to the label only when nonzero,
			// so count 3 yields the label plus "3" and count 0 the bare label.
			if (this.isActive3()) {
                return describe(strings[9] + (this.count != 0 ? this.count : ""), new Object[]{strings[10], Boolean.valueOf(this.cached), strings[8], this.leftPolicy, strings[11], this.rightPolicy});
            }
            if (this.isCountOnly()) {
                return describe(strings[1] + (this.count != 0 ? this.count : ""), new Object[]{strings[3], Boolean.valueOf(this.reversed), strings[4], Boolean.valueOf(this.cached), strings[6], this.leftPolicy, strings[0], this.rightPolicy});
            }
            String s = describe(strings[5] + (this.count != 0 ? this.count : ""), new Object[]{strings[7], Boolean.valueOf(this.reversed), strings[2], Boolean.valueOf(this.trimmed), strings[4], Boolean.valueOf(this.cached), strings[6], this.leftPolicy, strings[0], this.rightPolicy});
            if (com.quarelia.bean.Bean.registeredNames() == null) {
                BaseHelper.setTags(new String[4]);
            }
            return s;
		} catch (IllegalStateException e) {
			throw wrapException(e);
		}
    }
    
    /**
     * True only when both trimmed (isActive) and reversed (isReady) are set.
     */
    public boolean isActive3() {
        try {
			return isActive() && isReady();
		} catch (IllegalStateException e) {
			throw wrapException(e);
		}
    }

    /**
     * Delegates to the inherited isInactive() check, the same one withCached() refuses on.
     */
    public boolean isCountOnly() {
        return this.isInactive();
    }

    /**
     * Count n with reversed and trimmed set; ids stay {0} and both policies ALWAYS.
     */
    public static final FieldOptions2 reversedTrimmed(int n) {
        return (new FieldOptions2(n)).withReversed().withTrimmed();
    }

    public static final FieldOptions2 defaultFieldOptions() {
        return reversedTrimmed(0);
    }

    /**
     * Same, with ids replaced by the single typeId, e.g. reversedTrimmed(2, 7) has count 2 and ids
     * {7}.
     */
    public static final FieldOptions2 reversedTrimmed(int n, int typeId) {
        return reversedTrimmed(n).withIds(new int[]{typeId});
    }

    public static final FieldOptions2 ofCount(int n) {
        return new FieldOptions2(n);
    }

    public static final FieldOptions2 emptyFieldOptions() {
        return ofCount(0);
    }

    public static final FieldOptions2 ofCount(int n, int typeId) {
        return ofCount(n).withIds(new int[]{typeId});
    }

    /**
     * Reversed only, left policy ALWAYS and right policy NONE; noPolicyOptions is the count-0
     * case.
     */
    public static final FieldOptions2 reversedWithoutRight(int n) {
        return (new FieldOptions2(n)).withReversed().withRightPolicy(CachePolicy.NONE);
    }

    public static final FieldOptions2 noPolicyOptions() {
        return reversedWithoutRight(0);
    }
    
    /**
     * Labels indexed by toString; filled once by the static initializer below.
     */
    private static final String[] strings;
    
    private static IllegalStateException wrapException(IllegalStateException e) {
    	return e;
    }
    
    static {
        // The entries are stored XOR-encoded in two blocks, each part preceded by its length
        String[] arr = new String[12];
        int[] mask = {42, 55, 102, 2, 28, 30, 16};
        int n = 0;
        String str = "";
        int len = str.length();
        int partLength = 4;
        int key = 73;
        boolean lastBlock = false;
        int pos = -1;

        if (str.length() > 0) while (true) {
            pos++;
            char[] cArr = str.substring(pos, pos + partLength).toCharArray();
            for (int p = 0; p < cArr.length; p++) {
                cArr[p] = (char) (cArr[p] ^ (key ^ mask[p % 7]));
            }
            arr[n++] = new String(cArr).intern();
            pos += partLength;
            if (pos < len) {
                partLength = str.charAt(pos);
            } else if (!lastBlock) {
                str = "";
                len = str.length();
                partLength = 10;
                key = 12;
                pos = -1;
                lastBlock = true;
            } else {
                break;
            }
        }
		
        strings = arr;
    }

}

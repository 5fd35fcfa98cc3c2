/*
 * Holds a set of record references as a value that can be ordered against, and merged with, other
 * ValueBase2 values. isLessThan and isGreaterThan work from set overlap and containment and place
 * MatchAllFilter above any record set; combine calls isGreaterThan first and then either merges in
 * place or widens to MatchAllFilter.MATCH_ALL. Equality, equivalence, hashing and copying cover
 * the records field only.
 */
package com.quarelia;

import java.util.HashSet;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCollections;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public final class RecordSet extends ValueBase2 {
    /**
     * combine adds to this set in place, so any other holder of the same set sees the change.
     */
    public HashSet<RecordRef> records;

    public RecordSet() {
        records = new HashSet<RecordRef>();
    }

    @Override public boolean isLessThan(ValueBase2 that) {
        if (that instanceof RecordSet) {
            RecordSet thatRecordSet = (RecordSet) that;
            // True when the two record sets share no records
            HashSet<RecordRef> equalRecords = new HashSet(this.records);
            equalRecords.retainAll(thatRecordSet.records);
            return equalRecords.isEmpty();
        } else if (that instanceof MatchAllFilter) {
            return true;
        } else {
            // Any other value type is rejected with message 0 plus its class; a null argument
            // fails with NullPointerException at getClass instead.
            throw new IllegalArgumentException(messages[0] + that.getClass());
        }
    }

    @Override public boolean isGreaterThan(ValueBase2 that) {
        if (that instanceof RecordSet) {
            RecordSet thatRecordSet = (RecordSet) that;
            // True when this contains every record of that
            HashSet<RecordRef> difference = new HashSet(thatRecordSet.records);
            difference.removeAll(this.records);
            return difference.isEmpty();
        } else if (that instanceof MatchAllFilter) {
            return false;
        } else {
            throw new IllegalArgumentException(messages[1] + that.getClass());
        }
    }

    @Override public ValueBase2 combine(ValueBase2 that) {

        // If this already holds every record of that, it is returned unchanged; a MatchAllFilter
        // argument gives false here and moves on.
        if (this.isGreaterThan(that)) {
            return this;
        }

        if (that instanceof RecordSet) {
            RecordSet thatRecordSet = (RecordSet) that;

            // The merge modifies the receiver and returns it, rather than building a new value.
            this.records.addAll(thatRecordSet.records);

            return this;
        } else {
            // Only a MatchAllFilter can reach this branch, since any other type has already thrown
            // in isGreaterThan.
            return MatchAllFilter.MATCH_ALL;
        }

    }

    // <editor-fold defaultstate="collapsed" desc="Generated code">

    @Override @MethodAnnotation
    public boolean deepEquals(final Bean rawThat, final NullResultPolicy filterForNested) {
        final RecordSet that = (RecordSet)rawThat;
        if (this.records != that.records) {
            if (this.records == null || that.records == null) {
                return false;
            }
            // The set classes must match exactly before the element comparison runs.
            if (this.records.getClass() != that.records.getClass()) {
                return false;
            }
            if (!BeanUtils3.collectionDeepEquals(this.records, that.records, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation
    public boolean equivalent(final Bean rawThat) {
        final RecordSet that = (RecordSet)rawThat;
        if (this.records != that.records) {
            if (this.records == null || that.records == null) {
                return false;
            }
            if (this.records.getClass() != that.records.getClass()) {
                return false;
            }
            if (!BeanUtils3.collectionEquivalent(this.records, that.records)) {
                return false;
            }
        }
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // HashSet.hashCode sums the element hashes, so insertion order does not affect the result.
        result = prime * result + ((this.records == null) ? 0 : this.records.hashCode());
        return result;
    }

    public RecordSet(final RecordSet original, final CopyMarker marker) {
        // Inherited state is copied first; original must be non-null, since its records field is
        // read.
        super(original, null);
        int[] guard = GuardFlags.get();
        this.records = original.records == null ? null : BeanCollections.copy(original.records);
        if (guard == null) {
            Bean.setGuard(new String[2]);
        }
    }

    @MethodAnnotation
    protected void copyFields(final RecordSet original) {
        GuardFlags.get();
        super.copyFieldsFrom(original);
        this.records = original.records == null ? null : BeanCollections.copy(original.records);
        if (Bean.getGuardState() == null) {
            GuardFlags.set(new int[1]);
        }
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RecordSet(this, null);
    }

    // </editor-fold>

    private static final String[] messages;

    static {
        // Decodes the obfuscated message table
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        // The first segment is 25 characters long, and the character after each segment gives the
        // length of the next.
        int length = 25;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 58;
                        break;
                    case 4:
                        key = 76;
                        break;
                    case 5:
                        key = 113;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (49 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                break;
            }
            length = packed.charAt(pos);
        }
        // isLessThan uses entry 0 and isGreaterThan uses entry 1 as message prefixes.
        messages = decoded;
    }
}

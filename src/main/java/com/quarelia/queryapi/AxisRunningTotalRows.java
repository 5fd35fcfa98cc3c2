/*
 * Holds an ordered list of member names for an axis running total, checks that list when strict
 * mode is set, and answers whether a row value is one of those names. setStrictMode replaces a
 * null list with an empty one and rejects a null entry, a blank entry or a repeated name. Its
 * error texts come from errorMessages, which the static initializer fills once through
 * decodeStrings. The equality, hash and copy members handle the list as this class's only field,
 * and copies take their list from BeanCopier.copyList.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Specifies the member values to subtract from the running total on an axis.
 */
@Inspectable
@ApiNameAnnotation("Running-total configuration for an axis. Each string identifies a member whose values are subtracted from the running sum.")
@TypeInfo(group = "QueryApi", value = "AxisRunningTotalRows")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class AxisRunningTotalRows extends QueryApiBean {

    /**
     * Starts as an empty list from the no-argument constructor, but being public it can still be
     * set to null, so the equality, hash and copy members each check for null.
     */
    @ApiNameAnnotation("Ordered list of member names to subtract. An empty list means no subtraction (all-positive running total).")
    public ArrayList<String> subtractMemberValues;

    public AxisRunningTotalRows() {
        this.subtractMemberValues = new ArrayList<>();
    }

    @Override
    public void setStrictMode(boolean strict) throws ValidatingRestException {
        // Parent checks run first, then a null list becomes an empty one and the method returns,
        // so a null or empty list always passes.
        super.setStrictMode(strict);
        if (subtractMemberValues == null) {
            subtractMemberValues = new ArrayList<>();
            return;
        }
        // Duplicates are found when add returns false, and matching is exact: ["x", "y", "x"]
        // fails at index 2 with x in the message, while "x" and "x " both pass.
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < subtractMemberValues.size(); i++) {
            String name = subtractMemberValues.get(i);
            if (name == null) {
                // The message wraps the failing position, so a null at index 2 gives
                // errorMessages[4] + "2" + errorMessages[0].
                throw new ValidatingRestException(errorMessages[4] + i + errorMessages[0]);
            }
            // Only names that are empty after trimming are rejected, such as "  ", while names
            // with surrounding spaces are kept as written.
            if (name.trim().isEmpty()) {
                throw new ValidatingRestException(errorMessages[5] + i + errorMessages[3]);
            }
            if (!seen.add(name)) {
                throw new ValidatingRestException(errorMessages[1] + name + errorMessages[2]);
            }
        }
    }

    /**
     * Returns true if {@code rowValue} is in the subtract set.
     */
    public boolean isSubtractMember(Object rowValue) {
        // Only a String can match, and List.contains uses equals, so the match is exact and
        // case-sensitive. A Number or null returns false. This expects the list to be non-null,
        // which the constructor and setStrictMode ensure.
        if (rowValue instanceof String) {
            return subtractMemberValues.contains(rowValue);
        }
        return false;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
        AxisRunningTotalRows other = (AxisRunningTotalRows) obj;
        // The lists count as equal only when they are the same reference, or both are non-null, of
        // the same runtime class and equal under the filter, so a null list never equals an empty
        // one.
        if (subtractMemberValues != other.subtractMemberValues && (subtractMemberValues == null
                || other.subtractMemberValues == null
                || subtractMemberValues.getClass() != other.subtractMemberValues.getClass()
                || !BeanEquality.listsEqualFiltered(subtractMemberValues, other.subtractMemberValues, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        AxisRunningTotalRows other = (AxisRunningTotalRows) obj;
        // Same rule as the filtered version, but compared with BeanEquality.listsEqual and no
        // filter.
        if (subtractMemberValues != other.subtractMemberValues && (subtractMemberValues == null
                || other.subtractMemberValues == null
                || subtractMemberValues.getClass() != other.subtractMemberValues.getClass()
                || !BeanEquality.listsEqual(subtractMemberValues, other.subtractMemberValues))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // A null list hashes to 31 (1 * 31 + 0); otherwise the result is 31 plus the list's own
        // hash.
        return 1 * 31 + (subtractMemberValues == null ? 0 : subtractMemberValues.hashCode());
    }

    public AxisRunningTotalRows(AxisRunningTotalRows copyFrom, CopyMarker marker) {
        // Parent state is copied first; a null list stays null, and a non-null list is replaced by
        // one from BeanCopier.copyList.
        super(copyFrom, null);
        subtractMemberValues = copyFrom.subtractMemberValues == null ? null
                : BeanCopier.copyList(copyFrom.subtractMemberValues);
    }

    @GeneratedMember
    protected void assignFrom(AxisRunningTotalRows copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites this object's list with one built from copyFrom's list, after the parent's
        // fields, keeping null as null.
        subtractMemberValues = copyFrom.subtractMemberValues == null ? null
                : BeanCopier.copyList(copyFrom.subtractMemberValues);
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        // Delegates to the copy constructor, so copyBean and that constructor always produce the
        // same state.
        return new AxisRunningTotalRows(this, null);
    }

    /**
     * setStrictMode reads entries 0 to 5; the initializer sizes the array to six.
     */
    private static final String[] errorMessages;

    static {
        String[] decoded = new String[6];
        // The second call starts at the count returned by the first, so its entries follow on in
        // the same array.
        int count = decodeStrings(decoded, 0, "", '\b', 42);
        decodeStrings(decoded, count, "", '*', 108);
        errorMessages = decoded;
    }

    // Splits a blob of length-prefixed chunks, xor-decodes each chunk and stores it in out from count on
    private static int decodeStrings(String[] out, int count, String blob, int chunkLength, int key) {
        // position starts at -1 so the first increment lands on 0. After each chunk, the character
        // at position gives the next chunk's length, and the loop's increment then steps past that
        // length character.
        int position = -1;
        if (blob.isEmpty()) return count;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by index mod 7, and each character is XORed
                // with key ^ mask, so applying the same key and cycle again restores the input.
                switch (index % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            out[count++] = new String(chars).intern();
            position += chunkLength;
            // Returns the next free slot, which lets a following call append after these entries.
            if (position >= blob.length()) {
                return count;
            }
            chunkLength = blob.charAt(position);
        }
    }
}

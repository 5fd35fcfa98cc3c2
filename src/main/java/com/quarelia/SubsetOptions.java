/*
 * Holds the options that pick a subset of a data table: a universe number, a named query, a list
 * of deQueryBy entries and a basket filter. A universe of -1 means none was set, and 0 also counts
 * as no universe. filterQuery and the resolve methods turn these options into a SelectionTreeNode:
 * they AND a base selection with the named query's selection, then narrow the result by deQueryBy
 * and wrap it with the basket filter. The is/has predicates report which options are set, and the
 * describe methods build display text from Messages keys taken from a string table decoded once in
 * the static block. The constructor and several describe methods share an integer flag through
 * BasketSupport, and matches, matchesNested, hashCode and copy cover the four bean fields but not
 * readOnly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;
import java.util.Arrays;

@TypeInfo("subsetoptions")
public class SubsetOptions extends Bean<SubsetOptions> {
    /**
     * Optional basket filter; when non-null, resolveWithBase wraps the selection with it as the
     * last step.
     */
    public BasketFilter basketOptions;
    @FieldMarkerF
    public String[] deQueryBy;
    /**
     * Name of an entry opened through NamedItemList in resolveNamedQuery; null means no named
     * query.
     */
    public String namedQuery;
    /**
     * Filled once by the static block; toString and the describe methods read entries by fixed
     * position, so the order of the decoded entries must stay as it is.
     */
    private static final String[] strings;
    /**
     * -1 means no universe was given; hasUniverse treats both -1 and 0 as no universe, and
     * filterQuery maps -1 to 0 before looking up a module.
     */
    public int universe = -1;
    /** Whether the subset may only be shown, not changed (normally not); not a bean field. */
    private boolean readOnly;

    // Decodes the string table: two packed blocks of length-prefixed chunks, each XOR-ed with its own key.
    static {
        // Room for 30 decoded entries, indexed in order of decoding by count.
        String[] decoded = new String[30];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 7;
        int key = 11;
        int index = -1;
        // The first chunk of each block has a fixed length (7, then 2); after each chunk, the next
        // character holds the length of the following chunk, and the index++ at the top of the
        // loop steps past it.
        if (packed.length() != 0) while (true) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask depends only on the position within the chunk and repeats every seven
                // characters.
                switch (j % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 32;
                        break;
                }
                // Each character is XOR-ed with the block key combined with that position's mask,
                // so the same character decodes differently at different positions.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interning lets identical decoded entries share one String instance.
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // Key 31 belongs to the second block, so reaching the end of that block ends decoding;
            // otherwise the loop switches to the second block below.
            if (key == 31) {
                break;
            }
            // second block, decoded with another key
            packed = "";
            packedLength = packed.length();
            chunkLength = 2;
            key = 31;
            index = -1;
        }
        // The table is published only after both blocks are decoded.
        strings = decoded;
    }

    public SubsetOptions() {
        this.namedQuery = null;
        this.deQueryBy = null;
        this.basketOptions = null;
    }

    /**
     * The Integer universe is unboxed, so a null value throws NullPointerException before the
     * other fields are set.
     */
    public SubsetOptions(Integer universe, String namedQuery, String[] deQueryBy, BasketFilter basketOptions) {
        int flag = BasketSupport.getFlag();
        try {
            this.namedQuery = null;
            this.deQueryBy = null;
            this.basketOptions = null;
            this.universe = universe.intValue();
            this.namedQuery = namedQuery;
            this.deQueryBy = deQueryBy;
            this.basketOptions = basketOptions;
            // With no current bean context, the shared flag is incremented and stored back; the
            // describe methods read this same flag and change how they return while it is
            // non-zero.
            if (Bean.currentContext() == null) {
                flag++;
                BasketSupport.setFlag(flag);
            }
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns dt itself when no universe or named query is set, so deQueryBy and basket options
     * alone never change the table here.
     */
    public DataTable2 filterQuery(DataTable2 dt, boolean queryNode) {
        try {
            if (!isRestricted()) {
                return dt;
            }
            // On the branch below, universe cannot be -1, because restriction there comes from a
            // real universe; the -1 to 0 mapping therefore only matters for the derive call, for
            // example when only a named query is set.
            int universe = this.universe == -1 ? 0 : this.universe;
            if (this.deQueryBy == null && this.namedQuery == null && this.basketOptions == null) {
                // Only a universe is set, so the module's column for that universe is returned
                // directly without deriving a new table.
                return dt.getSession().getModule(universe).column;
            }
            // Every other combination derives a new table through an ItemSelectTask that carries
            // these options, the queryNode flag and the universe number.
            return dt.derive(new ItemSelectTask(this, queryNode, dt, universe));
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    public SelectionTreeNode resolveFor(WorkspaceManager ws) {
        // Without a universe, or when the module is not a BitSetSelection, resolution starts from
        // NoSelection.
        SelectionTreeNode baseState = NoSelection.INSTANCE;
        if (this.universe != -1) {
            SelectionBase baseSelObj = ws.getModule(this.universe);
            if (baseSelObj instanceof BitSetSelection) {
                BitSetSelection baseBitSet = (BitSetSelection) baseSelObj;
                baseState = baseBitSet.getSelectionModel();
            }
        }
        // The selection is resolved against the workspace's document rather than a table passed in
        // by the caller.
        return resolveWithBase(ws.getDocument(), baseState);
    }

    public SelectionTreeNode resolve(DataTable2 dt) {
        try {
            // Universe plus extra filters cannot be handled here, because this path passes no base
            // selection, so the universe would be dropped silently.
            if (hasUniverseAndFilters()) {
                throw new IllegalStateException();
            }
            return resolveWithBase(dt, null);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * baseState may be null; the result is never null, because each null step result is replaced
     * by NoSelection.INSTANCE.
     */
    public SelectionTreeNode resolveWithBase(DataTable2 dt, SelectionTreeNode baseState) {
        // Only the part of the base returned by get2 is AND-ed in, not baseState itself.
        SelectionTreeNode baseStateQs = baseState != null ? baseState.get2() : null;
        SelectionTreeNode nq = resolveNamedQuery(dt);
        AndExpression x = new AndExpression();
        if (baseStateQs != null) {
            x.add(baseStateQs);
        }
        // The named query's selection is always added; with no named query it is NoSelection.
        x.add(nq);
        SelectionTreeNode uni = x.build();
        if (this.deQueryBy != null) {
            // The deQueryBy filter is applied to the combined selection and replaces it; a null
            // result becomes NoSelection.
            SelectionTreeNode fx = QuerySelection.filterSelection(dt, uni, this.deQueryBy);
            if (fx == null) {
                fx = NoSelection.INSTANCE;
            }
            SelectionTreeNode fx2 = fx.preserveCachesAndFieldNames();
            uni = fx2;
        }
        if (this.basketOptions != null) {
            // The basket wrap comes last, so it applies to the already filtered selection.
            SelectionTreeNode fx3 = BasketSupport.wrapSource(uni, this.basketOptions);
            uni = fx3 != null ? fx3 : NoSelection.INSTANCE;
        }
        return uni;
    }

    /**
     * Returns NoSelection both when no query name is set and when the named item cannot be opened.
     */
    public SelectionTreeNode resolveNamedQuery(DataTable2 dt) {
        try {
            if (this.namedQuery == null) {
                return NoSelection.INSTANCE;
            }
            // The true argument is passed to getForFile for dt's file before the item is opened by
            // name.
            ViewTarget query = NamedItemList.getForFile(dt, true).openItem(this.namedQuery, dt);
            return query == null ? NoSelection.INSTANCE : query.queryState.getSelection();
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * True only for universe 1 with no named query and no extra filters; other universes such as 2
     * or 5 return false even when they are the only option set.
     */
    public boolean isUniverseOnlyRestricted() {
        try {
            if (this.universe == 1 && this.namedQuery == null) {
                if (!hasExtraFilters()) {
                    return true;
                }
            }
            return false;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * True when no universe (-1 or 0), no named query, no deQueryBy array and no basket filter are
     * set; for example universe 0 with all other fields null is empty.
     */
    public boolean isEmpty() {
        try {
            if (isRestricted()) {
                return false;
            }
            if (hasExtraFilters()) {
                return false;
            }
            return true;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * True only when the named query is the one option set: the universe is -1 or 0 and there is
     * neither deQueryBy nor basket filter.
     */
    public boolean isNamedOnlyRestricted() {
        try {
            if (this.namedQuery == null) {
                return false;
            }
            if (hasUniverse()) {
                return false;
            }
            if (hasExtraFilters()) {
                return false;
            }
            return true;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns true exactly when a named query is set and neither deQueryBy nor basket filter is;
     * the universe is not checked.
     */
    public boolean hasNoNamedQueryOrFilters() {
        try {
            if (this.namedQuery == null) {
                return false;
            }
            if (hasExtraFilters()) {
                return false;
            }
            return true;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * True when there is no named query and no extra filters, whatever the universe; unlike
     * isEmpty, a universe such as 2 still gives true.
     */
    public boolean hasNoNamedQueryOrExtras() {
        try {
            if (this.namedQuery != null) {
                return false;
            }
            if (hasExtraFilters()) {
                return false;
            }
            return true;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * A universe or a named query restricts the subset; deQueryBy and basket options count
     * separately as extra filters.
     */
    public boolean isRestricted() {
        try {
            if (hasUniverse() || this.namedQuery != null) {
                return true;
            }
            return false;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * Both 0 and -1 mean no universe; any other value, including negative values other than -1,
     * counts as one.
     */
    public boolean hasUniverse() {
        try {
            if (this.universe == 0) {
                return false;
            }
            if (this.universe != -1) {
                return true;
            }
            return false;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * Only null checks are made, so an empty deQueryBy array still counts as an extra filter.
     */
    public boolean hasExtraFilters() {
        try {
            if (this.deQueryBy != null || this.basketOptions != null) {
                return true;
            }
            return false;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /** The options that a selection made by this subset starts from: this bean's universe, query and basket. */
    public SubsetOptions getBase() {
        return this;
    }

    /**
     * True only when a universe other than 0 or -1 is combined with deQueryBy or a basket filter;
     * resolve rejects exactly this case.
     */
    public boolean hasUniverseAndFilters() {
        try {
            if (!hasExtraFilters()) {
                return false;
            }
            if (!hasUniverse()) {
                return false;
            }
            return true;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    @Override // java.lang.Object
    public String toString() {
        try {
            // An unset universe uses a fixed table entry; any other value, 0 included, goes
            // through Universes.describe.
            String universeText = this.universe == -1 ? strings[1] : Universes.describe(this.universe);
            // The array is wrapped as a list so the text shows its entries rather than the array's
            // identity.
            Object deQueryText = this.deQueryBy == null ? strings[11] : Arrays.asList(this.deQueryBy);
            String basketField = this.basketOptions != null ? this.basketOptions.basketField : strings[11];
            // The named query is concatenated directly, so a null query appears as the text null.
            return strings[8] + universeText + strings[9] + this.namedQuery + strings[29] + deQueryText + strings[0] + basketField;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * Starts from describeUniverse2, so it throws IllegalStateException for any universe other
     * than 0, 1, 2 or 5, including the unset value -1.
     */
    public String describeUniverse() {
        String descr = describeUniverse2();
        String sub = describeDeQueryBy2();
        if (sub != null) {
            descr = descr + strings[16] + sub;
        }
        if (this.basketOptions != null) {
            // The basket part comes from a fixed message, not from the basket's own fields.
            descr = descr + strings[22] + Messages.get(strings[25]);
        }
        return descr;
    }

    /**
     * Like describeUniverse, but it uses the shorter named-query text and only the count of
     * deQueryBy entries.
     */
    public String describeCompact() {
        String descr = describeNamedQuery();
        String sub = describeDeQueryCount();
        if (sub != null) {
            descr = descr + strings[14] + sub;
        }
        if (this.basketOptions != null) {
            descr = descr + strings[28] + Messages.get(strings[27]);
        }
        return descr;
    }

    // While the shared flag is non-zero, each case falls through to the next one instead of returning.
    public String describeUniverse2() {
        int flag = BasketSupport.getFlag();
        try {
            String description;
            // With the flag at 0, universe 0 and no named query returns the plain message, and
            // universe 0 with a named query returns it formatted into the message.
            if (this.universe == 0) {
                if (this.namedQuery == null) {
                    description = Messages.get(strings[23]);
                    if (flag == 0) {
                        return description;
                    }
                }
                description = Messages.format(strings[19], new Object[]{this.namedQuery});
                if (flag == 0) {
                    return description;
                }
            }
            if (this.universe == 1) {
                if (this.namedQuery == null) {
                    description = Messages.get(strings[17]);
                    if (flag == 0) {
                        return description;
                    }
                }
                description = Messages.format(strings[2], new Object[]{this.namedQuery});
                if (flag == 0) {
                    return description;
                }
            }
            if (this.universe == 2) {
                if (this.namedQuery == null) {
                    description = Messages.get(strings[3]);
                    if (flag == 0) {
                        return description;
                    }
                }
                description = Messages.format(strings[24], new Object[]{this.namedQuery});
                if (flag == 0) {
                    return description;
                }
            }
            if (this.universe == 5) {
                if (this.namedQuery == null) {
                    description = Messages.get(strings[4]);
                    if (flag == 0) {
                        return description;
                    }
                }
                description = Messages.format(strings[5], new Object[]{this.namedQuery});
                if (flag == 0) {
                    return description;
                }
            }
            // No supported universe matched; the message includes the actual universe value.
            throw new IllegalStateException(strings[12] + this.universe);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    // While the shared flag is non-zero, each case falls through to the next one instead of returning.
    public String describeNamedQuery() {
        int flag = BasketSupport.getFlag();
        try {
            if (this.universe == 0) {
                String description;
                if (this.namedQuery == null) {
                    description = Messages.get(strings[18]);
                    if (flag == 0) {
                        return description;
                    }
                }
                // Universe 0 shows the named query text itself, without a message.
                description = "" + this.namedQuery;
                if (flag == 0) {
                    return description;
                }
            }
            if (this.universe == 1) {
                String description = Messages.get(strings[10]);
                // For universes 1, 2 and 5, a missing named query returns the base message
                // whatever the flag is.
                if (this.namedQuery == null) {
                    return description;
                }
                // A separator and the query name are appended to the base message; for example
                // universe 1 with query q gives that message, the separator and q.
                description = description + strings[7] + this.namedQuery;
                if (flag == 0) {
                    return description;
                }
            }
            if (this.universe == 2) {
                String description2 = Messages.get(strings[6]);
                if (this.namedQuery == null) {
                    return description2;
                }
                description2 = description2 + strings[26] + this.namedQuery;
                if (flag == 0) {
                    return description2;
                }
            }
            if (this.universe == 5) {
                String description3 = Messages.get(strings[15]);
                if (this.namedQuery == null) {
                    return description3;
                }
                description3 = description3 + strings[26] + this.namedQuery;
                if (flag == 0) {
                    return description3;
                }
            }
            throw new IllegalStateException(strings[12] + this.universe);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    public String describeDeQueryBy2() {
        int flag = BasketSupport.getFlag();
        try {
            // Returns null for both a null and an empty array, so callers leave out the deQueryBy
            // part in either case.
            if (this.deQueryBy != null && this.deQueryBy.length != 0) {
                String items;
                if (this.deQueryBy.length == 1) {
                    // A single entry is shown as itself while the flag is 0; with a non-zero flag,
                    // even one entry is shown as a count.
                    items = "" + this.deQueryBy[0];
                    if (flag != 0) {
                        items = Messages.format(strings[20], new Object[]{Integer.valueOf(this.deQueryBy.length)});
                    }
                } else {
                    // Several entries are shown only by their count; for example three entries
                    // format the count 3 into the message.
                    items = Messages.format(strings[20], new Object[]{Integer.valueOf(this.deQueryBy.length)});
                }
                // The entry or count text is then wrapped in a second formatted message.
                return Messages.format(strings[13], new Object[]{items});
            }
            return null;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    public String describeDeQueryCount() {
        try {
            // Shows only the number of entries, joined to a fixed message by a separator; for
            // example two entries give that message, the separator and 2.
            if (this.deQueryBy != null && this.deQueryBy.length != 0) {
                String description = Messages.get(strings[21]);
                return description + strings[28] + this.deQueryBy.length;
            }
            return null;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        try {
            // obj must be a SubsetOptions; any other bean fails the cast with ClassCastException.
            SubsetOptions other = (SubsetOptions) obj;
            if (this.universe != other.universe) {
                return false;
            }
            // The reference check lets two nulls, or the same String, pass without calling equals.
            if (this.namedQuery != other.namedQuery) {
                if (this.namedQuery == null) {
                    return false;
                }
                if (other.namedQuery == null) {
                    return false;
                }
                if (!this.namedQuery.equals(other.namedQuery)) {
                    return false;
                }
            }
            if (this.deQueryBy != other.deQueryBy) {
                if (this.deQueryBy == null) {
                    return false;
                }
                if (other.deQueryBy == null) {
                    return false;
                }
                // Array contents are compared through BeanUtils3 using the caller's null-result
                // policy, which is also used for the basket filter below.
                if (!BeanUtils3.equalsNested(this.deQueryBy, other.deQueryBy, filterForNested)) {
                    return false;
                }
            }
            // The same or both-null basket filters mean a match, since every earlier field already
            // matched.
            if (this.basketOptions == other.basketOptions) {
                return true;
            }
            if (this.basketOptions == null) {
                return false;
            }
            if (other.basketOptions == null) {
                return false;
            }
            return BeanUtils3.equalsNested(this.basketOptions, other.basketOptions, filterForNested);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean matches(Bean obj) {
        try {
            // Same order of checks as matchesNested, but arrays and baskets are compared without a
            // null-result policy; readOnly is never compared.
            SubsetOptions other = (SubsetOptions) obj;
            if (this.universe != other.universe) {
                return false;
            }
            if (this.namedQuery != other.namedQuery) {
                if (this.namedQuery == null) {
                    return false;
                }
                if (other.namedQuery == null) {
                    return false;
                }
                if (!this.namedQuery.equals(other.namedQuery)) {
                    return false;
                }
            }
            if (this.deQueryBy != other.deQueryBy) {
                if (this.deQueryBy == null) {
                    return false;
                }
                if (other.deQueryBy == null) {
                    return false;
                }
                if (!BeanUtils3.arraysEqual(this.deQueryBy, other.deQueryBy)) {
                    return false;
                }
            }
            if (this.basketOptions == other.basketOptions) {
                return true;
            }
            if (this.basketOptions == null) {
                return false;
            }
            if (other.basketOptions == null) {
                return false;
            }
            // The basket filters are compared with their own matches method.
            return this.basketOptions.matches((Bean) other.basketOptions);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        try {
            // The hash combines the same four fields that matches compares, so equal options give
            // equal hashes; for example universe -1 with all other fields null gives ((31 - 1) *
            // 31) * 31 * 31 = 893730.
            int hash = 1 * 31;
            int hash2 = ((hash + this.universe) * 31) + (this.namedQuery == null ? 0 : this.namedQuery.hashCode());
            int hash3 = ((hash2 * 31) + (this.deQueryBy == null ? 0 : BeanUtils3.arrayHash(this.deQueryBy))) * 31;
            int hash4 = this.basketOptions == null ? 0 : this.basketOptions.hashCode();
            return hash3 + hash4;
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    /**
     * The deQueryBy array is cloned and the basket filter is built anew, so the copy does not
     * share them with copyFrom; readOnly is not copied and stays false.
     */
    public SubsetOptions(SubsetOptions copyFrom, ArgumentHolder marker) {
        this.universe = copyFrom.universe;
        this.namedQuery = copyFrom.namedQuery;
        this.deQueryBy = copyFrom.deQueryBy == null ? null : copyFrom.deQueryBy.clone();
        this.basketOptions = copyFrom.basketOptions == null ? null : new BasketFilter(copyFrom.basketOptions, null);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFrom(SubsetOptions copyFrom) {
        try {
            this.universe = copyFrom.universe;
            this.namedQuery = copyFrom.namedQuery;
            this.deQueryBy = copyFrom.deQueryBy == null ? null : copyFrom.deQueryBy.clone();
            this.basketOptions = copyFrom.basketOptions == null ? null : new BasketFilter(copyFrom.basketOptions, null);
        } catch (IllegalStateException e) {
            throw rethrow(e);
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public SubsetOptions copy() {
        // Copies through the copy constructor, so the copy never carries over readOnly.
        return new SubsetOptions(this, null);
    }

    /**
     * Hands back the same exception, so each catch block rethrows it unchanged.
     */
    private static IllegalStateException rethrow(IllegalStateException cause) {
        return cause;
    }
}

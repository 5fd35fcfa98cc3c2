/*
 * Defines a query step that takes one input and orders its records by a list of TableSort entries,
 * with the field list derived through ArithmeticOperation.deriveFields. Strict mode replaces a
 * null list with an empty one, rejects null entries, and drops later entries whose inputField
 * repeats an earlier one ignoring case; onPrepare then validates and resolves each entry against
 * the input's fields and normalizes the list. The step reports compatibility with a
 * RecordFilterQuery by the same test that class uses, and never with a MappedQuery. Equality,
 * hashing and copying extend the superclass versions with the sort list.
 */
package com.quarelia.queryapi;

import com.google.common.collect.ImmutableList;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanLists;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyByConstructorMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodInfo;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AbstractApiName;
import com.quarelia.bean.restapi.BeanApiMarker;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

@AbstractApiName(value="Describes a single layer within a query for sorting records in an input. Field order in output will be identical to the input.")
@TypeInfo(group = "QueryApi", value = "SortOperation", tags = "SortQuery")
@BeanApiMarker
public class SortQuery extends SingleInputOperation {

    /**
     * Text of the ValidatingRestException that setStrictMode throws on a null sort entry; set once
     * in the static block below.
     */
    private static final String validationMessage;

    // Decodes the message text at class load.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 100;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (25 ^ mask));
            index++;
        } while (index < chars.length);
        // Interned so every use shares one String instance.
        validationMessage = new String(chars).intern();
    }

    /**
     * Starts as an empty list but may be set to null; setStrictMode turns null back into an empty
     * list, and equality and hashing treat null as a value of its own.
     */
    @LegacyField(description="sort")
    @AbstractApiName(value="Sorting applied to the records.")
    public ArrayList<TableSort> sorts = new ArrayList<>();

    public SortQuery() {
        super();
    }

    public SortQuery(QueryNode input, TableSort... sorts) {
        // The varargs are wrapped in a fresh ArrayList before the list constructor clones them.
        this(input, new ArrayList<TableSort>(Arrays.asList(sorts)));
    }

    public SortQuery(QueryNode input, ArrayList<TableSort> sorts) {
        super();
        // Stores what BeanUtils3.deepClone returns for both input and list instead of the caller's
        // references.
        this.input = BeanUtils3.deepClone(input);
        this.sorts = BeanUtils3.deepClone(sorts);
    }

    @Override
    public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
        return ArithmeticOperationSpec.INSTANCE;
    }

    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        super.setStrictMode(strictMode);

        if (sorts == null) {
            sorts = new ArrayList<>();
        }
        // Every entry is checked before the list is rebuilt, so a null entry throws and leaves the
        // existing entries as they were.
        for(TableSort sort : sorts){
            if (sort == null) {
                throw new ValidatingRestException(validationMessage);
            }
        }
        // The first occurrence wins: sorts on "Price", "name", "price" become "Price", "name". A
        // null inputField makes the case-insensitive comparison throw NullPointerException.
        Set<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // The rebuilt list is a new object, so code still holding the old list keeps the entries
        // from before deduplication.
        ArrayList<TableSort> oldSorts = sorts;
        sorts = new ArrayList<>();
        for(TableSort sort : oldSorts){
            if(fields.add(sort.inputField)){
                sorts.add(sort);
            }
        }
    }

    @Override
    protected void onPrepare(FieldList fields) throws ValidatingRestException {
        // Each entry is validated against the names and then resolved against the full field list,
        // in that order; normalization runs once after every entry is processed.
        ImmutableList<String> names = fields.getNames();
        for (TableSort sort : sorts) {
            QuerySortUtils.validateOrder(sort, names);
            QuerySortUtils.resolveOrder(sort, fields);
        }
        QuerySortUtils.normalizeSorts(sorts);
    }

    @Override
    public boolean isReady() {
        // Ready only when there is nothing to sort, that is a null or empty list.
        return sorts == null || sorts.isEmpty();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCompatibleWith(SingleInputOperation item) {
        // Delegates with the roles swapped so the answer matches
        // RecordFilterQuery.isCompatibleWith for the same pair; a MappedQuery goes to the static
        // check below.
        if (item instanceof RecordFilterQuery) {
            return RecordFilterQuery.isMergeableWith((RecordFilterQuery)item, this);
        } else if (item instanceof MappedQuery) {
            return isMergeableWith(this, (MappedQuery)item);
        } else {
            return super.isCompatibleWith(item);
        }
    }

    @Override
    public FieldList transform(FieldList in, FilterEvaluator filterEvaluator) {
        return ArithmeticOperation.deriveFields(this, in, filterEvaluator);
    }

    /**
     * Returns false for every pair, so a sort is never reported compatible with a mapped query.
     */
    public static boolean isMergeableWith(SortQuery this_, MappedQuery that) {
        return false;
    }

    public static Set<String> getRequiredFieldNames(SortQuery this_, Supplier<FieldList> inputFields) {
        return extractRequiredFieldNames(this_.sorts, inputFields);
    }

    /**
     * Collects every entry's inputField, merging names that differ only by case; a null list or a
     * null entry throws NullPointerException.
     */
    public static Set<String> extractRequiredFieldNames(ArrayList<TableSort> sorts, Supplier<FieldList> inputFields) {
        TreeSet<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        sorts.stream().map(s -> s.inputField).forEach(fields::add);
        return fields;
    }

    @Override
    @MethodInfo
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        SortQuery other = (SortQuery) obj;
        // Besides matching contents, both lists must have the same runtime class, so an ArrayList
        // never equals a list of another class holding the same sorts; filterForNested is passed
        // on to listEquals.
        if (sorts != other.sorts && (sorts == null || other.sorts == null || sorts.getClass() != other.sorts.getClass()
                || !BeanUtils3.listEquals(sorts, other.sorts, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        SortQuery other = (SortQuery) obj;
        // Same test as equalsFiltered, without a field filter.
        if (sorts != other.sorts && (sorts == null || other.sorts == null || sorts.getClass() != other.sorts.getClass()
                || !BeanUtils3.listEquals(sorts, other.sorts))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public int hashCode() {
        // ArrayList.hashCode depends on element order, so the same sorts in another order usually
        // hash differently.
        return super.hashCode() * 31 + (sorts == null ? 0 : sorts.hashCode());
    }

    public SortQuery(SortQuery copyFrom, CopyByConstructorMarker marker) {
        super(copyFrom, null);
        // The sort list is taken from BeanLists.copyOf rather than assigned directly; a null list
        // stays null.
        sorts = copyFrom.sorts == null ? null : BeanLists.copyOf(copyFrom.sorts);
    }

    @MethodInfo
    protected void copyFieldsFrom(SortQuery copyFrom) {
        super.copyFieldsFrom(copyFrom);
        sorts = copyFrom.sorts == null ? null : BeanLists.copyOf(copyFrom.sorts);
    }

    @Override
    @MethodInfo
    public Bean deepCopy() {
        // The cast makes the call resolve to the copy constructor.
        return new SortQuery(this, (CopyByConstructorMarker) null);
    }

    /** The query as it stands, as a node of its own (a copy) that a call's record keeps (AiCall.setQuery). */
    public QueryNode toQuery() {
        // Each call returns a new object from deepCopy, typed as QueryNode.
        return (QueryNode) deepCopy();
    }
}

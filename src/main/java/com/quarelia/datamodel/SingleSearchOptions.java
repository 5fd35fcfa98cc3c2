/*
 * Carries the settings for one search, optionally with replacement: which fields to search, the
 * search and replacement text, a whole-cell flag, a case flag and a mode. Both contentEquals
 * overloads check the superclass state and then the same six fields in the same order. The nested
 * field choice is compared through BeanUtils3.nestedEquals when a filter is given, and through its
 * own contentEquals otherwise. hashCode folds those six fields in the same order. The copy
 * constructor and copyFieldsFrom give the copy its own MultiFieldChoice, but share the strings and
 * the enum value.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "SingleSearchOptions")
@RestApiSpec(value = @ApiInfo(
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "searchFor", readOnly = true, cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "replaceWith", readOnly = true, cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "searchFieldChoice", readOnly = true, cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "searchMode", cardinality = Cardinality.HALF)
        })),
        operations = Guard.LIST_HEADER)
public class SingleSearchOptions extends OptionAppParameterContainer {

    // The defaults select every field, leave both flags off and use NORMAL mode. searchFor and
    // replaceWith stay null, and the comparisons treat null as a value of its own.
    public SingleSearchOptions() {
        this.searchFieldChoice = MultiFieldChoice.createAllFields();
        this.matchEntireCell = false;
        this.caseSensitive = false;
        this.searchMode = SearchMode.NORMAL;
    }

    // The field selection is the only mutable nested object here, which is why the copy paths
    // build a new instance for it.
    @ColumnSpec(label = "Fields", requirement = @RestRequirementOptions(example = "Select one or more fields to search"))
    @FieldChoiceBinding(value = "fields", alias = "allFields")
    @FieldTagThree
    public MultiFieldChoice searchFieldChoice;

    @ColumnSpec(label = "Search", visible = false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String searchFor;

    @ColumnSpec(label = "Match entire cell")
    public boolean matchEntireCell;

    @ColumnSpec(label = "Replace", visible = false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String replaceWith;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive;

    @ColumnSpec(label = "Mode", widget = WidgetType.DROPDOWN, loading = LoadingMode.LIST)
    public SearchMode searchMode;

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        SingleSearchOptions other = (SingleSearchOptions) obj;
        // The nested choice is compared by content rather than identity. filterForNested is passed
        // unchanged to BeanUtils3.nestedEquals.
        if (searchFieldChoice != other.searchFieldChoice && (searchFieldChoice == null
                || other.searchFieldChoice == null
                || !BeanUtils3.nestedEquals(searchFieldChoice, other.searchFieldChoice, filterForNested))) {
            return false;
        }
        if (searchFor != other.searchFor
                && (searchFor == null || other.searchFor == null || !searchFor.equals(other.searchFor))) {
            return false;
        }
        // Primitive flags and the enum are compared directly with ==. An enum has one instance per
        // constant, so no null check is needed.
        if (matchEntireCell != other.matchEntireCell) {
            return false;
        }
        if (replaceWith != other.replaceWith
                && (replaceWith == null || other.replaceWith == null || !replaceWith.equals(other.replaceWith))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        // Two null modes count as equal here, just as in hashCode, where null contributes 0.
        if (searchMode != other.searchMode) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        SingleSearchOptions other = (SingleSearchOptions) obj;
        // Without a filter, the nested choice decides equality with its own contentEquals.
        if (searchFieldChoice != other.searchFieldChoice && (searchFieldChoice == null
                || other.searchFieldChoice == null
                || !searchFieldChoice.contentEquals((Bean) other.searchFieldChoice))) {
            return false;
        }
        if (searchFor != other.searchFor
                && (searchFor == null || other.searchFor == null || !searchFor.equals(other.searchFor))) {
            return false;
        }
        if (matchEntireCell != other.matchEntireCell) {
            return false;
        }
        if (replaceWith != other.replaceWith
                && (replaceWith == null || other.replaceWith == null || !replaceWith.equals(other.replaceWith))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        if (searchMode != other.searchMode) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] codes = SearchMode.getCodes();
        // Each field is multiplied into the running value by 31 in the order contentEquals checks
        // them. The booleans use 1231 and 1237, the same values as Boolean.hashCode, and the enum
        // adds its ordinal. Example: two objects that differ only in caseSensitive differ by (1231
        // - 1237) * 31 = -186, because caseSensitive is multiplied once more by the final
        // searchMode step.
        int i = (((((super.hashCode() * 31 + (searchFieldChoice == null ? 0 : searchFieldChoice.hashCode())) * 31
                + (searchFor == null ? 0 : searchFor.hashCode())) * 31 + (matchEntireCell ? 1231 : 1237)) * 31
                + (replaceWith == null ? 0 : replaceWith.hashCode())) * 31 + (caseSensitive ? 1231 : 1237)) * 31
                + (searchMode == null ? 0 : searchMode.ordinal());
        if (codes == null) {
            Bean.registerNames(new String[2]);
        }
        return i;
    }

    public SingleSearchOptions(SingleSearchOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        int[] codes = SearchMode.getCodes();
        int[] savedCodes = codes;
        // A new MultiFieldChoice is built from the source, so changing the copy's field selection
        // leaves the original untouched. A null source choice stays null.
        searchFieldChoice = copyFrom.searchFieldChoice == null ? null : new MultiFieldChoice(copyFrom.searchFieldChoice, null);
        searchFor = copyFrom.searchFor;
        matchEntireCell = copyFrom.matchEntireCell;
        replaceWith = copyFrom.replaceWith;
        caseSensitive = copyFrom.caseSensitive;
        searchMode = copyFrom.searchMode;
        if (Bean.lookupContext() == null) {
            SearchMode.setCodes(new int[4]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SingleSearchOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // This repeats the copy constructor's field list. Any new field must be added to both, and
        // also to contentEquals and hashCode.
        searchFieldChoice = copyFrom.searchFieldChoice == null ? null : new MultiFieldChoice(copyFrom.searchFieldChoice, null);
        searchFor = copyFrom.searchFor;
        matchEntireCell = copyFrom.matchEntireCell;
        replaceWith = copyFrom.replaceWith;
        caseSensitive = copyFrom.caseSensitive;
        searchMode = copyFrom.searchMode;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        // Goes through the copy constructor, so the nested field choice is duplicated and
        // everything else is shared or copied by value.
        return new SingleSearchOptions(this, null);
    }
}

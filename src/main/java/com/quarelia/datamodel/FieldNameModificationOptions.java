/*
 * Turns an incoming field name into an output field name by applying an optional
 * search-and-replace and then an optional prefix and suffix, and strips surrounding whitespace.
 * createOutputField wraps the result in a FieldMappingOptions, while modifyFieldName does the
 * renaming and throws ContextException when nothing is left of the name. The equality, hash and
 * copy methods all work over the same five option fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

@TypeInfo(group = "DataManagerApi", value = "FieldNameModificationOptions")
@RestApiSpec(
        @ApiInfo(
                value = {
                        @RestApiTypeDoc(
                                params = { @RestMethodOptions(value = "search"), @RestMethodOptions(value = "replace"), @RestMethodOptions(value = "caseSensitive") }),
                        @RestApiTypeDoc(
                                params = { @RestMethodOptions(value = "prefix"), @RestMethodOptions(value = "suffix") }) }))
public class FieldNameModificationOptions extends ReflectiveBean
{

    // Added after the search-and-replace step, so the search text is never matched inside the
    // prefix.
    @ColumnSpec(title = "Add a prefix", description = "Optionally prepend some text to the field name(s).", allowBlank=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String prefix;

    @ColumnSpec(title = "Add a suffix", description = "Optionally append some text to the field name(s).", allowBlank=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String suffix;

    // Only used when it is not blank, and always matched against the original field name.
    @ColumnSpec(title = "Search for text to replace", description = "Optionally enter some text to search for within the field name(s), to replace or remove.", allowBlank=false, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String search;

    // modifyFieldName writes an empty string back into this field if it finds it null, so the
    // change persists on the options object.
    @ColumnSpec(title = "Replace with", description = "If the search text is found, the field name is changed to replace it with this text, which can be blank to remove the search text.", allowBlank=false, dependencies = { @RestParameter(name = "search", matchMode = ConditionOperator.NOT_EMPTY) }, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public String replace;

    // Passed straight through as the flag to StringReplaceUtil.replaceIgnoreCase.
    @ColumnSpec(title = "Case sensitive", description = "If ticked, the text in 'Search for text to replace' must match exactly. If unticked, it can have upper/lowercase differences.", dependencies = { @RestParameter(name = "search", matchMode = ConditionOperator.NOT_EMPTY) }, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public boolean caseSensitive;

    // Every text option starts as an empty string rather than null, and caseSensitive starts
    // false.
    public FieldNameModificationOptions()
    {
        prefix = "";
        suffix = "";
        search = "";
        replace = "";
        caseSensitive = false;
    }

    // The FieldMappingOptions keeps the original name, and only outputFieldName gets the modified
    // one; any ContextException from the rename passes straight to the caller.
    public FieldMappingOptions createOutputField(String fieldName) throws ContextException
    {
        FieldMappingOptions field = new FieldMappingOptions(fieldName);
        field.outputFieldName = modifyFieldName(fieldName);
        return field;
    }

    // The steps run in a fixed order: replace on the original name, then prefix, then suffix, then
    // strip. For example, with no search, prefix "" and suffix " ", the name " id " becomes " id
    // " and then "id".
    public String modifyFieldName(final String oldFieldName) throws ContextException
    {
        String newFieldName = oldFieldName;

        if (!TextUtils.isBlank(search))
        {
            if (replace == null)
                replace = "";
            newFieldName = com.quarelia.StringReplaceUtil.replaceIgnoreCase(oldFieldName, search, replace, caseSensitive);
        }

        // The replacement result is what gets wrapped, not oldFieldName.
        if (!TextUtils.isEmpty(prefix))
            newFieldName = prefix + newFieldName;

        if (!TextUtils.isEmpty(suffix))
            newFieldName = newFieldName + suffix;

        // Stripping comes after the prefix and suffix are added, so whitespace inside either one
        // only survives where it ends up between other characters.
        newFieldName = newFieldName.strip();

        // For example, if the search text is "Id", replace is empty and the name is "Id", then
        // once the replacement removes the whole name nothing remains and the call fails.
        if (newFieldName.length() == 0)
            throw new ContextException(Messages.format(errorKey, oldFieldName));

        return newFieldName;
    }

    // Message key passed to Messages.format together with the original field name when a renamed
    // field would be empty.
    private static final String errorKey;
    // Decodes the encrypted error message key
    static {
        char[] chars = ""
                .toCharArray();
        int len = chars.length;
        int i = 0;
        do {
            int randomAsciiFixedValue;
            switch (i % 7) {
            case 0:
                randomAsciiFixedValue = 101;
                break;
            case 1:
                randomAsciiFixedValue = 45;
                break;
            case 2:
                randomAsciiFixedValue = 92;
                break;
            case 3:
                randomAsciiFixedValue = 92;
                break;
            case 4:
                randomAsciiFixedValue = 120;
                break;
            case 5:
                randomAsciiFixedValue = 21;
                break;
            default:
                randomAsciiFixedValue = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ (14 ^ randomAsciiFixedValue));
            i++;
        } while (i < len);
        errorKey = new String(chars).intern();
    }

    // beansPolicy is not consulted; the result matches isEqualTo. another must be a
    // FieldNameModificationOptions, or the cast fails.
    @Override
    @MethodAnnotation
    public boolean isEqualFiltered(Bean another, NullResultPolicy beansPolicy)
    {

        FieldNameModificationOptions rhs = (FieldNameModificationOptions) another;

        // Each string check treats two nulls or the same reference as equal, one null as
        // different, and otherwise uses equals.
        if (this.prefix != rhs.prefix && (this.prefix == null || rhs.prefix == null || !this.prefix.equals(rhs.prefix)))
            return false;

        if (this.suffix != rhs.suffix && (this.suffix == null || rhs.suffix == null || !this.suffix.equals(rhs.suffix)))
            return false;

        if (this.search != rhs.search && (this.search == null || rhs.search == null || !this.search.equals(rhs.search)))
            return false;

        if (this.replace != rhs.replace && (this.replace == null || rhs.replace == null || !this.replace.equals(rhs.replace)))
            return false;

        if (this.caseSensitive != rhs.caseSensitive)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean another)
    {

        FieldNameModificationOptions rhs = (FieldNameModificationOptions) another;

        if (this.prefix != rhs.prefix && (this.prefix == null || rhs.prefix == null || !this.prefix.equals(rhs.prefix)))
            return false;

        if (this.suffix != rhs.suffix && (this.suffix == null || rhs.suffix == null || !this.suffix.equals(rhs.suffix)))
            return false;

        if (this.search != rhs.search && (this.search == null || rhs.search == null || !this.search.equals(rhs.search)))
            return false;

        if (this.replace != rhs.replace && (this.replace == null || rhs.replace == null || !this.replace.equals(rhs.replace)))
            return false;

        if (this.caseSensitive != rhs.caseSensitive)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        // Hashes the same five fields that the equality methods compare, with null strings counted
        // as 0.
        result = prime * result + (prefix == null ? 0 : prefix.hashCode());
        result = prime * result + (suffix == null ? 0 : suffix.hashCode());
        result = prime * result + (search == null ? 0 : search.hashCode());
        result = prime * result + (replace == null ? 0 : replace.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (caseSensitive ? 1231 : 1237);

        return result;
    }

    // Unlike the other copy paths in this hierarchy, this one makes no super call.
    @MethodAnnotation
    protected void copyFields(FieldNameModificationOptions other)
    {
        prefix = other.prefix;
        suffix = other.suffix;
        search = other.search;
        replace = other.replace;
        caseSensitive = other.caseSensitive;

    }

    // The holder argument is ignored; all five options are copied over by assignment.
    public FieldNameModificationOptions(FieldNameModificationOptions other, @SuppressWarnings("unused") ArgumentHolder holder)
    {

        prefix = other.prefix;
        suffix = other.suffix;
        search = other.search;
        replace = other.replace;
        caseSensitive = other.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new FieldNameModificationOptions(this, null);
    };

}

/*
 * Describes an edit that adds a field by name, with a type that defaults to text and an optional
 * insert point given as the field to place it before or after. setStrictMode trims the name and
 * rejects an empty name or both insert points being set. onRead, given the current field list,
 * rejects a name that already exists there. The equality, hash and copy members handle the four
 * fields after the parent's, and copies share the same String and enum references. Error texts and
 * the label come from errorMessages, which the static initializer fills through decodeStrings.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

@ApiMarker
@ApiNameAnnotation("Adds/inserts a new field")
@TypeInfo(group = "QueryApi", value = "FieldEditsAdd")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class FieldEditsAdd extends EditsAgainstQuery {

    /**
     * Trimmed in place by setStrictMode, so after that call it holds the trimmed form.
     */
    @FieldTagThree
    @ApiNameAnnotation("Name of field to add.")
    public String name;

    /**
     * The constructor sets this to TEXT; hashCode uses the constant's ordinal.
     */
    @FieldTagThree
    @ApiNameAnnotation("Data type of field to add. Default is text.")
    public FieldType2 type;

    /**
     * setStrictMode rejects the edit when both insertBefore and insertAfter are non-null; an empty
     * string counts as set.
     */
    @ApiNameAnnotation("Field name of optional insert point. You can specify before or after (or neither, to append), never both.")
    @FieldAnnotation
    public String insertBefore;

    @ApiNameAnnotation("Field name of optional insert point. You can specify before or after (or neither, to append), never both.")
    @FieldAnnotation
    public String insertAfter;

    public FieldEditsAdd() {
        type = FieldType2.TEXT;
    }

    @Override
    protected void onRead(FieldList fields, ArrayList<FormulaVariable> formulas) throws ValidatingRestException {
        // Parent checks run first, then the name as currently held is looked up in fields, and an
        // existing field with that name aborts the read.
        super.onRead(fields, formulas);
        if (fields.hasField(name))
            throw new ValidatingRestException(errorMessages[0]);
    }

    @Override
    public void setStrictMode(boolean strict) throws ValidatingRestException {
        super.setStrictMode(strict);
        // name must be non-null here. It is trimmed in place, so " Sales " becomes "Sales", while
        // "   " becomes empty and is rejected by the next check.
        name = name.trim();
        if (name.isEmpty())
            throw new ValidatingRestException(errorMessages[2]);
        // Only both insert points being set is rejected; either one alone, or neither (append),
        // passes.
        if (insertBefore != null && insertAfter != null)
            throw new ValidatingRestException(errorMessages[3]);
    }

    @Override
    public String getLabel() {
        // The label is fixed text from errorMessages[1], the same for every instance whatever its
        // fields.
        return errorMessages[1];
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
        // The parent's fields are compared first, and any difference there ends the comparison
        // early.
        if (!super.fieldsEqualFiltered(obj, filterForNested)) {
            return false;
        }
        FieldEditsAdd other = (FieldEditsAdd) obj;
        // Strings match by equals, and null matches only null.
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        // Enum constants are singletons, so comparing identity is enough.
        if (type != other.type) {
            return false;
        }
        if (insertBefore != other.insertBefore
                && (insertBefore == null || other.insertBefore == null || !insertBefore.equals(other.insertBefore))) {
            return false;
        }
        if (insertAfter != other.insertAfter
                && (insertAfter == null || other.insertAfter == null || !insertAfter.equals(other.insertAfter))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean fieldsEqual(Bean obj) {
        // Same sequence as fieldsEqualFiltered, but the parent comparison uses no filter.
        if (!super.fieldsEqual(obj)) {
            return false;
        }
        FieldEditsAdd other = (FieldEditsAdd) obj;
        if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (insertBefore != other.insertBefore
                && (insertBefore == null || other.insertBefore == null || !insertBefore.equals(other.insertBefore))) {
            return false;
        }
        if (insertAfter != other.insertAfter
                && (insertAfter == null || other.insertAfter == null || !insertAfter.equals(other.insertAfter))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Each field is folded in with the usual multiply-by-31 pattern. type contributes its
        // ordinal rather than Enum.hashCode, which is identity-based, so the value stays the same
        // across runs; a null type adds 0, as the first constant does.
        return (((super.hashCode() * 31 + (name == null ? 0 : name.hashCode())) * 31
                + (type == null ? 0 : type.ordinal())) * 31 + (insertBefore == null ? 0 : insertBefore.hashCode())) * 31
                + (insertAfter == null ? 0 : insertAfter.hashCode());
    }

    public FieldEditsAdd(FieldEditsAdd copyFrom, CopyMarker marker) {
        // The parent copies its own state first; the four fields here are then shared by
        // reference, since Strings and enum constants cannot change.
        super(copyFrom, null);
        name = copyFrom.name;
        type = copyFrom.type;
        insertBefore = copyFrom.insertBefore;
        insertAfter = copyFrom.insertAfter;
    }

    @GeneratedMember
    protected void assignFrom(FieldEditsAdd copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites all four fields from copyFrom after the parent's assignFrom, with no
        // validation; setStrictMode checks are not rerun.
        name = copyFrom.name;
        type = copyFrom.type;
        insertBefore = copyFrom.insertBefore;
        insertAfter = copyFrom.insertAfter;
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new FieldEditsAdd(this, null);
    }

    private static final String[] errorMessages;

    static {
        // Sized for the four entries this class reads, 0 to 3; the second call continues at the
        // count the first returns.
        String[] decoded = new String[4];
        int count = decodeStrings(decoded, 0, "", '\u0013', 31);
        decodeStrings(decoded, count, "", '\b', 33);
        errorMessages = decoded;
    }

    // Splits a blob of length-prefixed chunks, xor-decodes each chunk and stores it in out from count on
    private static int decodeStrings(String[] out, int count, String blob, int chunkLength, int key) {
        // Same chunk layout as described for the reader above, with this class's own seven-value
        // mask cycle.
        int position = -1;
        if (blob.isEmpty()) return count;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern makes each entry share the pooled String instance for equal text.
            out[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= blob.length()) {
                return count;
            }
            chunkLength = blob.charAt(position);
        }
    }

}

/*
 * Supplies a chart guideline at a user-chosen value. Its editor binding lets a MultiTypeValue be
 * entered, and createGuidelines turns that value into at most one gridline, but only for a column
 * whose mapper key type matches the value. toString describes the guideline by its formatted
 * value. The bean methods compare, hash and deep-copy the single value field. A static initialiser
 * fills the private string table that titles and messages read, and that table must be filled
 * before BEAN_OBJECT_CLASS_DESCRIPTION is set from it.
 */
package com.quarelia.standardviews;

import com.quarelia.ValueMapper2;
import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.standardviews.common.ChartElement2;
import com.quarelia.standardviews.common.GuideLines;
import com.quarelia.util.Messages;

import java.util.Arrays;
import java.util.List;

@TypeInfo("CustomValueGuideline")
@TypeLabel("Custom value")
public class CustomValueGuideline
extends GuidelineProvider {
    /**
     * Set at the end of the static initialiser from the first entry of the string table, through
     * Messages.getText.
     */
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    public MultiTypeValue value;

    public CustomValueGuideline() {
    }

    /**
     * Editor binding found by the value field's name: a MultiTypeValueEditor, titled from the
     * string table, that may be left empty.
     */
    public FieldBinding createEditorAccessory_value() {
        FieldBinding fa = new FieldBinding();
        fa.binder = new MultiTypeValueEditor();
        fa.title = Messages.getString(strings[2]);
        fa.required = false;
        return fa;
    }

    @Override
    public List<ChartElement2> createGuidelines(GuideLines guideLines, DataTable2 context, ValueMapper2 mapper, Guideline guideline, StandardViewGuidelines standardGuideLines, GraphGridline primary, GraphGridline secondary) {
        // The guideline applies only when the stored value is of the mapper's key type; otherwise
        // null is returned and nothing is drawn.
        Class<?> key = mapper.getKey();
        if (!this.value.isValueOfType(key)) {
            return null;
        }
        String colId = mapper.getColumnMeta().getColumnId();
        // The label text comes from formatLabel for this column; when no guideline is given, the
        // value's own formatted text replaces it.
        String txtValue = this.formatLabel(guideline, context, colId, null);
        if (guideline == null) {
            txtValue = this.value.formattedValue;
        }
        String name = AbstractStdDevStyles.resolveName(guideline.field, colId);
        // The line is placed at the value's raw value, using the guideline's colour and thickness
        // and both gridlines; the mapper positions it.
        GraphGridline gll = this.createGuideline(guideLines, this.value == null ? null : this.value.getValue(), txtValue, guideline.guidlineColour, guideline.lineThickness, primary, secondary, name, null, null, mapper);
        if (gll == null) {
            return null;
        }
        // A single-element list; callers get null rather than an empty list when nothing is drawn.
        return Arrays.asList(new ChartElement2[]{gll});
    }

    @Override
    public String toString() {
        return Messages.format(strings[1], new Object[]{String.valueOf(this.value.formattedValue)});
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        CustomValueGuideline other = (CustomValueGuideline) obj;
        // Goes through BeanUtils3.nestedEquals so the caller's filter policy applies to the value;
        // identical references, including both null, count as equal.
        if (value != other.value
                && (value == null || other.value == null || !BeanUtils3.nestedEquals(value, other.value, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        CustomValueGuideline other = (CustomValueGuideline) obj;
        // Unlike the filtered variant, this compares the value's fields directly, with no policy.
        if (value != other.value && (value == null || other.value == null || !value.fieldsEqual((Bean) other.value))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return 1 * 31 + (value == null ? 0 : value.hashCode());
    }

    public CustomValueGuideline(CustomValueGuideline copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The value is rebuilt through its own copy constructor, so the copy and the original
        // never share a MultiTypeValue.
        value = copyFrom.value == null ? null : new MultiTypeValue(copyFrom.value, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CustomValueGuideline copyFrom) {
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value == null ? null : new MultiTypeValue(copyFrom.value, null);
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new CustomValueGuideline(this, null);
    }

    private static final String[] strings;
    static {
        // Decodes the class's string table.
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first encoded part; each later part's length is read from the character
        // that follows the previous part.
        char partLength = ')';
        // Starts at -1 because it is incremented before each part is cut, so the first part begins
        // at index 0.
        int offset = -1;
        if (encoded.length() == 0) { strings = decoded; BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getText(CustomValueGuideline.strings[0]); } else outer: while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = 44;
            int decodedFlag;
            if (charCount <= 1) {
                decodedFlag = 0;
            } else {
                decodedFlag = 1;
            }
            while (true) {
                if (decodedFlag == 0) {
                    int xorKey = key;
                    char[] source = buffer;
                    int index = pos;
                    while (true) {
                        char[] target = source;
                        int targetIndex = index;
                        int keyPart = xorKey;
                        char ch = source[index];
                        int mask;
                        // Each character is XORed with the fixed key combined with one of seven
                        // masks, chosen by the character's position modulo 7.
                        switch (pos % 7) {
                            case 0:
                                mask = 78;
                                break;
                            case 1:
                                mask = 121;
                                break;
                            case 2:
                                mask = 37;
                                break;
                            case 3:
                                mask = 7;
                                break;
                            case 4:
                                mask = 59;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 44;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (keyPart ^ mask));
                        pos++;
                        // The key is nonzero, so this loop handles exactly one character each time
                        // it is entered.
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        source = buffer;
                        index = key;
                    }
                    decodedFlag = 1;
                    continue;
                }
                int limitValue = limit;
                char[] bufferRef = buffer;
                int keyValue = key;
                limit = limitValue;
                // Once every character of the part has been processed, the part is interned and
                // stored at the next table index.
                if (limitValue <= pos) {
                    String text = new String(buffer).intern();
                    int limitCopy = limit;
                    decoded[count++] = text;
                    if ((offset += partLength) < encodedLength) {
                        partLength = encoded.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getText(CustomValueGuideline.strings[0]);
                    break outer;
                }
                decodedFlag = 0;
            }
        }
    }
}

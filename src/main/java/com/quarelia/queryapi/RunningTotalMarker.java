/*
 * Marks a running-total summary row by the index of its first-tier segment, with an optional list
 * of expression terms. It also supplies bean equality, hashing, copying and a text form. The
 * static block builds the label once at class load, and toString prints it directly before the
 * index. Both equality methods require the same segmentIndex first and then compare
 * expressionTerms. The terms match when the references are the same, including both null, or when
 * both lists are non-null, of one runtime class and equal by BeanUtils3.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;

import java.util.ArrayList;

@ApiNameAnnotation(value="Marker for a running-total calculated summary row. Carries the first-tier segment index for cell computation.")
@TypeInfo(group="QueryApi", value="RunningTotalMarker")
@com.quarelia.bean.BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiMarker
public class RunningTotalMarker extends QueryApiBean {

    /**
     * This is set once by the static block below and is read only by toString.
     */
    private static final String label;

    // Decodes the text shown before the segment index
    static {
        // The length check keeps the do-while loop from touching index 0 of an empty array. Each
        // character is changed in place with a key picked by its position modulo seven, and the
        // result is interned.
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 82;
                    break;
                case 4:
                    key = 67;
                    break;
                case 5:
                    key = 21;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (4 ^ key));
            i++;
        } while (i < chars.length);
        label = new String(chars).intern();
    }

    @ApiNameAnnotation(value = "Index of the first-tier segment this running-total row represents (always >= 1).")
    public int segmentIndex;

    @ApiNameAnnotation(value = "Ordered expression terms for short prefixes (at most five members). Null for markers beyond five first-tier members where the client shows a generic label.")
    public ArrayList<RunningTotalExpressionTerm> expressionTerms;

    /**
     * This leaves segmentIndex at 0 and expressionTerms null until they are set.
     */
    public RunningTotalMarker() {
    }

    public RunningTotalMarker(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    /**
     * This stores the caller's list itself, not a copy, so later changes the caller makes to that
     * list show up in this marker. The copy constructor, by contrast, goes through ListCopier.
     */
    public RunningTotalMarker(int segmentIndex, ArrayList<RunningTotalExpressionTerm> expressionTerms) {
        this.segmentIndex = segmentIndex;
        this.expressionTerms = expressionTerms;
    }

    @Override
    public String toString() {
        // For a segmentIndex of 3, the result is the label followed directly by "3", with no
        // separator added.
        return label + segmentIndex + "";
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean __other, final NullResultPolicy filterForNested) {
        final RunningTotalMarker other = (RunningTotalMarker) __other;

        // segmentIndex is checked first, so markers for different segments differ without their
        // terms being compared. The cast requires __other to be a RunningTotalMarker.
        return segmentIndex == other.segmentIndex
                && (expressionTerms == other.expressionTerms || (expressionTerms != null && other.expressionTerms != null
                    && expressionTerms.getClass() == other.expressionTerms.getClass()
                    && BeanUtils3.listsEqual(expressionTerms, other.expressionTerms, filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean __other) {
        final RunningTotalMarker other = (RunningTotalMarker) __other;

        return segmentIndex == other.segmentIndex
                && (expressionTerms == other.expressionTerms || (expressionTerms != null && other.expressionTerms != null
                    && expressionTerms.getClass() == other.expressionTerms.getClass()
                    && BeanUtils3.listsEqualValue(expressionTerms, other.expressionTerms)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // For a segmentIndex of 2 and null terms, this gives 31 * 1 + 2 = 33 and then 33 * 31 + 0
        // = 1023.
        int result = 1;

        final int prime = 31;
        result = prime * result + segmentIndex;
        result = prime * result + (expressionTerms == null ? 0 : expressionTerms.hashCode());
        return result;
    }

    public RunningTotalMarker(final RunningTotalMarker copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);

        segmentIndex = copyFrom.segmentIndex;
        // A null list stays null, so a copy keeps the difference between having no terms and
        // having an empty term list.
        expressionTerms = copyFrom.expressionTerms == null ? null : ListCopier.copyList(copyFrom.expressionTerms);
    }

    @MethodAnnotation
    protected void copyFields(final RunningTotalMarker copyFrom) {
        super.copyFields(copyFrom);

        segmentIndex = copyFrom.segmentIndex;
        expressionTerms = copyFrom.expressionTerms == null ? null : ListCopier.copyList(copyFrom.expressionTerms);
    }

    @Override
    @MethodAnnotation
    public Bean cloneBean() {
        return new RunningTotalMarker(this, null);
    }

}

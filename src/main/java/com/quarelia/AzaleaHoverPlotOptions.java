/*
 * Holds the settings for a hover plot: whether it shows, its type, the value and split field
 * names, aggregation, background colour and transparency, and title options. visitNode checks the
 * two field names against a DataTable2. It keeps a name that is still acceptable and otherwise
 * substitutes a field the matching FieldFilter accepts, then reports whether both names ended up
 * set. collectStrings adds the field names in use to a shared set, and both isEqualTo overloads
 * and hashCode cover all nine public fields.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@TypeInfo(value = "AzaleaHoverPlotOptions", displayName = "v3AzaleaHoverPlotOptions")
public class AzaleaHoverPlotOptions extends OptionsBean<AzaleaHoverPlotOptions> {

    public boolean showHoverPlot = false;
    public HoverPlotType hoverPlotType = HoverPlotType.PIE;
    /**
     * Starts as the DEFAULT_FIELD name, which resolveField accepts without a table lookup and
     * collectStrings leaves out.
     */
    public String valueField = ChangeType.DEFAULT_FIELD.getName();
    /**
     * Stays null until visitNode finds a GROUP_TWO field, and isConfigured is false while it is
     * null.
     */
    public String splitField = null;
    public boolean aggregatedData = true;
    public Color backgroundColour = Color.WHITE;
    /**
     * Compared by bit pattern in isEqualTo, so 0.0f and -0.0f differ while two NaN values with the
     * same bits are equal.
     */
    public float backgroundTransparency = 0.5f;
    public boolean showTitle;
    public String customTitle;

    @Override
    public boolean visitNode(final DataTable2 context, final NodeVisitor visitor) {
        // The default field name is passed as pre-validated, so it survives resolution even if the
        // table has no such column; any other name must exist and pass GROUP_THREE.
        valueField = this.resolveField(context, valueField, FieldFilter.GROUP_THREE, Collections.singletonList(ChangeType.DEFAULT_FIELD.getName()));
        // No pre-validated names here, so the split field is always checked against the table and
        // becomes null if no GROUP_TWO field is found.
        splitField = this.resolveField(context, splitField, FieldFilter.GROUP_TWO, null);

        // Both fields have already been overwritten at this point, so calling visitNode changes
        // the options even when it returns false.
        return isConfigured();
    }

    @Override
    public void collectStrings(Set<String> strings) throws SettingsException{
        super.collectStrings(strings);
        // equalsIgnoreCase means the default name is skipped in any letter case, for example
        // "VALUE" when the default is "value".
        if (valueField != null && !ChangeType.DEFAULT_FIELD.getName().equalsIgnoreCase(valueField)) {
            strings.add(valueField);
        }
        if (splitField != null) {
            strings.add(splitField);
        }
    }

    public boolean isConfigured() {
        return splitField != null && valueField != null;
    }

    /** Whether both the split field and the value field are set ({@link #isConfigured()}). */
    public boolean hasSplitAndValue() {
        return isConfigured();
    }

    /**
     * Keeps the current name if it equals a pre-validated entry, or if the table has a field of
     * that name that the filter accepts. Otherwise it replaces the name with the result of
     * findMatchingField, which may be null. For example, a name whose field no longer passes the
     * filter is swapped for another field's name.
     */
    private String resolveField(DataTable2 context, String field, FieldFilter group, List<String> preValidated) {
        String exitLabel = HoverPlotType.getMarker();

        if (preValidated != null) {
            for (String s : preValidated) {
                if (ValueUtils.equalObjects(s, field)) {
                    return field;
                }
                if (exitLabel != null) {
                    break;
                }
            }
        }

        AbstractNode existing = context.findField(field);
        if (existing != null && group.matches(existing)) {
            return field;
        }
        return this.findMatchingField(context, group);
    }

    /**
     * Walks the table's fields by index from 0 and returns the name of a field the filter accepts,
     * or null when the scan finds none.
     */
    private String findMatchingField(DataTable2 context, FieldFilter group) {
        String exitLabel = HoverPlotType.getMarker();

        for (int i = 0; i < context.getFieldCount(); ++i) {
            AbstractNode eachRow = context.getFieldAt(i);

            if (group.matches(eachRow)) {
                return eachRow.getName();
            }
            if (exitLabel != null) {
                break;
            }
        }
        return null;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean bean, final NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if the bean is of another type, so callers must
        // compare like with like.
        final AzaleaHoverPlotOptions other = (AzaleaHoverPlotOptions)bean;
        if (this.showHoverPlot != other.showHoverPlot) {
            return false;
        }
        if (this.hoverPlotType != other.hoverPlotType) {
            return false;
        }
        // The identity test covers two nulls and the same instance, and equals is reached only
        // when both are non-null.
        if (this.valueField != other.valueField && (this.valueField == null || other.valueField == null || !this.valueField.equals(other.valueField))) {
            return false;
        }
        if (this.splitField != other.splitField && (this.splitField == null || other.splitField == null || !this.splitField.equals(other.splitField))) {
            return false;
        }
        if (this.aggregatedData != other.aggregatedData) {
            return false;
        }
        // The extra getClass test means a Color subclass never equals a plain Color with the same
        // components.
        if (this.backgroundColour != other.backgroundColour && (this.backgroundColour == null || other.backgroundColour == null || this.backgroundColour.getClass() != other.backgroundColour.getClass() || !this.backgroundColour.equals(other.backgroundColour))) {
            return false;
        }
        if (Float.floatToIntBits(this.backgroundTransparency) != Float.floatToIntBits(other.backgroundTransparency)) {
            return false;
        }
        if (this.showTitle != other.showTitle) {
            return false;
        }
        if (this.customTitle != other.customTitle && (this.customTitle == null || other.customTitle == null || !this.customTitle.equals(other.customTitle))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(final Bean bean) {
        final AzaleaHoverPlotOptions other = (AzaleaHoverPlotOptions)bean;
        if (this.showHoverPlot != other.showHoverPlot) {
            return false;
        }
        if (this.hoverPlotType != other.hoverPlotType) {
            return false;
        }
        if (this.valueField != other.valueField && (this.valueField == null || other.valueField == null || !this.valueField.equals(other.valueField))) {
            return false;
        }
        if (this.splitField != other.splitField && (this.splitField == null || other.splitField == null || !this.splitField.equals(other.splitField))) {
            return false;
        }
        if (this.aggregatedData != other.aggregatedData) {
            return false;
        }
        if (this.backgroundColour != other.backgroundColour && (this.backgroundColour == null || other.backgroundColour == null || this.backgroundColour.getClass() != other.backgroundColour.getClass() || !this.backgroundColour.equals(other.backgroundColour))) {
            return false;
        }
        if (Float.floatToIntBits(this.backgroundTransparency) != Float.floatToIntBits(other.backgroundTransparency)) {
            return false;
        }
        if (this.showTitle != other.showTitle) {
            return false;
        }
        if (this.customTitle != other.customTitle && (this.customTitle == null || other.customTitle == null || !this.customTitle.equals(other.customTitle))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        HoverPlotType.getMarker();
        // Uses the 31-multiplier scheme with the Boolean.hashCode constants 1231 and 1237, and
        // hashes the enum by ordinal rather than by identity, so the value stays the same from run
        // to run. Fields equal under isEqualTo produce equal hashes.
        int n = 1;
        n = n * 31 + (this.showHoverPlot ? 1231 : 1237);
        n = n * 31 + ((this.hoverPlotType == null) ? 0 : this.hoverPlotType.ordinal());
        n = n * 31 + ((this.valueField == null) ? 0 : this.valueField.hashCode());
        n = n * 31 + ((this.splitField == null) ? 0 : this.splitField.hashCode());
        n = n * 31 + (this.aggregatedData ? 1231 : 1237);
        n = n * 31 + ((this.backgroundColour == null) ? 0 : this.backgroundColour.hashCode());
        n = n * 31 + Float.floatToIntBits(this.backgroundTransparency);
        n = n * 31 + (this.showTitle ? 1231 : 1237);
        n = n * 31 + ((this.customTitle == null) ? 0 : this.customTitle.hashCode());
        if (Bean.getMarker() == null) {
            HoverPlotType.setMarker("");
        }
        return n;
    }

}

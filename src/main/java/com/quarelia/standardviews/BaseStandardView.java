/*
 * Base for editor views that show table columns in selector controls and copy them to and from a
 * config object of type T. Subclasses create their controls in initComponents and lay them out in
 * buildView before loadValues and saveValues run, since those use what the first two build.
 * loadFields and saveFields only forward. A selector can hold a missing-value entry, which
 * readControlValue turns into null. updateBorder adds a shared error border to a field when a
 * ContextException names that field's error code.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.BaseValueItem;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.Palette;
import com.quarelia.util.ValueUtils;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

abstract class BaseStandardView<T> {
    /**
     * Shared by every view and set once in the static block. updateBorder compares against it by
     * identity to find borders it added.
     */
    protected static Border errorBorder;
    protected final AbstractComponentView host;

    public BaseStandardView(AbstractComponentView host) {
        this.host = host;
    }

    protected abstract void initComponents();

    protected abstract void buildView();

    abstract void loadValues(GeometryType geometryType, DataTable2 table, DataTable2 geomTable, T config, T oldConfig);

    abstract void saveValues(DataTable2 table, DataTable2 geomTable, T config);

    /** The same as {@link #loadValues}, under the name that the overlay editors call. */
    final void loadFields(GeometryType geometryType, DataTable2 table, DataTable2 geomTable, T config, T oldConfig) {
        loadValues(geometryType, table, geomTable, config, oldConfig);
    }

    /** The same as {@link #saveValues}, under the name that the overlay editors call. */
    final void saveFields(DataTable2 table, DataTable2 geomTable, T config) {
        saveValues(table, geomTable, config);
    }

    protected BaseSelector createDefaultControl() {
        return createControl(true);
    }

    /**
     * Builds the selector through the host with "none" allowed. With includeMissingOption it also
     * adds the missing-value entry and selects it, so a new control starts on "missing".
     */
    protected BaseSelector createControl(boolean includeMissingOption) {
        BaseSelector bs = host.newSelector(new Object[]{keyName});
        bs.setAllowNone(true);
        if (includeMissingOption) {
            bs.addEntry(Constants.MissingValue);
            bs.setValue((Object) Constants.MissingValue.getText());
            bs.reloadItems();
        }
        return bs;
    }

    /**
     * Falls back to defaultValue when value is null or not among allowedValues. For example, "lat"
     * with options {"x","y"} shows defaultValue. Options are set before the value, and reloadItems
     * then refreshes the list.
     */
    protected void setControlValue(BaseValueItem bs, String[] allowedValues, String value, String defaultValue) {
        if (value == null || !ArrayUtils2.contains(allowedValues, value, false)) {
            value = defaultValue;
        }
        bs.setOptions(allowedValues);
        bs.setValue((Object) value);
        bs.reloadItems();
    }

    /**
     * Reverses the missing entry: the missing-value text becomes null, and any other selection is
     * returned unchanged.
     */
    protected String readControlValue(BaseValueItem bs) {
        String value = (String) bs.getValue();
        if (Constants.MissingValue.getText().equals(value)) {
            return null;
        }
        return value;
    }

    /**
     * No-op hook that subclasses override to mark their fields when an exception arrives.
     */
    void onFieldState(ContextException exception) {
    }

    /**
     * First removes any error border added by an earlier call, so repeated calls never nest error
     * borders. It then re-adds the border only if the exception's field equals property. A field
     * with no other border gets errorBorder alone; one with its own border gets a compound border
     * with errorBorder outside.
     */
    protected void updateBorder(JComponent field, ContextException exception, ErrorCode property) {
        Border defaultBorder = field.getBorder();
        if (defaultBorder == errorBorder) {
            defaultBorder = null;
        } else if ((defaultBorder instanceof CompoundBorder)) {
            CompoundBorder cb = (CompoundBorder) defaultBorder;
            if (cb.getOutsideBorder() == errorBorder) {
                defaultBorder = cb.getInsideBorder();
            }
        }

        Border b;
        if (exception != null && ValueUtils.equalObjects(exception.getField(), property)) {
            if (defaultBorder == null) {
                b = errorBorder;
            } else {
                b = BorderFactory.createCompoundBorder(errorBorder, defaultBorder);
            }
        } else {
            b = defaultBorder;
        }
        field.setBorder(b);
    }

    // Decodes the class's XOR-masked string constant.
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 97;
                    break;
            }
            // Each char is XORed with key XOR a mask chosen by its position mod 7, so running the
            // same step twice restores the input.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static final String keyName;

    static {
        keyName = decode("", 94);
        errorBorder = BorderFactory.createLineBorder(Palette.ERROR_COLOR);
    }
}

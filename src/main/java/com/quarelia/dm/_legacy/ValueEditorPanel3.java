package com.quarelia.dm._legacy;

import com.quarelia.DelayedUpdateValidatedTextField;
import com.quarelia.EditorHost;
import com.quarelia.DateTimeField;
import com.quarelia.BorderedPanel3;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValueEditorPanel3 {

    private static final String[] strings;

    final com.quarelia.ListComboBox typeSelector = new com.quarelia.ListComboBox(
            ValueType.TEXT,
            ValueType.INTEGER,
            ValueType.DECIMAL,
            ValueType.DATE,
            ValueType.BOOLEAN);

    private JComponent editor;
    private final JPanel container = new JPanel(new BorderLayout());
    private final EditorHost owner;
    private final com.quarelia.util.FormatSettings settings;

    public ValueEditorPanel3(EditorHost owner, com.quarelia.util.FormatSettings settings) {
        this.owner = owner;
        this.settings = settings;
        container.setOpaque(false);
        typeSelector.addItemListener(owner);
        typeSelector.setMode(2);
        typeSelector.setItemArray(owner.getOptions());

        owner.getRow(com.quarelia.util.Messages.getString(strings[1])).add(typeSelector, strings[0]);
        owner.getRow(com.quarelia.util.Messages.getString(strings[3])).add(container, strings[4]);
    }

    /** The editor of the chosen type (a text field, a date field or a check box). */
    JComponent getEditor() {
        return editor;
    }

    public void onTypeSelected(ItemEvent e) {
        if (e.getSource() == typeSelector.model) {
            setValue(getValue()); // this will sort out the editor
            owner.contentChanged();
        }
    }

    public void setValue(TypedValues value) {
        final Object o = value.values != null && value.values.length == 1 ? value.values[0] : null;
        final ValueType type = value.type != null ? value.type : ValueType.TEXT;

        if (typeSelector.getSelectedItem() != type) typeSelector.setSelectedItem(type);

        switch (type) {
            case TEXT:
                if (!(editor instanceof BorderedPanel3)) {
                    editor = new BorderedPanel3(owner);
                    container.removeAll();
                    container.add(editor);
                }
                ((BorderedPanel3) editor).setText(o instanceof String ? (String) o : "");
                break;
            case INTEGER:
            case DECIMAL:
                final boolean integer = type == ValueType.INTEGER;
                // create new editor if no match
                if (!(editor instanceof DelayedUpdateValidatedTextField)
                        || !(((DelayedUpdateValidatedTextField<?>) editor).getFormat() instanceof NumberFormat)
                        || ((NumberFormat) ((DelayedUpdateValidatedTextField<?>) editor).getFormat()).isParseIntegerOnly() != integer
                        ) {
                    editor = new DelayedUpdateValidatedTextField<Number>(
                            owner,
                            integer ? com.quarelia.util.LocaleNumberFormats.getDefault().integer : com.quarelia.util.LocaleNumberFormats.getDefault().decimal,
                            null);
                    container.removeAll();
                    container.add(editor);
                }
                ((DelayedUpdateValidatedTextField) editor).setValue(o instanceof Number ? (Number) o : null);
                break;
            case DATE:
                editor = new DateTimeField(owner, com.quarelia.DateMode.DATE_TIME, settings.timeZone);
                ((DateTimeField) editor).setFieldWidth(14);
                container.removeAll();
                container.add(editor);
                if (o instanceof Date) ((DateTimeField) editor).setDate((Date) o);
                break;
            case BOOLEAN:
                if (!(editor instanceof JCheckBox)) {
                    editor = owner.createCheckBox(com.quarelia.util.Messages.getString(strings[2]));
                    container.removeAll();
                    container.add(editor);
                }
                ((JCheckBox) editor).setSelected(o instanceof Boolean && ((Boolean) o).booleanValue());
                break;
        }
        if (editor instanceof JTextField) {
            ((JTextField) editor).setColumns(10);
        }
    }

    public TypedValues getValue() {
        final TypedValues value = new TypedValues();
        value.type = (ValueType) typeSelector.getSelectedItem();
        switch (value.type) {
            case TEXT:
                if (editor instanceof BorderedPanel3) value.values = new Object[]{((BorderedPanel3) editor).getText()};
                break;
            case INTEGER:
            case DECIMAL:
                if (editor instanceof DelayedUpdateValidatedTextField)
                    value.values = new Object[]{(Number) ((DelayedUpdateValidatedTextField<?>) editor).getValue()};
                break;
            case DATE:
                if (editor instanceof DateTimeField) value.values = new Object[]{((DateTimeField) editor).getDate()};
                break;
            case BOOLEAN:
                if (editor instanceof JCheckBox) value.values = new Object[]{((JCheckBox) editor).isSelected()};
                break;
        }
        return value;
    }

    static {
        String[] decoded = new String[5];
        int count = decode(decoded, 0, "", '\b', 86);
        decode(decoded, count, "", '\u0005', 30);
        strings = decoded;
    }

    // Splits a length-prefixed blob into chunks and unmasks each chunk into the table
    private static int decode(String[] table, int count, String data, int length, int key) {
        int pos = -1;
        if (data.length() == 0) return count;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 30;
            case 1:
                return 44;
            case 2:
                return 30;
            case 3:
                return 117;
            case 4:
                return 68;
            case 5:
                return 44;
            default:
                return 77;
        }
    }

}

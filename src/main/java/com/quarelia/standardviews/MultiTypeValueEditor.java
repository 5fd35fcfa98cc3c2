/*
 * Edits a MultiTypeValue through a validated text field that is set up from the chart column the
 * binding points at. setListener must run first: it creates the text field and sets the format and
 * value class that setValue, getValue and getComponent2 rely on. setValue puts a value into the
 * field. getValue wraps the field's contents together with the class and format. isModified shows
 * a message dialog and returns false while the text does not validate.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractVariable;
import com.quarelia.Dialogs;
import com.quarelia.IValidatedTextField;
import com.quarelia.ValueMapper2;
import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.ValueClasses;

import javax.swing.JComponent;

public class MultiTypeValueEditor implements ValueEditor<MultiTypeValue> {

    private IValidatedTextField textField;

    private Class valueClass;

    private ThreadLocalFormat format;


    public MultiTypeValueEditor() {
    }

    @Override
    public void setValue(MultiTypeValue value) {
        BeanEntry[] beans = EditorSupport.getBeans();
        // The beans are fetched before this check, but a null value returns without touching the
        // field.
        if (null == value) {
            return;
        }

        if (!value.isValueOfType(valueClass)) {
            textField.setValue((Object) null);

            if (null == beans) {
                return;
            }
        }

        textField.setValue(value.getValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setListener(FieldBinding binding) {
        { // Work out class of values in chart column
            // The binding context key must be a RangeSource, or this cast throws
            // ClassCastException.
            RangeSource range = (RangeSource) binding.context.getKey();
            ChartCanvas chartCanvas = range.target;
            {
                ValueMapper2 valueMapper;
                // A true flag picks the primary column and a false flag picks the secondary one.
                valueMapper = range.flag ? chartCanvas.chartData.columnSet.getPrimaryColumn() : chartCanvas.chartData.columnSet.getSecondaryColumn();
                AbstractVariable columnStats = valueMapper.getDataSource().getColumnFormat(valueMapper.getColumn());
                format = columnStats.getTextFormat();
                valueClass = columnStats.getOwner().getJavaClass();

                // Check for display info overrides
                ThreadLocalFormat tlf = TableColumnHelper.findDisplayInfo(chartCanvas.getContext(), valueMapper);
                // A display-info override replaces both the format and the value class, so
                // getValue tags the text as FORMATTED rather than as the column's Java class.
                if (tlf != null) {
                    format = tlf;
                    valueClass = ValueClasses.FORMATTED;
                }

                String nullText = columnStats.getNullText(false);
                // A new field is built on every call, so getComponent2 returns null before the
                // first call and a different component after each later call.
                textField = new IValidatedTextField<>(format, nullText);
                textField.setColumns(20);

            }
        }
    }

    @Override
    public MultiTypeValue getValue() {
        MultiTypeValue mtv = new MultiTypeValue();

        // Uses the format and class captured by setListener; calling this before setListener fails
        // with a NullPointerException.
        mtv.setValue(textField.getValue(), valueClass, format.get());

        return mtv;
    }

    @Override
    public JComponent getComponent2() {
        return textField;
    }

    @Override
    public boolean isModified() {

        // Returns true whenever the text validates, whether or not it has changed.
        if (!textField.isValueValid()) {
            Dialogs.showMessage(textField,
                    com.quarelia.util.Messages.getString(MultiTypeValueEditor.strings[0]),
                    com.quarelia.util.Messages.getString(MultiTypeValueEditor.strings[1]));
            return false;
        }

        return true;
    }

    /**
     * The two message keys resolved through Messages.getString for the invalid-value dialog.
     */
    private static final String[] strings;

    // Decodes the obfuscated strings with key 70
    static {
        String[] out = new String[2];
        int i = 0;
        String x = "";
        int len = x.length();

        int shift = 5;
        int beg = -1;
        int st = 70;
        if (x.length() != 0) while (true) {
            beg++;
            char[] xc = x.substring(beg, beg + shift).toCharArray();

            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 0x1d;
                        break;
                    case 1:
                        mask = 0x3f;
                        break;
                    case 2:
                        mask = 0x5f;
                        break;
                    case 3:
                        mask = 0x26;
                        break;
                    case 4:
                        mask = 0x1a;
                        break;
                    case 5:
                        mask = 0x74;
                        break;
                    default:
                        mask = 0x59;
                        break;
                }
                xc[j] = (char) (xc[j] ^ (st ^ mask));
                j++;
            } while (j < xc.length);

            out[i++] = new String(xc).intern();
            if ((beg += shift) < len) {
                shift = x.charAt(beg);
            } else {
                break;
            }
        }
        strings = out;
    }
}

/*
 * Edits a Double column value wrapped in a DoubleModeItem. convert tags a raw value with this
 * setting's name, and edit shows an OK/Cancel dialog holding a label and a slider with a text
 * field, bounded by the minimum and maximum. The integer flag selects the locale integer or
 * decimal format and a slider step of 1 instead of a computed step. Dialog text and layout
 * constraints come from the string table built in the static initializer.
 */
package com.quarelia;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

public class DecimalSliderSetting
        extends AbstractValueModel<DoubleModeItem, Double> {

    /**
     * Serves both as the slider's middle value and as the last fallback for the starting value.
     */
    private Double defaultValue;
    private Double maxValue;
    private Double minValue;
    private boolean integer;

    public DecimalSliderSetting(Property<Double> editorContext, BoundPreference element, Double min, Double middle, Double max, boolean visibleColumn, boolean integer) {

        super(editorContext, element, visibleColumn);
        this.minValue = min;
        this.defaultValue = middle;
        this.maxValue = max;
        this.integer = integer;
    }

    @Override
    public DoubleModeItem convert(Double item) {
        DoubleModeItem val = new DoubleModeItem();
        val.internalName = name;
        val.value = item;
        return val;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public DoubleModeItem edit(Component ui, DataTable2 currentTable, DoubleModeItem val) {
        final String formatting = Labels.getFormatPattern();
        // The integer flag decides both the display format of the bounds and the text field's
        // parsing format.
        final ThreadLocalFormat df = integer ? LocaleNumberFormats.getDefault().integer : LocaleNumberFormats.getDefault().decimal;
        final NumberFormat fmt = (NumberFormat) df.get();

        // The starting value falls back from the item's value to the accessor default and then to
        // this setting's default, and it stays null only if all three are null.
        Double defValue = val.value;
        if (defValue == null)
            defValue = accessor.getDefaultValue();
        if (defValue == null)
            defValue = defaultValue;
        // With integer set the step is 1.0; otherwise IDecimalSlider.computeStep derives it from
        // the range and the figure 10000.
        final IDecimalSlider slider = new IDecimalSlider(label, minValue, defaultValue, maxValue,
                fmt.format(minValue), null, fmt.format(maxValue), defValue, integer ? 1.0 : IDecimalSlider.computeStep(minValue, maxValue, 10000));
        final DecimalSliderField tf = new DecimalSliderField(slider, df);
        final FormLabel f1 = Dialogs.createLabel(Messages.format(strings198[0], label));
        final JPanel dlg = new BasePanel2(new StringGridBagLayout());
        dlg.setOpaque(false);
        dlg.add(f1, strings198[1]);
        dlg.add(tf, strings198[2]);

        boolean ok = Dialogs.showDialog(ui, Messages.get(strings198[3]), dlg, Dialogs.OK_CANCEL_OPTIONS, Dialogs.DEFAULT_TITLE);
        // Cancelling returns null, which callers must treat as no change.
        if (!ok)
            return null;
        // The edited value goes into a copy, so the passed item is left unchanged.
        final DoubleModeItem ret = (DoubleModeItem) val.copy();
        ret.value = tf.getValue();
        if (formatting != null) Bean.processArgs(new String[2]);
        return ret;
    }

    static {
        // decodes the string table of this class
        String[] strings = new String[4];
        int offset = 0;
        String inEnc = "";
        int inEncLen = inEnc.length();
        // The first chunk length is this initial value, and each later length is the character
        // after the previous chunk.
        char encChar = '-';
        int pos = -1;
        int seed = 88;
        boolean lastPart = false;
        if (inEnc.length() != 0) while (true) {
            pos++;
            char[] cs = inEnc.substring(pos, pos + encChar).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 76;
                        break;
                    case 4:
                        key = 101;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 63;
                        break;
                }
                // Each character is XORed with seed XOR key, with the key cycling through seven
                // values by index within the chunk.
                cs[index] = (char) (cs[index] ^ (seed ^ key));
                index++;
            } while (index < cs.length);
            strings[offset++] = new String(cs).intern();
            if ((pos += encChar) < inEncLen) {
                encChar = inEnc.charAt(pos);
                continue;
            }
            // After the first input ends, the loop runs once more on the second input with a new
            // first length and seed, then stops.
            if (lastPart)
                break;
            inEnc = "";
            inEncLen = inEnc.length();
            encChar = '\u0014';
            pos = -1;
            seed = 66;
            lastPart = true;
        }
        strings198 = strings;
    }

    /**
     * The static initializer above may assign this before its declaration, because a plain
     * assignment is not a forward read.
     */
    private static final String[] strings198;
}

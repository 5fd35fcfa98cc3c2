/*
 * Popup menu for the options of one breakdown level that do not concern the choice of field: a
 * value limit, a histogram interval and Pareto options. populateMenu builds three label and field
 * pairs in a grid; updateControls loads them from the settings and shows only the pairs that
 * apply; readOptions writes them back and saves a copied group; updateLabel sets the summary text
 * on the menu's label. Every message key and text fragment comes from the strings table, which the
 * static initializer fills when the class loads. updateControls uses the fields without null
 * checks, so it relies on populateMenu having run first.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.HistogramIntervalPanel;
import com.quarelia.InputBlocker;
import com.quarelia.ParetoOptionsPanel;
import com.quarelia.SeeAlso;
import com.quarelia.SliderRadioPanel;
import com.quarelia.StringGridBagLayout;
import com.quarelia.OverallValueType;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TimeInterval;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Controls the properties particular to the dimension which are not about the choice of field. This includes settings like the options for restricting the number of distinct values.
 */
class ChartOptionsMenu extends AbstractLevelMenu {

    /**
     * This label and valueField are visible only while the settings are limited.
     */
    private JLabel valueLabel;

    private SliderRadioPanel valueField;

    /**
     * This label and intervalField are visible only for histogram breakdowns.
     */
    private JLabel intervalLabel;

    private HistogramIntervalPanel intervalField;

    /**
     * This label and paretoField are visible only for Pareto breakdowns.
     */
    private JLabel paretoLabel;

    private ParetoOptionsPanel paretoField;

    ChartOptionsMenu(LabelItemList item) {
        super(item, "");
    }

    @Override
    protected void populateMenu(@SuppressWarnings("hiding") JPopupMenu menu, Breakdown settings) {
        InputBlocker.install(menu, menu.getInvoker());

        JPanel panel = new JPanel(new StringGridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        menu.add(panel);

        valueLabel = createLabel(Messages.get(strings[2]), true);
        valueField = new SliderRadioPanel(item.list.subsetsEnabled, this, getContext());
        panel.add(valueLabel, strings[9]);
        panel.add(valueField, strings[5]);

        intervalLabel = createLabel(Messages.get(strings[16]), true);
        intervalField = new HistogramIntervalPanel(item.list.subsetsEnabled, this, getContext());
        panel.add(intervalLabel, strings[10]);
        panel.add(intervalField, strings[14]);

        paretoLabel = createLabel(Messages.get(strings[7]), true);
        paretoField = new ParetoOptionsPanel(this);
        // The Pareto pair reuses the interval pair's layout constraints; a type is never both
        // HISTOGRAM and PARETO, so updateControls never shows both pairs.
        panel.add(paretoLabel, strings[10]);
        panel.add(paretoField, strings[14]);

        refreshIfShown();
    }

    @Override
    protected void readOptions(Breakdown settings) {
        // A copy of the current group is edited and handed to saveGroup, leaving the live group
        // untouched until the save.
        MultilevelBreakdownOptions g = item.list.getCurrentGroup().copy();

        item.displayName.setLevel(getChart().createLevel(getContext(), item.list.measureIndex));

        // Apply modifications to suitable settings

        if (valueField != null && settings.isLimited()) {
            valueField.applyTo(settings);
        }

        if (settings.type == ChartType.HISTOGRAM && intervalField != null) {
            intervalField.saveSettings(settings);
        }

        if (paretoField != null && settings.type == ChartType.PARETO) {
            paretoField.saveSettings(settings);
        }

        // Save changes
        g.levels.set(item.index, item.displayName);
        g.defaults = item.displayName.getDefaults();
        item.list.saveGroup(g);
    }

    private JLabel createLabel(String string, boolean toMeasures) {
        return OverallValueType.createHeaderLabel(string, toMeasures);
    }

    @Override
    protected void updateControls(Breakdown settings) {
        valueField.setFromSettings(settings);
        valueField.setVisible(settings.isLimited());
        valueLabel.setVisible(settings.isLimited());

        intervalField.updateFromSettings(settings);
        intervalField.setVisible(settings.type == ChartType.HISTOGRAM);
        intervalLabel.setVisible(settings.type == ChartType.HISTOGRAM);

        paretoField.loadSettings(settings);
        paretoField.setVisible(settings.type == ChartType.PARETO);
        paretoLabel.setVisible(settings.type == ChartType.PARETO);
    }

    @Override
    @SeeAlso( { "java.text.DecimalFormat.format(double)" })
    protected void updateLabel(Breakdown s) {
        // A level is active only when its type is neither NONE nor TAGS and it has a field or
        // shows every record; a negative item index always makes it inactive.
        boolean active = s.type != ChartType.NONE && s.type != ChartType.TAGS && (s.hasField() || s.type == ChartType.EVERY_RECORD);
        if (item.index < 0 || !active) {
            active = false;
        }
        label.setVisible(active);
        label.setEnabled(active);

        // Without a field idx is -1, so a fixed-interval histogram falls through to the
        // plain-number branch.
        int idx = s.hasField() && s.field != null ? s.field.indexOf(getContext()) : -1;
        // An inactive label is hidden and disabled, and its previous text is kept.
        if (active) {
            String value;
            // Branch order matters: a range wins over everything, a histogram with a fixed size
            // comes before one without, and an unlimited, non-histogram level gets the final
            // default.
            if (s.isRange()) {
                if (s.type == ChartType.HISTOGRAM) {
                    value = Messages.get(strings[12]);
                }
                else {
                    value = Messages.get(strings[17]);
                }
            }
            else if (s.type == ChartType.HISTOGRAM && s.fixedIntervalSize) {
                if (idx >= 0 && getContext().isDateField(idx)) {
                    // A missing date unit or interval size defaults to 1 each.
                    TimeInterval range = new TimeInterval( //
                            s.intervalSizeDateUnit == null ? 1 : s.intervalSizeDateUnit.intValue(), //
                            s.intervalSize == null ? 1 : s.intervalSize.intValue());
                    value = Messages.get(strings[8]) + strings[6] + range;
                }
                else if (idx >= 0 && getContext().isNumericField(idx)) {
                    // Example: a numeric field with a null intervalSize shows 1 in the precise
                    // format, while a non-date, non-numeric field uses the plain format.
                    double range = s.intervalSize == null ? 1 : s.intervalSize.doubleValue();
                    value = Messages.get(strings[0]) + strings[1] + SizeAndTimeFormatter.getCurrent().getPreciseFormat().format(range);
                }
                else {
                    double range = s.intervalSize == null ? 1 : s.intervalSize.doubleValue();
                    value = Messages.get(strings[0]) + strings[1] + SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(range);
                }
            }
            else if (s.type == ChartType.HISTOGRAM) {
                value = Messages.format(strings[18], new Object[] { SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(s.maxHistogramRanges) });
            }
            else if (s.isLimited() && !s.limitValuesUsingOther) {
                value = Messages.get(strings[13]);
            }
            else if (s.isLimited() && s.limitValuesUsingOther) {
                // The othering count is boxed because Messages.format takes an Object array.
                value = Messages.format(strings[11], new Object[] { Integer.valueOf(s.maxValuesForOthering) });
            }
            else {
                value = Messages.get(strings[15]);
            }
            label.setText(strings[4] + value + strings[3]);
        }
    }

    /**
     * Nineteen entries, indexed throughout this class as message keys for Messages and as literal
     * text fragments and layout constraints.
     */
    private static final String[] strings;

    // Decodes the class's string table from two encoded blocks.
    static {
        String[] decoded = new String[19];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 8;
        int pos = -1;
        // Each block has its own XOR key and its own first chunk length; later chunk lengths are
        // read from the char that follows each chunk.
        int key = 122;
        boolean secondBlock = false;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with the block key combined with mask of its position in the
                // chunk.
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The first block's end switches to the second block; the second block's end stops the
            // loop.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            pos = -1;
            key = 32;
            secondBlock = true;
        }
        strings = decoded;
    }

    /**
     * Gives one of seven fixed values in a cycle, so positions 0 and 7 get the same mask.
     */
    private static int mask(int index) {
        switch (index % 7) {
        case 0:
            return 1;
        case 1:
            return 17;
        case 2:
            return 23;
        case 3:
            return 79;
        case 4:
            return 83;
        case 5:
            return 111;
        default:
            return 126;
        }
    }
}

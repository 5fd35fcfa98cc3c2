/*
 * Options panel for the Pareto settings of a Breakdown, which adds two groups of radio buttons to
 * the slider inherited from SliderOptionsPanel. loadSettings copies the interval count, type and
 * include-positives flag into the controls while their listeners are detached, and saveSettings
 * writes the controls back into the Breakdown. The second radio pair and its label are visible
 * only while the type 2 button is selected, and updateVisibility applies that rule at the end of
 * every load. The ChangeListener passed to the constructor goes both to the superclass and to the
 * slider's factory.
 */
package com.quarelia;

import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

public class ParetoOptionsPanel extends SliderOptionsPanel implements SettingsSaver<Breakdown> {

    private final JLabel topLabel;
    private final JRadioButton type1Button;
    private final JRadioButton type2Button;
    private final JLabel detailLabel;
    private final JRadioButton includePositivesButton;
    private final JRadioButton excludePositivesButton;
    private final ItemListener radioItemListener;

    /**
     * Builds the slider through DecimalSliderFactory with a label from the message table and the
     * same listener, then lays out the six extra controls. loadSettings and saveSettings later
     * read and write the interval count through that slider.
     */
    public ParetoOptionsPanel(final ChangeListener listener) {
        super(listener, com.quarelia.util.Messages.get(strings[4]) + "", DecimalSliderFactory.createDecimalSliderDefault(com.quarelia.util.Messages.get(strings[6]), 2, 500, 1000, 4, PiecewiseCurve.of(2.0, 0, 10.0, 80, 100.0, 200, 1000.0, 300), listener)
        );
        // Type 1 and type 2 share one ButtonGroup, so at most one of them can be selected and
        // selecting one clears the other.
        type1Button = new FontAwareRadioButton(com.quarelia.util.Messages.get(strings[0]));
        type2Button = new FontAwareRadioButton(com.quarelia.util.Messages.get(strings[3]));
        ButtonGroup bg = new ButtonGroup();
        bg.add(type1Button);
        bg.add(type2Button);
        // A second, separate group for the include/exclude pair keeps that choice independent of
        // the type choice.
        final ButtonGroup bg2 = new ButtonGroup();
        includePositivesButton = new FontAwareRadioButton(com.quarelia.util.Messages.get(strings[9]));
        excludePositivesButton = new FontAwareRadioButton(com.quarelia.util.Messages.get(strings[1]));
        // The listener is created here, but only loadSettings attaches it to the four radio
        // buttons, so until the first load clicks do not reach it.
        radioItemListener = new ItemSelectListener2(this);
        bg2.add(includePositivesButton);
        bg2.add(excludePositivesButton);

        // Non-opaque, so the panel's own background shows behind the buttons and labels.
        type1Button.setOpaque(false);
        type2Button.setOpaque(false);
        topLabel = new BaseLabel(com.quarelia.util.Messages.get(strings[14]) + "");

        includePositivesButton.setOpaque(false);
        excludePositivesButton.setOpaque(false);
        detailLabel = new BaseLabel(com.quarelia.util.Messages.get(strings[2]) + "");

        // StringGridBagLayout takes a string constraint for each child, and every constraint here
        // comes from the string table.
        final JPanel options = new JPanel(new StringGridBagLayout());
        options.setOpaque(false);
        options.add(topLabel, strings[13]);
        options.add(type1Button, strings[10]);
        options.add(type2Button, strings[8]);
        options.add(detailLabel, strings[7]);
        options.add(includePositivesButton, strings[12]);
        options.add(excludePositivesButton, strings[11]);

        // An empty 2-pixel border on every side replaces the default button border, so all four
        // radios get the same padding.
        type1Button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        type2Button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        includePositivesButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        excludePositivesButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        add(options, strings[5]);
    }

    /**
     * Enables or disables every label and radio button along with whatever the superclass enables,
     * so the whole panel greys out together; visibility is left unchanged.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        this.topLabel.setEnabled(enabled);
        this.type2Button.setEnabled(enabled);
        this.type1Button.setEnabled(enabled);
        this.detailLabel.setEnabled(enabled);
        this.includePositivesButton.setEnabled(enabled);
        this.excludePositivesButton.setEnabled(enabled);
    }

    public void loadSettings(final Breakdown bd) {
        // The change listener is removed while the slider takes the Breakdown's value, so loading
        // is not reported back through changeListener as if the user had moved it.
        slider.removeChangeListener(changeListener);
        slider.setDecimalValue(bd.paretoIntervals);
        slider.addChangeListener(changeListener);

        // The item listeners come off all four buttons for the same reason, and they are added
        // back only after all four selections are set.
        type1Button.removeItemListener(radioItemListener);
        type2Button.removeItemListener(radioItemListener);
        includePositivesButton.removeItemListener(radioItemListener);
        excludePositivesButton.removeItemListener(radioItemListener);

        // A paretoType of 1 or 2 selects the matching button. Any other value passes false to both
        // buttons, and because a ButtonGroup ignores setSelected(false), the previous selection
        // stays.
        type1Button.setSelected(bd.paretoType == 1);
        type2Button.setSelected(bd.paretoType == 2);
        // A null flag counts as include: null or true selects include, and false selects exclude,
        // so exactly one button of the pair ends up selected.
        includePositivesButton.setSelected(bd.paretoIncludePositives == null || bd.paretoIncludePositives);
        excludePositivesButton.setSelected(bd.paretoIncludePositives != null && !bd.paretoIncludePositives);

        type1Button.addItemListener(radioItemListener);
        type2Button.addItemListener(radioItemListener);
        includePositivesButton.addItemListener(radioItemListener);
        excludePositivesButton.addItemListener(radioItemListener);

        // This runs last so the detail controls follow the type that was just loaded.
        updateVisibility();
    }

    /* package */ final void updateVisibility() {
        // The detail label and the include/exclude pair apply only to type 2, so they are hidden
        // whenever type 2 is not selected.
        detailLabel.setVisible(type2Button.isSelected());
        includePositivesButton.setVisible(type2Button.isSelected());
        excludePositivesButton.setVisible(type2Button.isSelected());
        // Showing or hiding controls changes the space the panel needs, which is why the panel is
        // laid out again.
        ComponentUtil.relayout(this);
    }

    @Override
    public void saveSettings(final Breakdown bd) {
        // The cast to int drops any fraction of the slider's decimal value; for example, 12.7 is
        // saved as 12.
        bd.paretoIntervals = (int) slider.getDecimalValue();

        // Anything other than a selected type 1 button is saved as type 2, including the case
        // where neither button is selected.
        if (type1Button.isSelected()) { bd.paretoType = 1; } else { bd.paretoType = 2; }
        // The include flag is stored only for type 2. For example, type 2 with exclude selected
        // saves false, while type 1 saves null whatever the pair shows, and loadSettings later
        // displays that null as include.
        if (bd.paretoType == 2) {
            bd.paretoIncludePositives = includePositivesButton.isSelected();
        } else {
            // Not applicable
            bd.paretoIncludePositives = null;
        }
    }

    /**
     * Fifteen entries, all of them used by the constructor: indexes 0 to 4, 6, 9 and 14 are
     * message keys for labels, and 5, 7, 8 and 10 to 13 are layout constraints.
     */
    private static final String[] strings;

    static {
        // Decodes the string table
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0011';
        int position = -1;
        if (encodedLength == 0) strings = decoded; else outer: while (true) {
            int key = 58;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int end = charCount;
                char[] buffer = chars;
                int chunkKey = key;
                int checkFirst;
                if (charCount <= 1) {
                    checkFirst = 0;
                } else {
                    checkFirst = 1;
                }
                while (true) {
                    if (checkFirst != 0) {
                        if (end <= index) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\f';
                                    position = -1;
                                    break;
                            }
                            key = 90;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            nextMode = 0;
                            break;
                        }
                        checkFirst = 0;
                        continue;
                    }
                    int xorKey = chunkKey;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 45;
                                break;
                            case 1:
                                mask = 84;
                                break;
                            case 2:
                                mask = 10;
                                break;
                            case 3:
                                mask = 3;
                                break;
                            case 4:
                                mask = 67;
                                break;
                            case 5:
                                mask = 71;
                                break;
                            default:
                                mask = 78;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (xorKey ^ mask));
                        index++;
                        if (chunkKey != 0) {
                            checkFirst = 1;
                            break;
                        }
                        xorKey = chunkKey;
                        target = buffer;
                        targetIndex = chunkKey;
                    }
                }
            }
        }
    }

}

package com.quarelia.bean;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.Messages;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class NullableBooleanPanel extends JPanel implements ValueEditor {

    public NullableBooleanPanel() {
        this(null, true);
    }

    public NullableBooleanPanel(String label) {
        this(label, true);
    }

    public NullableBooleanPanel(String label, boolean allowNull) {
        super(new StringGridBagLayout());

        nullable = true;

        setOpaque(false);

        nullable = allowNull;

        nullButton = new FontAwareRadioButton(label == null ? Messages.localize(labels[4]) : label);
        falseButton = new FontAwareRadioButton(Messages.localize(labels[1]));
        trueButton = new FontAwareRadioButton(Messages.localize(labels[3]));

        nullButton.setOpaque(false);
        falseButton.setOpaque(false);
        trueButton.setOpaque(false);

        nullButton.setMargin(new Insets(0, 0, 0, 0));
        falseButton.setMargin(new Insets(0, 0, 0, 0));
        trueButton.setMargin(new Insets(0, 0, 0, 0));

        buttonGroup = new ButtonGroup();
        buttonGroup.add(nullButton);
        buttonGroup.add(falseButton);
        buttonGroup.add(trueButton);

        add(trueButton, labels[5]);
        add(falseButton, labels[2]);
        add(nullButton, labels[0]);

        if (Bean.getFlags() == null) {
            FieldBinding.setKey(new int[2]);
        }
    }

    @Override
    public JComponent getComponent2() {
        return this;
    }

    @Override
    public Object getValue() {
        if (falseButton.isSelected()) return false;
        if (trueButton.isSelected()) return true;
        return nullable ? null : (Object) false;
    }

    @Override
    public void setListener(FieldBinding listener) {
    }

    @Override
    public void setValue(Object value) {
        int[] key = FieldBinding.getKey();
        if (value == null) {
            if (nullable) {
                nullButton.setSelected(true);
                if (key == null) {
                    nullButton.setVisible(nullable);
                    return;
                }
            }
            falseButton.setSelected(true);
            if (key == null) {
                nullButton.setVisible(nullable);
                return;
            }
        }
        if (value.equals(Boolean.TRUE)) {
            trueButton.setSelected(true);
            if (key == null) {
                nullButton.setVisible(nullable);
                return;
            }
        }
        if (value.equals(Boolean.FALSE)) falseButton.setSelected(true);
        nullButton.setVisible(nullable);
    }

    @Override
    public boolean isModified() {
        return true;
    }

    private final ButtonGroup buttonGroup;
    private final FontAwareRadioButton nullButton;
    private final FontAwareRadioButton falseButton;
    private final FontAwareRadioButton trueButton;
    protected boolean nullable;

    private static final String[] labels;

    // decodes the string constants
    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\t';
        int pos = -1;
        int mask = 40;
        boolean lastBlock = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] array = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 60;
                        break;
                    case 3:
                        key = 62;
                        break;
                    case 4:
                        key = 105;
                        break;
                    case 5:
                        key = 39;
                        break;
                    default:
                        key = 62;
                        break;
                }
                array[index] = (char)(array[index] ^ (mask ^ key));
            } while (++index < array.length);
            decoded[count++] = new String(array).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u000b';
            pos = -1;
            mask = 19;
            lastBlock = true;
        }
        labels = decoded;
    }
}

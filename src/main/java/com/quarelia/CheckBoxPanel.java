package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class CheckBoxPanel extends TextPanel {

    public CheckBoxPanel(String instanceName, String caption, ComponentStyle style) {
        super(instanceName, caption, style);
    }

    private ThemedCheckBox checkBox;

    @Override
    protected JComponent createContent() {
        // create the border-less check box
        checkBox = new ThemedCheckBox();
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        checkBox.setOpaque(false);
        checkBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                onCheckChanged();
            }
        });

        // panel: check box and label
        JComponent panel = new CheckBoxContentPanel(this);
        panel.setLayout(new StringGridBagLayout());
        panel.setOpaque(false);

        // add check box then label
        panel.add(checkBox, messages[1]);
        panel.add(super.createContent(), messages[0]);

        return panel;
    }

    /** Called when the check box is toggled; does nothing by default. */
    protected void onCheckChanged() {
    }

    public boolean isSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(boolean selected) {
        checkBox.setSelected(selected);
    }

    private static final String[] messages;
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0003';
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 18;
                        break;
                    case 4:
                        key = 71;
                        break;
                    case 5:
                        key = 83;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (11 ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }

}

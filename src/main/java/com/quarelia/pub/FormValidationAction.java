package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;

class FormValidationAction extends BaseAction2 {

    final Component owner;
    final JTextField nameField;
    final JTextField valueField;
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        int mask = 59;
        boolean lastPart = false;
        if (packed.isEmpty()) { strings = decoded; } else while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 50;
                        break;
                    case 4:
                        key = 115;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (mask ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                strings = decoded;
                break;
            }
            // The remaining entries come from a second packed string with another mask.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0005';
            pos = -1;
            mask = 88;
            lastPart = true;
        }
    }

    FormValidationAction(BaseAction2 impl, JTextField f1, Component comp, JTextField f2) {
        super(impl);
        this.nameField = f1;
        this.owner = comp;
        this.valueField = f2;
    }

    @Override
    public boolean perform(ActionEvent e) {
        if (nameField.getText().trim().length() == 0) {
            Dialogs.showMessage(owner, Messages.get(strings[2]), Messages.get(strings[1]));
            return false;
        }

        if (valueField.getText().trim().length() == 0) {
            Dialogs.showMessage(owner, Messages.get(strings[0]), Messages.get(strings[3]));
            return false;
        }

        return true;
    }
}

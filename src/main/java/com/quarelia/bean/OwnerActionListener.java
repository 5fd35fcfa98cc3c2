/*
 * Responds to an action by letting the ObjectPicker choose a bean. If one was chosen, it opens the
 * picker's editor for that bean along with a message text looked up from a fixed key.
 */
package com.quarelia.bean;

import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener
implements ActionListener {
    final ObjectPicker owner;
    private static final String MESSAGE_KEY;

    OwnerActionListener(ObjectPicker owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The picker is passed itself as both receiver and argument; a null result ends the action
        // and no editor is shown.
        Bean beanInfo = this.owner.pickValue(this.owner);
        if (beanInfo == null) {
            return;
        }
        this.owner.showEditor(this.owner, Messages.get(MESSAGE_KEY), beanInfo);
    }

    // Decodes the XOR-masked text.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 81;
                    break;
            }
            // Each char is XORed with 84 combined with a mask chosen by its position modulo 7, so
            // positions 0 and 7 share a mask.
            chars[index] = (char) (chars[index] ^ (84 ^ mask));
            index++;
        } while (index < chars.length);
        MESSAGE_KEY = new String(chars).intern();
    }
}

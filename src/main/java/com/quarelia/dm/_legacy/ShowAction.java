/*
 * Action that, when performed, looks up the message stored under a fixed key through Messages.get
 * and shows it in an information dialog placed over the owner component; the name passed in goes
 * to PrefixedAction.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.PrefixedAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ShowAction extends PrefixedAction
{

    ShowAction(Component component, String s)
    {
        super(s);
        owner = component;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        String s = Messages.get(messageKey);
        Dialogs.showInformation(owner, s);
    }

    final Component owner;
    private static final String messageKey;

    // Decodes the message key
    static 
    {
        char ac[] = "".toCharArray();
        int i = 0;
        if (ac.length > 0) do
        {
            int j;
            switch(i % 7)
            {
            case 0: // '\0'
                j = 87;
                break;

            case 1: // '\001'
                j = 69;
                break;

            case 2: // '\002'
                j = 48;
                break;

            case 3: // '\003'
                j = 91;
                break;

            case 4: // '\004'
                j = 125;
                break;

            case 5: // '\005'
                j = 22;
                break;

            default:
                j = 126;
                break;
            }
            // Each character is XORed with 31 combined with a position mask that repeats every
            // seven characters; the interned result is built once at class load and reused by
            // every action.
            ac[i] = (char)(ac[i] ^ (31 ^ j));
            i++;
        } while(i < ac.length);
        messageKey = (new String(ac)).intern();
    }
}

/*
 * Runnable that shows an informational dialog over the given component, with the stored title and
 * a localized message looked up by a fixed key. Nothing is displayed until some caller runs it.
 */
package com.quarelia.standardviews;

import com.quarelia.AppSettings;
import com.quarelia.Dialogs;
import com.quarelia.util.Messages;

import java.awt.Component;

class MessageTask implements Runnable {

    final PivotView owner;
    final Component component;
    final String title;
    /**
     * Key passed to Messages.getMessage in run.
     */
    private static final String MESSAGE_KEY = decode("".toCharArray());
    
    MessageTask(PivotView owner, Component component, String title) {
        super();
        this.owner = owner;
        this.component = component;
        this.title = title;
    }
    
    @Override
    public void run() {
        // The message text is resolved each time run executes, not when the task is built.
        Dialogs.showInfoMessage(component, Messages.getMessage(MESSAGE_KEY), title, AppSettings.INFO_MESSAGE);
    }

    // Decodes an obfuscated string constant
    private static String decode(char[] chars) {
        final int[] key = {25, 73, 6, 106, 120, 24, 19};
        int i = 0;
        if (chars.length > 0) do {
            chars[i] = (char) (chars[i] ^ (76 ^ key[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}

/*
 * Builds two Swing menu items that send their clicks back to one listener, which routes them to a
 * DataStore. The first item asks the store to confirm the stored label against the component. The
 * second asks it to prompt for everything. Captions come from a static string table through the
 * Messages helper, and the first caption is formatted with the handler's name. The static
 * initializer fills the table during class loading, so it is ready before any constructor runs.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import com.quarelia.util.Messages;

/**
 * A pair of menu items that forward their actions to a {@link DataStore}.
 */
public class ActionMenuItems implements ActionListener {

    protected final Component component;

    private final String label;

    private final DataStore handler;

    /**
     * Makes the two menu items and registers this object as their listener.
     */
    public ActionMenuItems(Component component, String label, DataStore handler) {
        this.component = component;
        this.label = label;

        this.handler = handler;
        // The item fields are declared below the constructor but have no initializers, so they are
        // assigned here; the first caption inserts handler.name into a message pattern.
        primaryItem = new TextButton(Messages.format(strings[1], new Object[]{handler.name}));
        secondaryItem = new TextButton(Messages.get(strings[0]));

        // Both items share this listener, so actionPerformed tells them apart by event source.
        primaryItem.addActionListener(this);
        secondaryItem.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any source other than the first item, including the second item, goes to promptAll.
        if (e.getSource() == primaryItem) {
            getTitle();
        } else {
            handler.promptAll(component);
        }
    }

    /**
     * Derived classes may override this.
     *
     * @return The handler's answer for the label
     */
    protected String getTitle() {
        // A subclass that overrides this can still reach the default behaviour through the
        // package-private resolveLabel.
        return resolveLabel();
    }

    String resolveLabel() {
        return handler.confirm(component, label);
    }

    /**
     * The first menu item; activating it calls {@link #getTitle()}.
     *
     * @see #secondaryItem
     */
    public final JMenuItem primaryItem;

    /**
     * The second menu item; activating it calls {@link DataStore#promptAll}.
     *
     * @see #primaryItem
     */
    public final JMenuItem secondaryItem;

    private static final String[] strings;
    static {
        // Fills the two-entry caption table. Each chunk of the data string is XORed char by char
        // with a key chosen by index modulo 7 and combined with a fixed constant, and the char
        // after each chunk gives the next chunk's length.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 37;
        int offset = -1;
        if (data.length() > 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 77;
                        break;
                    case 4:
                        key = 54;
                        break;
                    case 5:
                        key = 91;
                        break;
                    default:
                        key = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (30 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The offset now points at the next chunk's length char, and the increment at the top
            // of the loop steps past it.
            if ((offset += chunkLength) < dataLength)
                chunkLength = data.charAt(offset);
            else
                break;
        }
        strings = decoded;
    }

}

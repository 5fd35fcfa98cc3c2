/*
 * Toolbar button, made through ViewBase.createButton, that flips the layout of the controller's
 * settings when clicked. It is visible only while the shared view reports its header as shown. The
 * static block fills STRINGS once, before any constructor reads keys from it, and Messages turns
 * those keys into the texts shown. isAvailable offers the item only when the options' showHeader
 * flag is set.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;

/**
 * A button to show and hide the header panel.
 */
public class HeaderPanel extends ViewBase
{
    /**
     * Built once in the constructor and handed out by getComponent; later calls only change its
     * visibility.
     */
    private final StyledButton component;
    private static final String[] STRINGS;

    static {
        // Decode the string table
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 10;
        int position = -1;
        int key = 85;
        boolean lastPart = false;
        // Each pass takes chunkLength chars starting at position + 1 and transforms them in place.
        // For example, the first pass moves position from -1 to 0 and reads chars 0 to 9; the next
        // length is then read from char 10, and the next pass starts at 11.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 67;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                // The mask cycles by index % 7, so index 7 reuses the mask of index 0.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // When the first text runs out, the loop switches to a second text with its own
                // key and start length, and lastPart makes the next run-out end the loop.
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 9;
                position = -1;
                key = 52;
                lastPart = true;
            }
        }
        STRINGS = decoded;
    }

    public HeaderPanel()
    {
        component = createButton(Messages.getString(STRINGS[3]), STRINGS[1]);
        // Sets the key and label after creation.
        component.setKeyAndLabel(STRINGS[2], Messages.getString(STRINGS[0]));
    }

    @Override
    public StyledButton getComponent()
    {
        return component;
    }

    @Override
    public boolean updateVisibility(SharedView tviews)
    {
        // Returns false in every case; only visibility changes here.
        component.setVisible(tviews.isHeaderShown());
        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Toggles a copy returned by copy() and hands that copy to applySettings, instead of
        // changing the object that getSettings returns.
        SharedView tviews = controller.getSettings().copy();
        tviews.toggleLayout();
        controller.applySettings(tviews);
    }

    @Override
    public boolean isAvailable(ViewOptions options)
    {
        return options.showHeader;
    }
}

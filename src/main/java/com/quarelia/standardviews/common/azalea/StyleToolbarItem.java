/*
 * Style item whose button is built lazily by a TiledBreakdownView on the first updateVisibility
 * call. Later calls reset the builder. getComponent returns null until that first call has run.
 * isAvailable offers the item only when the options' showStyle flag is set.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.util.Messages;

/**
 * Toolbar drop-down for style-related toolbar items.
 */
public class StyleToolbarItem extends ViewBase
{
    /**
     * Null until the first updateVisibility call, which sets it from builder.createPanel.
     */
    StyledButton component;
    /**
     * A null builder means the drop-down has not been built yet.
     */
    AbstractDimensionList builder;
    /**
     * Six entries, used as message keys and as keys passed to the builder and its panel.
     */
    private static final String[] STRINGS;

    static {
        // Decode the string table
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 7;
        int position = -1;
        int key = 99;
        boolean lastPart = false;
        // Each pass transforms one chunk by XOR with key ^ mask. Chunk lengths after the first are
        // read from the char that follows each chunk.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 65;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 23;
                        break;
                }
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
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = 22;
                position = -1;
                key = 12;
                lastPart = true;
            }
        }
        STRINGS = decoded;
    }

    @Override
    public StyledButton getComponent()
    {
        return component;
    }

    @Override
    public boolean updateVisibility(SharedView sharedView)
    {
        // When debug flags are set, the first call returns right after building and skips reset3.
        boolean flagsSet = ViewDebugHelper.getFlags() != null;

        // Build the drop-down on first use
        if (builder == null) {

            // Takes the controller, a localized title and description, a tile and its description,
            // a key, two flags and FlagCodes.neutralValue.
            builder = new TiledBreakdownView(
                    this, controller,
                    Messages.getString(STRINGS[5]),
                    Messages.getDescription(STRINGS[1]),
                    true,
                    Messages.getString(STRINGS[0])+"",
                    Messages.getDescription(STRINGS[2])+"",
                    STRINGS[3],
                    false, true,
                    FlagCodes.neutralValue
                    );
            // The panel is created with key STRINGS[4], and its label is hidden.
            component = builder.createPanel(STRINGS[4]);
            component.setLabelShown(false);
            if (flagsSet)
                return false;
        }
        // Runs on every call, except the building call when debug flags are set.
        builder.reset3();

        // Returns false in every case, whether or not the builder was built.
        return false;
    }

    @Override
    public boolean isAvailable(ViewOptions options)
    {
        return options.showStyle;
    }
}

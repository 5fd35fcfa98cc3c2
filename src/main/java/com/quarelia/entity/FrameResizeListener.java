/*
 * Saves a frame's bounds through ApplicationLauncher2.saveWindowBounds each time the frame is
 * resized or moved. Each event passes its own entry from a two-element static string array. That
 * array is rebuilt when the class loads by splitting a packed string into length-prefixed chunks
 * and XOR-decoding each chunk.
 */
package com.quarelia.entity;

import com.quarelia.ApplicationLauncher2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

class FrameResizeListener extends ComponentAdapter {
    final JFrame frame;
    final OmniscopeClassicLauncher owner;

    FrameResizeListener(final OmniscopeClassicLauncher owner, final JFrame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    @Override
    public void componentResized(final ComponentEvent event) {
        // Resize passes strings[0] and move passes strings[1], so the two events never share a key
        // argument.
        ApplicationLauncher2.saveWindowBounds(this.frame, FrameResizeListener.strings[0]);
    }

    @Override
    public void componentMoved(final ComponentEvent event) {
        ApplicationLauncher2.saveWindowBounds(this.frame, FrameResizeListener.strings[1]);
    }

    private static final String[] strings;
    static {
        final String[] array = new String[2];
        int count = 0;
        String data = "";
        int length = data.length();
        // The first chunk's length is 21. Each later length is read from the character right after
        // the previous chunk.
        int chunkLength = '\u0015';
        int position = -1;
        // Entries are length-prefixed; the first entry's length is given above.
        if (data.length() != 0) while (true) {
            // Position starts at -1, so this increment puts the first chunk at index 0. Later
            // increments step past the length character.
            ++position;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // The mask is chosen by index modulo 7. For example, index 8 falls into case 1.
                chars[index] = (char) (chars[index] ^ (62 ^ mask));
                index++;
            } while (index < chars.length);
            array[count++] = new String(chars).intern();
            position += chunkLength;
            // The array holds only two entries, so the data must contain at most two chunks, or
            // the store above would overflow.
            if (position >= length) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        strings = array;
    }
}

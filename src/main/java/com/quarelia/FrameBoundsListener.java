/*
 * Persists a frame's bounds: whenever the frame is resized or moved, its current bounds go to
 * WindowPositioner.saveBounds under one of two decoded keys, one used for resizes and the other
 * for moves.
 */
package com.quarelia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/* package */ class FrameBoundsListener extends ComponentAdapter {

    final JFrame frame;

    private static final String[] messages;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first segment; each later length is the character after a segment, skipped
        // by offset++ at the top of the loop.
        char segmentLength = '\u0018';
        int offset = -1;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // Each character is XORed with a fixed mask combined with one of seven keys chosen
                // by its position in the segment.
                switch (index % 7) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 66;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 22;
                        break;
                    case 4:
                        key = 92;
                        break;
                    case 5:
                        key = 81;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (40 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // Stops once the offset reaches the end of the packed text; otherwise the character
            // there gives the next segment length.
            if (offset >= packedLength)
                break;
            segmentLength = packed.charAt(offset);
        }
        messages = decoded;
    }

    /* package */ FrameBoundsListener(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // getBounds is read when the event arrives, so the saved value is the frame's bounds at
        // that moment.
        WindowPositioner.saveBounds(frame.getBounds(), messages[0]);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        WindowPositioner.saveBounds(frame.getBounds(), messages[1]);
    }
}

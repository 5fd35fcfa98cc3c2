/*
 * Paints a split-pane divider button and supplies its tooltip. paint draws nothing unless the
 * divider is opaque or highlighted, fills the plain background when it is only opaque, and when
 * highlighted draws the divider image for the current orientation, blended by the divider's
 * animationPosition. The tooltip key is picked by orientation from a static string table and
 * resolved through Messages. Borders are ignored and the button is kept out of focus traversal.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

import com.quarelia.util.Messages;

class DividerPane extends FontAwareButton2 {

    /**
     * Source of every drawing decision: opacity, highlight, background, orientation and fade level
     * are all read from here on each paint.
     */
    final IDockDivider divider;
    private static final String[] strings;
    
    DividerPane(IDockDivider divider) {
        super();
        this.divider = divider;
    }

    /**
     * Ignores any border, including one installed by the look and feel, so the painted area is the
     * whole component.
     */
    @Override
    public void setBorder(Border border) {
        // NOP
    }

    /**
     * Keeps the divider out of the keyboard focus cycle.
     */
    @Override
    public boolean isFocusTraversable() {
        return false;
    }

    @Override
    public void paint(Graphics g) {
        com.quarelia.bean.Bean[] c = IDockContainer.getRegistry();
        // A divider that is neither opaque nor highlighted leaves its area unpainted.
        if (!divider.isOpaque() && !divider.isHighlighted()) return;

        if (!divider.isHighlighted()) {
            g.setColor(divider.getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        
        // Works on a copy so the composite and rendering hint set below do not leak into the
        // caller's Graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)g.create();
        // AlphaComposite accepts alpha only within 0 to 1, so animationPosition must stay in that
        // range or getInstance throws IllegalArgumentException.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, divider.animationPosition));
        boolean v = divider.orientation == JSplitPane.VERTICAL_SPLIT;
        BufferedImage image = v ? CustomSplitPaneUI.getVerticalDividerImage() : CustomSplitPaneUI.getHorizontalDividerImage();
        if (image == null) {
            g2.setColor(Color.red);
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (c == null) {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.drawImage(image, 0, 0, Math.min(image.getWidth(), getWidth()), Math.min(image.getHeight(), getHeight()), null);
            }
        }
        else {
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // The target size is capped by the component size, so the image is scaled down only
            // when larger: a 10x200 image in a 6x150 divider is drawn into 6x150, while a 4x100
            // image there keeps 4x100.
            g2.drawImage(image, 0, 0, Math.min(image.getWidth(), getWidth()), Math.min(image.getHeight(), getHeight()), null);
        }
        g2.dispose();
    }

    @Override
    public String getToolTipText() {
        // Vertical splits use the second table entry and all other orientations the first.
        String key = divider.orientation == JSplitPane.VERTICAL_SPLIT ? strings[1] : strings[0];
        return Messages.get(key);
    }

    // decodes the string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        if (encodedLength == 0) strings = decoded; else
        while (true) {
            pos++;
            // Each chunk's length comes from the char that follows the previous chunk, starting
            // with the initial value; every char in a chunk is XORed with a key that cycles over
            // seven positions.
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 118;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (75 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            strings = decoded;
            break;
        }
    }
}

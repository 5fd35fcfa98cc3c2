/*
 * Panel that lays its child components out with FlowLayout2 and paints a horizontal separator
 * between each neighbouring pair, plus a vertical line along its right edge. The constructor adds
 * each child with a constraint built from its 1-based position and the owning grid view's gap.
 * Painting works on a copy of the Graphics, so stroke and composite changes stay local. The line
 * style depends on whether the panel is opaque and on the view-name filter level.
 */
package com.quarelia.standardviews;

import com.quarelia.FlowLayout2;
import com.quarelia.util.ColorUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Panel of components with a separator line drawn between each neighbouring
 * pair and along the right edge.
 */
class SeparatedComponentPanel extends JComponent {
    
    SeparatedComponentPanel(AbstractGridView graph_base, JComponent[] children) {
        super();
        int flag = AbstractViewNameFilter.getFlag();
        this.owner = graph_base;
        this.components = children;
        
        setLayout(new FlowLayout2());
        int i = 0;
        // Each child's constraint joins the fixed constant parts with the child's 1-based index
        // and the owner's current gap; when getFlag returns 0, the loop ends after the first
        // child.
        while (i < components.length) {
            final Component current = components[i];
            final int g = owner.getGap();
            add(current, strings[0] + (i + 1) + strings[1] + g + strings[2]);
            i++;
            if (flag == 0) {
                break;
            }
        }
    }
    
    public void paintComponent(final Graphics g) {
        // Drawing happens on a copy, so the stroke, colour and composite set below do not leak to
        // the caller; the copy is disposed at the end.
        final Graphics2D  g2 = (Graphics2D) g.create();
        
        // Reset important graphics
        int flag = AbstractViewNameFilter.getLevel();
        g2.setStroke(new BasicStroke(1f));
        
        // When opaque, the background is filled and lines use a colour halfway between the owner's
        // foreground and light gray, unless the level is nonzero, which switches to
        // half-transparent black as in the non-opaque case.
        if (isOpaque()) {
            g2.setColor(getBackground()); // Fill in the background
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(ColorUtil.interpolate(owner.getForeground(), Color.LIGHT_GRAY, 0.5F)); // Set the line color
            
            if (flag != 0) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F)); // Slightly transparent
                g2.setColor(Color.black);
            }
        }
        else {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F)); // Slightly transparent
            g2.setColor(Color.black);
        }
        
        // Draw a line between neighbouring components
        int i = 1;
        // Starting at 1 visits each neighbouring pair once, so fewer than two components draw no
        // separator; a nonzero level draws only the first one.
        while (i < components.length) {
            final JComponent c0 = components[i - 1];
            final JComponent c1 = components[i];
            // Midway between the bottom of the upper child and the top of the lower one: c0 at y
            // 10 with height 20 ends at 30, c1 starts at 40, so y is (10 + 20 + 40) / 2 = 35.
            final int y = (c0.getY() + c0.getHeight() + c1.getY()) / 2;
            g2.drawLine(0, y, getWidth(), y);
            i++;
            if (flag != 0) {
                break;
            }
        }
        // The last visible pixel column is width - 1; a line at width would fall outside the
        // component.
        g2.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight()); // Right edge line
        g2.dispose();
    }
    
    final AbstractGridView owner;
    final JComponent[] components;
    private static final String[] strings;
    static
    {
        final String[] decoded_array = new String[3];
        int decoded_array_index = 0;
        final String string = "";
        final int length = string.length();
        int step = 6;
        int base = -1;
        if (string.length() != 0) while (true) {
            base++;
            final char[] chars = string.substring(base, base + step).toCharArray();
            int index = 0;
            do {
                int tag;
                switch (index % 7) {
                    case 0: tag = 8; break;
                    case 1: tag = 60; break;
                    case 2: tag = 92; break;
                    case 3: tag = 70; break;
                    case 4: tag = 24; break;
                    case 5: tag = 68; break;
                    default: tag = 74; break;
                }
                chars[index] = (char) (chars[index] ^ (36 ^ tag));
                index++;
            } while (index < chars.length);
            decoded_array[decoded_array_index++] = new String(chars).intern();
            base += step;
            if (base < length) {
                step = string.charAt(base);
            } else {
                break;
            }
        }
        strings = decoded_array;
    }
}

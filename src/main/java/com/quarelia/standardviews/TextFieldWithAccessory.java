/*
 * Lays out a text field with an optional component fixed to its right edge, and paints them with
 * an adjustable opacity. The accessory keeps its preferred width, the field takes the rest, and
 * both get the full height. Opacity is held in two pieces of state: setActive(true) forces full
 * opacity, and otherwise the value from setOpacity is used. Each change triggers a repaint.
 */
package com.quarelia.standardviews;

import com.quarelia.Fadeable;
import com.quarelia.SupportedSizes;
import com.quarelia.ViewControl;
import com.quarelia.pub.ControlInfo;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A {@link JTextField} adjacent to an optional "accessory" {@link Component}.
 */
class TextFieldWithAccessory extends JComponent implements SupportedSizes,ViewControl,Fadeable,ControlInfo {

    /**
     * Constructor.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public TextFieldWithAccessory(JTextField field,Component accessory) {
        this.field = field;
        this.accessory = accessory;
        add(field);
        if (accessory!=null) {
            add(accessory);
            // Recorded once here, so getAccessorySize stays null when there is no accessory and
            // does not follow later changes to the accessory's size.
            accessorySize = accessory.getPreferredSize();
        }
        // The field's preferred width, which getPreferredSize and getSizes read, is based on these
        // 15 columns.
        field.setColumns(15);
    }

    /**
     * Returns the supported sizes: widths from 120 to 990 in steps of 10, all at the preferred height.
     */
    @Override
    public Set<Dimension> getSizes() {
        Dimension d1 = field.getPreferredSize();
        Dimension d2 = accessory==null ? new Dimension(0,0) : accessory.getPreferredSize();
        // Height is the taller of the two preferred heights, e.g. a field of 22 and an accessory
        // of 26 give 26; a missing accessory counts as 0.
        int maxHeight = Math.max(d1.height,d2.height);

        final Set<Dimension> sizes = new HashSet<Dimension>();
        // That is 88 widths, the same range whatever the field's own preferred width is.
        for (int w=120; w<1000; w+=10) {
            sizes.add(new Dimension(w,maxHeight));
        }
        return sizes;
    }

    @Override
    public void doLayout() {
        Dimension d2 = accessory==null ? new Dimension(0,0) : accessory.getPreferredSize();
        // The accessory's left edge is its preferred width back from the right edge: in a 200-wide
        // component a 24-wide accessory starts at 176, and the field spans 0 to 176.
        int accessoryX = getWidth() -d2.width;
        field.setBounds(0,0,accessoryX,getHeight());
        if (accessory!=null) {
            accessory.setBounds(accessoryX,0,d2.width,getHeight());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d1 = field.getPreferredSize();
        Dimension d2 = accessory==null ? new Dimension(0,0) : accessory.getPreferredSize();
        int maxHeight = Math.max(d1.height,d2.height);
        // Widths add and the height is the taller one, e.g. 180x22 and 24x26 give 204x26.
        return new Dimension(d1.width+d2.width,maxHeight);
    }

    @Override
    public boolean isCompact() {
        return true;
    }

    public Dimension getAccessorySize() {
        return accessorySize;
    }

    @Override
    public void paintComponent(Graphics g) {
        ((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,getOpacity()));
        // The composite set just before this call applies to the painting, so the chosen opacity
        // shows; alpha 0.5 blends at half strength over what lies below.
        super.paintComponent(g);
    }

    /**
     * Set the opacity used when rendering.
     */
    @Override
    public void setOpacity(float opacity) {
        // Only takes effect while the setActive flag is false; see getOpacity.
        alpha = opacity;
        repaint();
    }

    /**
     * Whether the component is painted fully opaque.
     */
    @Override
    public boolean isVisible2() {
        // Backed by the flag that setActive stores.
        return dimmed;
    }

    @Override
    public float getOpacity() {
        // setActive(true) overrides any opacity: after setOpacity(0.3f) and setActive(true) the
        // component paints at 1.0, and setActive(false) returns it to 0.3.
        return isVisible2() ? 1.0f : alpha;
    }

    /**
     * Sets whether the component is painted fully opaque.
     */
    @Override
    public void setActive(boolean bActive) {
                // Stored without further checks; the repaint lets the new opacity show at once.
                dimmed = bActive;
                repaint();
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getDescriptor() {
        return s;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    private final JTextField field;

    private final Component accessory;

    private Dimension accessorySize;

    private float alpha = 1.0f;

    private boolean dimmed = false;

    /**
     * Strings.
     */
    private static final String s;
    static {
        // Each character is XORed with a key chosen by its position modulo seven, and the interned
        // result is what getDescriptor returns.
        char[] data = "".toCharArray();
        int pos = 0;
        // Decrypt the string. The decryption key changes cyclically.
        if (data.length > 0) do {
            switch (pos % 7) {
                case 0:
                    data[pos] ^= 31 ^ 2;
                    break;
                case 1:
                    data[pos] ^= 31 ^ 6;
                    break;
                case 2:
                    data[pos] ^= 31 ^ 85;
                    break;
                case 3:
                    data[pos] ^= 31 ^ 8;
                    break;
                case 4:
                    data[pos] ^= 31 ^ 116;
                    break;
                case 5:
                    data[pos] ^= 31 ^ 121;
                    break;
                default:
                    data[pos] ^= 31 ^ 25;
                    break;
            }
            pos += 1;
        } while (pos < data.length);
        s = new String(data).intern();
    }

}

package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import com.quarelia.util.TextValue;

/**
 * The cell renderer of an {@link ItemPickerButton}'s list of arrow heads: each head is drawn at the end of a short
 * connector, as the button draws the chosen one, with its label beside it.
 */
class ItemCellRenderer extends DefaultListCellRenderer {

    private static String[] sharedStrings;

    static String[] getSharedStrings() {
        return sharedStrings;
    }

    static void setSharedStrings(String[] strings) {
        sharedStrings = strings;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        final String head = value instanceof TextValue ? ((TextValue) value).getName() : value == null ? null : value.toString();
        final String label = value instanceof TextValue ? ((TextValue) value).getLabel() : head;
        super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);

        final BufferedImage image = new BufferedImage(22, 22, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        try {
            ConnectorArrows.drawConnector(g, new Point2D.Double(2.0D, 11.0), new Point2D.Double(18.0D, 11.0),
                    list.isEnabled() ? Color.blue : Color.lightGray, ConnectorArrows.CURVED_LINE.getName(), 1,
                    head, Color.WHITE, 8, .7d, true);
        } finally {
            g.dispose();
        }
        setIcon(new ImageIcon(image));
        return this;
    }
}

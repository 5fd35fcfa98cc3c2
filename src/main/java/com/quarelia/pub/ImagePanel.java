/*
 * Paints the splash window's current preview image, stretched to the panel's size with bilinear
 * interpolation. When there is no image, or PreviewPanel.getConfigKey() returns null, it then
 * fills the whole panel with PageGrid.selectedColour and draws a 3-pixel PageGrid.borderColour
 * frame on top.
 */
package com.quarelia.pub;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ImagePanel extends JPanel {
    
    final SplashWindow owner;

    ImagePanel(SplashWindow _owner) {
        owner = _owner;
    }
    
    @Override
    protected void paintComponent(Graphics _g) {
        
        Graphics2D g = (Graphics2D) _g;
        
        final String configKey = PreviewPanel.getConfigKey();
        
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        final int idx = owner.preview.getIndex();
        final BufferedImage image = owner.preview.getImage(idx);
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
            
            if (configKey != null) {
                return;
            }
        }

        g.setColor(PageGrid.selectedColour);
        g.fillRect(0, 0, getSize().width, getSize().height);

        g.setColor(PageGrid.borderColour);
        g.setStroke(new BasicStroke(3.0F));
        // Subtracting one from width and height keeps the frame's right and bottom edges on the
        // panel; for example, a 200-pixel-wide panel gets vertical edges at x 0 and x 199.
        g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
    }

}

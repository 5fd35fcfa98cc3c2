/*
 * Scalable image icon that keeps the source it came from and paints differently for disabled
 * components.
 */
package com.quarelia.util;

import com.quarelia.ScalableImageIcon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class SourcedIcon extends ScalableImageIcon {

    public final String source;
    
    public SourcedIcon(BufferedImage image, String source) {
        super(image);
        this.source = source;
    }
    
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int state = Constants.getState();
        
        // On a disabled component, paintIcon2 draws the icon in the primary style first, and the
        // normal image is painted as well only when Constants.getState() is nonzero.
        if (!c.isEnabled()) {
            paintIcon2(c, g, x, y, primaryStyle);
            
            if (state == 0) return;
        }
        
        super.paintIcon(c, g, x, y);
    }
    
}

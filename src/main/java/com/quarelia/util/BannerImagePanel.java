package com.quarelia.util;

import java.awt.Color;
import java.awt.GraphicsConfiguration;

/**
 * The banner image at the top of a details view: a {@link ScaledImagePanel} under the name that its callers use.
 */
public class BannerImagePanel extends ScaledImagePanel {

    public BannerImagePanel(Object image, Color background, GraphicsConfiguration gc) {
        super(image, background, gc);
    }
}
